/*
 * Dagger 1 binding that builds an EditProfileFragment and fills its injected fields. The linker
 * must call attach first to resolve the presenter, preferences and analytics bindings plus
 * BaseFragment's member binding. Only then can get or injectMembers run, because both read those
 * fields.
 */
package com.telreto.android.ui.editprofile;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.editprofile.presenter.EditProfilePresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EditProfileFragment$$InjectAdapter extends Binding<EditProfileFragment> {
	private Binding<EditProfilePresenter> presenter;
	private Binding<TelreToPreferences> preferences;
	private Binding<Analytics> analytics;
	private Binding<BaseFragment> supertype;

	public EditProfileFragment$$InjectAdapter() {
		// Registers both the provide key and the members key for the fragment, marks the binding
		// as not a singleton, and names the fragment class as the class that requires it.
		super("com.telreto.android.ui.editprofile.EditProfileFragment", "members/com.telreto.android.ui.editprofile.EditProfileFragment", false, EditProfileFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		// Bindings are looked up by fully qualified key string, so renaming or moving a dependency
		// type means updating the matching key here.
		presenter = (Binding<EditProfilePresenter>) linker.requestBinding("com.telreto.android.ui.editprofile.presenter.EditProfilePresenter", EditProfileFragment.class, getClass().getClassLoader());
		preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", EditProfileFragment.class, getClass().getClassLoader());
		analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", EditProfileFragment.class, getClass().getClassLoader());
		// The members/ key asks only for field injection of BaseFragment, not for constructing
		// one, so the superclass's own injected fields get filled too.
		supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", EditProfileFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every dependency is listed as a members-injection dependency and none as a get
		// dependency, because the fragment is built with its no-argument constructor.
		injectMembersBindings.add(presenter);
		injectMembersBindings.add(preferences);
		injectMembersBindings.add(analytics);
		injectMembersBindings.add(supertype);
	}

	@Override
	public EditProfileFragment get() {
		EditProfileFragment result = new EditProfileFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(EditProfileFragment object) {
		// These assignments work because the fragment's injected fields are package-private and
		// this adapter sits in the same package.
		object.presenter = presenter.get();
		object.preferences = preferences.get();
		object.analytics = analytics.get();
		// Superclass fields are injected after the subclass fields, on the same instance.
		supertype.injectMembers(object);
	}

}
