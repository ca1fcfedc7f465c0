package com.telreto.android.ui.onboarding;

import com.telreto.android.interactor.FacebookInteractor;
import com.telreto.android.interactor.IdentityServiceInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.pusher.PusherHelper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<WelcomeFragment>} that creates {@code WelcomeFragment} instances
 * and injects their {@code @Inject} annotated fields, including those of the
 * {@code OnboardingFragment} supertype.
 */
public final class WelcomeFragment$$InjectAdapter extends Binding<WelcomeFragment> {
  /**
   * Resolved in attach and read on every injectMembers call.
   */
  private Binding<FacebookInteractor> facebookInteractor;
  private Binding<IdentityServiceInteractor> authInteractor;
  private Binding<PlayersInteractor> playersInteractor;
  private Binding<PusherHelper> pusherHelper;
  private Binding<OnboardingFragment> supertype;

  public WelcomeFragment$$InjectAdapter() {
    // The second key identifies members injection for this class, and false marks the binding as
    // not a singleton.
    super("com.telreto.android.ui.onboarding.WelcomeFragment", "members/com.telreto.android.ui.onboarding.WelcomeFragment", false, WelcomeFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    facebookInteractor = (Binding<FacebookInteractor>) linker.requestBinding("com.telreto.android.interactor.FacebookInteractor", WelcomeFragment.class, getClass().getClassLoader());
    authInteractor = (Binding<IdentityServiceInteractor>) linker.requestBinding("com.telreto.android.interactor.IdentityServiceInteractor", WelcomeFragment.class, getClass().getClassLoader());
    playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", WelcomeFragment.class, getClass().getClassLoader());
    pusherHelper = (Binding<PusherHelper>) linker.requestBinding("com.telreto.android.pusher.PusherHelper", WelcomeFragment.class, getClass().getClassLoader());
    // OnboardingFragment is requested by its members key only, so its fields get injected but no
    // instance of it is provided.
    supertype = (Binding<OnboardingFragment>) linker.requestBinding("members/com.telreto.android.ui.onboarding.OnboardingFragment", WelcomeFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   * Adds the {@link Binding}s of all dependencies required by {@link WelcomeFragment}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five dependencies are members bindings. Nothing goes into getBindings because get() uses
    // the no-arg constructor.
    injectMembersBindings.add(facebookInteractor);
    injectMembersBindings.add(authInteractor);
    injectMembersBindings.add(playersInteractor);
    injectMembersBindings.add(pusherHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code WelcomeFragment}.
   */
  @Override public WelcomeFragment get() {
    WelcomeFragment result = new WelcomeFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * then injects the fields of the instance's superclass.
   */
  @Override public void injectMembers(WelcomeFragment object) {
    object.facebookInteractor = facebookInteractor.get();
    object.authInteractor = authInteractor.get();
    object.playersInteractor = playersInteractor.get();
    object.pusherHelper = pusherHelper.get();
    // The fields of this class are set first, then those of the supertype.
    supertype.injectMembers(object);
  }
}
