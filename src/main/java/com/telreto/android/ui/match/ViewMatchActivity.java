/*
 * Shows one match post with its comment thread: a coloured header with date, time, place and
 * status, a list of comments, and a panel for writing new ones. The post arrives either as a
 * parcel or as an id only; with an id, onResume fetches it and builds the headers afterwards.
 * Joins, leaves, comments, edits and upload updates all replace or change the shared post field,
 * rebind the list header and rewrite the activity result, so a caller that started this for a
 * result gets the latest copy back. New comments appear at once under a random id, then are
 * swapped for the server copy or marked as failed.
 */
package com.telreto.android.ui.match;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.courses.CoursesActivity;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.matches.MatchUiHelper;
import com.telreto.android.ui.playerlist.PlayerListActivity;
import com.telreto.android.ui.teetimes.TeeTimeDetailsActivity;
import com.telreto.android.ui.widget.MatchViewHeader;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ViewMatchActivity extends BaseActivity
		implements View.OnClickListener, ContentCardOnClickListener, AndroidUtils.SoftInputWindowListener {

	/**
	 * Two header views (the match header wrapper and the progress header) sit ahead of the
	 * comments, so comment i is at list position i + getHeaderViewsCount().
	 */
	@BindView(android.R.id.list) ListView listView;
	private MatchViewAdapter adapter;

	private FrameLayout headerWrapper;
	private MatchViewHeader contentView;

	/**
	 * The same list object is handed to MatchViewAdapter. It is only changed in place (clear,
	 * addAll, add, remove) and never reassigned, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<Comment> comments = new ArrayList<>();
	private ProgressBar commentsLoadingProgress;

	@BindView(R.id.edit_message) EditText editMessage;
	@BindView(R.id.text_match_status) TextView textMatchStatus;
	@BindView(R.id.text_match_place) TextView textMatchPlace;
	@BindView(R.id.text_match_time) TextView textMatchTime;
	@BindView(R.id.text_date) TextView textMatchDate;
	@BindView(R.id.text_date_month) TextView textMatchDateMonth;
	@BindView(R.id.bottom_panel) View addCommentPanel;
	@BindView(R.id.button_book_now) Button buttonBookNow;
	@BindView(R.id.match_header) View matchViewHeaderBg;
	@BindView(R.id.toolbar) Toolbar toolbar;

	/**
	 * post stays null until it is loaded when only postId was passed in, and most handlers below
	 * dereference it without a check.
	 */
	private Post post;
	private String postId;

	@Inject TelreToPreferences preferences;
	@Inject Analytics analytics;
	@Inject NetworkTaskController networkTaskController;
	@Inject PostsInteractor postsInteractor;

	/**
	 * Read from the ARG_SCROLL_TO_COMMENTS extra; none of the showMatch overloads here sets it.
	 */
	private boolean scrollToComments = false;
	/**
	 * Created only after deletePost has been requested; both delete callbacks dismiss it.
	 */
	private MaterialDialog deleteProgressDialog;
	private String activityId;

	/**
	 * Started for a result, so the calling fragment receives the ARG_POST or ARG_MATCH_DELETED
	 * result set here. The two overloads below use startActivity, so their results are not
	 * delivered.
	 */
	public static void showMatch(Fragment fragment, Post post, String activityId, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), ViewMatchActivity.class);
		intent.putExtra("ARG_POST", post);
		intent.putExtra("ARG_ACTIVITY_ID", activityId);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Passes only the id. onCreate then skips header setup, and onResume loads the post.
	 */
	public static void showMatch(Activity activity, String postId, String activityId) {
		Intent intent = new Intent(activity, ViewMatchActivity.class);
		intent.putExtra("ARG_POST_ID", postId);
		intent.putExtra("ARG_ACTIVITY_ID", activityId);
		activity.startActivity(intent);
	}

	public static void showMatch(Activity activity, Post post, String activityId) {
		Intent intent = new Intent(activity, ViewMatchActivity.class);
		intent.putExtra("ARG_POST", post);
		intent.putExtra("ARG_ACTIVITY_ID", activityId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_match);
		ButterKnife.bind(this, this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// When a post parcel is present, the header is filled at once and the result is preset, so
		// leaving right away still returns the post.
		post = getIntent().getParcelableExtra("ARG_POST");
		postId = getIntent().getStringExtra("ARG_POST_ID");
		activityId = getIntent().getStringExtra("ARG_ACTIVITY_ID");
		scrollToComments = getIntent().getBooleanExtra("ARG_SCROLL_TO_COMMENTS", false);

		if (post != null) {
			AnalyticsHelper.viewPostComments(analytics, post, preferences.getLoggedInUser());
			updateActivityResult();
			setupMatchHeader();
		}

		// Root view of the layout, watched for the soft keyboard at the end of onCreate.
		View rootView = findViewById(R.id.match_view);
		listView.setStackFromBottom(false);
		// While post is still null this returns an empty wrapper. The fetch callback in onResume
		// later adds the real header into this same wrapper.
		listView.addHeaderView(setupMatchListHeader());

		// Inflated with the list as parent but not attached, so its layout params fit the
		// ListView; it becomes the second header.
		View progressHeader = LayoutInflater.from(this).inflate(R.layout.progress_header, listView, false);
		commentsLoadingProgress = (ProgressBar) progressHeader.findViewById(R.id.progress);
		listView.addHeaderView(progressHeader);

		// Stays null when logged out.
		String userId = null;
		// Shown first, then updateCommentsPanelVisibility hides it again if the post is missing,
		// still sending, or the user is logged out.
		addCommentPanel.setVisibility(View.VISIBLE);
		if (preferences.isLoggedIn()) {
			userId = preferences.getLoggedInUser().getId();
		}
		updateCommentsPanelVisibility();
		adapter = new MatchViewAdapter(this, comments, userId);
		findViewById(R.id.button_attachment).setVisibility(View.GONE);
		findViewById(R.id.button_send_message).setOnClickListener(this);
		buttonBookNow.setOnClickListener(this);
		// The keyboard's send action takes the same path as the send button. Returning false
		// leaves the editor's default handling in place.
		editMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					handleSendButton();
				}
				return false;
			}
		});

		listView.setAdapter(adapter);
		// Keyboard open and close events reach onSoftInputToggle.
		AndroidUtils.setOnSoftKeyboardListener(rootView, this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (post != null) {
			// Comments are fetched only when the post is already sent, the user is logged in, the
			// post has comments and nothing is loaded yet. A second resume therefore does not
			// refetch a list that is already filled.
			if (!post.isSending() && preferences.isLoggedIn() && post.getCommentCount() > 0 && comments.isEmpty()) {
				commentsLoadingProgress.setVisibility(View.VISIBLE);
				loadComments();
			}
			// While the post is still uploading, a task status of 2 opens the failed-send dialog
			// each time the activity resumes.
			if (post.isSending()) {
				PostTask postTask = networkTaskController.getPostTask(post);
				if (postTask != null && postTask.getStatus() == 2) {
					showPostErrorDialog(postTask);
				}
			}
		}

		if (post == null) {
			// Only reached when the activity was started with an id. A failed load shows a toast
			// and closes the screen.
			postsInteractor.getPost(postId, new SimpleObserver<Post>() {
				@Override
				public void onData(Post post) {
					ViewMatchActivity.this.post = post;
					// onCreate skipped these steps, so the headers, the comment panel and the
					// options menu are built here once the post exists.
					setupMatchHeader();
					setupMatchListHeader();
					updateCommentsPanelVisibility();
					invalidateOptionsMenu();
					if (preferences.isLoggedIn()) {
						if (ViewMatchActivity.this.post.getCommentCount() > 0 && comments.isEmpty()) {
							commentsLoadingProgress.setVisibility(View.VISIBLE);
							loadComments();
						}
					}
				}

				@Override
				public void onError(Throwable error) {
					Toast.makeText(ViewMatchActivity.this, R.string.failed_to_load_post, Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}
	}

	/**
	 * Replaces the whole list with the server copy, so any local comment still pending is dropped.
	 * Example scroll target: 3 comments and 2 headers give 3 + 2 - 1 = 4, the last comment row.
	 */
	private void loadComments() {
		postsInteractor.getComments(post.getId(), new SimpleObserver<List<Comment>>() {
			@Override
			public void onData(List<Comment> data) {
				comments.clear();
				comments.addAll(data);
				adapter.notifyDataSetChanged();
				commentsLoadingProgress.setVisibility(View.GONE);
				if (scrollToComments && !comments.isEmpty()) {
					listView.smoothScrollToPosition(comments.size() + listView.getHeaderViewsCount() - 1);
				}
			}

			@Override
			public void onError(Throwable error) {
				commentsLoadingProgress.setVisibility(View.GONE);
				Toast.makeText(ViewMatchActivity.this, "Failed to load comments", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Overwrites any earlier result, so the last call before finishing decides what the caller
	 * receives.
	 */
	private void updateActivityResult() {
		Intent result = new Intent();
		result.putExtra("ARG_POST", post);
		setResult(RESULT_OK, result);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_send_message:
				handleSendButton();
				break;
			// Only tappable because setupMatchHeader registers this activity as the listener.
			// Logged-out taps do nothing; otherwise the user goes to the course list, or to the
			// first tagged course when there is one.
			case R.id.text_match_place:
				if (preferences.isLoggedIn()) {
					if (post.getTaggedCourses().isEmpty()) {
						CoursesActivity.showCourses(ViewMatchActivity.this, post);
					} else {
						CourseProfileActivity.show(ViewMatchActivity.this, post.getTaggedCourses().get(0));
					}
				}
				break;
			// Opens tee time details only when a course is tagged; a logged-out user gets the
			// login toast instead.
			case R.id.button_book_now:
				if (preferences.isLoggedIn()) {
					if (post.getTaggedCourses().isEmpty()) {
						Toast.makeText(ViewMatchActivity.this, "Cannot open tee time", Toast.LENGTH_SHORT).show();
					} else {
						TeeTimeDetailsActivity.showTeeTime(ViewMatchActivity.this, post);
					}
					break;
				} else {
					Toast.makeText(ViewMatchActivity.this, "Please login to continue", Toast.LENGTH_SHORT).show();
				}
		}
	}

	/**
	 * Needs a loaded post, and builds the top header from it. It is called again after each join
	 * or leave, so the status, colour and Book now button follow the new player list.
	 */
	private void setupMatchHeader() {
		String loggedInPlayerId = null;
		if (preferences.isLoggedIn()) {
			loggedInPlayerId = preferences.getLoggedInUser().getId();
		}

		DateTime date;
		// The exact match date wins. Otherwise the display string is parsed with a year-month-day
		// pattern. With neither, today is used.
		if (post.getDateOfMatch() != null) {
			date = new DateTime(post.getDateOfMatch());
		} else if (post.getDateOfMatchDisplay() != null) {
			DateTimeFormatter formatter = DateTimeFormat.forPattern("YYYY-MM-dd");
			date = DateTime.parse(post.getDateOfMatchDisplay(), formatter);
		} else {
			date = DateTime.now();
		}

		// When logged out, the id is null, so equals is false and the viewer is never the author.
		boolean isAuthor = post.getAuthor().getId().equals(loggedInPlayerId);
		boolean isPlaying = isAuthor || post.isPlaying(loggedInPlayerId);
		boolean isInvited = post.isInvited(loggedInPlayerId);
		boolean isTeeTimeBooked = post.isTeeTimeBooked();
		// Compared against today's midnight, so a match later today still counts as upcoming.
		boolean isPassed = date.isBefore(DateTime.now().withTimeAtStartOfDay());

		// Status priority is playing, then invited, then booked, then golfers wanted. A past match
		// keeps its status text but always falls back to the no-tee-time colour.
		int backgroundColor = ContextCompat.getColor(this, R.color.match_header_no_tee_time);
		if (isPlaying) {
			textMatchStatus.setText(R.string.you_are_playing);
			backgroundColor = ContextCompat.getColor(this, R.color.match_header_you_are_playing);
		} else if (isInvited) {
			textMatchStatus.setText(R.string.you_were_invited);
			backgroundColor = ContextCompat.getColor(this, R.color.match_header_you_are_invited);
		} else if (isTeeTimeBooked) {
			textMatchStatus.setText(R.string.tee_time_booked);
			backgroundColor = ContextCompat.getColor(this, R.color.match_header_tee_time_booked);
		} else {
			textMatchStatus.setText(R.string.golfers_wanted);
		}
		if (isPassed) {
			backgroundColor = ContextCompat.getColor(this, R.color.match_header_no_tee_time);
		}
		matchViewHeaderBg.setBackgroundColor(backgroundColor);

		// On Lollipop and later the status bar gets the same colour as the header.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(backgroundColor);
		}

		textMatchDate.setText(date.toString("EEEE d"));
		textMatchDateMonth.setText(TimeUtils.getDayOfMonthSuffix(this, date.getDayOfMonth()) + " " + date.toString("MMMM"));
		String matchTime = "";
		// Any timeOfDay value other than those three leaves the time text empty.
		if (post.getTeeTime() == null) {
			// 1 = morning, 2 = afternoon, 3 = twilight
			switch (post.getTimeOfDay()) {
				case 1:
					matchTime = getResources().getString(R.string.time_suffix_am);
					break;
				case 2:
					matchTime = getResources().getString(R.string.time_suffix_pm);
					break;
				case 3:
					matchTime = getResources().getString(R.string.time_suffix_twilight);
					break;
			}
		} else {
			matchTime = post.getTeeTime().getTime();
		}
		textMatchTime.setText(matchTime);

		// Without a tagged course the place reads as the post's city and state inside match_near.
		// Otherwise it shows the first course as name, city and state.
		if (post.getTaggedCourses().isEmpty()) {
			String location = post.getCity() + ", " + post.getState();
			textMatchPlace.setText(getString(R.string.match_near, location));
			textMatchPlace.setOnClickListener(this);
		} else {
			Course course = post.getTaggedCourses().get(0);
			String courseText = course.getName() + " - " + course.getCity() + ", " + course.getState();
			textMatchPlace.setText(courseText);
			textMatchPlace.setOnClickListener(this);
		}

		// Book now is shown only to a viewer who is not playing, for an upcoming match that still
		// needs players. Its label includes the tee time price when there is a tee time.
		if (!isPlaying && !isPassed && post.getNumberOfPlayersNeeded() > 0) {
			buttonBookNow.setVisibility(View.VISIBLE);
			if (post.getTeeTime() != null) {
				buttonBookNow.setText("Book now " + MiscUtils.formatPrice(post.getTeeTime().getPrice(), post.getTeeTime().getCurrency()));
			} else {
				buttonBookNow.setText("Book now tee time now");
			}
		} else {
			buttonBookNow.setVisibility(View.GONE);
		}
	}

	/**
	 * The wrapper is created once and reused. Each call with a post inflates a new MatchViewHeader
	 * into it, and contentView points at the newest one.
	 */
	private View setupMatchListHeader() {
		String userId = null;
		if (preferences.isLoggedIn()) {
			userId = preferences.getLoggedInUser().getId();
		}

		if (headerWrapper == null) {
			headerWrapper = new FrameLayout(this);
			boolean isNormalScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
			if (!isNormalScreen) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				}
			}
			// Clipping is turned off so the header's children can draw outside the wrapper's
			// bounds.
			headerWrapper.setClipChildren(false);
			headerWrapper.setClipToPadding(false);
		}

		if (post != null) {
			contentView = (MatchViewHeader) LayoutInflater.from(this).inflate(R.layout.view_match_list_header, headerWrapper, false);
			headerWrapper.addView(contentView);
			contentView.setClickListener(this);
			contentView.bindTo(post, activityId, userId, Glide.with(this));
		}
		return headerWrapper;
	}

	/**
	 * Blank or whitespace-only input is ignored. Otherwise the comment is shown at once under a
	 * random UUID, before the server answers.
	 */
	public void handleSendButton() {
		String text = editMessage.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			editMessage.setText("");
			AndroidUtils.hideSoftKeyboard(this, editMessage.getWindowToken());

			final Comment comment = new Comment(UUID.randomUUID().toString());
			comment.setAuthor(preferences.getLoggedInUser());
			comment.setMessage(text);

			comments.add(comment);
			adapter.notifyDataSetChanged();
			// Jumps to the new comment. Example: one comment and two headers give 1 + 2 - 1 = 2.
			listView.setSelection(comments.size() + listView.getHeaderViewsCount() - 1);

			// If the activity is left before the request finishes, the comment is still sent, but
			// no result update happens here.
			postsInteractor.addComment(post.getId(), comment, new SimpleObserver<Comment>() {
				@Override
				public void onData(Comment addedComment) {
					// The returned comment gets the logged-in author set, the same as the local
					// copy carried.
					addedComment.setAuthor(preferences.getLoggedInUser());
					//trying to replace sended comment
					for (int i = comments.size() - 1; i >= 0 ; i--) {
						Comment c = comments.get(i);
						if (c.getCommentId().equals(addedComment.getCommentId())) {
							comments.remove(i);
							comments.add(i, addedComment);
							adapter.notifyDataSetChanged();
							break;
						}
					}
					// Also recorded on the post, so the header's comment count and the returned
					// result include it.
					post.addComment(addedComment);
					updateListHeader();
					updateActivityResult();
				}

				@Override
				public void onError(Throwable error) {
					// On failure the local comment stays in the list and is flagged with an error
					// so the adapter can mark it.
					for (int i = comments.size() - 1; i >= 0 ; i--) {
						Comment c = comments.get(i);
						if (c.getCommentId().equals(comment.getCommentId())) {
							c.setHasError(true);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			});
		}
	}

	/**
	 * The panel is shown only for a loaded, fully sent post with a logged-in user.
	 */
	private void updateCommentsPanelVisibility() {
		addCommentPanel.setVisibility(View.VISIBLE);
		if (post == null || !preferences.isLoggedIn()) {
			addCommentPanel.setVisibility(View.GONE);
		} else {
			if (post.isSending()) {
				addCommentPanel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onSoftInputToggle(boolean shown) {
		// When the keyboard opens, the list jumps to the last comment so it stays visible above
		// the input.
		if (shown && !comments.isEmpty()) {
			listView.setSelection(comments.size() + listView.getHeaderViewsCount() - 1);
		}
	}

	@Override
	public void onNewsCardClick(Post post, String activityId) {

	}

	@Override
	public void onInvitePlayersButtonClick(Post post, String activityId) {
		// Request code 1 comes back through onActivityResult.
		InvitePlayersActivity.show(this, post, activityId, 1);
	}

	@Override
	public void onCommentTextClick(Post post, String activityId) {

	}

	/**
	 * Uses the activity's post field. Nothing is sent if the user already liked it. After the
	 * server confirms, the like is added locally and the header is redrawn; errors are ignored.
	 */
	@Override
	public void onLikeButtonClick(final Post likedPost) {
		if (preferences.isLoggedIn()) {
			final String loggedInPlayerId = preferences.getLoggedInUser().getId();
			if (!post.getLikeUsers().contains(loggedInPlayerId)) {
				postsInteractor.likePost(post, loggedInPlayerId, new SimpleObserver<Post>() {
					@Override
					public void onData(Post data) {
						post.addLike(preferences.getLoggedInUser().getId());
						updateListHeader();
					}

					@Override
					public void onError(Throwable error) {

					}
				});
			}
		}
	}

	@Override
	public void onLikeTextClick(Post post) {
		if (preferences.isLoggedIn()) {
			if (!post.getLikeUsers().isEmpty()) {
				// The like user ids are copied into an ArrayList for PlayerListActivity, and the
				// title is built from the like count.
				ArrayList<String> playerIds = new ArrayList<>(post.getLikeUsers());
				PlayerListActivity.showPlayers(this,
						MiscUtils.likedPlayersTitle(this, post.getLikeCount()),
						playerIds);
			}
		}
	}

	@Override
	public void onTaggedPlayersClick(Post post) {

	}

	@Override
	public void onTaggedCourseClick(Post post) {

	}

	@Override
	public void onTaggedLocationClick(Post post) {

	}

	@Override
	public void onMatchPlayerAddClickListener(final Post post) {
		// The reserve dialog is offered when the match has a tee time or the viewer is not the
		// author. An author with no tee time gets no dialog.
		if (post.getTeeTime() != null || !post.getAuthor().getId().equals(preferences.getLoggedInUser().getId())) {
			MatchUiHelper.showReserveSlotDialog(this, post, new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					postsInteractor.joinMatch(post.getId(), new SimpleObserver<DefaultResponse>() {
						@Override
						public void onData(DefaultResponse data) {
							// After a successful join the local post is updated without a refetch.
							// Example: 2 players needed becomes 1. Once the user counts as
							// playing, setupMatchHeader hides Book now.
							post.addMatchPlayer(preferences.getLoggedInUser());
							post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() - 1);
							setupMatchHeader();
							updateListHeader();
							updateActivityResult();
							AnalyticsHelper.joinMatch(analytics, post, preferences.getLoggedInUser());
						}

						@Override
						public void onError(Throwable error) {

						}
					});

				}
			});
		}
	}

	@Override
	public void onMatchPlayerRemoveClickListener(final Post post, final Player player, final boolean isSelf) {
		// Mirrors the join: on success the player leaves locally and the needed count goes up by
		// one. Analytics logs a leave when isSelf is true and a removal otherwise.
		MatchUiHelper.showLeaveMatchDialog(isSelf, post.getTeeTime() != null, this, player, new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				postsInteractor.removePlayerFromMatch(post.getId(), player.getId(), new SimpleObserver<Boolean>() {
					@Override
					public void onData(Boolean data) {
						post.removeMatchPlayer(player);
						post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() + 1);
						setupMatchHeader();
						updateListHeader();
						updateActivityResult();
						if (isSelf) {
							AnalyticsHelper.leaveMatch(analytics, post, player);
						} else {
							AnalyticsHelper.removePlayerFromMatch(analytics, post, player);
						}
					}

					@Override
					public void onError(Throwable error) {
						Toast.makeText(ViewMatchActivity.this, "Failed to remove player", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public void onBookNowClickListener(final Post post) {
		if (preferences.isLoggedIn()) {
			// Same joinMatch call as the reserve path, but no analytics event is logged. The
			// adapter is notified right after the request is sent, before any answer arrives.
			MatchUiHelper.showBookConfirmDialog(this, new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					postsInteractor.joinMatch(post.getId(), new SimpleObserver<DefaultResponse>() {
						@Override
						public void onData(DefaultResponse data) {
							post.addMatchPlayer(preferences.getLoggedInUser());
							post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() - 1);
							updateListHeader();
							setupMatchHeader();
							updateActivityResult();
						}

						@Override
						public void onError(Throwable error) {

						}
					});
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			Toast.makeText(this, "Please login to continue", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The dialog cannot be dismissed without a choice. Retry re-queues the task and redraws the
	 * header. Remove drops the pending task and returns ARG_MATCH_DELETED with the post, then
	 * closes.
	 */
	private void showPostErrorDialog(final PostTask task) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title("Failed to send post");
		builder.positiveText("Retry");
		builder.negativeText("Remove post");
		builder.cancelable(false);
		builder.callback(new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				networkTaskController.retryTask(task);
				contentView.bindTo(post, activityId, preferences.getLoggedInUser().getId(), Glide.with(ViewMatchActivity.this));
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				networkTaskController.removePendingTask(task);
				Intent result = new Intent();
				result.putExtra("ARG_MATCH_DELETED", true);
				result.putExtra("ARG_POST", post);
				setResult(RESULT_OK, result);
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Needs a logged-in user and a contentView already built by setupMatchListHeader.
	 */
	private void updateListHeader() {
		String loggedInPlayerId = preferences.getLoggedInUser().getId();
		contentView.bindTo(post, activityId, loggedInPlayerId, Glide.with(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.post_view, menu);
		return true;
	}

	/**
	 * Edit is shown to the author of a post that has finished sending. Delete also needs no tee
	 * time, so an author with a booked tee time sees Edit but not Delete.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem itemEdit = menu.findItem(R.id.action_edit);
		MenuItem itemDelete = menu.findItem(R.id.action_delete);
		if (post == null) {
			itemEdit.setVisible(false);
			itemDelete.setVisible(false);
			return true;
		}
		boolean isTeeTimeBooked = post.getTeeTime() != null;
		boolean isAuthor = false;
		if (preferences.isLoggedIn()) {
			isAuthor = preferences.getLoggedInUser().getId().equals(post.getAuthor().getId());
		}
		itemEdit.setVisible(!post.isSending() && isAuthor);
		itemDelete.setVisible(!post.isSending() && isAuthor && !isTeeTimeBooked);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_edit:
				// Request code 2 comes back through onActivityResult.
				EditMatchActivity.editMatchRequest(this, post, 2);
				break;
			case R.id.action_delete:
				MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
				builder.content(R.string.post_remove_message);
				builder.negativeText(R.string.cancel);
				builder.positiveText(R.string.ok);
				builder.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// The result is only set after the server confirms the delete, so a
						// failure leaves the caller's copy and the screen unchanged.
						postsInteractor.deletePost(post, new SimpleObserver<Post>() {
							@Override
							public void onData(Post data) {
								deleteProgressDialog.dismiss();
								Intent result = new Intent();
								result.putExtra("ARG_MATCH_DELETED", true);
								result.putExtra("ARG_POST", post);
								setResult(RESULT_OK, result);
								finish();
							}

							@Override
							public void onError(Throwable error) {
								deleteProgressDialog.dismiss();
								Toast.makeText(ViewMatchActivity.this, "Failed to delete post", Toast.LENGTH_SHORT).show();
							}
						});

						// The progress dialog cannot be cancelled, so the user waits until one of
						// the delete callbacks dismisses it.
						deleteProgressDialog = new MaterialDialog.Builder(ViewMatchActivity.this)
								.title(R.string.deleting_post)
								.progress(true, 0)
								.cancelable(false)
								.show();
					}
				});
				builder.show();
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Event bus handler. Only tasks with status 1 are handled. A task matches this post by id, or
	 * by postId when both posts have one.
	 */
	@Subscribe
	public void onPostTaskStatusChange(PostTask postTask) {
		if (postTask.getStatus() == 1) {
			Post updatedPost = postTask.getPost();
			if (updatedPost.getId().equals(post.getId()) ||
					(updatedPost.getPostId() != null && updatedPost.getPostId().equals(post.getPostId()))) {
				// The task's post replaces the current one, and the comment panel is shown once
				// the post is no longer sending.
				post = updatedPost;
				updateListHeader();
				updateActivityResult();
				invalidateOptionsMenu();
				if (!post.isSending()) {
					addCommentPanel.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 1 (invite) and 2 (edit) share this branch. They read ARG_POST_DATA first and
		// ARG_DATA as a fallback, and hide the comment panel again if the new post is still
		// sending.
		switch (requestCode) {
			case 2:
			case 1:
				if (resultCode == RESULT_OK) {
					Post updatedPost = data.getParcelableExtra("ARG_POST_DATA");
					if (updatedPost == null) {
						updatedPost = data.getParcelableExtra("ARG_DATA");
					}
					if (updatedPost != null) {
						post = updatedPost;
						updateListHeader();
						updateActivityResult();
						if (post.isSending()) {
							addCommentPanel.setVisibility(View.GONE);
						}
					}
				}
				break;
			// Request 567 reads ARG_POST, falling back to ARG_DATA. It also rebuilds the match
			// header and reloads the comments.
			case 567:
				if (resultCode == RESULT_OK) {
					Post updatedPost = data.getParcelableExtra("ARG_POST");
					if (updatedPost == null) {
						updatedPost = data.getParcelableExtra("ARG_DATA");
					}
					if (updatedPost != null) {
						post = updatedPost;
						setupMatchHeader();
						updateListHeader();
						updateActivityResult();
						loadComments();
					}
				}
				break;
		}
	}
}
