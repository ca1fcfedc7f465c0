/*
 * Shows the payment terms and conditions as HTML text and, when the screen is opened for a
 * decision, lets the user accept them. show picks the launch mode from shouldAccept. When it is
 * true, the screen starts plainly and onCreate hides the bottom bar. When it is false, the screen
 * starts for result with request code 643, so onClickAccept can return RESULT_OK to the calling
 * fragment. The toolbar's up button finishes the screen.
 */
package com.telreto.android.ui.experiences.reservation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.squareup.otto.Subscribe;

public class TermsAndConditionsActivity extends BaseActivity {
  
  private static final String ARG_IS_ACCEPTED = "ARG_IS_ACCEPTED";
  private static final String ARG_PROCEED_TO_PAYMENT = "ARG_PROCEED_TO_PAYMENT";

  @BindView(R.id.text_terms) TextView textTerms;
  @BindView(R.id.bottom_bar) View bottomBar;
  @BindView(R.id.toolbar) Toolbar toolbar;
  
  public static void show(Fragment fragment, boolean shouldAccept, boolean proceedToPayment) {
    Intent intent = new Intent(fragment.getActivity(), TermsAndConditionsActivity.class);
    intent.putExtra(ARG_IS_ACCEPTED, shouldAccept);
    intent.putExtra(ARG_PROCEED_TO_PAYMENT, proceedToPayment);

    if (shouldAccept) {
      fragment.startActivity(intent);
    } else {
      fragment.startActivityForResult(intent, 643);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_terms_and_conditions);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    textTerms.setText(Html.fromHtml(getString(R.string.payment_terms_and_conditions)));

    // The default is false, so a launch without this extra keeps the bottom bar visible.
    boolean isAccepted = getIntent().getBooleanExtra(ARG_IS_ACCEPTED, false);
    if (isAccepted) {
      bottomBar.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }

    // The home item still goes to super after finish, and super's return value is what the
    // framework sees.
    return super.onOptionsItemSelected(item);
  }

  @SuppressWarnings("unused") // Required by Otto
  @Subscribe public void handlePushedMessage(PushedContent message) {
    // Ignore
  }

  @OnClick(R.id.button_accept)
  public void onClickAccept() {
    // Hands back the launching intent, with its extras, as the result data.
    setResult(Activity.RESULT_OK, getIntent());
    finish();
  }
}
