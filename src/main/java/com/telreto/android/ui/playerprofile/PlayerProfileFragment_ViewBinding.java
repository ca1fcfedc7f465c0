/*
 * Finds each view the player profile screen needs in the given source through a Butter Knife
 * Finder, stores it in the fragment's fields, and attaches a debounced click handler to the
 * rewards button. The constructor does all of the binding at once. unbind reverses it by nulling
 * the same fields, detaching the click listener and dropping the target. The target reference is
 * the state the two share, so unbind can run once per instance and a second call throws.
 */
package com.telreto.android.ui.playerprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class PlayerProfileFragment_ViewBinding<T extends PlayerProfileFragment> implements Unbinder {
  protected T target;

  /**
   * Held apart from the target's field so unbind can still detach the click listener after
   * buttonHotDealRewards has been nulled.
   */
  private View view2131296580;

  public PlayerProfileFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws with the description string in its message if the id is missing
    // from the source or, for the typed variant, the view has another class. A layout lacking any
    // of these ids therefore cannot bind.
    target.profilePicture = finder.findRequiredViewAsType(source, R.id.image_profile, "field 'profilePicture'", ImageView.class);
    target.textPlayerName = finder.findRequiredViewAsType(source, R.id.text_player_name, "field 'textPlayerName'", TextView.class);
    target.textPostsCount = finder.findRequiredViewAsType(source, R.id.text_posts_count, "field 'textPostsCount'", TextView.class);
    target.textNotificationsCount = finder.findRequiredViewAsType(source, R.id.text_notifications_count, "field 'textNotificationsCount'", TextView.class);
    target.textGroupsCount = finder.findRequiredViewAsType(source, R.id.text_groups_count, "field 'textGroupsCount'", TextView.class);
    target.textFollowingCount = finder.findRequiredViewAsType(source, R.id.text_following_count, "field 'textFollowingCount'", TextView.class);
    target.textFollowersCount = finder.findRequiredViewAsType(source, R.id.text_followers_count, "field 'textFollowersCount'", TextView.class);
    // avgScoreInfo, textCoursesLabel and all buttons are bound as plain View, so any widget type
    // satisfies them.
    target.avgScoreInfo = finder.findRequiredView(source, R.id.avg_score_info, "field 'avgScoreInfo'");
    target.textAvgScore = finder.findRequiredViewAsType(source, R.id.text_avg_score, "field 'textAvgScore'", TextView.class);
    target.textHomeLocation = finder.findRequiredViewAsType(source, R.id.text_home_location, "field 'textHomeLocation'", TextView.class);
    target.textSex = finder.findRequiredViewAsType(source, R.id.text_sex, "field 'textSex'", TextView.class);
    target.textAge = finder.findRequiredViewAsType(source, R.id.text_age, "field 'textAge'", TextView.class);
    target.textOccupation = finder.findRequiredViewAsType(source, R.id.text_occupation, "field 'textOccupation'", TextView.class);
    target.textCourses = finder.findRequiredViewAsType(source, R.id.text_courses, "field 'textCourses'", TextView.class);
    target.textGolfNowAccountState = finder.findRequiredViewAsType(source, R.id.text_golfnow_account_state, "field 'textGolfNowAccountState'", TextView.class);
    target.textCoursesLabel = finder.findRequiredView(source, R.id.text_courses_label, "field 'textCoursesLabel'");
    target.playStylesLayout = finder.findRequiredViewAsType(source, R.id.layout_play_styles, "field 'playStylesLayout'", LinearLayout.class);
    target.buttonNotifications = finder.findRequiredView(source, R.id.button_notifications, "field 'buttonNotifications'");
    target.buttonGroups = finder.findRequiredView(source, R.id.button_groups, "field 'buttonGroups'");
    target.buttonPosts = finder.findRequiredView(source, R.id.button_posts, "field 'buttonPosts'");
    target.buttonFollowing = finder.findRequiredView(source, R.id.button_following, "field 'buttonFollowing'");
    target.buttonFollowers = finder.findRequiredView(source, R.id.button_followers, "field 'buttonFollowers'");
    target.buttonGolfNow = finder.findRequiredView(source, R.id.button_golfnow, "field 'buttonGolfNow'");
    View view = finder.findRequiredView(source, R.id.button_rewards, "field 'buttonHotDealRewards' and method 'onClickRewards'");
    target.buttonHotDealRewards = view;
    view2131296580 = view;
    // The handler captures the final constructor parameter, not this.target, so nulling
    // this.target in unbind does not stop it; only detaching the listener does. The debouncing
    // base class drops clicks that come right after a previous one, so a quick double tap calls
    // onClickRewards once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewards();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeat call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profilePicture = null;
    target.textPlayerName = null;
    target.textPostsCount = null;
    target.textNotificationsCount = null;
    target.textGroupsCount = null;
    target.textFollowingCount = null;
    target.textFollowersCount = null;
    target.avgScoreInfo = null;
    target.textAvgScore = null;
    target.textHomeLocation = null;
    target.textSex = null;
    target.textAge = null;
    target.textOccupation = null;
    target.textCourses = null;
    target.textGolfNowAccountState = null;
    target.textCoursesLabel = null;
    target.playStylesLayout = null;
    target.buttonNotifications = null;
    target.buttonGroups = null;
    target.buttonPosts = null;
    target.buttonFollowing = null;
    target.buttonFollowers = null;
    target.buttonGolfNow = null;
    target.buttonHotDealRewards = null;

    // Detaching releases the anonymous handler, which holds the fragment, and stops clicks from
    // reaching onClickRewards after unbinding.
    view2131296580.setOnClickListener(null);
    view2131296580 = null;

    // Cleared last so that a repeat call reaches the check above.
    this.target = null;
  }
}
