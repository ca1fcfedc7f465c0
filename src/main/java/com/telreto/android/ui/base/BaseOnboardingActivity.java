package com.telreto.android.ui.base;

import com.telreto.android.analytics.Analytics;

import javax.inject.Inject;

public class BaseOnboardingActivity extends BaseActivity {
  /**
   * Package-private so its binding can assign it directly. It is filled during
   * BaseActivity.onCreate.
   */
  @Inject Analytics analytics;

  /**
   * Access this classes analytics component for child classes
   *
   * @return The local analytics component
   */
  public Analytics getAnalytics() {
    return analytics;
  }
}
