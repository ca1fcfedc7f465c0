/*
 * Extends the application module's graph with a presenter bound to one view, taking the two
 * interactors from the parent graph.
 */
package com.telreto.android.ui.searchgroup;

import com.telreto.android.TelreToModule;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.searchgroup.presenter.SearchGroupPresenter;
import com.telreto.android.ui.searchgroup.presenter.SearchGroupPresenterImpl;
import com.telreto.android.ui.searchgroup.presenter.SearchGroupView;

import dagger.Module;
import dagger.Provides;

@Module(addsTo = TelreToModule.class, injects = SearchGroupFragment.class)
public class SearchGroupModule {
    /**
     * This is the view passed at construction; each presenter built by this module reports to it.
     */
    private final SearchGroupView groupsView;

    public SearchGroupModule(SearchGroupView groupsView) {
        this.groupsView = groupsView;
    }

    @Provides
    public SearchGroupPresenter providePresenter(GroupsInteractor interactor, PlayersInteractor playersInteractor) {
        // Each call builds a new presenter that reports to the same view.
        return new SearchGroupPresenterImpl(interactor, playersInteractor, groupsView);
    }
}
