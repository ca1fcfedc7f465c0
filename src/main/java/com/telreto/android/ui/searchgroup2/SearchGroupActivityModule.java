/*
 * Dagger module that adds to the application graph for SearchGroupActivity. It supplies a new
 * SearchGroupPresenter, built from the graph's GroupsInteractor, each time one is requested.
 */
package com.telreto.android.ui.searchgroup2;

import com.telreto.android.TelreToModule;
import com.telreto.android.interactor.GroupsInteractor;

import dagger.Module;
import dagger.Provides;

@Module(
    addsTo = TelreToModule.class,
    injects = SearchGroupActivity.class
)
public class SearchGroupActivityModule {

    @Provides
    public SearchGroupPresenter providePresenter(GroupsInteractor groupsInteractor) {
        return new SearchGroupPresenter(groupsInteractor);
    }
}
