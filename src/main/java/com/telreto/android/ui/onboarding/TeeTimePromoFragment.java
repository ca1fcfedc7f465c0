/*
 * Onboarding slide that suggests a nearby tee time or open match to the logged-in user. After the
 * view is created it requests a post near the user's home location while a progress view fades in.
 * If the request fails or returns a post with no id, it moves on to UserInfoPickerFragment.
 * Otherwise it stores the post in suggestedPost, fills the views in either a tee-time or a match
 * layout, and fades the content in one view at a time. Join opens the tee-time details screen or
 * joins the match. suggestedPost is shared by the click handlers, the layout code and
 * onActivityResult.
 */
package com.telreto.android.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.interactor.TeeTimesInteractor;
import com.telreto.android.ui.teetimes.TeeTimeDetailsActivity;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.teetime.TeeTime;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;

import rx.Observer;
import rx.Subscription;

public class TeeTimePromoFragment extends OnboardingFragment {

  @Inject
  PostsInteractor postsInteractor;
  @Inject
  TeeTimesInteractor teeTimesInteractor;

  @BindView(R.id.progress1)
  View progressView;
  @BindView(R.id.text1)
  TextView textTitle;
  @BindView(R.id.image_userpic)
  ImageView imageUserpic;
  @BindView(R.id.text_player_name)
  TextView textPlayerName;
  @BindView(R.id.text_player_location)
  TextView textPlayerLocation;

  @BindView(R.id.price_view)
  View priceView;
  @BindView(R.id.text_price)
  TextView textPrice;
  @BindView(R.id.text_price_prefix)
  TextView textPricePrefix;
  @BindView(R.id.text_price_suffix)
  TextView textPriceSuffix;
  @BindView(R.id.divider_1)
  View divider1;
  @BindView(R.id.text_date)
  TextView textDate;
  @BindView(R.id.text_time)
  TextView textTime;
  @BindView(R.id.divider_2)
  View divider2;
  @BindView(R.id.text_place)
  TextView textPlace;
  @BindView(R.id.text_course)
  TextView textCourse;
  @BindView(R.id.buttons_view)
  View buttonsView;
  @BindView(R.id.button_join)
  View buttonJoin;
  @BindView(R.id.match_join_layout)
  View matchJoinView;

  private Post suggestedPost;
  /**
   * Set in getTeeTime from onViewCreated, so onDestroyView has a request to cancel.
   */
  private Subscription teeTimeRequest;

  @Override
  protected int getSlideId() { return 8; }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_tee_time_promo;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injecting in onCreate fills teeTimesInteractor before onViewCreated starts the fetch.
    TelreToApplication.get(getActivity()).inject(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Fetches on every view creation, as a restored slide holds no suggested post.
    getTeeTime();
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    // Cancelling the fetch keeps its callbacks from touching views after they are gone.
    teeTimeRequest.unsubscribe();
    super.onDestroyView();
  }

  @Override
  protected void animateEnter(AnimatorListenerAdapter listener) {
    // Only the progress view fades in here; the content fades in later through
    // animateContentEnter, once a post has arrived.
    animateEnterFade(progressView, 0, listener);
  }

  @Override
  protected void disableUI() {
    buttonJoin.setEnabled(false);
  }

  @Override
  protected void enableUI() {
    buttonJoin.setEnabled(true);
  }

  private void animateContentEnter() {
    int offset = 100;
    int duration = 200;
    // Each fade starts "offset" ms before the previous one ends
    int delay = animateEnterFade(textTitle, 200, duration);
    delay = animateEnterFade(imageUserpic, delay - offset, duration);
    delay = animateEnterFade(textPlayerName, delay - offset, duration);
    delay = animateEnterFade(textPlayerLocation, delay - offset, duration);
    // For a match, setupMatchUI has already hidden the price and the first divider, so they are
    // left out of the sequence.
    if (suggestedPost.getTeeTime() != null) {
      delay = animateEnterFade(priceView, delay - offset, duration);
      delay = animateEnterFade(divider1, delay - offset, duration);
    }
    delay = animateEnterFade(textDate, delay - offset, duration);
    delay = animateEnterFade(textTime, delay - offset, duration);
    delay = animateEnterFade(divider2, delay - offset, duration);
    delay = animateEnterFade(textPlace, delay - offset, duration);
    delay = animateEnterFade(textCourse, delay - offset, duration);
    // The UI is enabled only when the last fade ends, so Join stays disabled until all the content
    // is visible.
    animateEnterFade(buttonsView, delay - offset, duration, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        enableUI();
      }
    });
  }

  private void animateExitProgress() {
    animateExitFade(progressView, 0, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        showNextSlide(new UserInfoPickerFragment());
      }
    });
  }

  /**
   * Fades the views out in the reverse order of animateContentEnter and calls listener when the
   * title finishes. The price and first divider are included even for matches, where they are
   * already hidden.
   */
  private void animateExit(AnimatorListenerAdapter listener) {
    int offset = 100;
    int delay = animateExitFade(buttonsView, 0, null);
    delay = animateExitFade(textCourse, delay - offset, null);
    delay = animateExitFade(textPlace, delay - offset, null);
    delay = animateExitFade(divider2, delay - offset, null);
    delay = animateExitFade(textTime, delay - offset, null);
    delay = animateExitFade(textDate, delay - offset, null);
    delay = animateExitFade(divider1, delay - offset, null);
    delay = animateExitFade(priceView, delay - offset, null);
    delay = animateExitFade(textPlayerLocation, delay - offset, null);
    delay = animateExitFade(textPlayerName, delay - offset, null);
    delay = animateExitFade(imageUserpic, delay - offset, null);
    animateExitFade(textTitle, delay - offset, listener);
  }

  @OnClick(R.id.button_join)
  public void onJoinNowClick(View v) {
    if (suggestedPost.getTeeTime() != null) {
      animateExit(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // Copies the logged-in user into the logged-in player preference before the details
          // screen opens.
          getPreferences().setLoggedInPlayer(getPreferences().getLoggedInUser());
          TeeTimeDetailsActivity.showTeeTime(TeeTimePromoFragment.this, suggestedPost);
        }
      });
    } else {
      // For a match only the buttons fade out. On success they are hidden and the joined message
      // fades in. On error the whole content fades out and the next slide is shown.
      animateExitFade(buttonsView, 0, null);
      postsInteractor.joinMatch(suggestedPost.getId(), new SimpleObserver<DefaultResponse>() {
        @Override
        public void onData(DefaultResponse defaultResponse) {
          AnalyticsHelper.onboardingTeeTimeOrMatchJoined(getAnalytics(), false);
          buttonsView.setVisibility(View.GONE);
          animateEnterFade(matchJoinView, 100);
        }

        @Override
        public void onError(Throwable e) {
          animateExit(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              showNextSlide(new UserInfoPickerFragment());
            }
          });
        }
      });
    }
  }

  /**
   * Both the Later and Got it buttons use this handler: it logs a continue event, fades the
   * content out and then advances.
   */
  @OnClick({R.id.button_later, R.id.button_got_it})
  public void onLaterClick(View v) {
    AnalyticsHelper.onboardingTeeTimeOrMatchContinue(getAnalytics());
    animateExit(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        showNextSlide(new UserInfoPickerFragment());
      }
    });
  }

  private void getTeeTime() {
    // The first two entries of the home location are passed as the two LatLngLocation arguments.
    double[] homeLocation = getPreferences().getLoggedInUser().getHomeLocation();
    // delaySubscription holds off the request itself by 500 ms, so the progress view is on screen
    // at least that long.
    teeTimeRequest = teeTimesInteractor.getNearbyTeeTime(new LatLngLocation(homeLocation[0], homeLocation[1]))
        .delaySubscription(500, TimeUnit.MILLISECONDS)
        .subscribe(new Observer<Post>() {

          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            animateExitProgress();
          }

          @Override
          public void onNext(Post post) {
            // A post without an id is treated as no suggestion, just like an error.
            if (post.getId() == null) {
              animateExitProgress();
            } else {
              // The post is stored before updateUI, which reads every view's data from it.
              suggestedPost = post;
              updateUI();
              // The views are filled before the progress fades out, so the content starts its
              // fade-in already populated.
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

  private void updateUI() {
    // Without a profile image URI, imageUserpic keeps whatever the layout gives it.
    if (suggestedPost.getAuthor().getProfileImageUri() != null) {
      Glide.with(this).load(suggestedPost.getAuthor().getProfileImageUri()).dontAnimate().into(imageUserpic);
    }
    textPlayerName.setText(suggestedPost.getAuthor().getName());
    textPlayerLocation.setText(MiscUtils.getPlayerLocationString(suggestedPost.getAuthor()));

    // Requires at least one tagged course; only the first one is shown.
    Course course = suggestedPost.getTaggedCourses().get(0);
    textCourse.setText(course.getName());
    textPlace.setText(course.getCity() + ", " + course.getState());
    // Formats as the full weekday name, the full month name and the day of the month.
    textDate.setText(new DateTime(suggestedPost.getDateOfMatch()).toString("EEEE, MMMM d"));

    if (suggestedPost.getTeeTime() == null) {
      setupMatchUI();
    } else {
      setupTeeTimeUI();
    }
  }

  private void setupTeeTimeUI() {
    TeeTime teeTime = suggestedPost.getTeeTime();
    textPrice.setText(MiscUtils.formatPriceNoCurrency(teeTime.getPrice()));
    textPriceSuffix.setText(teeTime.getCurrency());
    // The currency suffix is shown only for non-USD prices; textPricePrefix is not changed here.
    boolean isUsd = teeTime.getCurrency().equalsIgnoreCase("USD");
    textPriceSuffix.setVisibility(isUsd ? View.GONE : View.VISIBLE);
    textTime.setText(teeTime.getTime());
  }

  private void setupMatchUI() {
    priceView.setVisibility(View.GONE);
    divider1.setVisibility(View.GONE);
    String matchTime = null;
    // Time-of-day codes 1, 2 and 3 choose the uppercased AM, PM or twilight string; any other
    // value leaves matchTime null, so textTime is cleared.
    switch (suggestedPost.getTimeOfDay()) {
      case 1:
        matchTime = getResources().getString(R.string.time_suffix_am).toUpperCase();
        break;
      case 2:
        matchTime = getResources().getString(R.string.time_suffix_pm).toUpperCase();
        break;
      case 3:
        matchTime = getResources().getString(R.string.time_suffix_twilight).toUpperCase();
        break;
    }
    textTime.setText(matchTime);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any non-OK result, whatever the request code, brings back the content that animateExit faded
    // out. A slide restored with no suggested post yet shows it once the fetch is back.
    if (resultCode == Activity.RESULT_OK) {
      // Only an OK result with request code 567 logs a completed join and advances; other OK
      // results do nothing here.
      if (requestCode == 567) {
        AnalyticsHelper.onboardingTeeTimeOrMatchJoined(getAnalytics(), true);
        showNextSlide(new UserInfoPickerFragment());
      }
    } else if (suggestedPost != null) {
      animateContentEnter();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }
}
