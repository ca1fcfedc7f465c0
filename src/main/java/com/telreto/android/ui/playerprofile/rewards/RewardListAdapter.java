/*
 * RecyclerView adapter that shows one reward card per RewardProgress entry of the latest
 * RewardsDataResponse. setRewardData replaces the whole list and redraws it. Each bound card gets
 * the full response plus its own entry, and its hot-deal search button is forwarded to the
 * RewardListListener given at construction.
 */
package com.telreto.android.ui.playerprofile.rewards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telreto.android.R;
import com.telreto.android.ui.widget.hotdealreward.HotDealRewardCard;
import com.telreto.sdk.data.RewardsDataResponse;
import com.telreto.sdk.data.rewards.RewardProgress;

import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.RewardViewHolder> {

  private final LayoutInflater inflater;
  private final RewardListListener listener;

  private List<RewardProgress> data = new ArrayList<>();
  private RewardsDataResponse rewardData;

  public RewardListAdapter(Context context, RewardListListener listener) {
    inflater = LayoutInflater.from(context);
    this.listener = listener;
  }

  @Override public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.hot_deal_reward_card, parent, false);
    return new RewardViewHolder(view);
  }

  @Override public void onBindViewHolder(RewardViewHolder holder, int position) {
    // The cast works only because onCreateViewHolder inflates hot_deal_reward_card, whose root
    // must be a HotDealRewardCard.
    HotDealRewardCard card = (HotDealRewardCard) holder.itemView;
    card.setProgressData(rewardData, data.get(position));
    card.setListener(new HotDealRewardCard.HotDealRewardCardListener() {
      @Override public void onSearchHotDealClicked() {
        listener.onTeeTimeSearchRequested();
      }
    });
  }

  @Override public int getItemCount() {
    return data.size();
  }

  public void setRewardData(RewardsDataResponse rewardData) {
    this.rewardData = rewardData;
    // Clearing first makes a second call replace the list rather than append to it; for example, a
    // response with 3 entries after one with 5 leaves 3 items.
    data.clear();
    data.addAll(rewardData.getRewardProgress());
    notifyDataSetChanged();
  }

  public interface RewardListListener {
    void onTeeTimeSearchRequested();
  }

  class RewardViewHolder extends RecyclerView.ViewHolder {

    public RewardViewHolder(View itemView) {
      super(itemView);
    }
  }
}
