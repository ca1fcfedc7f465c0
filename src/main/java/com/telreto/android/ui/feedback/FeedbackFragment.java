/*
 * Lets the user type feedback and send it from a menu action, showing progress and finishing the
 * activity on success. onCreate pulls the five dependencies from the application's object graph.
 * onViewCreated watches the text so that each edit rebuilds the options menu, and
 * onPrepareOptionsMenu shows the send item only when the text holds non-blank content. The send
 * action stores its dialog and subscription in fields that onDestroy cancels and dismisses. The
 * other menu items refresh or overwrite the access token and are kept hidden.
 */
package com.telreto.android.ui.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.IdentityServiceInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Player;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

public class FeedbackFragment extends BaseFragment {

  @Inject TelreToSdk sdk;
  @Inject SlackInteractor slackInteractor;
  @Inject IdentityServiceInteractor authInteractor;
  @Inject TelreToPreferences preferences;
  @Inject Analytics analytics;

  /**
   * Set in onViewCreated and read by onPrepareOptionsMenu, so the menu must not be prepared before
   * the view exists.
   */
  private EditText textContent;
  private MaterialDialog sendDialog;
  /**
   * Non-null once a send starts; onDestroy unsubscribes it so a late result cannot reach a
   * destroyed fragment.
   */
  private Subscription sendSubscription;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Field injection happens here, before onViewCreated or any menu handler reads sdk,
    // preferences or the interactors.
    TelreToApplication.get(getActivity()).inject(this);
  }

  @Override public void onDestroy() {
    if (sendSubscription != null) {
      sendSubscription.unsubscribe();
    }
    if (sendDialog != null && sendDialog.isShowing()) {
      sendDialog.dismiss();
    }
    super.onDestroy();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_feedback, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    textContent = (EditText) view.findViewById(R.id.text_content);
    textContent.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override public void afterTextChanged(Editable s) {
        // Skips the menu rebuild when the fragment is detached or its activity is closing.
        if (getActivity() != null && !getActivity().isFinishing()) {
          getActivity().invalidateOptionsMenu();
        }
      }
    });
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.feedback, menu);
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    if (menu != null) {
      MenuItem itemSendFeedback = menu.findItem(R.id.action_send_feedback);
      MenuItem itemSendLogs = menu.findItem(R.id.action_send_logs);
      MenuItem itemRefreshToken = menu.findItem(R.id.action_refresh_token);
      MenuItem itemInvalidateToken = menu.findItem(R.id.action_invalidate_token);

      // Trimming makes whitespace-only text count as empty, so "   " keeps the send item hidden.
      boolean hasContent = !textContent.getText().toString().trim().isEmpty();

      if (itemSendFeedback != null) {
        itemSendFeedback.setVisible(hasContent);
      }

      if (itemSendLogs != null) {
        // Comparing two different literals always yields false, so the logs and token items are
        // always hidden.
        itemSendLogs.setVisible("production".equals("development"));
        itemRefreshToken.setVisible("production".equals("development"));
        itemInvalidateToken.setVisible("production".equals("development"));
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    if (item.getItemId() == R.id.action_send_feedback) {
      // Values sent when nobody is logged in: the name "Not logged in", with null id, email and
      // analytics distinct id.
      String userName = "Not logged in";
      String userId = null;
      String userEmail = null;
      String userMixPanelId = null;
      if (preferences.isLoggedIn()) {
        Player loggedInUser = preferences.getLoggedInUser();
        userName = loggedInUser.getDisplayName();
        userId = loggedInUser.getId();
        userEmail = loggedInUser.getEmail();
        userMixPanelId = analytics.getDistinctId();
      }
      // Indeterminate progress dialog, shown before the request starts so it stays visible while
      // sendFeedback runs.
      final MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
          .content(R.string.sending)
          .progress(true, 1)
          .show();
      sendDialog = progressDialog;
      sendSubscription = slackInteractor.sendFeedback(userName, textContent.getText().toString(), userId, userEmail,
          userMixPanelId).subscribe(new Observer<Boolean>() {
        @Override public void onCompleted() {
        }

        @Override public void onError(Throwable e) {
          progressDialog.dismiss();
          if (getActivity() != null) {
            Toast.makeText(getActivity(), "Failed to send feedback!", Toast.LENGTH_SHORT).show();
          }
        }

        // A false result means the send failed: the dialog closes and a toast appears, but the
        // activity stays open for another try. Nothing happens when the fragment is detached; the
        // dialog is then left for onDestroy to dismiss.
        @Override public void onNext(Boolean success) {
          if (getActivity() != null) {
            if (success) {
              progressDialog.dismiss();
              getActivity().finish();
            } else {
              progressDialog.dismiss();
              Toast.makeText(getActivity(), "Failed to send feedback!", Toast.LENGTH_SHORT).show();
            }
          }
        }
      });
      // The send action is consumed here and never reaches super.
      handled = true;
    } else {
      if (item.getItemId() == R.id.action_refresh_token) {
        authInteractor.refreshToken(new Observer<DefaultResponse>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            Toast.makeText(getActivity(), "Token refreshed FAILED!", Toast.LENGTH_SHORT).show();
            Log.e("AuthError", "Failed to refresh token", e);
          }

          @Override public void onNext(DefaultResponse result) {
            Toast.makeText(getActivity(), "Token refreshed!", Toast.LENGTH_SHORT).show();
          }
        });
      } else if (item.getItemId() == R.id.action_invalidate_token) {
        sdk.setAccessToken("INVALID_TOKEN");
      } else if (item.getItemId() == R.id.action_send_logs) {
        // Returns without calling super; nothing is sent from this branch.
        return true;
      }
      // The refresh and invalidate actions also fall through to here, so their return value comes
      // from super.
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }
}
