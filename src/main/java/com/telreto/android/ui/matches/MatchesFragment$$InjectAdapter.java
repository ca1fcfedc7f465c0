package com.telreto.android.ui.matches;

import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.ui.base.BaseRootFragment;
import com.telreto.android.ui.matches.presenter.MatchesPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MatchesFragment$$InjectAdapter extends Binding<MatchesFragment> {

  // Fields to be injected.
  private Binding<MatchesPresenter> presenter;
  private Binding<GooglePlacesInteractor> placesInteractor;

  private Binding<BaseRootFragment> supertype;

  /**
   * Creates a new, uninitialized Binding.
   */
  public MatchesFragment$$InjectAdapter() {
    // Keys are full class names. The "members/" key marks members injection, and the binding is
    // not a singleton.
    super("com.telreto.android.ui.matches.MatchesFragment",
        "members/com.telreto.android.ui.matches.MatchesFragment",
        false, // singleton
        MatchesFragment.class);
  }

  /**
   * Links this binding with its dependencies. This is where injected fields and parameter types
   * are bound to objects of the appropriate type. This method must link this binding's
   * dependencies.
   *
   * @param linker used to request bindings for constructors and fields.
   */
  @Override
  public void attach(Linker linker) {
    presenter = (Binding<MatchesPresenter>) linker.requestBinding("com.telreto.android.ui.matches.presenter.MatchesPresenter", MatchesFragment.class, getClass().getClassLoader());
    placesInteractor = (Binding<GooglePlacesInteractor>) linker.requestBinding("com.telreto.android.interactor.places.GooglePlacesInteractor", MatchesFragment.class, getClass().getClassLoader());
    // The supertype is requested under its "members/" key so fields declared in BaseRootFragment
    // are injected as well.
    supertype = (Binding<BaseRootFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseRootFragment", MatchesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the binding's direct and transitive dependencies to the provided sets. The
   * injectMembersBindings parameter must be populated with any member injection bindings for this
   * instance's direct dependencies.
   *
   * @param getBindings the dependencies necessary to construct instances of this.
   * @param injectMembersBindings the member injection bindings necessary to inject instances of
   *   this.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies; construction needs none because the
    // constructor takes no arguments.
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(placesInteractor);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance of the injectable class and injects its members.
   *
   * @return a new, injected instance of the injectable class.
   */
  @Override
  public MatchesFragment get() {
    MatchesFragment result = new MatchesFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of {@code object}.
   *
   * @param object the instance to inject members into.
   */
  @Override
  public void injectMembers(MatchesFragment object) {
    // The fragment's own fields are set first, then the supertype injects its members.
    object.presenter = presenter.get();
    object.placesInteractor = placesInteractor.get();
    supertype.injectMembers(object);
  }

}
