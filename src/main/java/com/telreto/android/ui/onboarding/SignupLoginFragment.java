/*
 * Runs the onboarding screen for email and password login or signup, including signup prefilled
 * from Facebook and an optional cropped profile photo. The factory methods put the chosen flow and
 * any Facebook data into the arguments. onCreate reads them after injection, and onViewCreated
 * prefills the fields and attaches watchers whose validation turns the submit button on or off.
 * Submitting shows a progress view and calls IdentityServiceInteractor. On success the current
 * player is fetched: login opens MainActivity, while signup animates out to
 * LocationAndCourseFragment. For a photo, the code checks permission, opens the image picker and
 * then the cropper, and onActivityResult keeps the cropped file path for registration.
 */
package com.telreto.android.ui.onboarding;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.fastaccess.permission.base.PermissionHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.FacebookInteractor;
import com.telreto.android.interactor.IdentityServiceInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.pusher.PusherHelper;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.AuthResult;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.PasswordResetResponse;
import com.telreto.sdk.data.Player;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;

/**
 * Fragment prompting the user for his own info and optional profile picture.
 * <p/>
 * This is part of Authentication flows - SignUp and Login.
 */
public class SignupLoginFragment extends OnboardingFragment implements OnPermissionCallback {

  @Inject IdentityServiceInteractor authInteractor;
  @Inject PlayersInteractor playersInteractor;
  @Inject PusherHelper pusherHelper;
  @Inject TelreToSdk telreToSdk;

  @BindView(R.id.image_logo) ImageView imageLogo;
  @BindView(R.id.image_userpic) ImageView imageUserpic;
  @BindView(R.id.edit_user_name) EditText editName;
  @BindView(R.id.edit_email) EditText editEmail;
  @BindView(R.id.edit_password) EditText editPassword;
  @BindView(R.id.button_forgot_password) View buttonForgotPassword;
  @BindView(R.id.button_signup_login) Button buttonSignupLogin;
  @BindView(R.id.input_name) TextInputLayout inputName;
  @BindView(R.id.input_email) TextInputLayout inputEmail;
  @BindView(R.id.input_password) TextInputLayout inputPassword;
  @BindView(R.id.progress_view) View progressView;

  /**
   * Read from the arguments in onCreate. It decides the button text, which views are animated or
   * shown, and whether the name field counts toward validation.
   */
  private boolean isLogin;
  /**
   * Set only after a crop succeeds. handleRegister copies it onto the player, so it stays null
   * when no photo was chosen.
   */
  private String profilePicturePath = null;
  private FacebookInteractor.FacebookUserData fbUserData;
  private AccessToken fbAccessToken;
  private ImagePicker imagePicker;
  private PermissionHelper permissionHelper;

  public static SignupLoginFragment signupFlow() {
    return newInstance(false, null, null);
  }

  public static SignupLoginFragment facebookSignupFlow(FacebookInteractor.FacebookUserData fbUserData, AccessToken accessToken) {
    return newInstance(false, fbUserData, accessToken);
  }

  public static SignupLoginFragment loginFlow() {
    return newInstance(true, null, null);
  }

  public static SignupLoginFragment newInstance(boolean isLoginFlow, FacebookInteractor.FacebookUserData fbUserData, AccessToken accessToken) {
    SignupLoginFragment fragment = new SignupLoginFragment();
    Bundle args = new Bundle();
    args.putBoolean("ARG_LOGIN_FLOW", isLoginFlow);
    // The Facebook extras are stored only when both are present. A call with user data but no
    // token therefore produces a plain signup with no prefilled fields.
    if (fbUserData != null && accessToken != null) {
      args.putParcelable("ARG_FB_USER_DATA", fbUserData);
      args.putParcelable("ARG_FB_ACCESS_TOKEN", accessToken);
    }
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to happen before anything else touches authInteractor, playersInteractor,
    // pusherHelper or telreToSdk.
    TelreToApplication.get(getActivity()).inject(this);
    // This fragment is passed in as the permission callback. Results reach it through the
    // OnPermissionCallback methods at the bottom of the class.
    permissionHelper = PermissionHelper.getInstance(getActivity(), this);

    isLogin = getArguments().getBoolean("ARG_LOGIN_FLOW", false);
    fbUserData = getArguments().getParcelable("ARG_FB_USER_DATA");
    fbAccessToken = getArguments().getParcelable("ARG_FB_ACCESS_TOKEN");

    // Once we have the userData, self destruct
    if (fbAccessToken != null) {
      LoginManager.getInstance().logOut();
    }

    if (isLogin) {
      AnalyticsHelper.showOnboardingLogin(getAnalytics());
    } else {
      AnalyticsHelper.showOnboardingSignup(getAnalytics());
    }

    // The picker is created here and not on click, so that a picker result arriving in
    // onActivityResult has a callback to report to.
    setupImageChooser();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Log in Setup
    if (isLogin) {
      buttonSignupLogin.setText(R.string.login);
    }

    // This runs before the text watchers are attached, so prefilling the Facebook name and email
    // does not trigger validation errors while the screen is being set up.
    updateUI();

    // Set TextWatcher for input views
    setupTextWatcher(editName, inputName);
    setupTextWatcher(editEmail, inputEmail);
    setupTextWatcher(editPassword, inputPassword);

    super.onViewCreated(view, savedInstanceState);
  }

  private void updateUI() {
    // Prefilling depends on the picture being present. Facebook data without a picture leaves the
    // name and email empty as well.
    if (fbUserData != null && fbUserData.getPicture() != null) {
      Glide.with(this).load(fbUserData.getPicture()).into(imageUserpic);
      editName.setText(fbUserData.getName());
      editEmail.setText(fbUserData.getEmail());
    }
  }

  @Override
  protected int getSlideId() {
    return 5;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_sign_up_login;
  }

  @Override
  protected void disableUI() {

  }

  @Override
  protected void enableUI() {

  }

  @Override
  protected void animateEnter(AnimatorListenerAdapter listener) {
    int delay;
    if (!isLogin) {
      // Each animateEnterFade result is used as the start delay of the next call, so the views
      // fade in one after another. For example, signup runs photo, name, email, password, button,
      // and login runs logo, email, password, forgot-password, button.
      delay = animateEnterFade(imageUserpic, 0);
      delay = animateEnterFade(inputName, delay);
    } else {
      imageUserpic.setVisibility(View.GONE);
      delay = animateEnterFade(imageLogo, 0);
    }
    delay = animateEnterFade(inputEmail, delay);
    delay = animateEnterFade(inputPassword, delay);
    if(isLogin) {
      delay = animateEnterFade(buttonForgotPassword, delay);
    }
    // Only the last fade receives the listener, so it fires once the whole entrance sequence has
    // finished.
    animateEnterFade(buttonSignupLogin, delay, listener);
  }

  private void animateExit(AnimatorListenerAdapter listener) {
    // The progress view fades out first, and its returned delay holds back the final fade. The
    // listener is attached to that final fade, so the next step waits for both.
    int delay = animateExitFade(progressView, 0, null);
    if (isLogin) {
      animateExitFade(imageLogo, delay, listener);
    } else {
      animateExitFade(imageUserpic, delay, listener);
    }
  }

  private void setupTextWatcher(EditText edit, final TextInputLayout inputLayout) {
    edit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Remove any existing errors
        inputLayout.setError(null);
        validateUserInput();
      }
    });
  }

  private void validateUserInput() {
    boolean hasName, hasEmail, hasPassword = false;

    // In login the name field is never shown, so it always passes.
    hasName = isLogin || !editName.getText().toString().trim().isEmpty();

    // Check for valid email
    String emailString = editEmail.getText().toString().trim();
    hasEmail = false;

    // An empty email shows no error but still keeps the button disabled. An error appears only
    // once something has been typed and it fails the pattern.
    if (!TextUtils.isEmpty(emailString)) {
      if (isEmailValid(emailString)) {
        hasEmail = true;
      } else {
        inputEmail.setError(getString(R.string.invalid_email));
      }
    }

    // Check for valid password
    String passwordString = editPassword.getText().toString().trim();

    if (!TextUtils.isEmpty(passwordString)) {
      if (isPasswordValid(passwordString)) {
        hasPassword = true;
      } else {
        inputPassword.setError(getString(R.string.password_rules_message));
      }
    }

    // The button is enabled only when all three checks pass. Any edit that breaks one of them
    // turns it off again.
    buttonSignupLogin.setEnabled(hasName && hasEmail && hasPassword);
  }

  private boolean isPasswordValid(String password) {
    // The range is inclusive: a 7-character password fails, lengths 8 to 20 pass, and 21 fails.
    return password.length() >= 8 && password.length() <= 20;
  }

  private boolean isEmailValid(String email) {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  @OnClick(R.id.image_userpic)
  public void onProfilePictureClick() {
    // Do not do anything when we are loading.
    if (progressView.getVisibility() != View.GONE) {
      return;
    }
    if (!permissionHelper.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      // The runtime request exists only from Android M onward. Below that, a missing permission
      // makes the tap do nothing.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Camera permission is requested together with storage permission. When it is granted,
        // onPermissionGranted calls this method again, which then reaches the picker.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
      }
    } else {
      imagePicker.pickImage();
    }
  }

  @OnClick(R.id.button_signup_login)
  public void onSignupLoginClick() {
    // The progress view replaces the form before the request starts, which also blocks photo taps
    // through onProfilePictureClick.
    showProgress();
    String email = editEmail.getText().toString().trim();
    String password = editPassword.getText().toString().trim();

    if (isLogin) {
      authInteractor.login(email, password, new SimpleObserver<AuthResult>() {
        @Override
        public void onData(AuthResult result) {
          if (result.isSuccess()) {
            handleLogin();
          } else {
            handleLoginSignupError(result);
          }
        }

        @Override
        public void onError(Throwable e) {
          // A thrown error is turned into an AuthResult, so failures go through the same handler
          // as an unsuccessful result.
          handleLoginSignupError(AuthResult.error(1, 7));
        }
      });
    } else {
      String userName = editName.getText().toString().trim();
      // Both Facebook values stay null for a plain email signup, and register receives nulls in
      // that case.
      String fbUserId = null;
      if (fbUserData != null) {
        fbUserId = fbUserData.getFbUserId();
      }

      String fbToken = null;
      if (fbAccessToken != null) {
        fbToken = fbAccessToken.getToken();
      }

      authInteractor.register(userName, email, password, fbUserId, fbToken, new SimpleObserver<AuthResult>() {
        @Override
        public void onData(AuthResult result) {
          if (result.isSuccess()) {
            handleRegister();
          } else {
            handleLoginSignupError(result);
          }
        }

        @Override
        public void onError(Throwable e) {
          handleLoginSignupError(AuthResult.error(2, e));
        }
      });
      // This is logged as soon as register has been called, whatever the outcome. The flag is true
      // only when a Facebook token was sent.
      AnalyticsHelper.register(getAnalytics(), fbToken != null);
    }
  }

  private void handleLoginSignupError(AuthResult result) {
    // The form is restored before the error is applied, so the input carrying the message is
    // visible. An error code with no case here only restores the form and shows no message.
    hideProgress();
    switch (result.getError()) {
      case 1:
        Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        break;
      case 2:
        inputPassword.setError(getString(R.string.invalid_password));
        break;
      case 3:
        inputPassword.setError(getString(R.string.password_rules_message));
        break;
      case 4:
        inputEmail.setError(getString(R.string.email_is_already_used));
        break;
      case 5:
        inputEmail.setError(getString(R.string.invalid_email));
        break;
      case 7:
        Toast.makeText(getActivity(),  R.string.unknown_error, Toast.LENGTH_SHORT).show();
        break;
    }
  }

  private void handleLogin() {
    playersInteractor.getMe(new Observer<Player>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        hideProgress();
        Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onNext(Player player) {
        getAnalytics().identifyPlayer(player, true);

        // The player is saved and marked as logged in before MainActivity starts, so the new
        // activity can read that state.
        getPreferences().setLoggedInPlayer(player);
        getPreferences().setIsLoggedIn(true);
        // Home location is marked confirmed only when both the city and the location are set.
        // Otherwise it is left unchanged.
        if (player.getHomeCity() != null && player.getHomeLocation() != null) {
          getPreferences().setHomeLocationConfirmed();
        }

        pusherHelper.updateAccessToken();
        getAnalytics().updatePlayer(player, new Date());

        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);

        // Finishing the onboarding activity keeps Back from returning to this form after login.
        getActivity().finish();
      }
    });
  }

  private void handleRegister() {
    playersInteractor.getMe(new Observer<Player>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        hideProgress();
        Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onNext(Player player) {
        getAnalytics().identifyPlayer(player, true);

        if (profilePicturePath != null) {
          // The local crop path replaces the player's profile image URI only when the user cropped
          // a photo here.
          player.setProfileImageUri(profilePicturePath);
        }

        // Unlike login, this does not mark the user as logged in. Onboarding continues with the
        // next slide.
        getPreferences().setLoggedInPlayer(player);

        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The slide change waits for the exit animation, because animateExit passes this
            // listener only to its last fade.
            showNextSlide(new LocationAndCourseFragment(), true);
          }
        };

        animateExit(listener);
      }
    });
  }

  private void showProgress() {
    inputName.setVisibility(View.GONE);
    inputEmail.setVisibility(View.GONE);
    inputPassword.setVisibility(View.GONE);
    buttonForgotPassword.setVisibility(View.GONE);
    buttonSignupLogin.setVisibility(View.GONE);

    progressView.setVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    if (!isLogin) {
      inputName.setVisibility(View.VISIBLE);
      // INVISIBLE, unlike GONE, keeps the view's space in the layout. Each flow hides the view it
      // does not use, so the form returns to the arrangement it had before.
      buttonForgotPassword.setVisibility(View.INVISIBLE);
    } else {
      inputName.setVisibility(View.INVISIBLE);
      buttonForgotPassword.setVisibility(View.VISIBLE);
    }
    inputEmail.setVisibility(View.VISIBLE);
    inputPassword.setVisibility(View.VISIBLE);
    buttonSignupLogin.setVisibility(View.VISIBLE);

    progressView.setVisibility(View.GONE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed results are ignored, so the current photo and path stay as they were.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // Image picked from the device
        case 3111:
          // The picker is rebuilt only if it is missing, so that submit has a picker with its
          // callback attached.
          if (imagePicker == null) {
            setupImageChooser();
          }
          imagePicker.submit(data);
          break;
        case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
          CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
          Glide.with(this).load(cropResult.getUri()).into(imageUserpic);
          // Only the file path of the crop URI is kept. handleRegister attaches it to the player
          // after a successful signup.
          profilePicturePath = cropResult.getUri().getPath();
          break;
      }
    }
  }

  @OnClick(R.id.button_forgot_password)
  public void onForgotPasswordButtonClick(View view) {
    final String emailString = editEmail.getText().toString().trim();

    if (TextUtils.isEmpty(emailString)) {
      inputEmail.setError(getString(R.string.missing_email));
    } else {
      // Do Forgot Password request here
      authInteractor.resetPassword(emailString, new SimpleObserver<PasswordResetResponse>() {
        @Override
        public void onData(PasswordResetResponse result) {
          // The response can arrive after the fragment has left its activity. Without this check,
          // getString and the toast would have no valid context.
          if (getActivity() != null && !getActivity().isFinishing()) {
            if (result.isSuccess()) {
              Toast.makeText(getActivity(), getString(R.string.password_reset_message, emailString), Toast.LENGTH_LONG)
                  .show();
            } else {
              String error = result.getError();
              // Only this exact server message is shown as "email not found" on the field. Any
              // other failure becomes a toast that names the email.
              if (error.equals("User does not exist")) {
                inputEmail.setError(getString(R.string.email_not_found));
              } else {
                Toast.makeText(getActivity(), getString(R.string.password_reset_error, emailString), Toast.LENGTH_LONG)
                    .show();
              }
            }
          }
        }

        @Override
        public void onError(Throwable e) {
          if (getActivity() != null && !getActivity().isFinishing()) {
            // IllegalArgumentException is treated the same way as the server's "user does not
            // exist" reply.
            if (e instanceof IllegalArgumentException) {
              inputEmail.setError(getString(R.string.email_not_found));
            } else {
              Toast.makeText(getActivity(), getString(R.string.password_reset_error, emailString), Toast.LENGTH_LONG)
                  .show();
            }
          }
        }
      });
    }
  }

  private void setupImageChooser() {
    imagePicker = new ImagePicker(this);
    ImagePickerCallback pickerCallback = new ImagePickerCallback() {
      @Override
      public void onImagesChosen(final List<ChosenImage> list) {
        // post runs the crop launch on the UI thread through the image view, since the chooser
        // callback is not guaranteed to arrive there.
        imageUserpic.post(new Runnable() {
          @Override
          public void run() {
            Intent cropIntent = CropImage.activity(Uri.parse("file://" + list.get(0).getOriginalPath()))
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setGuidelines(CropImageView.Guidelines.ON)
                .getIntent(getActivity());

            // The cropper's result comes back to onActivityResult under
            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, where the preview and profilePicturePath
            // are set.
            startActivityForResult(cropIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
          }
        });
      }

      @Override
      public void onError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
      }
    };
    imagePicker.setImagePickerCallback(pickerCallback);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The result is passed to the helper, which then calls the callback methods below.
    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onPermissionPreGranted(String permissionsName) {
  }

  @Override
  public void onPermissionGranted(String[] permissionName) {
    // Calling the click handler again, now that permission has been granted, continues straight to
    // the image picker.
    onProfilePictureClick();
  }

  /**
   * Passing null is fine here, because onPermissionGranted does not read its argument.
   */
  @Override public void onNoPermissionNeeded() { onPermissionGranted(null); }

  @Override public void onPermissionNeedExplanation(String permissionName) { }

  @Override
  public void onPermissionDeclined(String[] permissionName) {
  }

  @Override
  public void onPermissionReallyDeclined(String permissionName) {
  }
}
