/*
 * Supplies the matches screen's presenter to the dependency graph. It combines the view passed to
 * the constructor with the interactors, analytics, preferences and SDK taken from the graph.
 */
package com.telreto.android.ui.matches;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.ui.matches.presenter.MatchesPresenter;
import com.telreto.android.ui.matches.presenter.MatchesPresenterImpl;
import com.telreto.android.ui.matches.presenter.MatchesView;
import com.telreto.sdk.TelreToSdk;

import dagger.Module;
import dagger.Provides;

/**
 * Extends the TelreToModule graph. The presenter's other dependencies come from there; only the
 * view comes from this module.
 */
@Module(addsTo = TelreToModule.class, injects = {
        MatchesFragment.class
})
public class MatchesModule {
  // The view is fixed at construction, so each module instance serves a single view.
  private final MatchesView matchesView;

  public MatchesModule(MatchesView matchesView) {
    this.matchesView = matchesView;
  }

  @Provides public MatchesPresenter providePresenter(PostsInteractor postsInteractor,
                                                     Analytics analytics,
                                                     SlackInteractor slackInteractor,
                                                     TelreToPreferences preferences,
                                                     TelreToSdk sdk) {
    // Builds a new MatchesPresenterImpl on every call. The stored view goes in as the second
    // constructor argument, between the posts interactor and analytics.
    return new MatchesPresenterImpl(postsInteractor, matchesView, analytics, slackInteractor, preferences, sdk);
  }
}
