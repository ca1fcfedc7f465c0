/*
 * Shows the review step of the reservation flow: the event's name, dates and total price, and a
 * list of slot reservations. The list ends with a footer row while places remain, and a payment
 * panel shows only when some packages are unpaid. Tapping a row, tapping the footer or pressing
 * continue each replaces this fragment in the activity's container, with that row's details, a
 * details screen opened with true, or checkout. Up navigation and the activity's back events both
 * go through handleBackPress, which asks for confirmation before finishing while unpaid packages
 * remain.
 */
package com.telreto.android.ui.experiences.reservation;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.experiences.ReservationData;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.SlotReservationInfo;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class ReservationReviewFragment extends ReservationFlowFragment {

  @BindView(R.id.payment_panel_view) View paymentPanelView;

  @BindView(R.id.list) RecyclerView reservationsList;

  @BindView(R.id.text_event_name) TextView textEventName;
  @BindView(R.id.text_event_dates) TextView textEventDates;
  @BindView(R.id.text_total_price) TextView textTotalPrice;
  @BindView(R.id.toolbar) Toolbar toolbar;

  /**
   * Filled by the injection call in onCreate and read only when continue is clicked.
   */
  @Inject Analytics analytics;

  /**
   * Set from the arguments in onViewCreated; the adapter, onClickContinue and handleBackPress all
   * dereference it, so they rely on the view having been created.
   */
  private ReservationData reservationData;


  /**
   * Puts the data in the fragment arguments under the same key the activity's intent uses;
   * arguments survive fragment recreation.
   */
  public static ReservationReviewFragment newInstance(ReservationData reservationData) {
    ReservationReviewFragment fragment = new ReservationReviewFragment();

    Bundle args = new Bundle();
    args.putParcelable("ARG_RESERVATION_DATA", reservationData);
    fragment.setArguments(args);

    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs in onCreate, before any view or click handler can need analytics.
    TelreToApplication.get(getActivity()).inject(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_reservation_review, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come first, since every later line in this method reads a @BindView field.
    ButterKnife.bind(this, view);

    ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
    ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Without this, onOptionsItemSelected would not receive the home (up) item enabled just above.
    setHasOptionsMenu(true);

    reservationData = getArguments().getParcelable("ARG_RESERVATION_DATA");
    ReservationsListAdapter reservationsListAdapter = new ReservationsListAdapter();
    reservationsList.setLayoutManager(new LinearLayoutManager(getActivity()));
    reservationsList.setAdapter(reservationsListAdapter);

    textEventName.setText(reservationData.getEvent().getTitle());
    textEventDates.setText(reservationData.getEvent().getEventDates());
    // The cast truncates, so a total of 120.75 shows as "Total price: $120".
    textTotalPrice.setText("Total price: $" + (int) reservationData.getTotalSalePrice());

    // The same hasUnpaidPackages check also decides whether leaving the screen asks for
    // confirmation.
    if (reservationData.hasUnpaidPackages()) {
      paymentPanelView.setVisibility(View.VISIBLE);
    } else {
      paymentPanelView.setVisibility(View.GONE);
    }
  }

  /**
   * Logs the event and total, then replaces this fragment with checkout under the tag
   * ReservationCheckoutFragment; the replace is not added to the back stack.
   */
  @OnClick(R.id.button_continue) public void onClickContinue() {
    AnalyticsHelper.onExperienceContinueToCheckoutClick(analytics, reservationData.getEvent(), reservationData.getTotalSalePrice());
    getActivity().getFragmentManager().beginTransaction()
        .setCustomAnimations(R.animator.slide_in_left, android.R.animator.fade_out)
        .replace(R.id.container, ReservationCheckoutFragment.showCheckout(reservationData), "ReservationCheckoutFragment")
        .commit();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    // The up arrow is handled as a back press; passing null works because handleBackPress never
    // reads its argument.
    if (item.getItemId() == android.R.id.home) {
      handleBackPress(null);
    } else {
      // Other items fall through to the default handling, and its result is returned.
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  /**
   * Only the positive button has a callback, which finishes the activity; choosing the negative
   * button leaves the flow where it is.
   */
  private void showConfirmationDialog() {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
    builder.title("Abort reservation?");
    builder.content("Do you want to cancel your reservations and go back to event information page?");
    builder.negativeText("Continue with reservation");
    builder.positiveText("Abort reservation");
    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
      @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        getActivity().finish();
      }
    });
    builder.show();
  }

  /**
   * Leaves at once when nothing is unpaid; otherwise the user must confirm before the activity
   * finishes.
   */
  @Subscribe public void handleBackPress(ReservationFlowActivity.OnBackPressed event) {
    if (reservationData.hasUnpaidPackages()) {
      showConfirmationDialog();
    } else {
      getActivity().finish();
    }
  }

  /**
   * Builds rows directly from reservationData: one per reservation, plus a footer at the end when
   * the event's remaining quantity is above zero. getItemCount and getItemViewType must apply the
   * same rule, or a position would point past the reservations list.
   */
  class ReservationsListAdapter extends RecyclerView.Adapter<ReservationsListAdapter.ReservationViewHolder> {

    final LayoutInflater layoutInflater;

    {
      // Runs when the adapter is built in onViewCreated, while the fragment is attached, so
      // getActivity is available here.
      layoutInflater = LayoutInflater.from(getActivity());
    }

    @Override public ReservationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView;
      // getItemViewType only ever returns 1 or 2, so any other value means the two methods
      // disagree, and it fails fast.
      switch (viewType) {
        case 1:
          itemView = layoutInflater.inflate(R.layout.reservation_list_item, parent, false);
          return new ReservationViewHolder(itemView);

        case 2:
          itemView = layoutInflater.inflate(R.layout.reservation_list_footer, parent, false);
          return new ReservationViewHolder(itemView);

        default:
          throw new IllegalStateException();
      }
    }

    // The footer (type 2) follows the reservations while places remain.
    @Override public int getItemViewType(int position) {
      if (reservationData.getEvent().getRemainingQuantity() > 0 && position == reservationData.getReservations().size())
        return 2;
      else
        return 1;
    }

    @Override public void onBindViewHolder(final ReservationViewHolder holder, int position) {

      // Footer rows skip the data fill and only receive the click listener below.
      if (getItemViewType(position) == 1) {
        SlotReservationInfo slotReservation = reservationData.getReservations().get(position);

        // A missing player or a missing image URI both fall back to the placeholder, which also
        // replaces any image left on a recycled holder.
        if (slotReservation.getPlayer() != null) {
          if (slotReservation.getPlayer().getProfileImageUri() != null) {
            Glide.with(getActivity()).load(slotReservation.getPlayer().getProfileImageUri()).dontAnimate().into(holder.imagePlayer1);
          } else {
            holder.imagePlayer1.setImageResource(R.drawable.ic_social_person);
          }
        } else {
          holder.imagePlayer1.setImageResource(R.drawable.ic_social_person);
        }

        holder.textDescription.setText(slotReservation.getPackage().getTitle());

        // Package types 2, 3 and 5 include a second person.
        switch (slotReservation.getPackage().getType()) {
          case 1:
          case 4:
            holder.imagePlayer2.setVisibility(View.GONE);
            break;
          // The roommate image uses the same placeholder fallback as the player image.
          case 2:
          case 3:
          case 5:
            holder.imagePlayer2.setVisibility(View.VISIBLE);
            if (slotReservation.getRoommate() != null) {
              if (slotReservation.getRoommate().getProfileImageUri() != null) {
                Glide.with(getActivity()).load(slotReservation.getRoommate().getProfileImageUri()).dontAnimate().into(holder.imagePlayer2);
              } else {
                holder.imagePlayer2.setImageResource(R.drawable.ic_social_person);
              }
            } else {
              holder.imagePlayer2.setImageResource(R.drawable.ic_social_person);
            }
            break;
        }

        holder.textPlayerName.setText(MiscUtils.getPlayerNameString(getActivity(), slotReservation));

        // Truncated to whole dollars, like the header total.
        holder.textPrice.setText("$" + (int) slotReservation.getPackage().getSalePrice());
      }

      // Set on every bind, footers included; it replaces any listener from an earlier bind of the
      // same holder.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          // The position is read at click time rather than captured from the bind argument, so the
          // click matches the holder's current place in the adapter.
          if (getItemViewType(holder.getAdapterPosition()) == 1) {
            FragmentTransaction fragmentTransaction = ReservationReviewFragment.this.getActivity().getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            // For item rows the adapter position equals the reservation's index in
            // getReservations, and that index goes to the details screen.
            fragmentTransaction.replace(R.id.container,
                ReservationDetailsFragment.newInstance(reservationData, holder.getAdapterPosition()),
                "");
            fragmentTransaction.commit();
          } else {
            FragmentTransaction fragmentTransaction = ReservationReviewFragment.this.getActivity().getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.slide_in_left, android.R.animator.fade_out);
            // The footer uses the boolean factory, the same call the activity makes with false
            // when no flag is set.
            fragmentTransaction.replace(R.id.container,
                ReservationDetailsFragment.newInstance(reservationData, true),
                "");
            fragmentTransaction.commit();

          }
        }
      });
    }

    @Override public int getItemCount() {
      // For example, 3 reservations with places remaining give 4 rows, with the footer at position
      // 3; with a remaining quantity of 0 the count stays 3.
      return reservationData.getEvent().getRemainingQuantity() > 0 ? reservationData.getReservations().size() + 1 : reservationData.getReservations().size();
    }

    /**
     * Holds the five row views, which ButterKnife fills at construction for both the item and the
     * footer layout.
     */
    class ReservationViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.image1) ImageView imagePlayer1;
      @BindView(R.id.image2) ImageView imagePlayer2;
      @BindView(R.id.text1) TextView textPlayerName;
      @BindView(R.id.text2) TextView textDescription;
      @BindView(R.id.text3) TextView textPrice;

      ReservationViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

    }

  }

}
