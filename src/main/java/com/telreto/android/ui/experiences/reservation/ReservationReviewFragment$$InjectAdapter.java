package com.telreto.android.ui.experiences.reservation;

import com.telreto.android.analytics.Analytics;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Builds ReservationReviewFragment, sets its analytics field, then hands the remaining fields to
 * ReservationFlowFragment's member injection.
 */
public final class ReservationReviewFragment$$InjectAdapter extends Binding<ReservationReviewFragment> {
  private Binding<Analytics> analytics;
  private Binding<ReservationFlowFragment> supertype;

  public ReservationReviewFragment$$InjectAdapter() {
    // Provide key and members key for the fragment. The false flag makes it non-singleton, so
    // every get() returns a new instance.
    super("com.telreto.android.ui.experiences.reservation.ReservationReviewFragment", "members/com.telreto.android.ui.experiences.reservation.ReservationReviewFragment", false, ReservationReviewFragment.class);
  }

  /**
   * Links dependencies using a {@code Linker}. This step is where a binding's dependencies are
   * linked to their implementations.
   *
   * @param linker the linker that links this binding's dependencies to their implementations.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", ReservationReviewFragment.class, getClass().getClassLoader());
    // The superclass is requested as a members-only binding. Its flags let it exist even without
    // injectable fields of its own.
    supertype = (Binding<ReservationFlowFragment>)(Binding<?>)linker.requestBinding("members/com.telreto.android.ui.experiences.reservation.ReservationFlowFragment", ReservationReviewFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds this binding's dependencies to {@code injectMembersBindings}.
   *
   * @param getBindings the bindings to be used to perform injections.
   * @param injectMembersBindings the bindings of members to be performed injections.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member bindings, because analytics is a field and the constructor takes no
    // arguments.
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   *
   * @return fully constructed and injected object for this binding.
   */
  @Override
  public ReservationReviewFragment get() {
    ReservationReviewFragment result = new ReservationReviewFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Sets the {@code @Inject}-annotated fields on {@code object}.
   *
   * @param object instance on which to set fields for this binding.
   */
  @Override
  public void injectMembers(ReservationReviewFragment object) {
    object.analytics = analytics.get();
    // This class's field is set first, then the superclass's injected fields.
    supertype.injectMembers(object);
  }
}
