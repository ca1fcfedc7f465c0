/*
 * Shows one post as a card at the top of a list, followed by its comments, and lets the signed-in
 * user comment, like, edit, delete or retry a failed send. Dependencies come from a scoped object
 * graph built in onCreate. The post comes from the arguments, or is fetched by id through the
 * presenter when only an id was passed. Presenter callbacks through PostViewView then rebuild the
 * header, fill the comment list or finish the activity. Each change to the post is written back
 * into the arguments and into the activity result, so the caller gets the latest copy. Task-status
 * events arrive from the bus only while the fragment is registered, from onResume to onPause.
 */
package com.telreto.android.ui.postview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.courses.CoursesActivity;
import com.telreto.android.ui.editpost.EditPostActivity;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.match.EditMatchActivity;
import com.telreto.android.ui.playerlist.PlayerListActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.postview.presenter.PostViewPresenter;
import com.telreto.android.ui.postview.presenter.PostViewView;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.ui.widget.content_card.ContentCardView;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Acts as the presenter's view, the card's click listener and the soft-keyboard listener, so most
 * public methods here are callbacks driven from outside rather than called directly.
 */
public class PostViewFragment extends BaseFragment implements View.OnClickListener, PostViewView, ContentCardOnClickListener,
  AndroidUtils.SoftInputWindowListener {

  /**
   * ARG_POST_DATA and ARG_POST_DELETED double as extras in the result intent returned to the
   * calling activity.
   */
  private static final String ARG_POST_DATA = "ARG_POST_DATA";
  private static final String ARG_POST_ID = "ARG_POST_ID";
  private static final String ARG_ACTIVITY_ID = "ARG_ACTIVITY_ID";
  private static final String ARG_SCROLL_TO_COMMENTS = "ARG_SCROLL_TO_COMMENTS";
  private static final String ARG_POST_DELETED = "ARG_POST_DELETED";
  /**
   * Only read in onActivityResult, as a fallback when the returned intent has no ARG_POST_DATA
   * extra.
   */
  private static final String ARG_DATA = "ARG_DATA";

  // request code shared by post and match editing
  private static final int REQUEST_EDIT_POST = 1;
  /**
   * Handled exactly like REQUEST_EDIT_POST in onActivityResult: both expect an updated post back.
   */
  private static final int REQUEST_INVITE_PLAYERS = 2;

  // PostTask status values
  private static final int TASK_STATUS_SUCCESS = 1;
  /**
   * Checked in onResume to offer a retry dialog for a post whose upload failed.
   */
  private static final int TASK_STATUS_FAILED = 2;

  /**
   * Built in onCreate and released in onDestroy; the injected fields below are filled from it.
   */
  private ObjectGraph fragmentGraph;

  /**
   * The injection adapter in this package assigns these fields directly, so they must stay
   * non-private.
   */
  @Inject
  TelreToPreferences preferences;
  @Inject
  PostViewPresenter presenter;
  @Inject
  Bus eventBus;
  @Inject
  Analytics analytics;
  @Inject
  NetworkTaskController networkTaskController;

  private View addCommentPanel;
  private EditText editMessage;

  /**
   * Shared by reference with the adapter, so changing this list and calling notifyDataSetChanged
   * is how rows are updated.
   */
  private List<Comment> comments = new ArrayList<Comment>();
  private PostViewAdapter adapter;

  /**
   * Null until the arguments or the presenter supply it, which is why many methods guard on it.
   */
  private Post post;

  private String postId;
  private String activityId;

  private FrameLayout headerWrapper;
  private ContentCardView contentView;
  private ListView listView;
  private ProgressBar commentsLoadingProgress;
  private MaterialDialog deleteProgressDialog;
  private boolean scrollToComments = false;

  public static PostViewFragment newInstance(Bundle arguments) {
    PostViewFragment fragment = new PostViewFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must run before the arguments are read, because the author check below needs
    // preferences.
    fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new PostViewModule(this));
    fragmentGraph.inject(this);

    // The arguments carry either a full post or only a post id; in the second case the post is
    // loaded in onResume.
    post = getArguments().getParcelable(ARG_POST_DATA);
    postId = getArguments().getString(ARG_POST_ID);
    activityId = getArguments().getString(ARG_ACTIVITY_ID);
    scrollToComments = getArguments().getBoolean(ARG_SCROLL_TO_COMMENTS);

    if (post != null) {
      // The edit and delete menu is offered only to the post's author.
      if (preferences.isLoggedIn() && preferences.getLoggedInUser().getId().equals(post.getAuthor().getId())) {
        setHasOptionsMenu(true);
      }
      AnalyticsHelper.viewPostComments(analytics, post, preferences.getLoggedInUser());
      // Setting the result at once means the caller gets the post back even if the user leaves
      // without changing anything.
      updateActivityResult();
    }
  }

  @Override
  public void onDestroy() {
    fragmentGraph = null;
    super.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_view_post, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    presenter.onViewCreated();

    listView = (ListView) view.findViewById(android.R.id.list);
    listView.setStackFromBottom(false);
    // The card wrapper is added first and the progress header second; getHeaderViewsCount, used in
    // every scroll position below, counts both.
    listView.addHeaderView(setupHeader());
    // progress header
    View progressHeader = LayoutInflater.from(getActivity()).inflate(R.layout.progress_header, listView, false);
    commentsLoadingProgress = (ProgressBar) progressHeader.findViewById(R.id.progress);
    listView.addHeaderView(progressHeader);

    String userId = null;
    addCommentPanel = view.findViewById(R.id.bottom_panel);
    addCommentPanel.setVisibility(View.VISIBLE);
    if (post != null && preferences.isLoggedIn()) {
      userId = preferences.getLoggedInUser().getId();
    }
    // Hides the comment box when there is no post yet, no login, or the post is still sending.
    updateCommentsPanelVisibility();
    // userId stays null when logged out or when the post is not yet known.
    adapter = new PostViewAdapter(getActivity(), comments, userId);
    view.findViewById(R.id.button_attachment).setVisibility(View.GONE);
    view.findViewById(R.id.button_send_message).setOnClickListener(this);
    editMessage = (EditText) view.findViewById(R.id.edit_message);
    editMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          handleSendButton();
        }
        // Returning false leaves the editor's default action handling in place after sending.
        return false;
      }
    });
    listView.setAdapter(adapter);

    AndroidUtils.setOnSoftKeyboardListener(view, this);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Registration is paired with the unregister in onPause; bus events arrive only while resumed.
    eventBus.register(this);
    presenter.onViewCreated();

    if (post != null) {
      // Loads comments only for a post already sent, with a nonzero count, and only once;
      // onCommentsLoaded appends, so the emptiness check stops each resume from adding duplicates.
      if (!post.isSending() && preferences.isLoggedIn() && post.getCommentCount() > 0 && comments.isEmpty()) {
        commentsLoadingProgress.setVisibility(View.VISIBLE);
        presenter.loadComments(post.getId());
      }

      if (post.isSending()) {
        final PostTask postTask = networkTaskController.getPostTask(post);
        // A failed task for a post still marked as sending gets a blocking dialog asking to retry
        // or remove it.
        if (postTask != null && postTask.getStatus() == TASK_STATUS_FAILED) {
          showPostErrorDialog(postTask);
        }
      }
    }

    // With no post yet, the post is fetched by id; the result arrives in setPost or
    // onPostLoadError.
    if (post == null) {
      presenter.getPost(postId);
    }
  }

  private void showPostErrorDialog(final PostTask task) {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
    builder.title("Failed to send post");
    builder.positiveText("Retry");
    builder.negativeText("Remove post");
    // Not cancelable, so the user must choose between retrying and removing the post.
    builder.cancelable(false);
    builder.callback(new MaterialDialog.ButtonCallback() {
      @Override
      public void onPositive(MaterialDialog dialog) {
        networkTaskController.retryTask(task);
        // bind again
        contentView.bindTo(post, activityId, preferences.getLoggedInUser().getId(), true, Glide.with(PostViewFragment.this));
      }

      @Override
      public void onNegative(MaterialDialog dialog) {
        // Dropping the task ends the upload; the post is then reported as deleted to the caller,
        // the same way onPostDeleted does.
        networkTaskController.removePendingTask(task);
        Intent result = new Intent();
        result.putExtra(ARG_POST_DELETED, true);
        result.putExtra(ARG_POST_DATA, post);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
      }
    });
    builder.show();
  }

  @Override
  public void onPause() {
    eventBus.unregister(this);
    presenter.onViewDestroyed();
    super.onPause();
  }

  /**
   * Creates the wrapper only on first use and keeps it. The FrameLayout added as list header in
   * onViewCreated is the same one that receives the card when setPost runs later.
   */
  private View setupHeader() {
    String userId = null;
    if (preferences.isLoggedIn()) {
      userId = preferences.getLoggedInUser().getId();
    }
    if (headerWrapper == null) {
      headerWrapper = new FrameLayout(getActivity());
      int padding = 0;
      // Side padding of 8 pixels is used only on screens not of normal size in landscape;
      // otherwise it is 0. Bottom padding is always 8.
      boolean isNormalScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
      if (!isNormalScreen && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        padding = 8;
      }
      headerWrapper.setPadding(padding, 0, padding, 8);
      headerWrapper.setClipChildren(false);
      headerWrapper.setClipToPadding(false);
    }

    if (post != null) {

      // A post with a match date gets the match card layout; any other post gets the news card
      // layout.
      if (post.getDateOfMatchDisplay() == null) {
        contentView = (ContentCardView) LayoutInflater.from(getActivity()).inflate(R.layout.news_card, headerWrapper, false);
      } else {
        contentView = (ContentCardView) LayoutInflater.from(getActivity()).inflate(R.layout.match_card, headerWrapper, false);
      }

      headerWrapper.addView(contentView);
      contentView.setClickListener(this);
      contentView.bindTo(post, activityId, userId, true, Glide.with(this));
    }

    return headerWrapper;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.post_view, menu);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    MenuItem itemEdit = menu.findItem(R.id.action_edit);
    MenuItem itemDelete = menu.findItem(R.id.action_delete);
    // Edit and delete are hidden while the post is uploading; invalidateOptionsMenu in
    // onPostTaskStatusChange reruns this once the upload finishes.
    itemEdit.setVisible(!post.isSending());
    itemDelete.setVisible(!post.isSending());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;

    switch (item.getItemId()) {
    case R.id.action_edit:
      // Both editors use the same request code, and the match editor is chosen by the same
      // match-date test as the card layout.
      if (post.getDateOfMatchDisplay() == null) {
        EditPostActivity.editPost(this, post, REQUEST_EDIT_POST);
      } else {
        EditMatchActivity.editMatchRequest(this, post, REQUEST_EDIT_POST);
      }
      handled = true;
      break;

    case R.id.action_delete:
      MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
      builder.content(R.string.post_remove_message);
      builder.negativeText(R.string.cancel);
      builder.positiveText(R.string.ok);
      builder.callback(new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {
          presenter.deletePost(post);
          // Storing the dialog lets onPostDeleted dismiss it. Its being non-null also tells
          // onPostUpdateError that the failure came from a delete.
          deleteProgressDialog =
              new MaterialDialog.Builder(getActivity()).title(R.string.deleting_post).progress(true, 0).cancelable(false).show();
        }

        @Override
        public void onNegative(MaterialDialog dialog) {

        }
      });
      builder.show();
      handled = true;
      break;

    default:
      handled = super.onOptionsItemSelected(item);
      break;
    }
    return handled;
  }

  @Override
  public void onCommentsLoaded(List<Comment> list) {
    // Appends and then scrolls to the last comment row. For example, 3 comments and 2 headers give
    // position 3 + 2 - 1 = 4.
    comments.addAll(list);
    adapter.notifyDataSetChanged();
    commentsLoadingProgress.setVisibility(View.GONE);
    if (scrollToComments && !comments.isEmpty()) {
      listView.smoothScrollToPosition(comments.size() + listView.getHeaderViewsCount() - 1);
    }
  }

  @Override
  public void onCommentsLoadError(Throwable throwable) {
    commentsLoadingProgress.setVisibility(View.GONE);
    Toast.makeText(getActivity(), "Failed to load comments", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onCommentUpdated(Comment comment) {
    // The author is set to the signed-in user before the comment replaces the local copy.
    comment.setAuthor(preferences.getLoggedInUser());

    // Searches from the end because new comments are appended there, and matches on the id given
    // in handleSendButton. Without a match the list is left unchanged.
    for (int i = comments.size() - 1; i >= 0; i--) {
      Comment c = comments.get(i);
      if (c.getCommentId().equals(comment.getCommentId())) {
        comments.remove(i);
        comments.add(i, comment);
        adapter.notifyDataSetChanged();
        break;
      }
    }

    // The post also receives the comment, and the card is rebound so its comment count stays in
    // step.
    post.addComment(comment);
    contentView.bindTo(post, activityId, preferences.getLoggedInUser().getId(), true, Glide.with(this));
    getArguments().putParcelable(ARG_POST_DATA, post);
    updateActivityResult();
  }

  @Override
  public void onCommentUpdateError(Comment comment, Throwable throwable) {
    Fabric.getLogger().e("Comment Error", throwable.getMessage(), throwable);
    // Flags the local copy as failed rather than removing it, so the adapter can show the error on
    // that row.
    for (int i = comments.size() - 1; i >= 0; i--) {
      Comment c = comments.get(i);
      if (c.getCommentId().equals(comment.getCommentId())) {
        c.setHasError(true);
        adapter.notifyDataSetChanged();
        break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.button_send_message:
      handleSendButton();
      break;

    default:
      break;
    }
  }

  /**
   * adds a comment based on the info in the edittext
   */
  public void handleSendButton() {
    // Text is trimmed, so input of only whitespace sends nothing.
    String text = editMessage.getText().toString().trim();
    if (!TextUtils.isEmpty(text)) {
      editMessage.setText("");
      AndroidUtils.hideSoftKeyboard(getActivity(), editMessage.getWindowToken());
      // A random UUID is the local id that onCommentUpdated and onCommentUpdateError later use to
      // find this row.
      Comment comment = new Comment(UUID.randomUUID().toString());
      comment.setAuthor(preferences.getLoggedInUser());
      comment.setMessage(text);
      // The comment is shown optimistically before the presenter call returns.
      comments.add(comment);
      adapter.notifyDataSetChanged();
      listView.setSelection(comments.size() + listView.getHeaderViewsCount() - 1);
      presenter.addComment(post.getId(), comment);
    }
  }

  @Override
  public void onNewsCardClick(Post post, String activityId) {
    // no op
  }

  @Override
  public void onLikeButtonClick(Post clickedPost) {
    if (preferences.isLoggedIn()) {
      String loggedInPlayerId = preferences.getLoggedInUser().getId();
      // Checks the fragment's own post, not clickedPost, and skips users who already liked it. The
      // spinner stays until onPostUpdated or onPostUpdateError.
      if (!post.getLikeUsers().contains(loggedInPlayerId)) {
        presenter.like(post, loggedInPlayerId);
        contentView.showLikeProgress(true);
      }
    }
  }

  @Override
  public void onInvitePlayersButtonClick(Post post, String activityId) {
    InvitePlayersActivity.show(this, post, activityId, REQUEST_INVITE_PLAYERS);
  }

  @Override
  public void onLikeTextClick(Post post) {
    // Opens the list of likers only when logged in and when there is at least one like.
    if (preferences.isLoggedIn() && !post.getLikeUsers().isEmpty()) {
      ArrayList<String> playerIds = new ArrayList<String>(post.getLikeUsers());
      PlayerListActivity.showPlayers(getActivity(), MiscUtils.likedPlayersTitle(getActivity(), post.getLikeCount()),
          playerIds);
    }
  }

  @Override
  public void onTaggedPlayersClick(Post post) {
    // Exactly one tagged player opens that profile directly; any other count opens a list.
    if (post.getTaggedPlayers().size() == 1) {
      PlayerProfileActivity.showProfile(getActivity(), post.getTaggedPlayers().get(0));
    } else {
      PlayerListActivity.showPlayers(getActivity(),
          MiscUtils.taggedPlayersTitle(getActivity(), post.getTaggedPlayers().size()), post.getTaggedPlayers());
    }
  }

  @Override
  public void onTaggedCourseClick(Post post) {
    // Only the first tagged course is used.
    AnalyticsHelper.onCourseProfileOpenedFromNewsFeed(analytics, post.getTaggedCourses().get(0).getName());
    CourseProfileActivity.show(getActivity(), post.getTaggedCourses().get(0));
  }

  @Override
  public void onTaggedLocationClick(Post post) {
    CoursesActivity.showCourses(getActivity(), post);
  }

  @Override
  public void onMatchPlayerAddClickListener(Post post) {
    // no op
  }

  @Override
  public void onMatchPlayerRemoveClickListener(Post post, Player player, boolean isSelf) {
    // no op
  }

  @Override
  public void onBookNowClickListener(Post post) {
    // no op
  }

  @Override
  public void onCommentTextClick(Post clickedPost, String activityId) {
    if (!comments.isEmpty()) {
      listView.smoothScrollToPosition(comments.size() + listView.getHeaderViewsCount() - 1);
    }
  }

  @Override
  public void onPostUpdated(Post post) {
    // The like is added locally and the like button hidden, since this callback follows a
    // successful like.
    this.post = post;
    getArguments().putParcelable(ARG_POST_DATA, post);
    String userId = preferences.getLoggedInUser().getId();
    post.addLike(userId);
    contentView.bindTo(post, activityId, userId, true, Glide.with(this));
    contentView.hideLikeButton();
    updateActivityResult();
  }

  @Override
  public void onPostDeleted(Post post) {
    // Only the delete path creates this dialog, and it is expected to exist when this callback
    // runs.
    deleteProgressDialog.dismiss();

    Intent result = new Intent();
    result.putExtra(ARG_POST_DELETED, true);
    result.putExtra(ARG_POST_DATA, post);
    getActivity().setResult(Activity.RESULT_OK, result);
    getActivity().finish();
  }

  @Override
  public void onPostUpdateError(Post post, Throwable throwable) {
    // A non-null delete dialog means the delete failed; otherwise the failure belongs to a like,
    // so its spinner is stopped.
    if (deleteProgressDialog != null) {
      deleteProgressDialog.dismiss();
      deleteProgressDialog = null;
      Toast.makeText(getActivity(), R.string.failed_to_delete_post, Toast.LENGTH_SHORT).show();
    } else {
      contentView.showLikeProgress(false);
      Toast.makeText(getActivity(), R.string.failed_to_update_post, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public Post getPost() {
    return post;
  }

  @Override
  public void setPost(Post post) {
    this.post = post;
    setupHeader();
    updateCommentsPanelVisibility();
    // Same loading rule as onResume, for a post that arrived after the view was built.
    if (preferences.isLoggedIn() && post.getCommentCount() > 0 && comments.isEmpty()) {
      commentsLoadingProgress.setVisibility(View.VISIBLE);
      presenter.loadComments(post.getId());
    }
  }

  @Override
  public void onPostLoadError() {
    Toast.makeText(getActivity(), R.string.failed_to_load_post, Toast.LENGTH_SHORT).show();
    getActivity().finish();
  }

  /**
   * Replaces the activity result with the current post each time, so the last call wins.
   */
  private void updateActivityResult() {
    Intent result = new Intent();
    result.putExtra(ARG_POST_DATA, post);
    getActivity().setResult(Activity.RESULT_OK, result);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_EDIT_POST || requestCode == REQUEST_INVITE_PLAYERS) {
        // ARG_POST_DATA is tried first, then ARG_DATA; if both are missing the current post is
        // kept.
        Post updatedPost = data.getParcelableExtra(ARG_POST_DATA);
        if (updatedPost == null) {
          updatedPost = data.getParcelableExtra(ARG_DATA);
        }

        if (updatedPost != null) {
          this.post = updatedPost;
          getArguments().putParcelable(ARG_POST_DATA, post);
          updateActivityResult();
          contentView.bindTo(post, activityId, preferences.getLoggedInUser().getId(), true, Glide.with(this));
          // A post still uploading after the edit must not take comments yet.
          if (post.isSending()) {
            addCommentPanel.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  @Subscribe
  public void onPostTaskStatusChange(PostTask postTask) {
    if (postTask.getStatus() == TASK_STATUS_SUCCESS) {
      Post updatedPost = postTask.getPost();
      // Matches on id, or on postId when the task's post has one, so an update for another post is
      // ignored.
      if (post != null && (updatedPost.getId().equals(post.getId())
          || (updatedPost.getPostId() != null && updatedPost.getPostId().equals(post.getPostId())))) {
        this.post = updatedPost;
        getArguments().putParcelable(ARG_POST_DATA, post);
        String userId = preferences.getLoggedInUser().getId();
        contentView.bindTo(post, activityId, userId, true, Glide.with(this));
        updateActivityResult();
        // Rebuilds the options menu so edit and delete reappear once the post is no longer
        // sending.
        getActivity().invalidateOptionsMenu();
        if (!post.isSending()) {
          // enable the add comment panel again
          addCommentPanel.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * The panel is visible only when the post is known, the user is logged in and the post is not
   * sending.
   */
  private void updateCommentsPanelVisibility() {
    addCommentPanel.setVisibility(View.VISIBLE);
    if (post != null && preferences.isLoggedIn()) {
      if (post.isSending()) {
        addCommentPanel.setVisibility(View.GONE);
      }
    } else {
      addCommentPanel.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSoftInputToggle(boolean shown) {
    // Keeps the newest comment in view when the keyboard opens, using the same position as the
    // send path.
    if (shown && !comments.isEmpty()) {
      listView.setSelection(comments.size() + listView.getHeaderViewsCount() - 1);
    }
  }
}
