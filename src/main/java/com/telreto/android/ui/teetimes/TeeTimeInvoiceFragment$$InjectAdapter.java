package com.telreto.android.ui.teetimes;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.TeeTimesInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binder for the fields and set methods of the {@link TeeTimeInvoiceFragment} class.
 * This class is used by Dagger to perform members injection during object creation.
 */
public final class TeeTimeInvoiceFragment$$InjectAdapter extends Binding<TeeTimeInvoiceFragment> {
	/**
	 * One binding per injected field of the fragment, plus supertype for BaseFragment's own
	 * members.
	 */
	private Binding<TeeTimesInteractor> teeTimesInteractor;
	private Binding<TelreToPreferences> preferences;
	private Binding<Analytics> analytics;
	private Binding<Bus> eventBus;
	private Binding<BaseFragment> supertype;

	/** Creates a new instance of the {@link TeeTimeInvoiceFragment} binder. */
	public TeeTimeInvoiceFragment$$InjectAdapter() {
		// Registered under both the provide key and the members key. It is not a singleton, so
		// each get() builds a new fragment.
		super("com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment", "members/com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment", false, com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment.class);
	}
	/** Used internally to link bindings/providers together at run time as required. */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		teeTimesInteractor = (Binding<TeeTimesInteractor>) linker.requestBinding("com.telreto.android.interactor.TeeTimesInteractor", com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment.class, getClass().getClassLoader());
		preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment.class, getClass().getClassLoader());
		analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment.class, getClass().getClassLoader());
		eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment.class, getClass().getClassLoader());
		// Requested for members injection only. The trailing flags allow BaseFragment to declare
		// no injected members.
		supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment.class, getClass().getClassLoader(), false, true);
	}
	/** Used internally to link bindings/providers together at run time as required. */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All five are members-injection dependencies. None is needed to construct the fragment,
		// which uses its no-argument constructor.
		injectMembersBindings.add(teeTimesInteractor);
		injectMembersBindings.add(preferences);
		injectMembersBindings.add(analytics);
		injectMembersBindings.add(eventBus);
		injectMembersBindings.add(supertype);
	}
	/** {@inheritDoc} */
	@Override
	public TeeTimeInvoiceFragment get() {
		TeeTimeInvoiceFragment result = new TeeTimeInvoiceFragment();
		injectMembers(result);
		return result;
	}
	/** {@inheritDoc} */
	@Override
	public void injectMembers(TeeTimeInvoiceFragment object) {
		// attach() must run first, since these bindings are null until then. The superclass
		// members are injected last.
		object.teeTimesInteractor = teeTimesInteractor.get();
		object.preferences = preferences.get();
		object.analytics = analytics.get();
		object.eventBus = eventBus.get();
		supertype.injectMembers(object);
	}
}
