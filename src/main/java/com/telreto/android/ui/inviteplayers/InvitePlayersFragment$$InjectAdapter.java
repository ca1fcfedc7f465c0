package com.telreto.android.ui.inviteplayers;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.inviteplayers.presenter.InvitePlayersPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that creates {@link InvitePlayersFragment} instances and injects their
 * {@code @Inject} fields, followed by the members of {@link BaseFragment}.
 */
public final class InvitePlayersFragment$$InjectAdapter extends Binding<InvitePlayersFragment> {

  /*
   * Fields to be injected. The fields are linked to their dependencies.
   */
  private Binding<InvitePlayersPresenter> presenter;
  private Binding<InvitePlayersHelper> invitePlayersHelper;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;

  /*
   * Constructor: com.telreto.android.ui.inviteplayers.InvitePlayersFragment()
   */
  public InvitePlayersFragment$$InjectAdapter() {
    // Passes the provides key, the members-injection key, and the class. The false argument marks
    // the binding as not a singleton.
    super("com.telreto.android.ui.inviteplayers.InvitePlayersFragment", "members/com.telreto.android.ui.inviteplayers.InvitePlayersFragment", false, InvitePlayersFragment.class);
  }

  /*
   * Resolves the bindings of the injected fields and of the superclass members.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    presenter = (Binding<InvitePlayersPresenter>) linker.requestBinding("com.telreto.android.ui.inviteplayers.presenter.InvitePlayersPresenter", InvitePlayersFragment.class, getClass().getClassLoader());
    invitePlayersHelper = (Binding<InvitePlayersHelper>) linker.requestBinding("com.telreto.android.ui.inviteplayers.InvitePlayersHelper", InvitePlayersFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", InvitePlayersFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", InvitePlayersFragment.class, getClass().getClassLoader());
    // The BaseFragment members binding is requested as a library binding that need not have
    // injections, so a superclass without @Inject fields is not an error.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", InvitePlayersFragment.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /*
   * Reports the bindings needed for members injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All the bindings are members bindings, because the no-argument constructor has nothing to
    // inject.
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(invitePlayersHelper);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  /*
   * Creates a new instance and injects its members.
   */
  @Override
  public InvitePlayersFragment get() {
    InvitePlayersFragment result = new InvitePlayersFragment();
    injectMembers(result);
    return result;
  }

  /*
   * This method uses linked fields to inject dependencies into a user-supplied instance.
   */
  @Override
  public void injectMembers(InvitePlayersFragment object) {
    // The fragment's own fields are set first, and the BaseFragment members are injected
    // afterwards.
    object.presenter = presenter.get();
    object.invitePlayersHelper = invitePlayersHelper.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    supertype.injectMembers(object);
  }

}
