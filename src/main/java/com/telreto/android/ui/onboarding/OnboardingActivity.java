/*
 * Hosts the onboarding flow. On first creation it locks orientation by screen size, hides the
 * toolbar and adds the fragment for the slide number stored in preferences to the container. That
 * stored number decides where onboarding resumes, and the slide fragments move it forward as the
 * user advances. The injected location interactor is exposed to the fragments through a getter.
 */
package com.telreto.android.ui.onboarding;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.LocationServiceInteractor;
import com.telreto.android.ui.base.BaseOnboardingActivity;

import javax.inject.Inject;

public class OnboardingActivity extends BaseOnboardingActivity {
    /**
     * Filled by the Dagger inject adapter, which also injects the BaseOnboardingActivity fields.
     */
    @Inject LocationServiceInteractor locationInteractor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // Normal-sized screens are locked to portrait, all other sizes to landscape.
        boolean isNormalScreen = (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        if (isNormalScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        findViewById(R.id.toolbar).setVisibility(View.GONE);
        // Only on a fresh start: after a restore the FragmentManager re-adds the previous fragment
        // itself, so adding here too would stack two slides.
        if (savedInstanceState == null) {
            // Place the current slide fragment
            getFragmentManager().beginTransaction().add(R.id.container, getCurrentSlide(), "").commit();
        }
    }

    public LocationServiceInteractor getLocationInteractor() {
        return locationInteractor;
    }

    private OnboardingFragment getCurrentSlide() {
        OnboardingFragment fragment;
        // Maps the stored slide number to a fragment. For example, -1 logs the start of
        // onboarding, stores 1 and falls through to the case-1 branch, which shows the first
        // tutorial layout. Stored values 2 and 3 also show that first tutorial with index 1, and 4
        // and 5 both show the welcome screen. Any other value, such as 0 or 12, throws.
        switch (preferences.getCurrentOnboardingSlide()) {
            case -1:
                AnalyticsHelper.onboardingStart(getAnalytics());
                getPreferences().setCurrentOnboardingSlide(1);
            case 1:
            case 2:
            case 3:
                fragment = TutorialFragment.newInstance(R.layout.fragment_tutorial_1, 1);
                break;
            case 4:
            case 5:
                fragment = new WelcomeFragment();
                break;
            case 6:
                fragment = new LocationAndCourseFragment();
                break;
            case 7:
                fragment = new SelectPlayStyleFragment();
                break;
            case 8:
                fragment = new TeeTimePromoFragment();
                break;
            case 9:
                fragment = new UserInfoPickerFragment();
                break;
            case 10:
                fragment = new GroupPromoFragment();
                break;
            case 11:
                fragment = new FinalFragment();
                break;
            default:
                throw new IllegalStateException("Invalid onboarding slide: " + preferences.getCurrentOnboardingSlide());
        }
        return fragment;
    }
}
