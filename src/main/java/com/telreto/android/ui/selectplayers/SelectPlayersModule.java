/*
 * Supplies the fragment's presenter. The module keeps the view given to its constructor, and
 * providePresenter combines it with the interactor and preferences into a
 * SelectPlayersPresenterImpl.
 */
package com.telreto.android.ui.selectplayers;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.selectplayers.presenter.SelectPlayersPresenter;
import com.telreto.android.ui.selectplayers.presenter.SelectPlayersPresenterImpl;
import com.telreto.android.ui.selectplayers.presenter.SelectPlayersView;

import dagger.Provides;

/**
 * addsTo makes this a child graph on the application graph, which must supply PlayersInteractor
 * and TelreToPreferences.
 */
@dagger.Module(
    addsTo = TelreToModule.class,
    injects = {
        SelectPlayersFragment.class
    })
public class SelectPlayersModule {

    // The fragment itself, passed in from its onCreate, so the presenter calls back into it.
    private final SelectPlayersView selectPlayersView;

    public SelectPlayersModule(SelectPlayersView selectPlayersView) {
        this.selectPlayersView = selectPlayersView;
    }

    // No scope annotation, so each request builds a new presenter.
    @Provides
    SelectPlayersPresenter providePresenter(PlayersInteractor interactor, TelreToPreferences preferences) {
        return new SelectPlayersPresenterImpl(preferences, this.selectPlayersView, interactor);
    }
}
