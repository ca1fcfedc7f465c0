/*
 * Hosts the reservation flow in a single container and picks the first screen from flags in the
 * launching intent. ARG_CHECKOUT opens checkout, ARG_REVIEW opens review, and otherwise the
 * details screen opens. Each of the three static launchers puts the reservation data under the
 * same key and starts the activity for a result with the same request code, so callers cannot tell
 * them apart by that code. Back presses are not handled here; they are posted on the event bus as
 * OnBackPressed for a subscribing fragment to handle.
 */
package com.telreto.android.ui.experiences.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.experiences.ReservationData;

public class ReservationFlowActivity extends BaseActivity{

  public static void showCheckout(Activity context, ReservationData reservationData) {
    Intent intent = new Intent(context, ReservationFlowActivity.class);
    intent.putExtra("ARG_RESERVATION_DATA", reservationData);
    intent.putExtra("ARG_CHECKOUT", true);
    context.startActivityForResult(intent, 301);
  }

  public static void showReview(Activity context, ReservationData reservationData) {
    Intent intent = new Intent(context, ReservationFlowActivity.class);
    intent.putExtra("ARG_RESERVATION_DATA", reservationData);
    intent.putExtra("ARG_REVIEW", true);
    context.startActivityForResult(intent, 301);
  }

  public static void show(Activity context, ReservationData reservationData) {
    Intent intent = new Intent(context, ReservationFlowActivity.class);
    intent.putExtra("ARG_RESERVATION_DATA", reservationData);
    context.startActivityForResult(intent, 301);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reservation_flow);

    ReservationData reservationData = getIntent().getParcelableExtra("ARG_RESERVATION_DATA");

    // Only on a fresh start: after recreation the fragment manager restores the existing fragment,
    // and adding another would stack a second one in the container.
    if (savedInstanceState == null) {
      BaseFragment firstFragment;
      // ARG_CHECKOUT is tested first, so an intent carrying both flags opens checkout.
      if (getIntent().getBooleanExtra("ARG_CHECKOUT", false)){
        firstFragment = ReservationCheckoutFragment.showCheckoutPayRemaining(reservationData);
      }else if (getIntent().getBooleanExtra("ARG_REVIEW", false)){
        firstFragment = ReservationReviewFragment.newInstance(reservationData);
      }else {
        firstFragment = ReservationDetailsFragment.newInstance(reservationData, false);
      }

      getFragmentManager().beginTransaction().add(R.id.container, firstFragment, "").commit();
    }
  }

  @Override public void onBackPressed() {
    // super.onBackPressed is never called, so closing the activity is left to whichever subscriber
    // handles this event.
    eventBus.post(new OnBackPressed());
  }

  /**
   * Empty marker event; its type alone routes it to subscribers such as
   * ReservationReviewFragment.handleBackPress.
   */
  public class OnBackPressed {

  }

}
