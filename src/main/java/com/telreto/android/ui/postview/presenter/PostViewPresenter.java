/*
 * Actions a post screen can request, namely loading, commenting, liking, fetching and deleting a
 * post, plus view lifecycle hooks.
 */
package com.telreto.android.ui.postview.presenter;

import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.Post;

public interface PostViewPresenter {
  void onViewCreated();

  void onViewDestroyed();

  void loadComments(String postId);

  void addComment(String postId, Comment comment);

  void like(Post post, String userId);

  void getPost(String postId);

  void deletePost(Post post);
}
