/*
 * Onboarding slide that offers the player one suggested group to join. When the view is created it
 * refreshes the player, then loads suggestions; an empty list leaves for FinalFragment just as an
 * error does. Otherwise the first group fills the card and the card's views fade in one after
 * another. The player can decline with button_later or button_got_it, or request an invite, which
 * swaps buttonsView for a progress spinner and, on success, for groupJoinView. suggestedGroup and
 * suggestedGroupSubscription are the state shared by the fetch, the click handlers and view
 * teardown.
 */
package com.telreto.android.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Player;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupPromoFragment extends OnboardingFragment {
    @Inject PlayersInteractor playersInteractor;
    @Inject GroupsInteractor groupsInteractor;

    @BindView(R.id.image_userpic) ImageView imageUserpic;
    @BindView(R.id.text2) TextView textGroupTitle;
    @BindView(R.id.text3) TextView textGroupDescription;
    @BindView(R.id.text4) TextView textMembersCount;
    @BindView(R.id.group_join_layout) View groupJoinView;
    @BindView(R.id.progress2) View joinGroupProgressView;
    @BindView(R.id.text1) TextView textMessage;
    @BindView(R.id.progress1) View progressView;
    @BindView(R.id.buttons_view) View buttonsView;
    @BindView(R.id.button_later) View buttonLater;
    @BindView(R.id.button_got_it) View buttonGotIt;
    @BindView(R.id.button_request_join) View buttonRequestJoin;

    /**
     * Assigned only in setupContent; both click handlers pass it to analytics and to the invite
     * request.
     */
    private Group suggestedGroup;
    /**
     * Kept so onDestroyView can cancel the chained player update and suggestion fetch.
     */
    private Subscription suggestedGroupSubscription;


    @Override
    protected int getSlideId() {
        return 10;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_promo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected before onViewCreated, where getSuggestedGroup first uses playersInteractor and
        // groupsInteractor.
        TelreToApplication.get(getActivity()).inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fetches suggestions every time the view is created, including after recreation from
        // saved state. The fetch starts before super.onViewCreated runs.
        getSuggestedGroup();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (suggestedGroupSubscription != null) {
            // Unsubscribing stops callbacks that would touch bound views and start animations
            // after the view is gone.
            suggestedGroupSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void getSuggestedGroup() {
        // Suggestions are requested only after updatePlayer emits. Work runs on the io scheduler
        // and results arrive on the main thread, where views are touched. Errors skip straight
        // to FinalFragment from the progress state.
        suggestedGroupSubscription = playersInteractor.updatePlayer(getPreferences().getLoggedInUser())
                .flatMap(new Func1<Player, Observable<List<Group>>>() {
                    @Override
                    public Observable<List<Group>> call(Player player) {
                        // The emitted Player is not used; the suggestion request takes no
                        // arguments.
                        return groupsInteractor.getSuggestedGroups();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Group>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                animateExit(true);
            }

            @Override
            public void onNext(List<Group> result) {
                // Only the first group is shown and the rest are dropped; for example, with three
                // groups returned, result.get(0) fills the card.
                if (result.isEmpty()) {
                    animateExit(true);
                } else {
                    // The content is filled before the progress fades, so the views already hold
                    // the group's data when animateContentEnter fades them in.
                    setupContent(result.get(0));
                    animateExitFade(progressView, 0, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animateContentEnter();
                        }
                    });
                }

            }
        });
    }

    private void setupContent(Group group) {
        suggestedGroup = group;

        // A null or empty image URI falls back to the grey placeholder. Otherwise Glide, tied to
        // this fragment's lifecycle, loads the image without its default animation.
        if (TextUtils.isEmpty(group.getGroupImageUri())) {
            imageUserpic.setImageResource(R.drawable.group_placeholder_gray);
        } else {
            Glide.with(this)
                    .load(group.getGroupImageUri())
                    .dontAnimate()
                    .into(imageUserpic);
        }

        textGroupTitle.setText(group.getGroupName());
        textGroupDescription.setText(group.getGroupDescription());
        // The member count both picks the plural form and fills in the number; in English a count
        // of 1 takes the "one" form and 5 takes the "other" form.
        textMembersCount.setText(getResources().getQuantityString(R.plurals.members_with_value, group.getMembersSize(), group.getMembersSize()));
    }

    @Override
    protected void animateEnter(AnimatorListenerAdapter progressExitListener) {
        // Only the progress view fades in on entry; the group card waits for the fetch to finish.
        animateEnterFade(progressView, 0, progressExitListener);
    }

    @Override
    protected void disableUI() {
        buttonLater.setEnabled(false);
        buttonGotIt.setEnabled(false);
        buttonRequestJoin.setEnabled(false);
    }

    @Override
    protected void enableUI() {
        buttonLater.setEnabled(true);
        buttonGotIt.setEnabled(true);
        buttonRequestJoin.setEnabled(true);
    }

    /**
     * When fromProgress is true the card was never shown, so only the progress fades before
     * FinalFragment. When false, the card fades out piece by piece, in reverse of the order
     * animateContentEnter used.
     */
    private void animateExit(boolean fromProgress) {
        // Locking the buttons first stops a second tap from starting another exit while the fades
        // run.
        disableUI();

        if (fromProgress) {
            animateExitFade(progressView, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showNextSlide(new FinalFragment());
                }
            });
        } else {
            int delay;
            // After a join request, showJoinRequestProgress sets buttonsView to GONE, so
            // groupJoinView is faded in its place.
            if (buttonsView.getVisibility() == View.GONE) {
                delay = animateExitFade(groupJoinView, 0, null);
            } else {
                delay = animateExitFade(buttonsView, 0, null);
            }
            // Each fade starts at the delay returned by the one before, and only the last, on
            // textMessage, carries the listener that shows FinalFragment.
            delay = animateExitFade(textMembersCount, delay, null);
            delay = animateExitFade(textGroupDescription, delay, null);
            delay = animateExitFade(textGroupTitle, delay, null);
            delay = animateExitFade(imageUserpic, delay, null);
            animateExitFade(textMessage, delay, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showNextSlide(new FinalFragment());
                }
            });
        }
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.button_got_it, R.id.button_later})
    public void onButtonLaterClick(View view) {
        AnalyticsHelper.onboardingGroupRejected(getAnalytics(), suggestedGroup);
        animateExit(false);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_request_join)
    public void onButtonJoinClick(View view) {
        // The buttons lock before the request so it cannot be sent twice, and they are re-enabled
        // only on a successful response.
        disableUI();
        showJoinRequestProgress();
        playersInteractor.requestGroupInvite(suggestedGroup,
                getPreferences().getLoggedInUser().getId(),
                new SimpleObserver<DefaultResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed request and an unsuccessful response both leave for
                        // FinalFragment through the card fade-out, with no retry.
                        animateExit(false);
                    }

                    @Override
                    public void onData(DefaultResponse response) {
                        if (response.isSuccess()) {
                            AnalyticsHelper.onboardingGroupJoin(getAnalytics(), suggestedGroup);
                            // On success the spinner fades out after a delay of 300. groupJoinView
                            // then fades in with another 300 delay, and the buttons are unlocked.
                            animateExitFade(joinGroupProgressView, 300, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animateEnterFade(groupJoinView, 300);
                                    GroupPromoFragment.this.enableUI();
                                }
                            });
                        } else {
                            animateExit(false);
                        }
                    }
        });
    }

    private void showJoinRequestProgress() {
        animateExitFade(buttonsView, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to GONE rather than just faded, so animateExit can tell a join request was
                // made.
                buttonsView.setVisibility(View.GONE);
                animateEnterFade(joinGroupProgressView, 0);
            }
        });
    }

    private void animateContentEnter() {
        int delay = animateEnterFade(textMessage, 0);
        delay = animateEnterFade(imageUserpic, delay);
        delay = animateEnterFade(textGroupTitle, delay);
        delay = animateEnterFade(textGroupDescription, delay);
        delay = animateEnterFade(textMembersCount, delay);
        animateEnterFade(buttonsView, delay);
        // This listener unlocks the buttons only once buttonsView, the last view in the chain, has
        // finished appearing.
        animateEnterFade(buttonsView, delay, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                enableUI();
            }
        });
    }
}
