/*
 * Supplies GroupFragment instances to Dagger and fills their injected fields. Dagger calls attach
 * first to look up one binding per injected field and one for BaseFragment's members, then reads
 * getDependencies to learn what must be linked before injection. get builds a new fragment and
 * routes it through injectMembers, which copies one value from each binding into the fragment's
 * fields and then lets the BaseFragment binding fill the inherited fields.
 */
package com.telreto.android.ui.group;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.gcm.NotificationHelper;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.group.presenter.GroupPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A per-fragment adapter, created for injecting members to the fragment
 */
public final class GroupFragment$$InjectAdapter extends Binding<GroupFragment> {
	private Binding<GroupPresenter> presenter;
	private Binding<TelreToPreferences> preferences;
	private Binding<NotificationHelper> notificationHelper;
	private Binding<Analytics> analytics;
	private Binding<GroupsInteractor> groupsInteractor;
	private Binding<BaseFragment> supertype;

	public GroupFragment$$InjectAdapter() {
		// Passes the plain class name as the provide key and the members/ form as the members key;
		// the false flag marks the binding as not a singleton, so each get call builds a fresh
		// fragment.
		super("com.telreto.android.ui.group.GroupFragment", "members/com.telreto.android.ui.group.GroupFragment", false, com.telreto.android.ui.group.GroupFragment.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Each lookup names the key by its fully qualified type and GroupFragment as the
		// requester, so a missing binding is reported against this fragment.
		presenter = (Binding<GroupPresenter>)linker.requestBinding("com.telreto.android.ui.group.presenter.GroupPresenter", com.telreto.android.ui.group.GroupFragment.class, getClass().getClassLoader());
		preferences = (Binding<TelreToPreferences>)linker.requestBinding("com.telreto.android.TelreToPreferences", com.telreto.android.ui.group.GroupFragment.class, getClass().getClassLoader());
		notificationHelper = (Binding<NotificationHelper>)linker.requestBinding("com.telreto.android.gcm.NotificationHelper", com.telreto.android.ui.group.GroupFragment.class, getClass().getClassLoader());
		analytics = (Binding<Analytics>)linker.requestBinding("com.telreto.android.analytics.Analytics", com.telreto.android.ui.group.GroupFragment.class, getClass().getClassLoader());
		groupsInteractor = (Binding<GroupsInteractor>)linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", com.telreto.android.ui.group.GroupFragment.class, getClass().getClassLoader());
		// The members/ key asks only for BaseFragment's field injection, not for a new
		// BaseFragment, so the inherited fields are filled on the same object.
		supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", com.telreto.android.ui.group.GroupFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every binding is listed as a members-injection dependency and none as a get dependency,
		// because the fragment is built with its no-argument constructor.
		injectMembersBindings.add(presenter);
		injectMembersBindings.add(preferences);
		injectMembersBindings.add(notificationHelper);
		injectMembersBindings.add(analytics);
		injectMembersBindings.add(groupsInteractor);
		injectMembersBindings.add(supertype);
	}

	@Override
	public com.telreto.android.ui.group.GroupFragment get() {
		com.telreto.android.ui.group.GroupFragment result = new com.telreto.android.ui.group.GroupFragment();
		// Injection happens before the fragment is returned, so callers of get never see the
		// @Inject fields unset.
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(com.telreto.android.ui.group.GroupFragment object) {
		// The bindings are only set once attach has run, so calling this earlier fails on the
		// first null binding.
		object.presenter = presenter.get();
		object.preferences = preferences.get();
		object.notificationHelper = notificationHelper.get();
		object.analytics = analytics.get();
		object.groupsInteractor = groupsInteractor.get();
		// The superclass fields are filled last, after all of this class's fields have been
		// assigned.
		supertype.injectMembers(object);
	}

}
