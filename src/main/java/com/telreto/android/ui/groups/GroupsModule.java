/*
 * Binds GroupsPresenter for the fragment's graph: providePresenter takes six services resolved
 * from the parent graph and combines them with the view given to the constructor to build a
 * GroupsPresenterImpl.
 */
package com.telreto.android.ui.groups;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.ui.groups.presenter.GroupsPresenter;
import com.telreto.android.ui.groups.presenter.GroupsPresenterImpl;
import com.telreto.android.ui.groups.presenter.GroupsView;
import com.telreto.sdk.TelreToSdk;

import dagger.Provides;

/**
 * Dagger module added to the TelreToModule graph for GroupsFragment. It holds the view handed
 * in, so each fragment builds its own module and presenter.
 */
@dagger.Module(
        addsTo = TelreToModule.class,
        injects = GroupsFragment.class
)
public class GroupsModule {

    /**
     * Kept for the module's lifetime and handed to every presenter this module provides, so the
     * presenter can call back into the view that created the module.
     */
    private final GroupsView groupsView;

    public GroupsModule(GroupsView groupsView) {
        this.groupsView = groupsView;
    }

    @Provides
    public GroupsPresenter providePresenter(TelreToPreferences telreToPreferences, Analytics analytics,
            GroupsInteractor groupsInteractor, PlayersInteractor playersInteractor,
            SlackInteractor slackInteractor, TelreToSdk telreToSdk) {
        // Builds a new instance on every call; the view comes from this module, not from the
        // graph.
        return new GroupsPresenterImpl(groupsView, telreToPreferences, analytics, groupsInteractor, playersInteractor, slackInteractor,telreToSdk);
    }

}
