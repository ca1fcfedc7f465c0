/*
 * Ties one post screen to the app's object graph by extending TelreToModule. The module holds the
 * screen's PostViewView and supplies PostViewFragment with a presenter bound to that view.
 */
package com.telreto.android.ui.postview;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.ui.postview.presenter.PostViewPresenter;
import com.telreto.android.ui.postview.presenter.PostViewPresenterImpl;
import com.telreto.android.ui.postview.presenter.PostViewView;

import dagger.Provides;

@dagger.Module(
        addsTo = TelreToModule.class,
        injects = PostViewFragment.class
)
public class PostViewModule {
    private final PostViewView postView;

    public PostViewModule(PostViewView postView) {
        this.postView = postView;
    }

    /**
     * The graph supplies the interactor, analytics and preferences, and each call builds a new
     * PostViewPresenterImpl around the same stored postView.
     */
    @Provides
    public PostViewPresenter providePresenter(final PostsInteractor interactor, final Analytics analytics, final TelreToPreferences preferences) {
        return new PostViewPresenterImpl(postView, interactor, analytics, preferences);
    }
}
