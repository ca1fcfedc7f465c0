package com.telreto.android.ui.editpost;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.editpost.presenter.EditPostPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding from the generated Dagger module to the class members.
 * <p/>
 * This class registers a {@link dagger.internal.Binding} with Dagger
 * that Dagger uses to inject dependencies into a {@code EditPostFragment}.
 */
public final class EditPostFragment$$InjectAdapter extends Binding<EditPostFragment> {
  /**
   * Member bindings for this fragment's two injected fields and for BaseFragment's own members.
   */
  private Binding<EditPostPresenter> presenter;
  private Binding<TelreToPreferences> preferences;
  private Binding<BaseFragment> supertype;

  public EditPostFragment$$InjectAdapter() {
    // The third argument is false, so this binding does not hold a single shared instance; each
    // get() below builds a new fragment.
    super("com.telreto.android.ui.editpost.EditPostFragment", "members/com.telreto.android.ui.editpost.EditPostFragment", false, EditPostFragment.class);
  }

  /**
   * Used by the graph to initialize a Binding with the linker. This binding should be
   * linked before it can be used to inject members.
   */
  @Override
  public void attach(Linker linker) {
    presenter = (Binding<EditPostPresenter>)linker.requestBinding("com.telreto.android.ui.editpost.presenter.EditPostPresenter", EditPostFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>)linker.requestBinding("com.telreto.android.TelreToPreferences", EditPostFragment.class, getClass().getClassLoader());
    // The BaseFragment members binding is linked as well, so fields declared there also get
    // injected.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", EditPostFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used by the graph to gather all of the dependencies for this
   * binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * Dagger will also invoke {@code @Inject} annotated methods
   * after all of the fields have been injected, although there aren't any.
   */
  @Override
  public void injectMembers(EditPostFragment object) {
    // This fragment's fields are set first, then the supertype's members.
    object.presenter = presenter.get();
    object.preferences = preferences.get();
    supertype.injectMembers(object);
  }

  @Override
  public EditPostFragment get() {
    // Built with the no-arg constructor, so the fragment has no arguments set. Callers pass those
    // through newInstance instead.
    EditPostFragment result = new EditPostFragment();
    injectMembers(result);
    return result;
  }

}
