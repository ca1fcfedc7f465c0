/*
 * Callbacks the edit-group presenter uses to report create, update and delete results; errors
 * carry only the affected group or id.
 */
package com.telreto.android.ui.editgroup.presenter;

import com.telreto.sdk.data.Group;

public interface EditGroupView {

    void onGroupCreated(Group group);

    void onGroupDeleted(String groupId);

    void onGroupUpdated(Group updatedGroup);

    void onGroupCreateError(Group group);

    void onGroupUpdateError(Group group);

    void onGroupDeleteError(String groupId);
}
