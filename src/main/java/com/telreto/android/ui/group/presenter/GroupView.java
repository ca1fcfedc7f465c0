/*
 * Callbacks the group presenter drives to update the screen with the conversation, send and read
 * results, the group, its invites and join requests, and member removal.
 */
package com.telreto.android.ui.group.presenter;

import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Message;

import java.util.List;

public interface GroupView {
    void setConversation(Conversation conversation);
    void onMessageSent(Message message);
    void onMessageSentError(Message message);
    void onMessagesRead();
    void setGroup(Group group);
    void onGroupMembersAndInvitesLoaded(Group group, List<Invite> pendingInvites);
    void onGroupJoinRequestsLoaded(Group group, List<Invite> joinRequests);
    void onGroupLeft(Group group, String removedPlayerId);
}
