package com.telreto.android.ui.editpost.presenter;

import com.telreto.sdk.data.Post;

/**
 * Both callbacks are called directly by the presenter, on the thread that called createPost or
 * updatePost.
 */
public interface EditPostView {
    /**
     * Called right after the {@link Post} has been marked as sending and
     * handed over for creation.
     *
     * @param post The post that was created.
     */
    void onPostCreated(Post post);

    /**
     * Called right after the {@link Post} has been marked as sending and
     * handed over for update.
     *
     * @param post The post that was updated.
     */
    void onPostUpdated(Post post);

}
