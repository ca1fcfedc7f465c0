/*
 * Declares the Dagger module that adds a PlayersPresenter to its parent graph for PlayersFragment,
 * tying every presenter it provides to the one PlayersView given to the constructor.
 */
package com.telreto.android.ui.players;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.players.presenter.PlayersPresenter;
import com.telreto.android.ui.players.presenter.PlayersPresenterImpl;
import com.telreto.android.ui.players.presenter.PlayersView;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = PlayersFragment.class,
        addsTo = TelreToModule.class
)
public class PlayersModule {
    /**
     * The module has no no-argument constructor, so the caller must build it with a view and hand
     * that instance to the graph.
     */
    private final PlayersView playersView;

    public PlayersModule(PlayersView playersView) {
        this.playersView = playersView;
    }

    /**
     * Interactor, analytics and preferences come from the TelreToModule graph. The presenter
     * constructor takes preferences before analytics.
     */
    @Provides PlayersPresenter providePlayersPresenter(PlayersInteractor interactor,
                                                       Analytics analytics,
                                                       TelreToPreferences preferences) {
        return new PlayersPresenterImpl(playersView, interactor, preferences, analytics);
    }
}
