/*
 * Supplies ReservationDetailsFragment instances through a Dagger binding. attach asks the linker
 * for bindings of the three injected services and for the members binding of
 * ReservationFlowFragment. getDependencies reports all four as members-injection dependencies.
 * injectMembers copies each service into the fragment's fields and then delegates to the parent's
 * members binding. attach must run before get or injectMembers, because both read the binding
 * fields it sets.
 */
package com.telreto.android.ui.experiences.reservation;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.ExperiencesInteractor;
import com.telreto.android.interactor.PlayersInteractor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReservationDetailsFragment$$InjectAdapter extends Binding<ReservationDetailsFragment> {
  private Binding<PlayersInteractor> playersInteractor;
  private Binding<ExperiencesInteractor> experiencesInteractor;
  private Binding<Analytics> analytics;
  private Binding<ReservationFlowFragment> supertype;

  public ReservationDetailsFragment$$InjectAdapter() {
    // The first key is the provider key and the second is the members-injection key; false marks
    // the binding as not a singleton, so every call to get builds a new fragment.
    super("com.telreto.android.ui.experiences.reservation.ReservationDetailsFragment", "members/com.telreto.android.ui.experiences.reservation.ReservationDetailsFragment", false, ReservationDetailsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", ReservationDetailsFragment.class, getClass().getClassLoader());
    experiencesInteractor = (Binding<ExperiencesInteractor>) linker.requestBinding("com.telreto.android.interactor.ExperiencesInteractor", ReservationDetailsFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", ReservationDetailsFragment.class, getClass().getClassLoader());
    // The extra false and true arguments relax the checks on the parent binding, so the parent
    // class may have no injected members of its own.
    supertype = (Binding<ReservationFlowFragment>) linker.requestBinding("members/com.telreto.android.ui.experiences.reservation.ReservationFlowFragment", ReservationDetailsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playersInteractor);
    injectMembersBindings.add(experiencesInteractor);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReservationDetailsFragment get() {
    ReservationDetailsFragment result = new ReservationDetailsFragment();
    // No constructor injection happens here: the fragment comes from its no-arg constructor and is
    // then filled like any other injected instance.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReservationDetailsFragment object) {
    object.playersInteractor = playersInteractor.get();
    object.experiencesInteractor = experiencesInteractor.get();
    object.analytics = analytics.get();
    // Fields declared on ReservationFlowFragment are filled last, by that class's own members
    // binding, after this class's three fields.
    supertype.injectMembers(object);
  }

}
