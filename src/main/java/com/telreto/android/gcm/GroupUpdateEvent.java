/*
 * Carries a group loaded from a push to main-thread bus subscribers.
 */
package com.telreto.android.gcm;

import com.telreto.sdk.data.Group;

public class GroupUpdateEvent {

    public final Group group;

    public GroupUpdateEvent(Group group) {
        this.group = group;
    }

}
