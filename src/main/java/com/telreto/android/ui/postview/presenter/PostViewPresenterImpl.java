/*
 * Sends post-screen actions to PostsInteractor and receives the results by registering itself as
 * the interactor's four listeners. It then passes each result to PostViewView. The view must call
 * onViewCreated before making requests and onViewDestroyed when it goes away, so listener
 * registration follows the view's lifetime. Analytics events are sent when a like is requested and
 * when a comment update succeeds.
 */
package com.telreto.android.ui.postview.presenter;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.sdk.api.PostsAPI;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Post;

import java.util.List;

public class PostViewPresenterImpl implements PostViewPresenter, PostsAPI.PostCommentsLoadListener, PostsAPI.PostCommentsUpdateListener, PostsAPI.PostsLoadListener, PostsAPI.PostsUpdateListener {
  final PostViewView postView;
  final PostsInteractor postsInteractor;
  final Analytics analytics;
  final TelreToPreferences preferences;

  public PostViewPresenterImpl(PostViewView postView, PostsInteractor interactor, Analytics analytics, TelreToPreferences preferences) {
    this.postView = postView;
    this.postsInteractor = interactor;
    this.analytics = analytics;
    this.preferences = preferences;
  }

  @Override public void onViewCreated() {
    // Registers this presenter in all four listener roles, which is how request results come back
    // into the callbacks below.
    this.postsInteractor.setLoadListener(this);
    this.postsInteractor.setCommentsLoadListener(this);
    this.postsInteractor.setCommentsUpdateListener(this);
    this.postsInteractor.setUpdateListener(this);
  }

  @Override public void onViewDestroyed() {
    // Clearing every listener stops the interactor from holding this presenter, and through it the
    // destroyed view.
    this.postsInteractor.setLoadListener(null);
    this.postsInteractor.setCommentsLoadListener(null);
    this.postsInteractor.setCommentsUpdateListener(null);
    this.postsInteractor.setUpdateListener(null);
  }

  @Override public void loadComments(String postId) {
    postsInteractor.getComments(postId);
  }

  @Override public void addComment(String postId, Comment comment) {
    postsInteractor.addComment(postId, comment);
  }

  @Override public void like(Post post, String userId) {
    postsInteractor.likePost(post, userId);
    // The event is sent right after the like is requested, with no check of the outcome, so it is
    // recorded even if onPostsUpdateError follows.
    AnalyticsHelper.likePost(this.analytics, post);
  }

  @Override public void getPost(String postId) {
    postsInteractor.getPost(postId);
  }

  @Override public void deletePost(Post post) {
    this.postsInteractor.deletePost(post);
  }

  // PostCommentsLoadListener
  @Override public void onPostCommentsLoaded(List<Comment> comments) {
    this.postView.onCommentsLoaded(comments);
  }

  // PostCommentsLoadListener
  @Override public void onPostCommentsLoadError(Throwable error) {
    this.postView.onCommentsLoadError(error);
  }

  /**
   * Only a successful comment update is logged, with the post read back from the view and the
   * logged-in user from preferences.
   */
  @Override public void onPostCommentsUpdated(Comment comment) {
    this.postView.onCommentUpdated(comment);
    AnalyticsHelper.onCommentAdded(this.analytics, comment, this.postView.getPost(), this.preferences.getLoggedInUser());
  }

  @Override public void onPostCommentsUpdateError(Comment comment, Throwable error) {
    this.postView.onCommentUpdateError(comment, error);
  }

  @Override public void onPostCreated(Post post) {
    // Not applicable
  }

  @Override public void onPostUpdated(Post post) {
    this.postView.onPostUpdated(post);
  }

  @Override public void onPostDeleted(Post post) {
    this.postView.onPostDeleted(post);
  }

  @Override public void onPostsUpdateError(Post post, Throwable error) {
    this.postView.onPostUpdateError(post, error);
  }

  @Override public void onPostsLoaded(PagedData<NewsFeedItem> data) {
    // Not applicable
  }

  /**
   * A post fetched through getPost arrives here and is handed to the view.
   */
  @Override public void onPostLoaded(Post post) {
    this.postView.setPost(post);
  }

  @Override
  public void onPostsLoadError(Throwable error) {
    // The throwable is not passed on, because the view's error method takes no argument.
    this.postView.onPostLoadError();
  }
}
