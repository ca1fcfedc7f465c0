/*
 * Shows one tee time and lets the user choose how many of its four player slots to book, then
 * hands off to an invoice screen. It starts from arguments that carry a TeeTime, a tee time id or
 * a post id. It draws an estimate from the TeeTime and fetches a priced TeeTimeDetails through
 * TeeTimesInteractor. Whenever selectedSlots changes, fetchTeeTime and updateView run together, so
 * the shown price follows the new count. The shared state is selectedSlots, teeTime,
 * detailedTeeTime and the teeTimeRequest subscription, which onStop cancels and onStart restarts.
 * Booking needs a GolfNow account; without one, a login runs first and its success opens the
 * invoice.
 */
package com.telreto.android.ui.teetimes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.data.TeeTimeCodeInfo;
import com.telreto.android.interactor.TeeTimesInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.golfnow.GolfNowLoginActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.teetime.Amount;
import com.telreto.sdk.data.teetime.TeeTime;
import com.telreto.sdk.data.teetime.TeeTimeDetails;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import rx.Subscription;

/**
 * Serves as the click listener for the book-now button only; each slot image gets its own
 * anonymous listener.
 */
public class TeeTimeDetailsFragment extends BaseFragment implements View.OnClickListener {

  /**
   * These codes tell the two returning activities apart in onActivityResult.
   */
  private static final int REQUEST_CODE_GOLFNOW_LOGIN = 1;
  private static final int REQUEST_CODE_TEETIME_BOOKED = 2;

  @BindView(R.id.button_book_now) View buttonBookNow;
  @BindView(R.id.card) CardView cardView;
  @BindView(R.id.text_badge) View hotDealBadge;
  @BindView(R.id.image_slot_1) ImageView imageSlot1;
  @BindView(R.id.image_slot_2) ImageView imageSlot2;
  @BindView(R.id.image_slot_3) ImageView imageSlot3;
  @BindView(R.id.image_slot_4) ImageView imageSlot4;
  @BindView(R.id.loading_view) View loadingView;
  @BindView(R.id.progress_bar_loading) ProgressBar progressBarLoading;
  @BindView(R.id.text_price_prefix) TextView textPricePrefix;
  @BindView(R.id.text_price) TextView textPrice;
  @BindView(R.id.text_price_suffix) TextView textPriceSuffix;
  @BindView(R.id.text_price_breakdown) TextView textPriceBreakdown;
  @BindView(R.id.text_time) TextView textTime;
  @BindView(R.id.text_date) TextView textDate;
  @BindView(R.id.text_course) TextView textCourse;
  @BindView(R.id.text_place) TextView textPlace;
  @BindView(R.id.text_rate_codes) TextView textCodes;
  @BindView(R.id.text_player_name_1) TextView textSlot1;
  @BindView(R.id.text_player_name_2) TextView textSlot2;
  @BindView(R.id.text_player_name_3) TextView textSlot3;
  @BindView(R.id.text_player_name_4) TextView textSlot4;

  @Inject Analytics analytics;
  @Inject TelreToPreferences preferences;
  @Inject TeeTimesInteractor teeTimesInteractor;

  private String postId;
  private int playersNeeded;
  /**
   * This count is sent with every fetch. It is 0 only when the group is already full, and it
   * survives recreation under ARG_SELECTED_SLOTS.
   */
  private int selectedSlots = 1;
  private String courseId;
  private String courseName;
  private String courseCity;
  private String courseState;
  private TeeTime teeTime;
  /**
   * Holds the priced result of the last successful fetch. While it is null, updateView shows the
   * TeeTime estimate and booking stays disabled.
   */
  private TeeTimeDetails detailedTeeTime;
  /**
   * Whether this subscription has been unsubscribed decides two things: whether the observer drops
   * a late result, and whether onStart treats a load as interrupted.
   */
  private Subscription teeTimeRequest;
  private String teeTimeId;
  private boolean fromDeepLink;

  public static TeeTimeDetailsFragment newInstance(Bundle args) {
    TeeTimeDetailsFragment fragment = new TeeTimeDetailsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must come first, because the analytics and preferences fields are used further
    // down in this method.
    TelreToApplication.get(getActivity()).inject(this);
    // Either the TeeTime or only its id may arrive. In the second case teeTime stays null until a
    // fetch supplies it.
    teeTime = getArguments().getParcelable("ARG_TEE_TIME");
    teeTimeId = getArguments().getString("ARG_TEE_TIME_ID");
    courseName = getArguments().getString("ARG_COURSE_NAME");
    courseCity = getArguments().getString("ARG_COURSE_CITY");
    courseState = getArguments().getString("ARG_COURSE_STATE");
    postId = getArguments().getString("ARG_POST_ID");
    courseId = getArguments().getString("ARG_COURSE_ID");
    playersNeeded = getArguments().getInt("ARG_PLAYERS_NEEDED");
    fromDeepLink = getArguments().getBoolean("ARG_FROM_DEEP_LINK", false);

    if (savedInstanceState == null) {
      // Four TelreTo players means the group is full, so nothing can be selected and booking
      // stays disabled.
      if (teeTime != null && teeTime.getTelreToPlayers().size() > 3) {
        selectedSlots = 0;
      } else {
        // An absent ARG_PLAYERS_NEEDED reads as 0 and gives 1 slot; a value of 2 gives 2 slots.
        selectedSlots = playersNeeded > 0 ? playersNeeded : 1;
      }

      // The opened event is logged only on first creation, not after a restore. When there is
      // neither a post id nor a TeeTime, it is logged later from the first successful fetch.
      if (postId != null) {
        AnalyticsHelper.onTeeTimeSearchOpenedFromTeeTimePost(analytics,
            preferences.getLoggedInUser().getId(), postId, preferences.getLoggedInUser()
                .getGolfNowId());
      } else if (teeTime != null) {
        AnalyticsHelper.onTeeTimeDetailsOpened(analytics, preferences.getLoggedInUser().getId(),
            preferences.getLoggedInUser().getGolfNowId(), teeTime, courseName, courseCity,
            courseState, fromDeepLink);
      }
    } else {
      // On restore the count falls back to playersNeeded if the saved key is missing.
      selectedSlots = savedInstanceState.getInt("ARG_SELECTED_SLOTS", playersNeeded);
      detailedTeeTime = savedInstanceState.getParcelable("ARG_DETAILED_TEE_TIME");
      // A fragment opened by id alone rebuilds teeTime and the city from the saved details.
      // onViewCreated then skips fetching, because detailedTeeTime is set.
      if (teeTime == null && detailedTeeTime != null) {
        teeTime = detailedTeeTime.getTeeTimeData();
        courseCity = detailedTeeTime.getCourse().getCity();
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // A load that was cancelled in onStop is started again.
    if (teeTimeRequest != null && teeTimeRequest.isUnsubscribed()
        && loadingView.getVisibility() == View.VISIBLE) {
      fetchTeeTime();
    }
  }

  @Override
  public void onStop() {
    // Cancelling here keeps callbacks from touching the views after stop, and it leaves the state
    // that onStart checks.
    if (teeTimeRequest != null && !teeTimeRequest.isUnsubscribed()) {
      teeTimeRequest.unsubscribe();
    }
    super.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("ARG_SELECTED_SLOTS", selectedSlots);
    if (detailedTeeTime != null) {
      // Saving the details lets a recreated fragment show the priced data without fetching again.
      outState.putParcelable("ARG_DETAILED_TEE_TIME", detailedTeeTime);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tee_time_details, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      cardView.setClipToOutline(false);
    }

    // Fetches only when no restored details exist. fetchTeeTime shows the loading view first, so
    // the updateView call below draws the estimate and keeps booking disabled.
    if (detailedTeeTime == null) {
      fetchTeeTime();
    }
    progressBarLoading.getIndeterminateDrawable().setColorFilter(
        0xFFDEDEDE, PorterDuff.Mode.MULTIPLY);
    updateView();
    textCourse.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        CourseProfileActivity.show(getActivity(), courseId);
      }
    });
  }

  private void fetchTeeTime() {
    // updateView treats a visible loading view as meaning the details are stale, and onStart reads
    // it to spot an unfinished load.
    loadingView.setVisibility(View.VISIBLE);
    // Cancels any earlier request, so only the result for the latest selectedSlots can arrive.
    if (teeTimeRequest != null && !teeTimeRequest.isUnsubscribed()) {
      teeTimeRequest.unsubscribe();
    }
    SimpleObserver<TeeTimeDetails> observer = new SimpleObserver<TeeTimeDetails>() {
      @Override public void onData(TeeTimeDetails data) {
        // Drops results that arrive after this request was cancelled.
        if (teeTimeRequest != null && !teeTimeRequest.isUnsubscribed()) {
          if (data.isSuccess()) {
            loadingView.setVisibility(View.INVISIBLE);
            detailedTeeTime = data;

            // When the fragment started from an id alone, the first successful result fills
            // teeTime and the city and logs the opened event that onCreate skipped.
            if (teeTime == null) {
              teeTime = detailedTeeTime.getTeeTimeData();
              courseCity = detailedTeeTime.getCourse().getCity();
              AnalyticsHelper.onTeeTimeDetailsOpened(analytics,
                  preferences.getLoggedInUser().getId(),
                  preferences.getLoggedInUser().getGolfNowId(), teeTime, courseName, courseCity,
                  courseState, fromDeepLink);
            }

            updateView();
          } else {
            // A failed response keeps any earlier detailedTeeTime and does not redraw.
            handleTeeTimeFetchError(data.getErrorMessage());
          }
        }
      }

      @Override public void onError(Throwable e) {
        // Stream errors show a fixed message instead of a server message.
        handleTeeTimeFetchError("Failed to load tee time. Try again later.");
      }
    };

    // A post id takes precedence. Otherwise the TeeTime's id is used, or, when teeTime is null,
    // the id argument.
    if (!TextUtils.isEmpty(postId)) {
      teeTimeRequest =
          teeTimesInteractor.getDetailedTeeTimeFromPost(postId, courseId, selectedSlots, observer);
    } else {
      teeTimeRequest = teeTimesInteractor.getDetailedTeeTime(teeTime == null ? teeTimeId : teeTime.getTeeTimeId(), courseId,
          selectedSlots, observer);
    }
  }

  private void handleTeeTimeFetchError(String message) {
    // Hiding the loading view stops the spinner; the book button keeps whatever state updateView
    // last gave it.
    loadingView.setVisibility(View.INVISIBLE);
    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
  }

  private void updateView() {
    // With no TeeTime there is nothing to draw yet, so only the book button is touched.
    if (teeTime == null) {
      buttonBookNow.setEnabled(false);
    } else {
      hotDealBadge.setVisibility(teeTime.isHotDeal() ? View.VISIBLE : View.GONE);
      // Invoice pricing is used only when details exist and no newer fetch is pending; otherwise
      // the estimate comes from the TeeTime.
      if (detailedTeeTime != null && loadingView.getVisibility() != View.VISIBLE) {
        textPrice.setText(MiscUtils.formatPriceNoCurrency(
            detailedTeeTime.getInvoice().getPricing().getGreensFees().getValue()));
        textPriceSuffix.setText(detailedTeeTime.getInvoice().getPricing().getDueAtCourse().getCurrencyCode());
        // The currency code is shown only when it isn't USD, while the prefix below is always "$".
        textPriceSuffix.setVisibility(
            !detailedTeeTime.getInvoice().getPricing().getDueAtCourse().getCurrencyCode().equalsIgnoreCase("USD") ? View.VISIBLE : View.GONE);
        // The invoice's green fees are for all the slots, so each player pays a share.
        Amount greensFees = detailedTeeTime.getInvoice().getPricing().getGreensFees();
        // The per-player share divides the invoice total by the selected count, so fees of 120 for
        // 3 slots show 40 a player.
        String priceBreakdown = "(" + getResources().getQuantityString(R.plurals.players_number,
            selectedSlots, selectedSlots) + " x " + MiscUtils.formatPrice(
                greensFees.getValue() / selectedSlots, greensFees.getCurrencyCode()) + ")";
        textPriceBreakdown.setText(priceBreakdown);
        textDate.setText(new DateTime(detailedTeeTime.getInvoice().getDate()).toString("EEEE, MMMM d"));
        textTime.setText(teeTime.getTime());
      } else {
        // The estimate multiplies the TeeTime's per-player price by the count, so 35 for 2 slots
        // shows 70.
        textPrice.setText(MiscUtils.formatPriceNoCurrency(teeTime.getPrice() * selectedSlots));
        textPriceSuffix.setText(teeTime.getCurrency());
        textPriceSuffix.setVisibility(!teeTime.getCurrency().equalsIgnoreCase("USD") ? View.VISIBLE : View.GONE);
        String priceBreakdown = "(" + getResources().getQuantityString(R.plurals.players_number,
            selectedSlots, selectedSlots) + " x " + MiscUtils.formatPrice(
                teeTime.getPrice(), teeTime.getCurrency()) + ")";
        textPriceBreakdown.setText(priceBreakdown);
        textDate.setText(new DateTime(teeTime.getDate()).toString("EEEE, MMMM d"));
        textTime.setText(teeTime.getTime());
      }
      textPricePrefix.setText("$");
      textCourse.setText(courseName);
      textPlace.setText(courseCity + ", " + courseState);

      if (detailedTeeTime == null) {
        textCodes.setText(TextUtils.join(", ", MiscUtils.mapTeeTimeCodes(teeTime.getRateTagCodes())));
      } else {
        List<TeeTimeCodeInfo> teeTimeCodes =
            MiscUtils.mapTeeTimeCodes(detailedTeeTime.getInvoice().getRateTagCodes());
        // The invoice's rate name, when present, is listed first, ahead of the mapped rate tag
        // codes, as an entry whose other two fields are empty.
        if (!TextUtils.isEmpty(detailedTeeTime.getInvoice().getRateName())) {
          if (teeTimeCodes.isEmpty()) {
            teeTimeCodes = new ArrayList<>();
          }
          teeTimeCodes.add(
              0, new TeeTimeCodeInfo("", "", detailedTeeTime.getInvoice().getRateName()));
        }
        textCodes.setText(TextUtils.join(", ", teeTimeCodes));
      }

      // All four slots are drawn from the same counts, and each redraw sets their click listeners
      // again.
      setPlayerSlotImage(imageSlot1, textSlot1, 0, teeTime);
      setPlayerSlotImage(imageSlot2, textSlot2, 1, teeTime);
      setPlayerSlotImage(imageSlot3, textSlot3, 2, teeTime);
      setPlayerSlotImage(imageSlot4, textSlot4, 3, teeTime);

      // Booking needs at least one selected slot, priced details and no fetch pending.
      if (selectedSlots > 0 && detailedTeeTime != null && loadingView.getVisibility() != View.VISIBLE) {
        buttonBookNow.setEnabled(true);
        buttonBookNow.setOnClickListener(this);
      } else {
        buttonBookNow.setEnabled(false);
      }
    }
  }

  /**
   * Slots are filled in order: TelreTo players, then non-members, then selected, then available.
   * If spots plus members exceed 4, the spot count is taken to include the members. With 2 members
   * and 4 spots, that leaves 2 available, 2 booked and 0 non-members.
   */
  private void setPlayerSlotImage(ImageView imageView, TextView textSlot, final int slot, final TeeTime teeTime) {
    int telretoPlayers = teeTime.getTelreToPlayers().size();
    int slotsAvailable = teeTime.getSpotsAvailable();
    // With 1 member and 2 spots the sum is 3, which isn't over 4, so the spots stay 2: 2 booked, 1
    // non-member.
    if (slotsAvailable + telretoPlayers > 4) {
      slotsAvailable -= telretoPlayers;
    }
    int bookedSlots = 4 - slotsAvailable;
    int nonTelretoPlayers = bookedSlots - telretoPlayers;
    // Members fill slot indexes from 0 up to one less than their count.
    if (telretoPlayers > slot) {
      String profileImageUri = teeTime.getTelreToPlayers().get(slot).getProfileImageUri();
      if (profileImageUri != null) {
        Glide.with(TeeTimeDetailsFragment.this)
            .load(profileImageUri)
            .centerCrop()
            .into(imageView);
      } else {
        imageView.setImageResource(R.drawable.tee_time_booked_placeholder_green);
      }
      textSlot.setText(teeTime.getTelreToPlayers().get(slot).getDisplayName());
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PlayerProfileActivity.showProfile(getActivity(), teeTime.getTelreToPlayers().get(slot));
        }
      });
    } else if (nonTelretoPlayers > slot - telretoPlayers) {
      textSlot.setText("Not TelreTo member");
      imageView.setImageResource(R.drawable.ic_match_player_locked);
    } else if (selectedSlots > slot - bookedSlots) {
      textSlot.setText("Selected");
      imageView.setImageResource(R.drawable.tee_time_selected);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // At least one slot always stays selected, so tapping the last selected slot does
          // nothing.
          if (selectedSlots > 1) {
            selectedSlots--;
            fetchTeeTime();
            updateView();
          }
        }
      });
    } else {
      textSlot.setText("Available");
      imageView.setImageResource(R.drawable.tee_time_available);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The TeeTime decides whether the larger count is a bookable combination; if it isn't,
          // the user picks from the allowed counts instead.
          if (teeTime.isAvailableSlotsNumber(selectedSlots + 1)) {
            selectedSlots++;
            fetchTeeTime();
            updateView();
          } else {
            showUnavailableSlotsDialog();
          }
        }
      });
    }
  }

  /**
   * Lists only the counts from 1 to 4 that the TeeTime accepts, filling items and slots in step so
   * a row index maps straight to its count.
   */
  private void showUnavailableSlotsDialog() {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
    builder.title("Booking not available");
    builder.titleColor(ContextCompat.getColor(getActivity(), R.color.accent));
    builder.content("This tee time supports limited number of slot combinations for booking. Please select number of slots you would like to book.");
    final List<String> items = new ArrayList<>();
    final List<Integer> slots = new ArrayList<>();
    for (int i = 1; i <= 4; i++) {
      if (teeTime.isAvailableSlotsNumber(i)) {
        slots.add(i);
        switch (i) {
          case 1:
            items.add("One slot");
            break;
          case 2:
            items.add("Two slots");
            break;
          case 3:
            items.add("Three slots");
            break;
          case 4:
            items.add("Four slots");
            break;
        }
      }
    }
    builder.items(items);
    builder.itemsCallback(new MaterialDialog.ListCallback() {
      @Override
      public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // which indexes both lists the same way, so slots.get(which) is the count of the tapped
        // row.
        selectedSlots = slots.get(which);
        fetchTeeTime();
        updateView();

        dialog.dismiss();
      }
    });
    builder.show();
  }

  /**
   * The button is only enabled once detailedTeeTime is set, so the invoice always receives priced
   * details here.
   */
  @Override public void onClick(View v) {
    if (preferences.getLoggedInUser().hasGolfNowAccount()) {
      TeeTimeInvoiceActivity.showTeeTimeInvoice(this, detailedTeeTime, REQUEST_CODE_TEETIME_BOOKED);
      AnalyticsHelper.onTeeTimeBookNowTapped(analytics, preferences.getLoggedInUser().getId(),
          preferences.getLoggedInUser().getGolfNowId(), detailedTeeTime);
    } else {
      // Without a GolfNow account the user logs in first, and onActivityResult opens the invoice
      // if the login succeeds.
      GolfNowLoginActivity.show(this, REQUEST_CODE_GOLFNOW_LOGIN);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result other than RESULT_OK is ignored, which leaves the user on this screen.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_GOLFNOW_LOGIN:
          TeeTimeInvoiceActivity.showTeeTimeInvoice(this, detailedTeeTime,
              REQUEST_CODE_TEETIME_BOOKED);
          break;

        case REQUEST_CODE_TEETIME_BOOKED:
          // A completed booking passes the invoice's result data up and closes the host activity.
          getActivity().setResult(Activity.RESULT_OK, data);
          getActivity().finish();
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
