/*
 * Loads trending and fresh groups together for one attached SearchGroupView. onViewAttached stores
 * the view and starts a load at once, so attaching twice loads twice. onViewDetached drops the
 * reference, and each callback checks for a null view, so results that arrive after detaching are
 * dropped. zip waits for both requests and emits one pair, so the view gets either both lists in a
 * single showGroups call or one error if either request fails.
 */
package com.telreto.android.ui.searchgroup2;

import android.support.v4.util.Pair;

import com.telreto.android.R;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.sdk.data.Group;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

public class SearchGroupPresenter {
    private final GroupsInteractor groupsInteractor;
    /**
     * Null while no view is attached; the callbacks read it again each time instead of keeping a
     * copy.
     */
    private SearchGroupView searchGroupView = null;

    public SearchGroupPresenter(GroupsInteractor groupsInteractor) {
        this.groupsInteractor = groupsInteractor;
    }

    void onViewAttached(SearchGroupView view) {
        searchGroupView = view;
        loadGroups();
    }

    void onViewDetached() {
        searchGroupView = null;
    }

    private void loadGroups() {
        SearchGroupView view = getView();
        // The progress state is shown before either request starts, and a later showGroups or
        // showErrorView call replaces it.
        view.showProgress();
        Observable.zip(
                groupsInteractor.getTrendingGroups(),
                groupsInteractor.getFreshGroups(),
                new Func2<List<Group>, List<Group>, Pair<List<Group>, List<Group>>>() {
                    @Override
                    public Pair<List<Group>, List<Group>> call(List<Group> trendingGroups, List<Group> freshGroups) {
                        // Pair.first holds the trending list and Pair.second the fresh one, the
                        // order showGroups takes them in.
                        return new Pair<>(trendingGroups, freshGroups);
                    }
                }
        ).subscribe(new Observer<Pair<List<Group>, List<Group>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reads the current view again rather than the one captured in loadGroups, so a
                // view detached in the meantime is skipped.
                if (getView() != null) {
                    getView().showErrorView(R.string.unknown_error);
                }
            }

            @Override
            public void onNext(Pair<List<Group>, List<Group>> groups) {
                if (getView() != null) {
                    getView().showGroups(groups.first, groups.second);
                }
            }
        });
    }

    private SearchGroupView getView() {
        return searchGroupView;
    }
}
