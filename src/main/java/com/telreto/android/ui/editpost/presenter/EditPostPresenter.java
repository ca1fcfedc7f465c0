/*
 * Contract for handing a Post off to be created or updated.
 */
package com.telreto.android.ui.editpost.presenter;

import com.telreto.sdk.data.Post;

public interface EditPostPresenter {
    void createPost(Post post);

    void updatePost(Post post);
}
