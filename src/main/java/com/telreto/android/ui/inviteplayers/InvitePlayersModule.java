/*
 * Dagger module for the invite-players screen that adds to the app-wide TelreToModule graph. It is
 * constructed with a view and hands that view to every presenter it builds, while the Application,
 * interactor and preferences come from the parent graph.
 */
package com.telreto.android.ui.inviteplayers;

import android.app.Application;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.inviteplayers.presenter.InvitePlayersPresenter;
import com.telreto.android.ui.inviteplayers.presenter.InvitePlayersPresenterImpl;
import com.telreto.android.ui.inviteplayers.presenter.InvitePlayersView;

import dagger.Module;
import dagger.Provides;

/**
 * addsTo means this module only works in a graph extended from TelreToModule, which supplies the
 * other three dependencies.
 */
@Module(
        injects = InvitePlayersFragment.class,
        addsTo = TelreToModule.class
)
public class InvitePlayersModule {
    /**
     * Every presenter this module provides talks to this view.
     */
    private final InvitePlayersView invitePlayersView;

    /**
     * The view is fixed at construction, so a new module (and graph) is needed for each view
     * instance.
     */
    public InvitePlayersModule(InvitePlayersView invitePlayersView) {
        this.invitePlayersView = invitePlayersView;
    }

    @Provides InvitePlayersPresenter provideInvitePlayersPresenter(Application application,
                                                                   PlayersInteractor interactor,
                                                                   TelreToPreferences preferences) {
        // Builds a new presenter on each call; the provides method has no scope annotation.
        return new InvitePlayersPresenterImpl(application, invitePlayersView, interactor, preferences);
    }
}
