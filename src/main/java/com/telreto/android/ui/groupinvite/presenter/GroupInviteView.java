/*
 * Argument-free callbacks through which invite failure, acceptance or declining are reported.
 */
package com.telreto.android.ui.groupinvite.presenter;

public interface GroupInviteView {

    void onInviteError();

    void onInviteAccepted();

    void onInviteDeclined();
}
