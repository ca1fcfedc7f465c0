/*
 * Callbacks the presenter uses to push posts, comments and errors to the screen. getPost is read
 * back by the presenter when it logs an added comment.
 */
package com.telreto.android.ui.postview.presenter;

import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.Post;

import java.util.List;

public interface PostViewView {
  Post getPost();
  void setPost(Post post);
  void onCommentsLoaded(List<Comment> comments);
  void onCommentsLoadError(Throwable error);
  void onCommentUpdated(Comment comment);
  void onCommentUpdateError(Comment comment, Throwable error);
  void onPostUpdated(Post post);
  void onPostDeleted(Post post);
  void onPostUpdateError(Post post, Throwable error);
  void onPostLoadError();
}
