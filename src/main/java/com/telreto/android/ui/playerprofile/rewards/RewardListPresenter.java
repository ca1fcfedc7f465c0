/*
 * Loads reward data for a RewardListView and keeps the last response. onViewAttached stores the
 * view and starts a load, and onViewDetached drops the view and cancels every pending request.
 * Results reach the screen only while a view is attached.
 */
package com.telreto.android.ui.playerprofile.rewards;

import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.sdk.data.RewardsDataResponse;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RewardListPresenter {

  private final PlayersInteractor playersInteractor;
  private RewardsDataResponse rewardData = null;
  private CompositeSubscription subscriptions = new CompositeSubscription();
  private RewardListView view;

  @Inject public RewardListPresenter(PlayersInteractor playersInteractor) {
    this.playersInteractor = playersInteractor;
  }

  private void addSubscription(Subscription subscription) {
    subscriptions.add(subscription);
  }

  void onViewAttached(RewardListView view) {
    this.view = view;
    loadRewardData();
  }

  void onViewDetached() {
    this.view = null;
    // clear unsubscribes everything but leaves the CompositeSubscription usable, so the next
    // onViewAttached can add new requests.
    subscriptions.clear();
  }

  void loadRewardData() {
    // The progress view is shown only before the first response. Once data is cached, a reload
    // leaves the current screen in place until new data arrives.
    if (view != null && rewardData == null) {
      view.showProgressView();
    }
    addSubscription(playersInteractor.getRewardsInfo(new Observer<RewardsDataResponse>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable e) {
        // Callbacks can arrive while no view is attached, so each one checks for a view first. A
        // response arriving then is still cached.
        if (view != null) {
          view.showErrorView();
        }
      }

      @Override public void onNext(RewardsDataResponse response) {
        rewardData = response;
        if (view != null) {
          view.showRewardData(rewardData);
        }
      }
    }));
  }
}
