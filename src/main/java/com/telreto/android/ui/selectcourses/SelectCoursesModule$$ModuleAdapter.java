/*
 * Dagger 1 adapter for SelectCoursesModule. It declares that the module injects
 * SelectCoursesFragment, includes no other modules, and contributes one provides binding, keyed by
 * SelectCoursesPresenter. That binding requests CoursesInteractor and TelreToPreferences in
 * attach, reports them as get dependencies, and in get calls the module instance's
 * providePresenter with their current values, so each request yields a fresh presenter.
 */
package com.telreto.android.ui.selectcourses;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.android.ui.selectcourses.presenter.SelectCoursesPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class SelectCoursesModule$$ModuleAdapter extends ModuleAdapter<SelectCoursesModule> {
  /**
   * The members/ prefix marks the fragment as a target of field injection.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.selectcourses.SelectCoursesFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SelectCoursesModule$$ModuleAdapter() {
    // The flags mark the module as not overriding, complete, and not a library module.
    super(SelectCoursesModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, SelectCoursesModule module) {
    // The key is the presenter's class name, the same key the fragment's inject adapter requests.
    map.contributeProvidesBinding("com.telreto.android.ui.selectcourses.presenter.SelectCoursesPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A {@code Binding<SelectCoursesPresenter>} used to inject the {@link SelectCoursesModule}'s {@code providePresenter}
   * method and to inject any dependencies required for that method.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<SelectCoursesPresenter> {
    private final SelectCoursesModule module;
    private Binding<CoursesInteractor> interactor;
    private Binding<TelreToPreferences> preferences;

    public ProvidePresenterProvidesAdapter(SelectCoursesModule module) {
      // false makes the binding non-singleton, so every get calls providePresenter again.
      super("com.telreto.android.ui.selectcourses.presenter.SelectCoursesPresenter", false, "com.telreto.android.ui.selectcourses.SelectCoursesModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      interactor = (Binding<CoursesInteractor>) linker.requestBinding("com.telreto.android.interactor.CoursesInteractor", SelectCoursesModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", SelectCoursesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both go into getBindings because they are arguments of providePresenter, not injected
      // fields.
      getBindings.add(interactor);
      getBindings.add(preferences);
    }

    @Override
    public SelectCoursesPresenter get() {
      return module.providePresenter(interactor.get(), preferences.get());
    }
  }
}
