/*
 * Creates GroupFeedFragment instances for a Dagger 1 object graph and fills their injected fields.
 * attach must run first: it asks the Linker for one binding per injected field type, plus a
 * members binding for BaseFragment, each looked up by a class-name key. getDependencies reports
 * those six bindings to the graph. get builds a fragment and passes it to injectMembers, which
 * copies each binding's value into the fragment's package-visible fields and then lets the
 * BaseFragment binding fill the superclass fields.
 */
package com.telreto.android.ui.group;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GroupFeedFragment$$InjectAdapter
    extends Binding<GroupFeedFragment> {

    /**
     * Each binding field stays null until attach runs, so get and injectMembers depend on attach
     * having been called first.
     */
    private Binding<TelreToPreferences> preferences;
    private Binding<PostsInteractor> postsInteractor;
    private Binding<Bus> eventBus;
    private Binding<Analytics> analytics;
    private Binding<GroupsInteractor> groupsInteractor;
    private Binding<BaseFragment> supertype;

    public GroupFeedFragment$$InjectAdapter() {
        // The first key is the provider key and the second, with the members/ prefix, is the
        // members-injection key; false marks the binding as not a singleton.
        super("com.telreto.android.ui.group.GroupFeedFragment", "members/com.telreto.android.ui.group.GroupFeedFragment", false, com.telreto.android.ui.group.GroupFeedFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", com.telreto.android.ui.group.GroupFeedFragment.class, getClass().getClassLoader());
        postsInteractor = (Binding<PostsInteractor>) linker.requestBinding("com.telreto.android.interactor.PostsInteractor", com.telreto.android.ui.group.GroupFeedFragment.class, getClass().getClassLoader());
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.telreto.android.ui.group.GroupFeedFragment.class, getClass().getClassLoader());
        analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", com.telreto.android.ui.group.GroupFeedFragment.class, getClass().getClassLoader());
        groupsInteractor = (Binding<GroupsInteractor>) linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", com.telreto.android.ui.group.GroupFeedFragment.class, getClass().getClassLoader());
        // The extra flags ask for a members-only binding of the superclass that need not have
        // injectable members itself and is treated as a library binding.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", com.telreto.android.ui.group.GroupFeedFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graphs.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All six go into the members set and none into the get set, because the fragment receives
        // them through fields, not constructor arguments.
        injectMembersBindings.add(preferences);
        injectMembersBindings.add(postsInteractor);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(analytics);
        injectMembersBindings.add(groupsInteractor);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully injected instance of this binding.
     */
    @Override
    public com.telreto.android.ui.group.GroupFeedFragment get() {
        // Uses the no-argument constructor, so this path leaves the fragment's arguments Bundle
        // unset.
        com.telreto.android.ui.group.GroupFeedFragment result = new com.telreto.android.ui.group.GroupFeedFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@literal @}Inject annotated fields in the given instance,
     * starting with its superclass and proceeding to its subclasses.
     */
    @Override
    public void injectMembers(com.telreto.android.ui.group.GroupFeedFragment object) {
        object.preferences = preferences.get();
        object.postsInteractor = postsInteractor.get();
        object.eventBus = eventBus.get();
        object.analytics = analytics.get();
        object.groupsInteractor = groupsInteractor.get();
        // The superclass members are injected last, after this class's own fields are assigned.
        supertype.injectMembers(object);
    }

}
