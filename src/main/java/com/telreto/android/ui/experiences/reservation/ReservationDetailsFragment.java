/*
 * Shows a form where the user picks an event package and names a player, plus a roommate for
 * package types 2 and 3, then adds or updates one SlotReservationInfo inside the ReservationData
 * passed in the arguments. The arguments set the mode: without ARG_PACKAGE_INDEX a new reservation
 * is appended; with it that entry is edited, the package list appears only while it is unpaid, and
 * saving goes through ExperiencesInteractor.updateSlot. The fields player, roommate,
 * selectedPackage and playerNamesEdited hold the form state, which text watchers and suggestion
 * clicks keep in step with the two name boxes and onSaveInstanceState carries across recreation.
 * Finishing, going back and deleting replace the container with ReservationReviewFragment for the
 * same reservation data, or finish the activity.
 */
package com.telreto.android.ui.experiences.reservation;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.ExperiencesInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.chat.ChatPlayersAdapter;
import com.telreto.android.ui.experiences.ReservationData;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.SlotReservationInfo;
import com.telreto.sdk.data.experience.Event;
import com.telreto.sdk.data.experience.EventPackageInfo;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The suggestions listener is implemented only to receive onSuggestionsLoaded, which this class
 * ignores.
 */
public class ReservationDetailsFragment extends ReservationFlowFragment implements ChatPlayersAdapter.OnSuggestionsListener {

	@Inject
	PlayersInteractor playersInteractor;

	@Inject
	ExperiencesInteractor experiencesInteractor;

	@BindView(R.id.button_done)
	Button buttonReserve;

	@BindView(R.id.content_layout)
	LinearLayout contentLayout;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.edit_player_name_1)
	AutoCompleteTextView editPlayerName1;

	@BindView(R.id.edit_player_name_2)
	AutoCompleteTextView editPlayerName2;

	@BindView(R.id.input_player_2)
	View roommateNameView;

	private ChatPlayersAdapter playersAdapter1;
	private ChatPlayersAdapter playersAdapter2;

	@Inject
	Analytics analytics;

	/**
	 * Holds the Player picked from suggestions or restored from state. It is null when the box
	 * holds free text, and then addSlotReservation stores the typed name instead.
	 */
	private Player player;
	private Player roommate;
	private EventPackageInfo selectedPackage;
	private ReservationData reservationData;
	private List<ReservationPackageView> packageViews = new ArrayList<>();
	/**
	 * Set by any change to either name box. onDoneClick reports names to analytics only when this
	 * is true.
	 */
	private boolean playerNamesEdited = false;
    /**
     * Holds the updateSlot subscription; onStop clears it, so a result that arrives after the
     * fragment stops is not delivered.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

	/**
	 * Add mode: there is no package index, and fromReviewPage decides whether back returns to the
	 * review page or finishes the activity.
	 */
	public static ReservationDetailsFragment newInstance(ReservationData data, boolean fromReviewPage) {
		ReservationDetailsFragment fragment = new ReservationDetailsFragment();
		Bundle args = new Bundle();
		args.putParcelable("ARG_RESERVATION_DATA", data);
		args.putBoolean("ARG_ADD_FROM_REVIEW_PAGE", fromReviewPage);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Edit mode for the reservation at editPackageIndex in the data's reservation list; back
	 * always returns to the review page here.
	 */
	public static ReservationDetailsFragment newInstance(ReservationData data, int editPackageIndex) {
		ReservationDetailsFragment fragment = new ReservationDetailsFragment();
		Bundle args = new Bundle();
		args.putParcelable("ARG_RESERVATION_DATA", data);
		args.putInt("ARG_PACKAGE_INDEX", editPackageIndex);
		args.putBoolean("ARG_ADD_FROM_REVIEW_PAGE", true);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, so playersInteractor and analytics are set before
        // onViewCreated builds the adapters.
        TelreToApplication.get(getActivity()).inject(this);
    }

    @Override
    public void onStop() {
        subscriptions.clear();
        super.onStop();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_reservation_details, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The views must be bound before any later step touches the name boxes, the layout or the
		// toolbar.
		ButterKnife.bind(this, view);
		((BaseActivity) getActivity()).setSupportActionBar(toolbar);
		((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((BaseActivity) getActivity()).getSupportActionBar().setTitle("Reservation details");
		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
		// fragment.
		setHasOptionsMenu(true);

		reservationData = getArguments().getParcelable("ARG_RESERVATION_DATA");

		// On recreation the saved selections win. The setText calls here fire no watcher, because
		// the watchers are only added further down.
		if (savedInstanceState != null) {
			player = savedInstanceState.getParcelable("ARG_PLAYER");
			roommate = savedInstanceState.getParcelable("ARG_ROOMMATE");
			if (player != null) {
				editPlayerName1.setText(player.getDisplayName());
			}
			if (roommate != null) {
				editPlayerName2.setText(roommate.getDisplayName());
			}
			playerNamesEdited = savedInstanceState.getBoolean("ARG_PLAYER_EDITED", false);
			selectedPackage = savedInstanceState.getParcelable("ARG_SELECTED_PACKAGE");
		} else {
			// On first show the logged-in user fills the player box unless they already hold a
			// place in this event or in a pending reservation. No watcher is attached yet, so
			// player survives the setText.
			if (!isPlayerAlreadyReserved()) {
				player = preferences.getLoggedInUser();
				editPlayerName1.setText(preferences.getLoggedInUser().getDisplayName());
			}
		}

		// Each box gets its own adapter, so the two keep separate suggestion lists.
		playersAdapter1 = new ChatPlayersAdapter(getActivity(), playersInteractor, preferences.getLoggedInUser().getId(), preferences.getLoggedInUserHomeLocation(), this);
		playersAdapter2 = new ChatPlayersAdapter(getActivity(), playersInteractor, preferences.getLoggedInUser().getId(), preferences.getLoggedInUserHomeLocation(), this);

		editPlayerName1.setAdapter(playersAdapter1);
		editPlayerName1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				player = playersAdapter1.getItem(position);
			}
		});
		editPlayerName1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {
				// Any text change, including setText, drops the chosen Player so a stale pick is
				// never saved with different text. AutoCompleteTextView replaces the text before
				// it calls the item click listener, so a picked suggestion is set after this reset
				// and kept.
				player = null;
				playerNamesEdited = true;
			}
		});
		editPlayerName2.setAdapter(playersAdapter2);
		editPlayerName2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				roommate = playersAdapter2.getItem(position);
			}
		});
		editPlayerName2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {
				roommate = null;
				playerNamesEdited = true;
			}
		});

		// Only an edited, paid reservation hides the package list. For example, an index whose
		// entry has isPaid true gives showPackages false, and the stored package is shown through
		// setupEditedPackage alone.
		boolean showPackages = true;
		SlotReservationInfo reservationInfo = null;

		if (getArguments().containsKey("ARG_PACKAGE_INDEX")) {
			reservationInfo = reservationData.getReservations().get(getArguments().getInt("ARG_PACKAGE_INDEX"));
			if (savedInstanceState == null) {
				selectedPackage = reservationInfo.getPackage();
			}
			if (!reservationInfo.isPaid()) {
				showPackages = true;
			} else {
				showPackages = false;
			}
		}

		if (showPackages) {
			setupPackagesList(savedInstanceState);
		} else {
			// Without a package list only edit mode is handled. On recreation selectedPackage
			// comes from saved state, and only the roommate box visibility needs restoring because
			// the names were restored above.
			if (reservationInfo != null) {
				if (savedInstanceState == null) {
					setupEditedPackage(reservationInfo);
				} else if (selectedPackage.getType() == 1) {
					roommateNameView.setVisibility(View.GONE);
				} else if (selectedPackage.getType() == 2 || selectedPackage.getType() == 3) {
					roommateNameView.setVisibility(View.VISIBLE);
				}
				((BaseActivity) getActivity()).getSupportActionBar().setTitle("Edit reservation details");
				buttonReserve.setText(R.string.save_reservation);
			}
		}
	}

	/**
	 * Inflates one ReservationPackageView for each event package of types 1 to 5, skips the other
	 * types, and keeps the views in packageViews in event order for selection handling.
	 */
	private void setupPackagesList(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < reservationData.getEvent().getPackages().size(); i++) {
			EventPackageInfo packageInfo = reservationData.getEvent().getPackages().get(i);
			switch (packageInfo.getType()) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					final ReservationPackageView packageView = (ReservationPackageView)inflater.inflate(R.layout.reservation_package_view, contentLayout, false);
					packageView.bind(packageInfo);
					contentLayout.addView(packageView);
					packageViews.add(packageView);
					packageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							handlePackageClick((ReservationPackageView)view);
						}
					});
					break;
			}
		}

		// After recreation the saved package is reselected, with each change posted to run on the
		// UI thread after this setup returns.
		if (savedInstanceState != null) {
			for (final ReservationPackageView packageView : packageViews) {
				// This relies on ARG_SELECTED_PACKAGE having been saved, which onSaveInstanceState
				// does whenever a package was selected.
				if (packageView.getPackageInfo().getId().equals(selectedPackage.getId())) {
					packageView.post(new Runnable() {
						@Override
						public void run() {
							packageView.setPackageSelected(true);
						}
					});
				} else {
					packageView.post(new Runnable() {
						@Override
						public void run() {
							packageView.setPackageSelected(false);
						}
					});
				}
			}
		} else {
			// On first show the first listed view is the default; this needs at least one package
			// of types 1 to 5, otherwise get(0) throws.
			packageViews.get(0).setPackageSelected(true);
			selectedPackage = packageViews.get(0).getPackageInfo();
		}

		// Package types 2 and 3 take a roommate; type 2 also explains room sharing first
		switch (selectedPackage.getType()) {
			case 1:
			case 4:
			case 5:
				roommateNameView.setVisibility(View.GONE);
				break;
			case 2:
				showSharingInfoDialog();
			case 3:
				roommateNameView.setVisibility(View.VISIBLE);
				break;
		}

		// In edit mode for an unpaid reservation, the list stays but on first show the stored
		// package and names are reapplied over the defaults.
		if (getArguments().containsKey("ARG_PACKAGE_INDEX")) {
			SlotReservationInfo reservationInfo = reservationData.getReservations().get(getArguments().getInt("ARG_PACKAGE_INDEX"));
			if (savedInstanceState == null) {
				// setupEditedPackage also marks the package views built above, so it must run
				// after they exist.
				setupEditedPackage(reservationInfo);
			}
			((BaseActivity) getActivity()).getSupportActionBar().setTitle("Edit reservation details");
			buttonReserve.setText(R.string.save_reservation);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only non-null values are stored, and getParcelable reads a missing key back as null in
		// onViewCreated.
		if (selectedPackage != null) {
			outState.putParcelable("ARG_SELECTED_PACKAGE", selectedPackage);
		}
		if (player != null) {
			outState.putParcelable("ARG_PLAYER", player);
		}
		if (roommate != null) {
			outState.putParcelable("ARG_ROOMMATE", roommate);
		}
		outState.putBoolean("ARG_PLAYER_EDITED", playerNamesEdited);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.edit_reservation, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The delete item shows only in edit mode and only for an unpaid reservation, the same
		// rule that keeps the package list visible.
		boolean allowRemoval = false;
		if (getArguments().containsKey("ARG_PACKAGE_INDEX")) {
			SlotReservationInfo info = reservationData.getReservations().get(getArguments().getInt("ARG_PACKAGE_INDEX"));
			allowRemoval = !info.isPaid();
		}
		menu.findItem(R.id.action_delete_reservation).setVisible(allowRemoval);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				// The Up arrow takes the same path as the back event, passing a null event that
				// handleBackPress never reads.
				handleBackPress(null);
				result = true;
				break;
			case R.id.action_delete_reservation:
				showDeleteConfirmationDialog();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void showDeleteConfirmationDialog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.title("Remove reservation");
		builder.content("Do you want to remove this reservation?");
		builder.positiveText("Remove");
		builder.negativeText("Cancel");
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				// The package reported is the one currently selected on screen, which can differ
				// from the stored one if the user changed it before deleting.
				AnalyticsHelper.onExperienceRemoveReservation(analytics, reservationData.getEvent(), selectedPackage);
				int index = getArguments().getInt("ARG_PACKAGE_INDEX");
				// Removing by index shifts the later reservations down one place, and the review
				// page is rebuilt from the shortened list.
				reservationData.getReservations().remove(index);
				getActivity().getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.container, ReservationReviewFragment.newInstance(reservationData), "").commit();
			}
		});
		builder.show();
	}

	@Override
	public void onSuggestionsLoaded() {
	}

	/**
	 * Copies a stored reservation's package, player and roommate into the form and marks the
	 * matching package view. The roommate box is shown for types 2 and 3 and hidden for type 1.
	 */
	private void setupEditedPackage(SlotReservationInfo reservationInfo) {
		selectedPackage = reservationInfo.getPackage();
		player = reservationInfo.getPlayer();
		roommate = reservationInfo.getRoommate();
		if (player != null) {
			editPlayerName1.setText(reservationInfo.getPlayer().getDisplayName());
		}
		switch (selectedPackage.getType()) {
			case 1:
				roommateNameView.setVisibility(View.GONE);
				break;
			case 2:
			case 3:
				roommateNameView.setVisibility(View.VISIBLE);
				if (reservationInfo.getRoommate() != null) {
					editPlayerName2.setText(reservationInfo.getRoommate().getDisplayName());
				}
				break;
		}
		// The setText calls above run the text watchers, so the stored values are set again here.
		player = reservationInfo.getPlayer();
		roommate = reservationInfo.getRoommate();
		// Reset because the setText calls above raised the flag even though the user typed
		// nothing.
		playerNamesEdited = false;
		// When the package list is hidden packageViews is empty, so this loop does nothing.
		for (ReservationPackageView packageView : packageViews) {
			if (packageView.getPackageInfo().getId().equals(selectedPackage.getId())) {
				packageView.setPackageSelected(true);
			} else {
				packageView.setPackageSelected(false);
			}
		}
	}

	/**
	 * Clears only the first selected view it finds, which relies on at most one view being
	 * selected at a time, then selects the tapped view and records its package.
	 */
	private void handlePackageClick(ReservationPackageView view) {
		for (ReservationPackageView packageView : packageViews) {
			if (packageView.isPackageSelected()) {
				packageView.setPackageSelected(false);
				break;
			}
		}
		view.setPackageSelected(true);
		selectedPackage = view.getPackageInfo();
		switch (view.getPackageInfo().getType()) {
			case 1:
			case 4:
			case 5:
				roommateNameView.setVisibility(View.GONE);
				break;
			case 2:
				// There is no break: after the one-time dialog, case 2 continues into case 3, so
				// the roommate box also becomes visible.
				showSharingInfoDialog();
			case 3:
				roommateNameView.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void showSharingInfoDialog() {
		// Shown at most once, because the flag is stored right after show, which does not wait for
		// the user to close the dialog.
		if (!preferences.isRoomSharingDialogShown()) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
			builder.title("Room sharing");
			builder.content("You can share rooms with other TelreTo players.\nPlease tell us who will be your roommate. You can also leave the roommate field blank and let us know your roommate later.");
			builder.positiveText("Got it");
			builder.show();
			preferences.setRoomSharingDialogShown();
		}
	}

	/**
	 * Example: if the logged-in user is already the roommate in any pending reservation, this
	 * returns true and the player box starts empty.
	 */
	private boolean isPlayerAlreadyReserved() {
		Player player = preferences.getLoggedInUser();
		if (reservationData.getEvent().isReserved(player.getId()) || reservationData.getEvent().isBooked(player.getId())) {
			return true;
		}
		for (SlotReservationInfo info : reservationData.getReservations()) {
			if ((info.getPlayer() != null && player.getId().equals(info.getPlayer().getId()))
					|| (info.getRoommate() != null && player.getId().equals(info.getRoommate().getId()))) {
				return true;
			}
		}
		return false;
	}

	@OnClick(R.id.button_done)
	public void onDoneClick() {
		// addSlotReservation updates reservationData first, so both the add path and the server
		// update below see the new values.
		SlotReservationInfo info = addSlotReservation();
		AnalyticsHelper.onExperienceAddReservation(analytics, reservationData.getEvent(), selectedPackage);

		// Names are reported only after an edit. If neither player nor roommate is set, the list
		// stays empty and nothing is sent.
		if (playerNamesEdited) {
			List<String> names = new ArrayList<>();
			if (info.getPlayer() != null) {
				names.add(info.getPlayer().getDisplayName());
			}
			if (info.getRoommate() != null) {
				names.add(info.getRoommate().getDisplayName());
			}
			if (!names.isEmpty()) {
				AnalyticsHelper.onExperienceNamesChanged(analytics, reservationData.getEvent(), TextUtils.join(",", names));
			}
		}

		// Edit mode saves to the server before leaving. On error a toast is shown and the fragment
		// stays open, while reservationData already holds the edit made by addSlotReservation.
		if (getArguments().containsKey("ARG_PACKAGE_INDEX")) {
			Subscription subscription = experiencesInteractor.updateSlot(reservationData.getEvent().getId(), null, reservationData)
					.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SimpleObserver<Event>() {
						@Override
						public void onData(Event data) {
							getActivity().setResult(Activity.RESULT_OK);
							openReviewPage();
						}

						@Override
						public void onError(Throwable e) {
							Toast.makeText(getActivity(), R.string.reservation_update_error, Toast.LENGTH_SHORT).show();
						}
					});
			subscriptions.add(subscription);
		} else {
			openReviewPage();
		}
	}

	/**
	 * Uses the same replacement as handleBackPress but with a slide-in animation, and passes
	 * reservationData including the entry just added or edited.
	 */
	private void openReviewPage() {
		FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_left, android.R.animator.fade_out);
		transaction.replace(R.id.container, ReservationReviewFragment.newInstance(reservationData), "");
		transaction.commit();
	}

	/**
	 * In edit mode the stored SlotReservationInfo is changed in place; otherwise a new one is
	 * appended. A chosen Player wins over typed text, typed text is trimmed, and a blank box
	 * leaves the existing player untouched.
	 */
	private SlotReservationInfo addSlotReservation() {
		boolean isEditing = getArguments().containsKey("ARG_PACKAGE_INDEX");
		SlotReservationInfo info;
		if (isEditing) {
			info = reservationData.getReservations().get(getArguments().getInt("ARG_PACKAGE_INDEX"));
 		} else {
			 info = new SlotReservationInfo();
		}
		if (player != null) {
			info.setPlayer(player);
		} else {
			if (!editPlayerName1.getText().toString().trim().isEmpty()) {
				info.setPlayer(editPlayerName1.getText().toString().trim());
			}
		}
		info.setPackage(selectedPackage);
		// Only package types 2 and 3 carry a roommate
		if (selectedPackage.getType() == 2
				|| selectedPackage.getType() == 3) {
			if (roommate != null) {
				info.setRoommate(roommate);
			} else {
				if (!editPlayerName2.getText().toString().trim().isEmpty()) {
					info.setRoommate(editPlayerName2.getText().toString().trim());
				}
			}
			// While editing a type 2 or 3 package, an emptied roommate box clears any stored
			// roommate.
			if (isEditing && editPlayerName2.getText().toString().trim().isEmpty()) {
				info.setRoommate((Player)null);
			}
		}
		if (!isEditing) {
			reservationData.getReservations().add(info);
		}
		((BaseActivity) getActivity()).getSupportActionBar().setSubtitle(getResources().getQuantityString(R.plurals.reservations_added, reservationData.getReservations().size(), reservationData.getReservations().size()));
		return info;
	}

	/**
	 * Receives OnBackPressed events from the Otto bus while this fragment is registered there, and
	 * is also called by the Up arrow. It returns to the review page when the fragment was opened
	 * from it and otherwise finishes the activity.
	 */
	@Subscribe
	public void handleBackPress(ReservationFlowActivity.OnBackPressed event) {
		if (getArguments().getBoolean("ARG_ADD_FROM_REVIEW_PAGE", false)) {
			FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(android.R.animator.fade_in, R.animator.slide_out_right);
			transaction.replace(R.id.container, ReservationReviewFragment.newInstance(reservationData), "");
			transaction.commit();
		} else {
			getActivity().finish();
		}
	}
}
