/*
 * A Dagger module added onto the TelreToModule graph that supplies the GroupInviteFragment's
 * presenter. It keeps the GroupInviteView it was built with, and each presenter it creates gets
 * that view, while analytics and the players interactor come from the parent graph.
 */
package com.telreto.android.ui.groupinvite;

import com.telreto.android.TelreToModule;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.groupinvite.presenter.GroupInvitePresenter;
import com.telreto.android.ui.groupinvite.presenter.GroupInvitePresenterImpl;
import com.telreto.android.ui.groupinvite.presenter.GroupInviteView;

import dagger.Module;
import dagger.Provides;

/**
 * Module which provides all required dependencies to the GroupInviteFragment
 */
@Module(injects = GroupInviteFragment.class, addsTo = TelreToModule.class)
public class GroupInviteModule {

    private final GroupInviteView groupInviteView;

    public GroupInviteModule(GroupInviteView groupInviteView) {
        this.groupInviteView = groupInviteView;
    }

    @Provides
    public GroupInvitePresenter providePresenter(Analytics analytics, PlayersInteractor playersInteractor){
        return new GroupInvitePresenterImpl(groupInviteView, analytics, playersInteractor);
    }
}
