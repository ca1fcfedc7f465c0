package com.telreto.android.ui.golfnow;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telreto.android.R;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.DefaultResponse;

import javax.inject.Inject;

/**
 * Shows the GolfNow account linked to the player and disconnects it. RESULT_OK means the link is
 * gone.
 */
public class GolfNowProfileActivity extends BaseActivity {
    @Inject PlayersInteractor playersInteractor;

    public static void show(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), GolfNowProfileActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golfnow_profile);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.golfnow_account);

        ((TextView) findViewById(R.id.text_golfnow_id)).setText(preferences.getLoggedInUser().getGolfNowId());
        findViewById(R.id.button_disconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                disconnect(v);
            }
        });
    }

    private void disconnect(final View button) {
        playersInteractor.disconnectGolfNow(new SimpleObserver<DefaultResponse>() {
            @Override
            public void onData(DefaultResponse data) {
                if (data.isSuccess()) {
                    preferences.getLoggedInUser().setGolfNowId(null);
                    preferences.saveLoggedInPlayer();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    button.setEnabled(true);
                    Toast.makeText(GolfNowProfileActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                button.setEnabled(true);
                Toast.makeText(GolfNowProfileActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }
        });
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
