/*
 * Settings screen built from the preferences XML resource. It fills in the version summary and
 * opens the terms of service screen when that entry is tapped; every other tap falls back to the
 * default preference handling.
 */
package com.telreto.android.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.telreto.android.R;
import com.telreto.android.ui.termsofservice.TermsOfServiceActivity;

public class AppSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // findPreference returns null if the XML lacks this key, and setSummary below would then
        // throw.
        Preference prefVersion = findPreference("key_pref_version");
        String version = "3.4.1";
        if ("production".equals("development")) {
            version += " (production-release)";
        }
        // R.string.version must take one format argument, which receives the version text.
        prefVersion.setSummary(getString(R.string.version, version));
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        boolean handled;

        // Returning true marks the click as consumed so the default handling does not also run.
        if ("key_pref_terms_of_service".equals(preference.getKey())) {
            startActivity(new Intent(getActivity(), TermsOfServiceActivity.class));
            handled = true;
        } else {
            handled = super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        return handled;
    }
}
