package com.telreto.android.ui.groupinvite;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.groupinvite.presenter.GroupInvitePresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<GroupInviteFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.</li>
 * <li>Injecting the fields of the superclass.</li>
 * </ul>
 *
 * @generated
 */
@SuppressWarnings("all")
public final class GroupInviteFragment$$InjectAdapter extends Binding<GroupInviteFragment> {
  private Binding<GroupInvitePresenter> presenter;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;

  public GroupInviteFragment$$InjectAdapter() {
    super("com.telreto.android.ui.groupinvite.GroupInviteFragment", "members/com.telreto.android.ui.groupinvite.GroupInviteFragment", false, GroupInviteFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    presenter = (Binding<GroupInvitePresenter>) linker.requestBinding("com.telreto.android.ui.groupinvite.presenter.GroupInvitePresenter", GroupInviteFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", GroupInviteFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", GroupInviteFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", GroupInviteFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GroupInviteFragment get() {
    GroupInviteFragment result = new GroupInviteFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GroupInviteFragment object) {
    object.presenter = presenter.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    supertype.injectMembers(object);
  }
}
