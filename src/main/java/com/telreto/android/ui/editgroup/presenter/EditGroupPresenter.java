/*
 * Actions the edit-group screen forwards, plus hooks that tie listener registration to its view
 * lifecycle.
 */
package com.telreto.android.ui.editgroup.presenter;

import com.telreto.sdk.data.Group;

public interface EditGroupPresenter {

    void createGroup(Group group);

    void updateGroup(Group group);

    void deleteGroup(Group group);

    void onViewCreated();

    void onViewDestroyed();
}
