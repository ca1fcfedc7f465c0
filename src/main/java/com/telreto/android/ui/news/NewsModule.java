/*
 * Supplies the news screen's presenter. The module is built with a NewsView, and each provided
 * NewsPresenterImpl receives that view together with six services taken from the TelreToModule
 * graph.
 */
package com.telreto.android.ui.news;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.ui.news.presenter.NewsPresenter;
import com.telreto.android.ui.news.presenter.NewsPresenterImpl;
import com.telreto.android.ui.news.presenter.NewsView;
import com.telreto.sdk.TelreToSdk;

import dagger.Module;
import dagger.Provides;

/**
 * Extends the TelreToModule graph and injects NewsFragment.
 */
@Module(addsTo = TelreToModule.class,
		injects = NewsFragment.class)
public class NewsModule {
	/**
	 * The same view instance is passed to every presenter this module creates.
	 */
	private final NewsView newsView;

	public NewsModule(NewsView newsView) {
		this.newsView = newsView;
	}

	@Provides
	public NewsPresenter provideChatsPresenter(PostsInteractor postsInteractor,
											   TelreToPreferences preferences,
											   Analytics analytics,
											   NetworkTaskController networkTaskController,
											   SlackInteractor slackInteractor,
											TelreToSdk sdk) {
		// A new presenter is made on each call, and the module keeps no reference to it.
		return new NewsPresenterImpl(postsInteractor, newsView, preferences, analytics, networkTaskController, slackInteractor, sdk);
	}
}
