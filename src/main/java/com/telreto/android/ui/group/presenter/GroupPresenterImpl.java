/*
 * Connects the group screen to the group, player and conversation interactors. Calls from the view
 * are forwarded unchanged, except that sendMessage sets the message type. Loads that return a
 * Subscription report to the Observer they are given; other results come back through the listener
 * callbacks this class implements. onViewCreated registers this presenter as five listeners, and
 * onViewDestroyed sets them to null, so the callbacks are wired only between those two calls. Only
 * conversation loading, read, send results, group loading, invites, join requests and member
 * removal reach GroupView; the other callbacks do nothing.
 */
package com.telreto.android.ui.group.presenter;

import com.telreto.android.interactor.ConversationsInteractor;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.sdk.api.ConversationsAPI;
import com.telreto.sdk.api.GroupsAPI;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

import rx.Observer;
import rx.Subscription;

public class GroupPresenterImpl implements
        GroupPresenter,
        ConversationsAPI.ConversationsLoadListener,
        ConversationsAPI.ConversationsUpdateListener,
        ConversationsAPI.MessagesUpdateListener,
        GroupsAPI.GroupsLoadListener,
        GroupsAPI.GroupsUpdateListener {
    private final GroupsInteractor groupsInteractor;
    private final PlayersInteractor playersInteractor;
    /**
     * The only target of listener results; unlike the interactor listeners, it is final and never
     * cleared.
     */
    private final GroupView groupView;
    private final ConversationsInteractor conversationsInteractor;

    public GroupPresenterImpl(GroupView view,
                              GroupsInteractor groupsInteractor,
                              PlayersInteractor playersInteractor,
                              ConversationsInteractor conversationsInteractor) {
        this.groupView = view;
        this.groupsInteractor = groupsInteractor;
        this.playersInteractor = playersInteractor;
        this.conversationsInteractor = conversationsInteractor;
    }

    @Override
    public void onViewCreated() {
        // Must run before loadGroup, markAsRead or sendMessage if their results are to reach the
        // view through the callbacks below.
        groupsInteractor.setLoadListener(this);
        groupsInteractor.setUpdateListener(this);
        conversationsInteractor.setConversationsLoadListener(this);
        conversationsInteractor.setConversationsUpdateListener(this);
        conversationsInteractor.setMessagesUpdateListener(this);
    }

    @Override
    public void onViewDestroyed() {
        // Undoes every registration made in onViewCreated, one for one.
        groupsInteractor.setLoadListener(null);
        groupsInteractor.setUpdateListener(null);
        conversationsInteractor.setConversationsLoadListener(null);
        conversationsInteractor.setConversationsUpdateListener(null);
        conversationsInteractor.setMessagesUpdateListener(null);
    }

    @Override
    public void sendMessage(String conversationId, Message message) {
        // group chat message type
        message.setMessageType(2);
        // setMessageType above changes the caller's own Message object, so that object still
        // carries the group chat type after this call.
        conversationsInteractor.sendMessage(conversationId, message);
    }

    @Override
    public void markAsRead(String id) {
        conversationsInteractor.markAsRead(id);
    }

    @Override
    public void loadGroup(String id, String currentUserId) {
        // Returns nothing; in this class a loaded group reaches the view only by way of
        // onGroupLoaded.
        groupsInteractor.getGroup(id, currentUserId);
    }

    @Override
    public Subscription loadGroupMembers(String id, Observer<List<Player>> membersSubscriber) {
        // The caller owns the returned Subscription and can unsubscribe it to stop results
        // reaching its observer.
        return groupsInteractor.getGroupMembers(id, membersSubscriber);
    }

    @Override
    public Subscription loadGroupPendingInvites(String id,
                                                Observer<List<Invite>> pendingInvitesSubscriber) {
        return groupsInteractor.getGroupPendingInvites(id, pendingInvitesSubscriber);
    }

    @Override
    public void leaveGroup(Group group, Player player) {
        groupsInteractor.leaveGroup(group, player);
    }

    @Override
    public void removeGroupMember(Group group, Player player) {
        groupsInteractor.removeGroupMember(group, player);
    }

    @Override
    public Subscription loadGroupJoinRequests(String groupId,
                                              Observer<List<Invite>> joinRequestsSubscriber) {
        return groupsInteractor.loadGroupJoinRequests(groupId, joinRequestsSubscriber);
    }

    @Override
    public void acceptJoin(Invite invite, Observer<Invite> inviteObserver) {
        // Accepting and rejecting go through the players interactor's group invite calls, not the
        // groups interactor, and the outcome goes to the given observer rather than to GroupView.
        playersInteractor.acceptGroupInvite(invite, inviteObserver);
    }

    @Override
    public void rejectJoin(Invite invite, Observer<Invite> inviteObserver) {
        playersInteractor.declineGroupInvite(invite, inviteObserver);
    }

    @Override
    public Subscription getFirstMessages(String conversationId,
                                         int messagesPerRequest,
                                         Observer<PagedData<Message>> messagesSubscriber) {
        // messagesPerRequest is passed through unchanged; getMessages takes an existing PagedData
        // in place of a count.
        return conversationsInteractor.getFirstChatMessages(conversationId,
                messagesPerRequest, messagesSubscriber);
    }

    @Override
    public Subscription getMessages(String conversationId, PagedData<Message> messagePage,
                                    Observer<PagedData<Message>> messagesSubscriber) {
        return conversationsInteractor.getMessages(conversationId, messagePage, messagesSubscriber);
    }

    //region Conversations Listeners Stubs
    @Override
    public void onConversationsLoaded(PagedData<Conversation> conversations) {
        /*nothing*/
    }

    @Override
    public void onConversationLoaded(Conversation conversation) {
        // Conversations loaded one at a time are handed to the view, while whole pages and load
        // errors are ignored.
        groupView.setConversation(conversation);
    }

    @Override
    public void onConversationsLoadError(Throwable t) {
        /*nothing*/
    }

    @Override
    public void onConversationsCreated(Conversation newConversation) {
        /*nothing*/
    }

    @Override
    public void onConversationLeft(Conversation updatedConversation) {
        /*nothing*/
    }

    @Override
    public void onConversationsUpdateError(Throwable t) {
        /*nothing*/
    }

    @Override
    public void onConversationPlayersAdded(List<Player> playersAdded) {
        /*nothing*/
    }

    @Override
    public void onConversationRead(String id) {
        // Only the fact that messages were read is passed on; the conversation id is dropped.
        groupView.onMessagesRead();
    }

    @Override
    public void onMessageSent(Message sentMessage) {
        groupView.onMessageSent(sentMessage);
    }

    @Override
    public void onMessageSentError(Message message, Throwable t) {
        // The view receives the failed message but not the Throwable.
        groupView.onMessageSentError(message);
    }
    //endregion

    //region Groups Load Listener Stubs
    @Override
    public void onGroupsLoaded(List<Invite> invites, PagedData<Group> groups) {
        /*nothing*/
    }

    @Override
    public void onGroupLoaded(Group group) {
        groupView.setGroup(group);
    }

    @Override
    public void onGroupInvitesLoaded(Group group, List<Invite> invites) {
        // Pending invites are reported through the view's members-and-invites callback, together
        // with the group.
        groupView.onGroupMembersAndInvitesLoaded(group, invites);
    }

    @Override
    public void onGroupJoinRequestsLoaded(Group group, List<Invite> invites) {
        groupView.onGroupJoinRequestsLoaded(group, invites);
    }

    @Override
    public void onGroupsLoadError(Throwable t) {
        /*nothing*/
    }
    //endregion

    //region Groups Update Listener Stubs
    @Override
    public void onGroupCreated(Group group) {
        /*nothing*/
    }

    /**
     * Group updates, deletions and their errors, like creation, leave the view untouched.
     */
    @Override
    public void onGroupUpdated(Group group) {
        /*nothing*/
    }

    @Override
    public void onGroupDeleted(String groupId) {
        /*nothing*/
    }

    @Override
    public void onGroupCreateError(Throwable t, Group group) {
        /*nothing*/
    }

    @Override
    public void onGroupUpdateError(Throwable t, Group group) {
        /*nothing*/
    }

    @Override
    public void onGroupDeleteError(Throwable t, String groupId) {
        /*nothing*/
    }

    @Override
    public void onGroupMemberRemoved(Group group, String removedPlayerId) {
        // A removed member is reported to the view as onGroupLeft, with the group and the removed
        // player's id.
        groupView.onGroupLeft(group, removedPlayerId);
    }
    //endregion
}
