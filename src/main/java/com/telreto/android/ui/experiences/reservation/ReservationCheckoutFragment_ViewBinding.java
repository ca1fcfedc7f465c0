/*
 * Binds ReservationCheckoutFragment's view fields and click handlers from its layout, then clears
 * them again. The constructor looks up each required view in source through Finder and writes it
 * into the fragment's fields. It also attaches debouncing click listeners that call the fragment's
 * onClick methods. The three clickable views are kept in this object so unbind can detach their
 * listeners. unbind clears everything once; a second call throws.
 */
package com.telreto.android.ui.experiences.reservation;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class ReservationCheckoutFragment_ViewBinding<T extends ReservationCheckoutFragment> implements Unbinder {
	/**
	 * Non-null while bound; unbind sets it to null, and that null is what marks the bindings as
	 * cleared.
	 */
	protected T target;

	/**
	 * The three clickable views are kept here because two of them have no field on the fragment,
	 * yet their listeners still have to be removed in unbind.
	 */
	private View reserveNowView;

	private View paymentMethodView;

	private View termsAndConditionsView;

	public ReservationCheckoutFragment_ViewBinding(final T target, Finder finder, Object source) {
		this.target = target;

		// Each required lookup raises an error naming the quoted field when the id is absent from
		// source, so a layout missing any of these views fails at bind time rather than later.
		target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.textEventTitle = finder.findRequiredViewAsType(source, R.id.text_event_name, "field 'textEventTitle'", TextView.class);
		target.textEventDates = finder.findRequiredViewAsType(source, R.id.text_event_dates, "field 'textEventDates'", TextView.class);
		target.packagePricesView = finder.findRequiredViewAsType(source, R.id.package_prices_view, "field 'packagePricesView'", LinearLayout.class);
		// Separator lines are bound as plain View, so no cast is checked for them.
		target.lineSalesTax = finder.findRequiredView(source, R.id.line_sales_tax, "field 'lineSalesTax'");
		target.textSalesTax = finder.findRequiredViewAsType(source, R.id.text_sales_tax, "field 'textSalesTax'", TextView.class);
		target.textTotalPrice = finder.findRequiredViewAsType(source, R.id.text_total_price, "field 'textTotalPrice'", TextView.class);
		target.linePaid = finder.findRequiredView(source, R.id.line_paid, "field 'linePaid'");
		target.lineReserve = finder.findRequiredView(source, R.id.line_reserve, "field 'lineReserve'");
		target.textPricePaid = finder.findRequiredViewAsType(source, R.id.text_paid_price, "field 'textPricePaid'", TextView.class);
		target.textPriceReservation = finder.findRequiredViewAsType(source, R.id.text_reserve_price, "field 'textPriceReservation'", TextView.class);
		target.textPriceRemaining = finder.findRequiredViewAsType(source, R.id.text_remaining_price, "field 'textPriceRemaining'", TextView.class);
		target.textPaymentMethod = finder.findRequiredViewAsType(source, R.id.text_payment_method, "field 'textPaymentMethod'", TextView.class);
		target.imagePaymentLogo = finder.findRequiredViewAsType(source, R.id.image_payment_logo, "field 'imagePaymentLogo'", ImageView.class);
		View view;
		// This button is both a field and a click target: it is looked up once as a View, cast for
		// the field, and the same instance gets the listener.
		view = finder.findRequiredView(source, R.id.button_reserve_now, "field 'buttonReserveNow' and method 'onClickReserve'");
		target.buttonReserveNow = finder.castView(view, R.id.button_reserve_now, "field 'buttonReserveNow'", Button.class);
		reserveNowView = view;
		// DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
		// onClickReserve once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onClickReserve();
			}
		});
		target.checkTermsAndConditions = finder.findRequiredViewAsType(source, R.id.check_terms, "field 'checkTermsAndConditions'", CheckBox.class);
		target.textFullPaymentDue = finder.findRequiredViewAsType(source, R.id.text_full_payment_date, "field 'textFullPaymentDue'", TextView.class);
		// The payment method button has no fragment field; it is only wired to
		// onClickPaymentMethod and kept for unbinding.
		view = finder.findRequiredView(source, R.id.button_payment_method, "method 'onClickPaymentMethod'");
		paymentMethodView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onClickPaymentMethod();
			}
		});
		// Same wiring for the terms button, which calls onClickTermsAndConditions.
		view = finder.findRequiredView(source, R.id.button_terms_conditions, "method 'onClickTermsAndConditions'");
		termsAndConditionsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onClickTermsAndConditions();
			}
		});
	}

	@Override public void unbind() {
		T target = this.target;
		// Calling unbind a second time throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling the fields stops the fragment from holding views after its view hierarchy is
		// gone.
		target.toolbar = null;
		target.textEventTitle = null;
		target.textEventDates = null;
		target.packagePricesView = null;
		target.lineSalesTax = null;
		target.textSalesTax = null;
		target.textTotalPrice = null;
		target.linePaid = null;
		target.lineReserve = null;
		target.textPricePaid = null;
		target.textPriceReservation = null;
		target.textPriceRemaining = null;
		target.textPaymentMethod = null;
		target.imagePaymentLogo = null;
		target.buttonReserveNow = null;
		target.checkTermsAndConditions = null;
		target.textFullPaymentDue = null;

		// The anonymous listeners capture target, so they are detached to keep the views from
		// holding the fragment.
		reserveNowView.setOnClickListener(null);
		reserveNowView = null;
		paymentMethodView.setOnClickListener(null);
		paymentMethodView = null;
		termsAndConditionsView.setOnClickListener(null);
		termsAndConditionsView = null;

		// Cleared last, after all fields and listeners, so a later unbind call hits the check
		// above.
		this.target = null;
	}
}
