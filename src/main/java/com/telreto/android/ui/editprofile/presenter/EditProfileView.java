/*
 * Callbacks on the main thread for the result of a profile save.
 */
package com.telreto.android.ui.editprofile.presenter;

import com.telreto.sdk.data.Player;

public interface EditProfileView {
    void onPlayerUpdated(Player player);
    void onPlayerUpdateError(Throwable e);
}
