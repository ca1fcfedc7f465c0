/*
 * Group push payload built from an Intent. fromIntent reads the group id from the "payload" extra,
 * the text from "message", and sets isInvite when "subtype" is "invite". The Group is not in the
 * intent and stays null until setGroup.
 */
package com.telreto.android.pusher;

import android.content.Intent;

import com.telreto.sdk.data.Group;

public class PushedGroupMessage extends PushedContent {
    private String groupId;
    private String messageText;
    private Group group;
    private boolean isInvite;

    @Override public String getType() {
        return TYPE_GROUP_MESSAGE;
    }

    public static PushedGroupMessage fromIntent(Intent in) {
        PushedGroupMessage msg = new PushedGroupMessage();
        msg.groupId = in.getStringExtra("payload");
        msg.messageText = in.getStringExtra("message");
        // Calling equals on the constant gives false when the subtype extra is missing.
        msg.isInvite = "invite".equals(in.getStringExtra("subtype"));

        return msg;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMessageText() {
        return messageText;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public boolean isInvite() {
        return isInvite;
    }
}
