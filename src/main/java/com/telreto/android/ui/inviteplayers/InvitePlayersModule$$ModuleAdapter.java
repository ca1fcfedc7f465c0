/*
 * Registers with Dagger's object graph how to build an InvitePlayersPresenter from an
 * InvitePlayersModule instance. The module adapter names the one injection target and contributes
 * one binding per provider method. The nested binding runs in three steps: attach() looks up the
 * Application, PlayersInteractor and TelreToPreferences bindings through the linker,
 * getDependencies() reports them for graph validation, and get() builds a presenter from their
 * current values on each call.
 */
package com.telreto.android.ui.inviteplayers;

import android.app.Application;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.inviteplayers.presenter.InvitePlayersPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for InvitePlayersModule.
 */
public final class InvitePlayersModule$$ModuleAdapter extends ModuleAdapter<InvitePlayersModule> {
  /**
   * Injection keys use the "members/" prefix plus the class name to mean member injection into
   * InvitePlayersFragment.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.inviteplayers.InvitePlayersFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {  };

  public InvitePlayersModule$$ModuleAdapter() {
    // Marked complete and not a library, so Dagger validates that every dependency of this module
    // resolves, including bindings from the graph it extends.
    super(InvitePlayersModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, InvitePlayersModule module) {
    // The binding key is the presenter's fully qualified type name, which must match the key that
    // injection sites request.
    map.contributeProvidesBinding("com.telreto.android.ui.inviteplayers.presenter.InvitePlayersPresenter", new ProvideInvitePlayersPresenterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link InvitePlayersModule#provideInvitePlayersPresenter(Application, PlayersInteractor, TelreToPreferences)}.
   */
  public static final class ProvideInvitePlayersPresenterProvidesAdapter extends ProvidesBinding<InvitePlayersPresenter> {
    private final InvitePlayersModule module;
    /**
     * Null until attach() runs; get() relies on the linker having called attach() first.
     */
    private Binding<Application> application;
    private Binding<PlayersInteractor> interactor;
    private Binding<TelreToPreferences> preferences;

    public ProvideInvitePlayersPresenterProvidesAdapter(InvitePlayersModule module) {
      // The second argument, false, marks the binding as unscoped, so each get() asks the module
      // for a new presenter.
      super("com.telreto.android.ui.inviteplayers.presenter.InvitePlayersPresenter", false, "com.telreto.android.ui.inviteplayers.InvitePlayersModule", "provideInvitePlayersPresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Each request passes the module class as the requester and this class loader, so the linker
      // can resolve the type and report where a missing binding was needed.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", InvitePlayersModule.class, getClass().getClassLoader());
      interactor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", InvitePlayersModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", InvitePlayersModule.class, getClass().getClassLoader());
    }

    /**
     * Only constructor-time dependencies are listed; this binding has no members to inject.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
      getBindings.add(interactor);
      getBindings.add(preferences);
    }

    @Override public InvitePlayersPresenter get() {
      // Resolves all three dependencies at call time, so the presenter receives whatever those
      // bindings return at that moment.
      return module.provideInvitePlayersPresenter(application.get(), interactor.get(), preferences.get());
    }
  }
}
