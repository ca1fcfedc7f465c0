package com.telreto.android.ui.misc;

import android.app.Fragment;

/**
 * Hands a framework fragment to the Facebook login button, which starts its login from that
 * fragment so the result comes back to the fragment's onActivityResult.
 */
public final class NativeFragmentWrapper {

    private NativeFragmentWrapper() {
    }

    public static Fragment from(Fragment fragment) {
        return fragment;
    }
}
