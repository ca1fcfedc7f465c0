/*
 * Screen that lists a player's reward progress. onCreate binds the views, sets up the toolbar with
 * an up arrow and builds a Switcher that toggles among the list, progress and error views. Between
 * onStart and onStop the presenter drives that switcher through the RewardListView methods.
 * Tapping a card's hot-deal search opens the tee-time search, and an OK result for that request
 * reloads the rewards.
 */
package com.telreto.android.ui.playerprofile.rewards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.teetimes.TeeTimeSearchActivity;
import com.telreto.sdk.data.RewardsDataResponse;

import javax.inject.Inject;

import pl.aprilapps.switcher.Switcher;

public class RewardListActivity extends BaseActivity
    implements RewardListAdapter.RewardListListener, RewardListView {

  public static void show(Context ctx) {
    Intent intent = new Intent(ctx, RewardListActivity.class);
    ctx.startActivity(intent);
  }

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.list) RecyclerView rewardList;
  @BindView(R.id.progress) View progressView;
  @BindView(R.id.error) View errorView;
  @BindView(R.id.text_error) TextView textErrorView;

  @Inject RewardListPresenter presenter;

  private Switcher viewSwitcher;
  private RewardListAdapter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reward_list);

    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The Switcher shows one of the list, error and progress views at a time; the show* methods
    // below change the screen only through it.
    viewSwitcher = new Switcher.Builder(this)
        .addContentView(rewardList)
        .addErrorView(errorView)
        .setErrorLabel(textErrorView)
        .addProgressView(progressView)
        .build();

    // The activity serves as both the Context and the RewardListListener, so a card's search
    // button comes back to onTeeTimeSearchRequested.
    adapter = new RewardListAdapter(this, this);

    rewardList.setLayoutManager(new LinearLayoutManager(this));
    int dividerHeight = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
    rewardList.addItemDecoration(
        new DividerItemDecoration(this, new ColorDrawable(Color.TRANSPARENT),
            dividerHeight, LinearLayoutManager.VERTICAL));
    rewardList.setAdapter(adapter);
  }

  @Override protected void onStart() {
    super.onStart();
    // Attaching also starts a fetch, so rewards are requested again each time the screen becomes
    // visible.
    presenter.onViewAttached(this);
  }

  @Override protected void onStop() {
    // Detaching before super.onStop drops the view reference and unsubscribes pending requests, so
    // no callback reaches the stopped screen.
    presenter.onViewDetached();
    super.onStop();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void showProgressView() {
    viewSwitcher.showProgressView();
  }

  @Override public void showErrorView() {
    viewSwitcher.showErrorView();
  }

  @Override public void showRewardData(RewardsDataResponse rewardData) {
    adapter.setRewardData(rewardData);
    viewSwitcher.showContentView();
  }

  @Override public void onTeeTimeSearchRequested() {
    // Passes the same value 1 that onActivityResult checks for.
    TeeTimeSearchActivity.showHotDeals(this, 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result for request 1 reloads. Because the presenter still holds earlier data, no
    // progress view appears and the list updates when the new response arrives.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1:
          presenter.loadRewardData();
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
