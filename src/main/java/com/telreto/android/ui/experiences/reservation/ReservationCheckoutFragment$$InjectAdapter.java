package com.telreto.android.ui.experiences.reservation;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.ExperiencesInteractor;
import com.telreto.android.interactor.PurchaseInteractor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binding that injects the {@code @Inject} fields of {@link ReservationCheckoutFragment},
 * then delegates to the binding of its supertype.
 */
public final class ReservationCheckoutFragment$$InjectAdapter extends Binding<ReservationCheckoutFragment> {
  private Binding<PurchaseInteractor> purchaseInteractor;
  private Binding<ExperiencesInteractor> experiencesInteractor;
  private Binding<Analytics> analytics;
  private Binding<ReservationFlowFragment> supertype;

  public ReservationCheckoutFragment$$InjectAdapter() {
    // The provide key is the class name and the members key has the "members/" prefix; false marks
    // it as not a singleton.
    super("com.telreto.android.ui.experiences.reservation.ReservationCheckoutFragment", "members/com.telreto.android.ui.experiences.reservation.ReservationCheckoutFragment", false, ReservationCheckoutFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    purchaseInteractor = (Binding<PurchaseInteractor>) linker.requestBinding("com.telreto.android.interactor.PurchaseInteractor", ReservationCheckoutFragment.class, getClass().getClassLoader());
    experiencesInteractor = (Binding<ExperiencesInteractor>) linker.requestBinding("com.telreto.android.interactor.ExperiencesInteractor", ReservationCheckoutFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", ReservationCheckoutFragment.class, getClass().getClassLoader());
    // The supertype is requested by its members key, and the extra flags let it resolve even when
    // it has no injectable fields.
    supertype = (Binding<ReservationFlowFragment>) linker.requestBinding("members/com.telreto.android.ui.experiences.reservation.ReservationFlowFragment", ReservationCheckoutFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings needed for members injection to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are added, because the fragment is built with its no-argument
    // constructor.
    injectMembersBindings.add(purchaseInteractor);
    injectMembersBindings.add(experiencesInteractor);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance of the injectable class with its members injected.
   */
  @Override
  public ReservationCheckoutFragment get() {
    ReservationCheckoutFragment result = new ReservationCheckoutFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} fields of the given instance, then those
   * of its supertype.
   */
  @Override
  public void injectMembers(ReservationCheckoutFragment object) {
    object.purchaseInteractor = purchaseInteractor.get();
    object.experiencesInteractor = experiencesInteractor.get();
    object.analytics = analytics.get();
    // The subclass fields are set first and the supertype's injected fields after them.
    supertype.injectMembers(object);
  }

}
