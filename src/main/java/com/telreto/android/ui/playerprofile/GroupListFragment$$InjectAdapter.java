/*
 * Connects the Dagger object graph to GroupListFragment. attach looks up bindings for the four
 * injected dependencies and for BaseFragment's members. getDependencies reports those bindings so
 * the graph can link them. injectMembers copies each resolved instance into the fragment's fields
 * and then hands the same object to the supertype binding. attach must run before get or
 * injectMembers, because every binding field stays null until then.
 */
package com.telreto.android.ui.playerprofile;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that injects the members of GroupListFragment and of its BaseFragment supertype.
 */
public final class GroupListFragment$$InjectAdapter extends Binding<GroupListFragment> {
    private Binding<GroupsInteractor> groupsInteractor;
    private Binding<PlayersInteractor> playersInteractor;
    private Binding<TelreToPreferences> preferences;
    private Binding<Analytics> analytics;
    private Binding<BaseFragment> supertype;

    public GroupListFragment$$InjectAdapter() {
        // The first key is the class name used to provide instances, the second is the "members/"
        // key used for field injection, and false marks the binding as not a singleton.
        super("com.telreto.android.ui.playerprofile.GroupListFragment", "members/com.telreto.android.ui.playerprofile.GroupListFragment", false, GroupListFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        groupsInteractor = (Binding<GroupsInteractor>) linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", GroupListFragment.class, getClass().getClassLoader());
        playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", GroupListFragment.class, getClass().getClassLoader());
        preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", GroupListFragment.class, getClass().getClassLoader());
        analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", GroupListFragment.class, getClass().getClassLoader());
        // The supertype is requested by its members key, so only BaseFragment's field injection is
        // linked, not a way to construct a BaseFragment.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", GroupListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings and none into getBindings, because all
        // five are used only for field injection and the fragment is built with its no-argument
        // constructor.
        injectMembersBindings.add(groupsInteractor);
        injectMembersBindings.add(playersInteractor);
        injectMembersBindings.add(preferences);
        injectMembersBindings.add(analytics);
        injectMembersBindings.add(supertype);
    }

    @Override
    public GroupListFragment get() {
        // The fragment is constructed first, and its fields are filled by the injectMembers call
        // that follows.
        GroupListFragment result = new GroupListFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GroupListFragment object) {
        object.groupsInteractor = groupsInteractor.get();
        object.playersInteractor = playersInteractor.get();
        object.preferences = preferences.get();
        object.analytics = analytics.get();
        // Subclass fields are assigned first, and then BaseFragment's own injected fields are
        // filled on the same object.
        supertype.injectMembers(object);
    }
}
