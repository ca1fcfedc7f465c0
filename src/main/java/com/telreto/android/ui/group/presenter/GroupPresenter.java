/*
 * Declares what the group screen can ask of its presenter: lifecycle hooks, chat messaging,
 * loading a group with its members, invites and join requests, membership changes, and paging
 * through messages.
 */
package com.telreto.android.ui.group.presenter;

import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

import rx.Observer;
import rx.Subscription;

public interface GroupPresenter {
    void onViewCreated();
    void onViewDestroyed();

    void sendMessage(String conversationId, Message message);
    void markAsRead(String id);

    void loadGroup(String id, String currentUserId);

    /**
     * These three loads return a Subscription and feed the given Observer, while loadGroup returns
     * nothing.
     */
    Subscription loadGroupMembers(String id, Observer<List<Player>> refreshContentSubscriber);
    Subscription loadGroupPendingInvites(String id, Observer<List<Invite>> pendingInvitesRefreshSubscriber);
    Subscription loadGroupJoinRequests(String id, Observer<List<Invite>> joinRequestsRefreshSubscriber);

    void leaveGroup(Group group, Player player);
    void removeGroupMember(Group group, Player player);

    /**
     * Accept and reject report to an Observer but hand back no Subscription.
     */
    void acceptJoin(Invite invite, Observer<Invite> inviteObserver);
    void rejectJoin(Invite invite, Observer<Invite> inviteObserver);

    Subscription getFirstMessages(String id, int i, Observer<PagedData<Message>> messagesSubscriber);
    Subscription getMessages(String id, PagedData<Message> messagePage, Observer<PagedData<Message>> messagesSubscriber);
}
