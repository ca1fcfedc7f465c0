package com.telreto.android.ui.groupinvite;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.groupinvite.presenter.GroupInvitePresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for GroupInviteModule.
 *
 * @generated
 */
@SuppressWarnings("all")
public final class GroupInviteModule$$ModuleAdapter extends ModuleAdapter<GroupInviteModule> {
  private static final String[] INJECTS = { "members/com.telreto.android.ui.groupinvite.GroupInviteFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public GroupInviteModule$$ModuleAdapter() {
    super(GroupInviteModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, GroupInviteModule module) {
    map.contributeProvidesBinding("com.telreto.android.ui.groupinvite.presenter.GroupInvitePresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link GroupInviteModule#providePresenter(com.telreto.android.analytics.Analytics, com.telreto.android.interactor.PlayersInteractor)}.
   *
   * @generated
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<GroupInvitePresenter> {
    private final GroupInviteModule module;
    private Binding<Analytics> analytics;
    private Binding<PlayersInteractor> playersInteractor;

    public ProvidePresenterProvidesAdapter(GroupInviteModule module) {
      super("com.telreto.android.ui.groupinvite.presenter.GroupInvitePresenter", false, "com.telreto.android.ui.groupinvite.GroupInviteModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", GroupInviteModule.class, getClass().getClassLoader());
      playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", GroupInviteModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(analytics);
      getBindings.add(playersInteractor);
    }

    @Override
    public GroupInvitePresenter get() {
      return module.providePresenter(analytics.get(), playersInteractor.get());
    }
  }
}
