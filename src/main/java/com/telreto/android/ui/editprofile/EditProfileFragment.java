/*
 * Lets the logged-in user edit their player profile and hands the result to the injected presenter
 * for saving. Edits to name, email, location, birth date, sex, play styles, handicap, photo and
 * home courses go straight into the player field. Most of them then set playerUpdated and call
 * updateView and/or updateFab, so the floating save button shows once anything changed. Dialogs,
 * pickers and child activities report back through the listener interfaces and onActivityResult,
 * which follow that same pattern. The presenter is attached in onResume and detached in onPause,
 * and it answers through onPlayerUpdated or onPlayerUpdateError.
 */
package com.telreto.android.ui.editprofile;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.fastaccess.permission.base.PermissionHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.editprofile.presenter.EditProfilePresenter;
import com.telreto.android.ui.editprofile.presenter.EditProfileView;
import com.telreto.android.ui.misc.GooglePlaceAutocompleteAdapter;
import com.telreto.android.ui.selectcourses.SelectCoursesActivity;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.MediaUtils;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Player;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import dagger.ObjectGraph;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class EditProfileFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener,
		OnPermissionCallback, NumberPickerDialog.OnNumberSetListener, EditProfileView,
		GoogleApiClient.OnConnectionFailedListener{

	public static final String TAG = EditProfileFragment.class.getSimpleName();

	/**
	 * Formats birth dates for display; a birth date of 5 March 1990 shows as "05 March 1990"
	 * whatever the device locale.
	 */
	public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd MMMM yyyy", Locale.US);

	@Inject
	EditProfilePresenter presenter;

	@Inject
	TelreToPreferences preferences;

	@Inject
	Analytics analytics;

	private ObjectGraph fragmentGraph;

	/**
	 * Drives the save button's visibility and whether handleBackButton asks to save or discard; it
	 * is saved and restored across recreation as UPDATED_FLAG.
	 */
	private boolean playerUpdated = false;

	private View savePlayerButton;
	private EditText editName;
	private EditText editEmail;
	private AutoCompleteTextView editLocation;
	private EditText editBirthDate;
	private EditText editGender;
	private TextView editPlayStyles;
	private EditText editHandicap;
	private LinearLayout coursesList;
	private View coursesListLabel;
	private ImageView imageUserpic;

	private MaterialDialog progressDialog;

	private GoogleApiClient googleApiClient;

	/**
	 * Working copy that every edit writes into and that is sent on save; it comes from preferences
	 * on first creation and from saved state afterwards.
	 */
	private Player player;
	/**
	 * Set only when the user taps an autocomplete suggestion; updateView shows it in preference to
	 * the player's home city, and it is passed to the presenter on save.
	 */
	private Prediction place;

	/**
	 * Output path returned by the camera picker, kept across recreation so setupImageChooser can
	 * reinitialize the camera picker with it.
	 */
	private String photoFilePath;

	private ImagePicker imagePicker;
	private CameraImagePicker cameraImagePicker;

	private PermissionHelper permissionHelper;


	public static EditProfileFragment newInstance() {
		return new EditProfileFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Connected here rather than in onViewCreated because the autocomplete adapter built there
		// needs a client; it is disconnected in onDestroy.
		googleApiClient = new GoogleApiClient.Builder(getActivity())
				.addApi(Places.GEO_DATA_API)
				.build();
		googleApiClient.connect();

		permissionHelper = PermissionHelper.getInstance(getActivity(), this);

		// Injection has to happen before the else branch below, since preferences stays null until
		// the scoped graph injects it.
		fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new EditProfileModule(this));
		fragmentGraph.inject(this);

		if(savedInstanceState != null){
			player = savedInstanceState.getParcelable("PLAYER");
			place = savedInstanceState.getParcelable("PLACE");
			playerUpdated = savedInstanceState.getBoolean("UPDATED_FLAG");
			// Re-shows the saving dialog after recreation if a save was still pending when state
			// was saved.
			if(savedInstanceState.getBoolean("IN_PROGRESS")) {
				showProgressDialog();
			}
		}else{
			player = preferences.getSavedLoggedInUser();
		}


		// Recover photo file path from saved instance state
		if (savedInstanceState != null) {
			photoFilePath = savedInstanceState.getString("picker_path");
		}

		// Runs after photoFilePath is restored, because setupImageChooser passes that path to the
		// camera picker.
		setupImageChooser();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picker_path", photoFilePath);
		outState.putParcelable("PLAYER", player);
		outState.putBoolean("UPDATED_FLAG", playerUpdated);
		// IN_PROGRESS is written only while progressDialog is non-null; onPlayerUpdateError clears
		// the field, so a failed save is not re-shown as pending.
		if(progressDialog != null){
			outState.putBoolean("IN_PROGRESS", true);
		}
		if(place != null){
			outState.putParcelable("PLACE", place);
		}
	}

	@Override
	public void onDestroy() {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		googleApiClient.disconnect();
		fragmentGraph = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The presenter's attach and detach are tied to resume and pause, so save results are
		// delivered only while the fragment is in the foreground.
		presenter.onViewCreated();
	}

	@Override
	public void onPause() {
		presenter.onViewDestroyed();
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_edit_profile, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		savePlayerButton = view.findViewById(R.id.fab);
		editName = (EditText) view.findViewById(R.id.edit_username);
		editBirthDate = (EditText) view.findViewById(R.id.edit_birth_date);
		editEmail = (EditText) view.findViewById(R.id.edit_email);
		editLocation = (AutoCompleteTextView) view.findViewById(R.id.edit_location);
		editGender = (EditText) view.findViewById(R.id.edit_gender);
		editPlayStyles = (TextView) view.findViewById(R.id.edit_play_style);
		editHandicap = (EditText) view.findViewById(R.id.edit_handicap);
		coursesList = (LinearLayout) view.findViewById(R.id.courses_list);
		coursesListLabel = view.findViewById(R.id.courses_list_label);

		// Suggestions come from the Places geo data API through the client connected in onCreate,
		// bounded by AndroidUtils.LOCATION_BOUNDS.
		final GooglePlaceAutocompleteAdapter placeAutocompleteAdapter = new GooglePlaceAutocompleteAdapter(
				getActivity(), android.R.layout.simple_list_item_1, googleApiClient, AndroidUtils.LOCATION_BOUNDS, null);
		editLocation.setAdapter(placeAutocompleteAdapter);

		imageUserpic = (ImageView) view.findViewById(R.id.image_userpic);
		imageUserpic.setOnClickListener(this);
		savePlayerButton.setOnClickListener(this);
		view.findViewById(R.id.birth_date_picker).setOnClickListener(this);
		view.findViewById(R.id.gender_picker).setOnClickListener(this);
		view.findViewById(R.id.play_style_picker).setOnClickListener(this);
		view.findViewById(R.id.handicap_picker).setOnClickListener(this);
		view.findViewById(R.id.add_course_button).setOnClickListener(this);

		updateFab();
		// Watchers are added after this first fill, so loading the player's values does not count
		// as an edit. Later updateView calls do fire them, because setText triggers
		// afterTextChanged, which sets playerUpdated.
		updateView();
		editName.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Clears the error that checkUserDataInput sets when the name is empty.
				editName.setError(null);
				player.setDisplayName(s.toString());
				playerUpdated = true;
				updateFab();
			}
		});
		editEmail.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				player.setEmail(s.toString());
				playerUpdated = true;
				updateFab();
			}
		});
		editLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playerUpdated = true;
				// Stores the chosen suggestion; updateView then writes its description into the
				// field and closes the dropdown.
				place = new Prediction(placeAutocompleteAdapter.getItem(position));
				updateView();
				updateFab();
			}
		});
	}

	private void updateFab(){
		if(playerUpdated){
			showSavePlayerButton();
		}else{
			hideSavePlayerButton();
		}
	}

	/**
	 * Rewrites every field from player and place. The image is loaded only when a profile URI
	 * exists; otherwise the current image stays.
	 */
	private void updateView(){
		if(player.getProfileImageUri() != null){
			Glide.with(this)
					.load(player.getProfileImageUri())
					.centerCrop()
					.error(R.drawable.ic_social_person)
					.placeholder(R.drawable.ic_social_person)
					.dontAnimate()
					.into(imageUserpic);
		}

		editName.setText(player.getDisplayName());
		editEmail.setText(player.getEmail());

		Date birthDate = player.getBirthDate();
		if(birthDate != null){
			editBirthDate.setText(DATE_FORMATTER.format(birthDate));
		}else{
			editBirthDate.setText(null);
		}

		// If neither place nor home city is set, the location text is left untouched.
		if(place != null){
			editLocation.setText(place.getDescription());
			editLocation.dismissDropDown();
		}else if(player.getHomeCity() != null){
			String location = player.getHomeCity();
			if(player.getHomeState() != null){
				// The state is appended after a comma only when one is set, so a city without a
				// state shows alone.
				location += ", " + MiscUtils.getAbbreviatedStateName(player.getHomeState());
			}
			editLocation.setText(location);
			editLocation.dismissDropDown();
		}

		// Sex is coded as 1 for male and 2 for female; any other value blanks the field.
		switch(player.getSex()){
			case 1 :
				editGender.setText(R.string.male);
				break;
			case 2 :
				editGender.setText(R.string.female);
				break;
			default:
				editGender.setText(null);
				break;
		}

		// Play styles are stored 1-based against the play_styles array; stored {1,3} shows names
		// at array positions 0 and 2, joined with ", ".
		if(!player.getPlayStyles().isEmpty()){
			ArrayList<String> styles = new ArrayList<>();
			String[] styleNames = getResources().getStringArray(R.array.play_styles);
			for(Integer index : player.getPlayStyles()){
				styles.add(styleNames[index -1]);
			}
			editPlayStyles.setText(TextUtils.join(", ", styles));
		} else {
			editPlayStyles.setText(null);
		}

		// A handicap of zero or below is treated as unset and shown blank.
		if(player.getHandicap() > 0){
			editHandicap.setText(String.valueOf(player.getHandicap()));
		}else{
			editHandicap.setText(null);
		}

		setCourses(player.getHomeCourses());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.image_userpic :
				final MaterialDialog.Builder menuBuilder = new MaterialDialog.Builder(getActivity());
				menuBuilder.items("Camera", "Gallery");
				menuBuilder.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
						switch(i){
							case 0 :// Camera
								// Both options require storage and camera permission. When they
								// are missing, permission is requested only on Android M and
								// later. The permission callbacks in this class are empty, so none
								// of them starts the pick afterwards.
								if (permissionHelper.isPermissionGranted(READ_EXTERNAL_STORAGE)
										&& permissionHelper.isPermissionGranted(CAMERA)) {
									// The returned output path is stored so it survives recreation
									// while the camera app is open.
									photoFilePath = cameraImagePicker.pickImage();

								} else {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										requestPermissions(new String[]{READ_EXTERNAL_STORAGE, CAMERA}, 1);
									}
								};
								break;
							case 1 : // Gallery
								if (permissionHelper.isPermissionGranted(READ_EXTERNAL_STORAGE)
										&& permissionHelper.isPermissionGranted(CAMERA)) {
									imagePicker.pickImage();
								} else {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										requestPermissions(new String[]{READ_EXTERNAL_STORAGE, CAMERA}, 1);
									}
								}
								break;
						}
					}
				});
				menuBuilder.show();
				break;
			case R.id.fab :
				savePlayerProfile();
				break;
			case R.id.birth_date_picker :
				BirthDatePickerDialog.show(this, player.getBirthDate());
				break;
			case R.id.gender_picker :
				final MaterialDialog.Builder genderBuilder = new MaterialDialog.Builder(getActivity());
				genderBuilder.items(getString(R.string.male), getString(R.string.female));
				genderBuilder.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {
						switch(i){
							case 0 :// Male
								player.setSex(1);
								playerUpdated = true;
								updateView();
								updateFab();
								break;
							case 1 :// Female
								player.setSex(2);
								playerUpdated = true;
								updateView();
								updateFab();
								break;
						}
					}
				});
				genderBuilder.show();
				break;
			case R.id.play_style_picker :
				// The dialog preselects by 0-based position, so stored styles {2,4} become
				// selected indexes {1,3}.
				Integer[] selectedPlayStyleIndexes;
				if(player.getPlayStyles().isEmpty()){
					selectedPlayStyleIndexes = new Integer[]{};
				}else{
					ArrayList<Integer> indexes = new ArrayList<>();
					for(Integer index : player.getPlayStyles()){
						indexes.add(index-1);
					}
					selectedPlayStyleIndexes = new Integer[indexes.size()];
					for(int i = 0; i < indexes.size(); i++){
						selectedPlayStyleIndexes[i] = indexes.get(i);
					}
				}

				final MaterialDialog.Builder playStylesBuilder = new MaterialDialog.Builder(getActivity());
				playStylesBuilder.items(R.array.play_styles);
				playStylesBuilder.itemsCallbackMultiChoice(selectedPlayStyleIndexes, new MaterialDialog.ListCallbackMultiChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, Integer[] integers, CharSequence[] charSequences) {
						// Converts dialog positions back to stored 1-based values: selecting
						// positions {0,2} saves {1,3}.
						int[] styles = new int[integers.length];
						for (int i = 0; i < integers.length; i++) {
							styles[i] = integers[i] + 1;
						}
						player.setPlayStyles(styles);
						playerUpdated = true;
						updateView();
						AnalyticsHelper.onProfilePlayStylesUpdated(analytics);
						return true;
					}
				});
				// The callback runs on each selection change, not only on the positive button, so
				// the player follows every toggle.
				playStylesBuilder.alwaysCallMultiChoiceCallback();
				playStylesBuilder.positiveText(R.string.done);
				// The selection callback refreshes the view but not the button, so the dismiss
				// listener does both once the dialog closes.
				playStylesBuilder.dismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						updateView();
						updateFab();
					}
				});
				playStylesBuilder.show();
				break;
			case R.id.handicap_picker :
				int score = player.getHandicap();
				// With no handicap yet, the picker opens at 100; a handicap of 18 opens at 18.
				if(score <= 0){
					score = 100;
				}
				NumberPickerDialog.showScorePicker(this, score, this);
				break;
			case R.id.add_course_button :
				// Request code 2 is the one onActivityResult handles by merging the returned
				// courses.
				SelectCoursesActivity.tagCourses(this, 2);
				break;
		}
	}

	/**
	 * Save profile's data
	 */
	public void savePlayerProfile() {
		// Shows the progress dialog only after validation passes, so the dialog is up for exactly
		// the duration of the presenter's update.
		boolean canStartAsyncTask = checkUserDataInput();
		if(canStartAsyncTask) {
			showProgressDialog();
			presenter.updatePlayer(googleApiClient, player, place);
		}
	}

	public void showProgressDialog() {
		progressDialog = new MaterialDialog.Builder(getActivity())
				.title(R.string.saving_player)
				.progress(true, 0)
				.cancelable(false)
				.show();
	}

	/**
	 * Check user's necessary data
	 * @return true if data input is valid
	 */
	private boolean checkUserDataInput() {
		// Only the first missing field gets an error: with both name and email empty, only the
		// name is flagged.
		boolean valid = false;
		if (TextUtils.isEmpty(player.getDisplayName())) {
			editName.setError(getString(R.string.please_set_your_name));
		}else if (TextUtils.isEmpty(player.getEmail())) {
			editEmail.setError(getString(R.string.missing_email));
		}else{
			valid = true;
		}
		return valid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				// Results for 3111 and 4222 go to the gallery and camera pickers; both report
				// through the shared callback, which launches cropping with 203.
				case 3111 :
					imagePicker.submit(data);
					break;
				case 4222 :
					cameraImagePicker.submit(data);
					break;
				case 203:
					// The cropped image's file path becomes the new profile image, and updateView
					// reloads it through Glide.
					CropImage.ActivityResult result = CropImage.getActivityResult(data);
					String photoFilePath = result.getUri().getPath();
					player.setProfileImageUri(photoFilePath);
					playerUpdated = true;
					updateView();
					updateFab();
					break;
				case 2:
					// Adds only courses whose id is not already a home course. If three come back
					// and one is already listed, two are added. Analytics and the refresh run only
					// if something was added.
					ArrayList<Course> courses = data.getParcelableArrayListExtra("ARG_COURSES");
					boolean coursesUpdated = false;
					for(Course course : courses){
						if(!player.isHomeCourse(course.getId())){
							player.getHomeCourses().add(course);
							coursesUpdated = true;
						}
					}
					if(coursesUpdated){
						playerUpdated = true;
						updateView();
						updateFab();
						AnalyticsHelper.onProfileHomeCoursesUpdated(analytics);
					}
					break;
			}
		}else if(resultCode == Activity.RESULT_CANCELED){
			// For a cancelled result on request code 1, the path is taken from the intent action
			// when it starts with "file:", else resolved from the data URI, else read from
			// preferences.
			if (requestCode == 1) {
				String photoFilePath;
				String action = data.getAction();
				if (action != null && action.startsWith("file:")) {
					photoFilePath = action.substring(7);
				}else if ( data.getData() != null ) {
					photoFilePath = MediaUtils.getRealPathFromURI(getActivity(), data.getData());
				}else{
					photoFilePath = preferences.getPhotoFilePath();
				}
				player.setProfileImageUri(photoFilePath);
				playerUpdated = true;
				updateView();
				updateFab();
			}
		}
	}

	/**
	 * Receives the player's own home-course list, so a delete below edits the player directly.
	 */
	private void setCourses(final List<Course> courses){
		// An empty list only hides the container and label without removing the old rows; they are
		// rebuilt when courses return.
		if(courses.isEmpty()){
			coursesList.setVisibility(View.GONE);
			coursesListLabel.setVisibility(View.GONE);
		}else {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			coursesList.removeAllViews();

			for(int i = 0; i < courses.size(); i++) {
				final Course course = courses.get(i);
				View courseView = inflater.inflate(R.layout.profile_courses_item, coursesList, false);
				TextView text1 = (TextView) courseView.findViewById(R.id.text_course_name);
				TextView text2 = (TextView) courseView.findViewById(R.id.text_course_location);
				text1.setText(course.getName());
				text2.setText(course.getCity() + ", " + MiscUtils.getAbbreviatedStateName(course.getState()));
				// The captured index stays valid because each delete calls updateView, which
				// rebuilds every row with fresh indexes.
				final int index = i;
				courseView.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// No playerUpdated is set here, but the updateView that follows resets
						// editName's text. Its watcher then sets the flag and shows the save
						// button.
						courses.remove(index);
						updateView();
					}
				});
				coursesList.addView(courseView);
			}
			coursesList.setVisibility(View.VISIBLE);
			coursesListLabel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts from 10% scale and grows to full size over 300 ms. Clearing the listener removes the
	 * one the hide animation left on the shared animator, which would otherwise hide the button
	 * when this animation ends.
	 */
	private void showSavePlayerButton(){
		if(savePlayerButton.getVisibility() != View.VISIBLE) {
			savePlayerButton.setAlpha(1.0f);
			savePlayerButton.setScaleX(0.1f);
			savePlayerButton.setScaleY(0.1f);
			savePlayerButton.setVisibility(View.VISIBLE);
			savePlayerButton.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f)
					.setDuration(300L).setListener(null);
		}
	}

	private void hideSavePlayerButton(){
		// Visibility becomes INVISIBLE only when the shrink animation ends, so calls made during
		// the animation restart it.
		if(savePlayerButton.getVisibility() != View.INVISIBLE){
			savePlayerButton.animate().scaleX(0.1f).scaleY(0.1f).setDuration(300L)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							savePlayerButton.setVisibility(View.INVISIBLE);
						}
					});
		}
	}

	/**
	 * Returns true to let the back action proceed when nothing changed. Otherwise it offers save
	 * or discard and returns false; save goes through validation, discard finishes the activity.
	 */
	public boolean handleBackButton() {
		if(!playerUpdated){
			return true;
		}
		MaterialDialog.Builder quitDialogBuilder = new MaterialDialog.Builder(getActivity());
		quitDialogBuilder.title(R.string.discard_changes_dialog_title);
		quitDialogBuilder.content(R.string.profile_changes_dialog_message);
		quitDialogBuilder.positiveText(R.string.save);
		quitDialogBuilder.negativeText(R.string.discard);
		quitDialogBuilder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				savePlayerProfile();
			}
			@Override
			public void onNegative(MaterialDialog dialog) {
				getActivity().finish();
			}
		});
		quitDialogBuilder.show();
		// Avoid back action
		return false;

	}

	@Override
	public void onPlayerUpdated(Player player) {
		progressDialog.dismiss();
		Intent data = new Intent();
		// The saved player is handed back to the calling activity as ARG_PLAYER with RESULT_OK.
		data.putExtra("ARG_PLAYER", player);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	@Override
	public void onPlayerUpdateError(Throwable throwable) {
		progressDialog.dismiss();
		// Nulling the field marks no save as pending for onSaveInstanceState, and the user can
		// press save again.
		progressDialog = null;
		Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months are 0-based and Joda's are 1-based, so March arrives as 2 and becomes
		// 3. The time is set to noon, and any date after now is rejected with a toast.
		DateTime birthDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 12, 0);
		if(birthDate.isAfterNow()){
			Toast.makeText(getActivity(), R.string.invalid_birth_date_message, Toast.LENGTH_SHORT).show();
		}else{
			player.setBirthDate(birthDate.toDate());
			playerUpdated = true;
			updateView();
			updateFab();
		}
	}

	@Override
	public void onNumberSet(int score, int mode) {
		// The text is set directly instead of through updateView, and the button is refreshed here
		// since no watcher is attached to this field.
		editHandicap.setText(String.valueOf(score));
		player.setHandicap(score);
		playerUpdated = true;
		updateFab();
		AnalyticsHelper.onProfileAvgScoreUpdated(analytics);
	}

	@Override
	public void onPermissionGranted(String[] permissionName) {

	}

	@Override public void onNoPermissionNeeded() { onPermissionGranted(null); }

	@Override public void onPermissionNeedExplanation(String permissionName) { }

	@Override
	public void onPermissionDeclined(String[] permissionName) {

	}

	@Override
	public void onPermissionPreGranted(String permissionsName) {

	}

	@Override
	public void onPermissionReallyDeclined(String permissionName) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results from requestPermissions are forwarded to the permission helper created in
		// onCreate.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void setupImageChooser(){
		// Both pickers share one callback, and it uses only the first chosen image.
		imagePicker = new ImagePicker(EditProfileFragment.this);
		cameraImagePicker = new CameraImagePicker(EditProfileFragment.this);

		ImagePickerCallback callback = new ImagePickerCallback() {
			@Override
			public void onImagesChosen(final List<ChosenImage> list) {

				// Posting to imageUserpic runs the crop launch on that view's UI thread.
				imageUserpic.post(new Runnable() {
					@Override
					public void run() {
						// The picked image is opened for rectangular cropping with guidelines; the
						// result returns to onActivityResult under code 203.
						Intent intent = CropImage.activity(Uri.parse("file://" + list.get(0).getOriginalPath()))
								.setCropShape(CropImageView.CropShape.RECTANGLE)
								.setGuidelines(CropImageView.Guidelines.ON)
								.getIntent(getActivity());
						startActivityForResult(intent, 203);
					}
				});
			}

			@Override
			public void onError(String s) {
				Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
			}
		};
		imagePicker.setImagePickerCallback(callback);
		cameraImagePicker.setImagePickerCallback(callback);

		if (photoFilePath != null) {
			// After recreation, the camera picker is pointed back at the output path it handed out
			// before, so its result can still be read.
			cameraImagePicker.reinitialize(photoFilePath);
		}
	}
}
