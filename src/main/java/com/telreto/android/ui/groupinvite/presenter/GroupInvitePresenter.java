/*
 * Actions a group invite screen sends: view lifecycle, and accepting or declining one invite.
 */
package com.telreto.android.ui.groupinvite.presenter;

import com.telreto.sdk.data.Invite;

public interface GroupInvitePresenter {

    void onViewCreated();

    void onViewDestroyed();

    void acceptInvite(Invite invite);

    void declineInvite(Invite invite);
}
