/*
 * Dagger 1 binding that creates and field-injects SelectCoursesFragment. attach must run before
 * any injection: it asks the linker for the presenter binding, the preferences binding and the
 * members binding of BaseFragment. injectMembers assigns presenter and preferences, then hands the
 * same object to the BaseFragment binding for inherited fields; get builds a fragment with the
 * no-arg constructor and runs that injection.
 */
package com.telreto.android.ui.selectcourses;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.selectcourses.presenter.SelectCoursesPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SelectCoursesFragment$$InjectAdapter extends Binding<SelectCoursesFragment> {
  private Binding<SelectCoursesPresenter> presenter;
  private Binding<TelreToPreferences> preferences;
  private Binding<BaseFragment> supertype;

  public SelectCoursesFragment$$InjectAdapter() {
    // Arguments are the provide key, the members key, singleton false, and the class that requires
    // the binding.
    super("com.telreto.android.ui.selectcourses.SelectCoursesFragment", "members/com.telreto.android.ui.selectcourses.SelectCoursesFragment", false, SelectCoursesFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    presenter = (Binding<SelectCoursesPresenter>) linker.requestBinding("com.telreto.android.ui.selectcourses.presenter.SelectCoursesPresenter", SelectCoursesFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", SelectCoursesFragment.class, getClass().getClassLoader());
    // The members/ prefix requests field injection of BaseFragment; the two flags let it have no
    // injections of its own and mark the request as a library binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", SelectCoursesFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are recorded as members dependencies, since they feed field assignment rather than
    // a constructor.
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SelectCoursesFragment get() {
    SelectCoursesFragment result = new SelectCoursesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SelectCoursesFragment object) {
    object.presenter = presenter.get();
    object.preferences = preferences.get();
    // Inherited fields are filled after this class's own two fields.
    supertype.injectMembers(object);
  }
}
