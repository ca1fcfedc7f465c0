package com.telreto.android.ui.golfnow;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.DefaultResponse;

import javax.inject.Inject;

/**
 * Links the player's GolfNow account by its e-mail and password, or opens GolfNow registration.
 * RESULT_OK means the logged-in player now has a golfNowId.
 */
public class GolfNowLoginActivity extends BaseActivity {
    private static final int REQUEST_REGISTER = 1;

    @Inject PlayersInteractor playersInteractor;
    @Inject Analytics analytics;

    private EditText editEmail;
    private EditText editPassword;
    private MaterialDialog progressDialog;

    public static void show(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), GolfNowLoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golfnow_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.golfnow_sign_in);

        editEmail = (EditText) findViewById(R.id.edit_email);
        editPassword = (EditText) findViewById(R.id.edit_password);
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.button_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GolfNowRegisterActivity.show(GolfNowLoginActivity.this, REQUEST_REGISTER);
            }
        });

        if (savedInstanceState == null) {
            AnalyticsHelper.onGolfNowSignInOpened(analytics, preferences.getLoggedInUser().getId(), false);
        }
    }

    private void login() {
        final String email = editEmail.getText().toString().trim();
        String password = editPassword.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.golfnow_enter_credentials, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = new MaterialDialog.Builder(this).content(R.string.please_wait).progress(true, 0).cancelable(false).show();
        playersInteractor.loginToGolfNow(email, password, new SimpleObserver<DefaultResponse>() {
            @Override
            public void onData(DefaultResponse data) {
                progressDialog.dismiss();
                if (data.isSuccess()) {
                    // The account is known by its e-mail, as after a registration.
                    preferences.getLoggedInUser().setGolfNowId(email);
                    preferences.saveLoggedInPlayer();
                    AnalyticsHelper.onGolfNowSignIn(analytics, preferences.getLoggedInUser().getId(), email, false);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AnalyticsHelper.onGolfNowSignInError(analytics, preferences.getLoggedInUser().getId(), email, data.getMsg());
                    Toast.makeText(GolfNowLoginActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                AnalyticsHelper.onGolfNowSignInError(analytics, preferences.getLoggedInUser().getId(), email, "Network error");
                Toast.makeText(GolfNowLoginActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new GolfNow account is linked as it is made.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            AnalyticsHelper.onGolfNowAccountCreated(analytics, preferences.getLoggedInUser().getId(),
                    preferences.getLoggedInUser().getGolfNowId());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
