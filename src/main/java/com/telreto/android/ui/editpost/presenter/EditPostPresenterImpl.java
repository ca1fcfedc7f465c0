/*
 * Marks a Post as sending, passes it to the NetworkTaskController for creation or update, then
 * tells the EditPostView at once. The view is told as soon as the hand-off call returns, so it
 * gets the post in its sending state rather than a confirmed result.
 */
package com.telreto.android.ui.editpost.presenter;

import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.sdk.data.Post;

public class EditPostPresenterImpl implements EditPostPresenter {
    private final EditPostView editPostView;
    private final NetworkTaskController networkTaskController;

    public EditPostPresenterImpl(EditPostView editPostView,
                                 NetworkTaskController networkTaskController) {
        this.editPostView = editPostView;
        this.networkTaskController = networkTaskController;
    }

    @Override
    public void createPost(Post post) {
        // The flag is set before the hand-off, so the controller and the view both receive the
        // post already marked as sending.
        post.setSending(true);
        networkTaskController.createPost(post);
        editPostView.onPostCreated(post);
    }

    @Override
    public void updatePost(Post post) {
        post.setSending(true);
        networkTaskController.updatePost(post);
        editPostView.onPostUpdated(post);
    }
}
