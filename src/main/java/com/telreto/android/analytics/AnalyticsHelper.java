/*
 * Turns app actions into analytics calls. Each static method takes the caller's Analytics
 * instance, builds a fresh HashMap of named values from the domain objects it gets, and passes it
 * to postEvent, or posts a bare event name. Some pairs share one event name: timeEvent is called
 * first and postEvent later with the same string. Tee-time booking and experience payment also
 * update player properties and record revenue. No state is kept between calls, and the private
 * helpers only build shared maps or choose an event name.
 */
package com.telreto.android.analytics;

import android.text.TextUtils;

import com.telreto.android.data.TeeTimeSearchParams;
import com.telreto.android.ui.experiences.ReservationData;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.experience.Event;
import com.telreto.sdk.data.experience.EventPackageInfo;
import com.telreto.sdk.data.teetime.PricingInfo;
import com.telreto.sdk.data.teetime.TeeTime;
import com.telreto.sdk.data.teetime.TeeTimeDetails;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Event names and map keys are string literals written inline at each call, with no shared
 * constants. A name used by two methods must be edited in both places to stay the same event. Key
 * casing varies, for example IsPhoto next to isText, and is sent exactly as written.
 */
public class AnalyticsHelper {

    //*********************** News Feed ***********************

    public static void startNewsFeedLoading(Analytics analytics) {
        // Uses the same name that loadNewsFeed later posts, so the two calls refer to one event;
        // this one has to come first.
        analytics.timeEvent("Load Newsfeed");
    }

    public static void loadNewsFeed(Analytics analytics, int count) {
        Map<String, Object> params = new HashMap<>();
        // TotalResults carries the caller's count unchanged, zero included; no other value is
        // attached.
        params.put("TotalResults", count);
        analytics.postEvent("Load Newsfeed", params);
    }

    public static void onCreatePostInitiated(Analytics analytics, boolean isGolfersWanted, boolean fromMatchesPage) {
        // fromMatchesPage only matters when isGolfersWanted is true; for a shared-experience post
        // both values of fromMatchesPage post the same event.
        if (isGolfersWanted) {
            if (fromMatchesPage) analytics.postEvent("Create Post Initiated - Golfers Wanted from Matches Tab");
            else analytics.postEvent("Create Post Initiated - Golfers Wanted from Golf Feed");
        } else {
            analytics.postEvent("Create Post Initiated - Share Experience");
        }
    }

    public static void onPostCreated(Analytics analytics, Post post) {
        Map<String, Object> params = new HashMap<>();
        // IsGolfersWanted is derived from the post type rather than passed in: type 2 gives true,
        // and any other value, for example 1, gives false. The post itself must be non-null,
        // because only its lists and message are null-checked.
        params.put("PostType", post.getPostType());
        params.put("IsGolfersWanted", post.getPostType() == 2);
        // Each count falls back to 0 when its list or message is null. A post with no tags, media
        // or text therefore still yields all six keys.
        params.put("TaggedCourseCount", post.getTaggedCourses()!=null?post.getTaggedCourses().size():0);
        params.put("TaggedPlayerCount", post.getTaggedPlayers()!=null?post.getTaggedPlayers().size():0);
        params.put("ImageCount", post.getMedia()!=null?post.getMedia().size():0);
        params.put("MessageLength", post.getMessage()!=null?post.getMessage().length():0);
        analytics.postEvent("Create Post", params);
    }

    public static void viewPostComments(Analytics analytics, Post post, Player currentLoggedInPlayer) {
        Map<String, Object> params = new HashMap<>();
        params.put("TotalCommentCount", post.getCommentCount());
        params.put("PhotoCount", post.getMedia()!=null?post.getMedia().size():0);
        params.put("LikeCount", post.getLikeCount());
        params.put("PostCreated", post.getCreatedDate());
        // With no logged-in player the two author keys are left out entirely rather than set to
        // false, so the event has four keys instead of six. When they are present, the player's
        // getId must be non-null for equals and the post must have an author.
        if (currentLoggedInPlayer != null) {
            params.put("IsFollowingAuthor", currentLoggedInPlayer.isFollowing(post.getAuthor()));
            params.put("IsAuthor", currentLoggedInPlayer.getId().equals(post.getAuthor().getId()));
        }
        analytics.postEvent("View Post Comments", params);
    }

    public static void onCommentAdded(Analytics analytics, Comment comment, Post post, Player currentLoggedInPlayer) {
        Map<String, Object> params = new HashMap<>();
        // Only the media list is null-checked here. The comment message, the comment author and
        // currentLoggedInPlayer must all be non-null, or the call throws NullPointerException.
        params.put("CommentLength", comment.getMessage().length());
        params.put("TotalCommentCount", post.getCommentCount());
        params.put("PhotoCount", post.getMedia()!=null?post.getMedia().size():0);
        params.put("LikeCount", post.getLikeCount());
        // Both author checks use the comment's author, not the post's, so IsAuthor is true when
        // the logged-in player wrote this comment.
        params.put("IsFollowingAuthor", currentLoggedInPlayer.isFollowing(comment.getAuthor()));
        params.put("IsAuthor", currentLoggedInPlayer.getId().equals(comment.getAuthor().getId()));
        params.put("PostCreated", post.getCreatedDate());
        analytics.postEvent("Create Comment", params);
    }

    public static void likePost(Analytics analytics, Post post) {
        Map<String, Object> params = new HashMap<>();
        params.put("LikeCount", post.getLikeCount());
        params.put("PostCreated", post.getCreatedDate());
        analytics.postEvent("Like Post", params);
    }

    public static void viewPostPhotos(Analytics analytics, Post post, Player currentLoggedInPlayer) {
        // Builds the same six keys as viewPostComments and drops the author keys the same way for
        // a null player. Only the event name differs, so a key added to one usually belongs in the
        // other.
        Map<String, Object> params = new HashMap<>();
        params.put("TotalCommentCount", post.getCommentCount());
        params.put("PhotoCount", post.getMedia()!=null?post.getMedia().size():0);
        params.put("LikeCount", post.getLikeCount());
        params.put("PostCreated", post.getCreatedDate());
        if (currentLoggedInPlayer != null) {
            params.put("IsFollowingAuthor", currentLoggedInPlayer.isFollowing(post.getAuthor()));
            params.put("IsAuthor", currentLoggedInPlayer.getId().equals(post.getAuthor().getId()));
        }
        analytics.postEvent("View Photos for Post", params);
    }

    //*********************** Golfers Tab ***********************

    public static void startPlayersFeedLoading(Analytics analytics) {
        // Paired by name with loadPlayerFeed only. The suggested, nearby and following loads post
        // their own names, and none of them is the timed one.
        analytics.timeEvent("Load Playerfeed");
    }

    public static void loadPlayerFeed(Analytics analytics, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("TotalResults", count);
        analytics.postEvent("Load Playerfeed", params);
    }

    /**
     * The suggested, nearby and following loads each post a distinct name carrying only
     * TotalResults, and no timeEvent in this class uses any of those names.
     */
    public static void loadSuggestedPlayerFeed(Analytics analytics, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("TotalResults", count);
        analytics.postEvent("Load Golfers Tab Suggested", params);
    }

    public static void loadNearbyPlayerFeed(Analytics analytics, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("TotalResults", count);
        analytics.postEvent("Load Golfers Tab Nearby", params);
    }

    public static void loadFollowingPlayerFeed(Analytics analytics, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("TotalResults", count);
        analytics.postEvent("Load Golfers Tab Following", params);
    }

    public static void followPlayer(Analytics analytics, Player player) {
        Map<String, Object> params = new HashMap<>();
        params.put("Follow_TotalFollowing", player.getFollowingCount());
        params.put("Follow_TotalFollowers", player.getFollowerCount());
        params.put("Follow_PlayerId", player.getId());
        // A null display name is replaced by the literal NO NAME, so this key always holds a
        // string; the other four values are copied from the player as they are at call time.
        params.put("Follow_PlayerName", player.getDisplayName() == null ? "NO NAME" : player.getDisplayName());
        params.put("Follow_PostCount", player.getPostCount());
        analytics.postEvent("Follow Player", params);
    }

    public static void unfollowPlayer(Analytics analytics, Player player) {
        // Same five keys as followPlayer; only the event name differs.
        Map<String, Object> params = new HashMap<>();
        params.put("Follow_TotalFollowing", player.getFollowingCount());
        params.put("Follow_TotalFollowers", player.getFollowerCount());
        params.put("Follow_PlayerId", player.getId());
        params.put("Follow_PlayerName", player.getDisplayName() == null ? "NO NAME" : player.getDisplayName());
        params.put("Follow_PostCount", player.getPostCount());
        analytics.postEvent("Unfollow Player", params);
    }

    //*********************** Matches Tab ***********************

    public static void startMatchFeedLoading(Analytics analytics) {
        analytics.timeEvent("Load Matchfeed");
    }

    public static void loadMatchesFeed(Analytics analytics, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("TotalResults", count);
        analytics.postEvent("Load Matchfeed", params);
    }

    public static void joinMatch(Analytics analytics, Post match, Player attendeePlayer) {
        // The three match actions differ only in the event name they pass to sendMatchEvent, so
        // all three report identical keys.
        sendMatchEvent(analytics, "Match - Join Match", match, attendeePlayer);
    }

    public static void leaveMatch(Analytics analytics, Post match, Player attendeePlayer) {
        sendMatchEvent(analytics, "Match - Leave Match", match, attendeePlayer);
    }

    public static void removePlayerFromMatch(Analytics analytics, Post match, Player attendeePlayer) {
        sendMatchEvent(analytics, "Match - Remove Player from Match", match, attendeePlayer);
    }

    /**
     * Shared builder for join, leave and remove. The match post supplies the place, date, course
     * and players needed, and attendeePlayer supplies who is joining or leaving; both must be
     * non-null.
     */
    private static void sendMatchEvent(Analytics analytics, String eventName, Post match, Player attendeePlayer) {
        Map<String, Object> params = new HashMap<>();
        params.put("PostId", match.getId());
        // PostCreated is read from getCreated here, while the feed events above read
        // getCreatedDate.
        params.put("PostCreated", match.getCreated());
        params.put("PostCity", match.getCity());
        params.put("PostState", match.getState());
        // getTaggedCourses must be non-null here, unlike in onPostCreated. An empty list leaves
        // TaggedCourse out, and with several courses only the first name is sent: two tagged
        // courses yield just the first one's name.
        if (!match.getTaggedCourses().isEmpty()) params.put("TaggedCourse", match.getTaggedCourses().get(0).getName());
        params.put("NumberOfPlayersNeeded", match.getNumberOfPlayersNeeded());
        params.put("PlayerName", attendeePlayer.getDisplayName());
        params.put("PlayerId", attendeePlayer.getId());
        // GroupMatch is the integer 1 or 0, not a boolean, set from whether the post belongs to a
        // group.
        params.put("GroupMatch", match.getGroup()==null?0:1);
        analytics.postEvent(eventName, params);
    }

    //*********************** Other ***********************

    public static void startVideoCompression(Analytics analytics) {
        // videoCompressed later posts under this same name with the length and the outcome.
        analytics.timeEvent("Video Compress");
    }

    public static void videoCompressed(Analytics analytics, long length, boolean success) {
        Map<String, Object> params = new HashMap<>();
        // length is boxed as a Long in the map. Success is recorded under the same event name for
        // both outcomes, so failed compressions are reported too.
        params.put("Length", length);
        params.put("Success", success);
        analytics.postEvent("Video Compress", params);
    }

    public static void onVideoLoadStarted(Analytics analytics) {
        // onVideoLoaded posts this same name with no map, so the pair carries no values beyond the
        // event itself.
        analytics.timeEvent("OnVideoLoaded");
    }

    public static void onVideoLoaded(Analytics analytics) {
        analytics.postEvent("OnVideoLoaded");
    }

    public static void openProfileFromSuggestedGolfers(Analytics analytics) {
        // The four profile taps here and the four message taps below encode the golfer-tab source
        // in the event name rather than in a parameter, so each source is a separate event.
        analytics.postEvent("Tapped Profile From Golfers Tab (Suggested)");
    }

    public static void openProfileFromNearbyGolfers(Analytics analytics) {
        analytics.postEvent("Tapped Profile From Golfers Tab (Nearby)");
    }

    public static void openProfileFromFollowingGolfers(Analytics analytics) {
        analytics.postEvent("Tapped Profile From Golfers Tab (Following)");
    }

    public static void openProfileFromSearchGolfers(Analytics analytics) {
        analytics.postEvent("Tapped Profile From Golfers Tab (Search)");
    }

    public static void onProfilePlayStylesUpdated(Analytics analytics) {
        analytics.postEvent("Profile - Play Styles Updated");
    }

    public static void onProfileHomeCoursesUpdated(Analytics analytics) {
        analytics.postEvent("Profile - Home Courses Updated");
    }

    public static void onProfileAvgScoreUpdated(Analytics analytics) {
        analytics.postEvent("Profile - Average Score Updated");
    }

    public static void onProfileNotificationsOpened(Analytics analytics) {
        analytics.postEvent("Profile - Notifications");
    }

    public static void onProfilePostsOpened(Analytics analytics, boolean myProfile) {
        Map<String, Object> params = new HashMap<>();
        // isMe separates the viewer's own profile from another player's; the four profile list
        // methods share this one key.
        params.put("isMe", myProfile);
        analytics.postEvent("Profile - Posts", params);
    }

    public static void onProfileGroupsOpened(Analytics analytics, boolean myProfile) {
        Map<String, Object> params = new HashMap<>();
        params.put("isMe", myProfile);
        analytics.postEvent("Profile - Groups", params);
    }

    public static void onProfileFollowersOpened(Analytics analytics, boolean myProfile) {
        Map<String, Object> params = new HashMap<>();
        params.put("isMe", myProfile);
        analytics.postEvent("Profile - Followers", params);
    }

    public static void onProfileFollowingOpened(Analytics analytics, boolean myProfile) {
        Map<String, Object> params = new HashMap<>();
        params.put("isMe", myProfile);
        analytics.postEvent("Profile - Following", params);
    }

    public static void onMatchesPageOpened(Analytics analytics) {
        analytics.postEvent("OnMatchesTabOpened");
    }

    public static void onGroupsPageOpened(Analytics analytics) {
        analytics.postEvent("OnGroupsTabOpened");
    }

    public static void openChatFromSuggestedGolfers(Analytics analytics) {
        analytics.postEvent("Tapped Message From Golfers Tab (Suggested)");
    }

    public static void openChatFromNearbyGolfers(Analytics analytics) {
        analytics.postEvent("Tapped Message From Golfers Tab (Nearby)");
    }

    public static void openChatFromFollowingGolfers(Analytics analytics) {
        analytics.postEvent("Tapped Message From Golfers Tab (Following)");
    }

    public static void openChatFromSearchGolfers(Analytics analytics) {
        analytics.postEvent("Tapped Message From Golfers Tab (Search)");
    }

    public static void createConversation(Analytics analytics, int playersCount) {
        Map<String, Object> params = new HashMap<>();
        // playersCount is stored as given by the caller; it is not read from a conversation
        // object.
        params.put("PlayerCount", playersCount);
        analytics.postEvent("Create Conversation", params);
    }

    public static void sendMessage(Analytics analytics, Conversation conversation, Message message) {
        Map<String, Object> params = new HashMap<>();
        // getPlayers must return a non-null list, since its size is read without a check.
        params.put("PlayerCount", conversation.getPlayers().size());
        params.put("IsPhoto", message.hasAttachments());
        // IsText uses TextUtils.isEmpty, so both null and an empty string give false, and
        // MessageLength falls back to 0 for null. A photo with no caption reports IsPhoto from
        // hasAttachments, IsText false and length 0.
        params.put("IsText", !TextUtils.isEmpty(message.getMessageText()));
        params.put("MessageLength", message.getMessageText() != null ? message.getMessageText().length() : 0);
        analytics.postEvent("Send Message", params);
    }

    public static void inviteWithFacebook(Analytics analytics) {
        // All eight channel methods here send Invite Initiated and differ only in Method and
        // IsMatchRequest. Group and experience invites further down reuse the same event name with
        // other flags.
        postInviteEvent(analytics, "Invite Initiated", "Facebook", false);
    }

    public static void inviteWithTwitter(Analytics analytics) {
        postInviteEvent(analytics, "Invite Initiated", "Twitter", false);
    }

    public static void inviteWithEmail(Analytics analytics) {
        postInviteEvent(analytics, "Invite Initiated", "Email", false);
    }

    public static void inviteWithSms(Analytics analytics) {
        postInviteEvent(analytics, "Invite Initiated", "SMS", false);
    }

    public static void inviteToMatchWithEmail(Analytics analytics) {
        postInviteEvent(analytics, "Invite Initiated", "Email", true);
    }

    public static void inviteToMatchWithSms(Analytics analytics) {
        postInviteEvent(analytics, "Invite Initiated", "SMS", true);
    }

    public static void inviteToMatchWithTwitter(Analytics analytics) {
        postInviteEvent(analytics, "Invite Initiated", "Twitter", true);
    }

    public static void inviteToMatchWithFacebook(Analytics analytics) {
        postInviteEvent(analytics, "Invite Initiated", "Facebook", true);
    }

    public static void inviteButtonTapped(Analytics analytics, boolean isMatchRequest, boolean isGroupInvite) {
        Map<String, Object> params = new HashMap<>();
        // Both flags are stored as passed, and nothing here prevents both from being true at once.
        params.put("IsMatchRequest", isMatchRequest);
        params.put("IsGroupInvite", isGroupInvite);
        analytics.postEvent("Invite Button Tapped", params);
    }

    private static void postInviteEvent(Analytics analytics, String eventName, String sendMethod, boolean isMatchRequest) {
        // Every caller passes Invite Initiated as eventName. This map has no IsGroupInvite key,
        // which is how these rows differ from the rows postGroupInvite builds.
        Map<String, Object> params = new HashMap<>();
        params.put("IsMatchRequest", isMatchRequest);
        params.put("Method", sendMethod);
        analytics.postEvent(eventName, params);
    }

    //*********************************** Groups ***********************************

    public static void onGroupsLoaded(Analytics analytics, int groupsCount) {
        // groupsCount goes under GroupsCount; no timer pairs with this event.
        Map<String, Object> params = new HashMap<>();
        params.put("GroupsCount", groupsCount);
        analytics.postEvent("Load Groups Main Tab", params);
    }

    public static void onGroupFeedShown(Analytics analytics, String groupName) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", groupName);
        analytics.postEvent("Load Group Feed", params);
    }

    public static void onGroupMembersShown(Analytics analytics, String groupName) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", groupName);
        analytics.postEvent("Load Group Members", params);
    }

    public static void onGroupImageUpload(Analytics analytics, String groupName, int playerCount) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", groupName);
        params.put("PlayerCount", playerCount);
        params.put("IsPhoto", true);
        params.put("isText", false);
        // Posts two events in order: a Create Group Message with IsPhoto true and isText false,
        // then a bare Group Image Uploaded.
        analytics.postEvent("Create Group Message", params);
        analytics.postEvent("Group Image Uploaded");
    }

    public static void onGroupFeedPostTextMessage(Analytics analytics, Group group) {
        // Text posts pass isPhoto false and isText true. group must be non-null, and
        // getMembersSize supplies PlayerCount.
        onGroupFeedPostMessage(analytics, group.getGroupName(), group.getMembersSize(), false, true);
    }

    public static void onGroupFeedPostPhotoMessage(Analytics analytics, Group group) {
        // A photo post calls onGroupFeedPostMessage and then onGroupImageUpload, so one call posts
        // three events: Create Group Message twice with the same four values, then Group Image
        // Uploaded.
        onGroupFeedPostMessage(analytics, group.getGroupName(), group.getMembersSize(), true, false);
        onGroupImageUpload(analytics, group.getGroupName(), group.getMembersSize());
    }

    public static void onGroupFeedPostMessage(Analytics analytics, String groupName, int playerCount, boolean isPhoto, boolean isText) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", groupName);
        params.put("PlayerCount", playerCount);
        params.put("IsPhoto", isPhoto);
        // The text flag uses the lowercase key isText while the photo flag uses IsPhoto;
        // onGroupImageUpload uses the same two spellings.
        params.put("isText", isText);
        analytics.postEvent("Create Group Message", params);
    }

    public static void onGroupFeedPostMatch(Analytics analytics, Post matchPost) {
        Map<String, Object> params = new HashMap<>();
        params.put("PostType", matchPost.getPostType());
        // Uses the six keys of onPostCreated but fixes IsGolfersWanted to true and ImageCount to 0
        // instead of deriving them from the post.
        params.put("IsGolfersWanted", true);
        // getTaggedCourses and getMessage are used without a null check, so a match post with
        // either one null throws NullPointerException. Only the tagged-player list falls back to
        // 0.
        params.put("TaggedCourseCount", matchPost.getTaggedCourses().size());
        params.put("TaggedPlayerCount", matchPost.getTaggedPlayers()!=null?matchPost.getTaggedPlayers().size():0);
        params.put("ImageCount", 0);
        params.put("MessageLength", matchPost.getMessage().length());
        analytics.postEvent("Create Group Match", params);
    }

    public static void onGroupInviteShown(Analytics analytics, Group group) {
        // The shown, accept and decline invite events all carry GroupName and MemberCount, read
        // from the group at call time.
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", group.getGroupName());
        params.put("MemberCount", group.getMembersSize());
        analytics.postEvent("Group Invite Screen", params);
    }

    public static void onGroupPromoShown(Analytics analytics) {
        // The three promo events post bare names. The dismiss and accept names mention the tip,
        // the same wording as the IsCreateFromTip key in onGroupCreate.
        analytics.postEvent("Groups - Promo shown");
    }

    public static void onGroupPromoDismissed(Analytics analytics) {
        analytics.postEvent("Groups - Later from Tip");
    }

    public static void onGroupPromoAccepted(Analytics analytics) {
        analytics.postEvent("Groups - Create from Tip");
    }

    public static void onGroupInviteAccept(Analytics analytics, Group group) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", group.getGroupName());
        params.put("MemberCount", group.getMembersSize());
        analytics.postEvent("Group Invite Accept", params);
    }

    public static void onGroupInviteDecline(Analytics analytics, Group group) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", group.getGroupName());
        params.put("MemberCount", group.getMembersSize());
        analytics.postEvent("Group Invite Decline", params);
    }

    public static void onGroupCreate(Analytics analytics, String groupName, int inviteCount, boolean createFromPromo) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", groupName);
        // MemberCount is fixed at 1 on creation whatever inviteCount is, so a group created with 4
        // invites still reports one member.
        params.put("MemberCount", 1);
        params.put("InviteCount", inviteCount);
        params.put("IsCreateFromTip", createFromPromo);
        analytics.postEvent("Group Create", params);
    }

    public static void onGroupEdit(Analytics analytics, String groupName, int memberCount, int inviteCount) {
        // Unlike onGroupCreate, both counts here come from the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", groupName);
        params.put("MemberCount", memberCount);
        params.put("InviteCount", inviteCount);
        analytics.postEvent("Group Edit", params);
    }

    public static void onGroupDelete(Analytics analytics, String groupName) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", groupName);
        analytics.postEvent("Group Delete", params);
    }

    public static void onGroupRemoveMember(Analytics analytics, String groupName, String memberName, boolean isSelf) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", groupName);
        params.put("MemberName", memberName);
        // isSelf is stored under the lowercase key isMemberSelf, next to the capitalised GroupName
        // and MemberName.
        params.put("isMemberSelf", isSelf);
        analytics.postEvent("Group Remove Member", params);
    }

    public static void onGroupNotificationsToggle(Analytics analytics, Group group) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", group.getGroupName());
        params.put("GroupMemberCount", group.getMembersSize());
        // The setting is read from the group when this runs. The event reports the new state only
        // if the caller updated the group before calling.
        params.put("isGroupNotificationsEnabled", group.isNotificationsEnabled());
        analytics.postEvent("Groups - Push Notification Settings Toggled", params);
    }

    public static void inviteToGroupWithEmail(Analytics analytics) {
        // Group invite methods are lowercase except SMS, while postInviteEvent capitalises its
        // method names. The same channel can therefore appear in Method under two spellings, for
        // example Email and email.
        postGroupInvite(analytics, "email");
    }

    public static void inviteToGroupWithSms(Analytics analytics) {
        postGroupInvite(analytics, "SMS");
    }

    public static void inviteToGroupWithFacebook(Analytics analytics) {
        postGroupInvite(analytics, "facebook");
    }

    public static void inviteToGroupWithTwitter(Analytics analytics) {
        postGroupInvite(analytics, "twitter");
    }

    /***** EXPERIENCES ****/

    public static void inviteToExperienceWithEmail(Analytics analytics) {
        // Experience invites also post Invite Initiated but go through postExperienceInvite, which
        // sets IsExperienceInvite instead of the match and group flags. Only three channels exist
        // here.
        postExperienceInvite(analytics, "email");
    }

    public static void inviteToExperienceWithSms(Analytics analytics) {
        postExperienceInvite(analytics, "SMS");
    }

    public static void inviteToExperienceWithFacebook(Analytics analytics) {
        postExperienceInvite(analytics, "facebook");
    }

    /**
     * Builds the same map as postGroupInvite, with the method "TelreTo".
     */
    public static void inviteToGroupWithTelreTo(Analytics analytics) {
        Map<String, Object> params = new HashMap<>();
        params.put("Method", "TelreTo");
        params.put("IsMatchRequest", false);
        params.put("IsGroupInvite", true);
        analytics.postEvent("Invite Initiated", params);
    }

    private static void postGroupInvite(Analytics analytics, String method) {
        Map<String, Object> params = new HashMap<>();
        // method is stored unchanged, with IsMatchRequest always false and IsGroupInvite always
        // true; that pair sets these rows apart from the rows postInviteEvent builds.
        params.put("Method", method);
        params.put("IsMatchRequest", false);
        params.put("IsGroupInvite", true);
        analytics.postEvent("Invite Initiated", params);
    }

    private static void postExperienceInvite(Analytics analytics, String method) {
        Map<String, Object> params = new HashMap<>();
        params.put("Method", method);
        // No IsMatchRequest or IsGroupInvite key is added, so these rows carry only Method and
        // IsExperienceInvite.
        params.put("IsExperienceInvite", true);
        analytics.postEvent("Invite Initiated", params);
    }

    public static void onGroupMatchButtonTapped(Analytics analytics, Group group) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", group.getGroupName());
        params.put("MemberCount", group.getMembersSize());
        // IsEmptyScreen is fixed to false by this method rather than taken from the caller.
        params.put("IsEmptyScreen", false);
        analytics.postEvent("Organize Group Match Button Tapped", params);
    }

    public static void onGroupSuggestionOpened(Analytics analytics, boolean isTrending, boolean isFresh) {
        Map<String, Object> params = new HashMap<>();
        // onPrivateGroupTap and onLockedGroupDislpay post this same event name with different
        // keys. This method adds isTrending and isFresh, onPrivateGroupTap adds none, and
        // onLockedGroupDislpay adds a 1 or 0 flag.
        params.put("isTrending", isTrending);
        params.put("isFresh", isFresh);
        analytics.postEvent("Groups - Display Locked Group", params);
    }

    public static void onGroupMembershipRequested(Analytics analytics) {
        analytics.postEvent("Groups - Membership Requested");
    }

    /**
     * Two overloads post the same name, one bare and one with isTrending and isFresh, so rows of
     * this event may or may not carry those keys.
     */
    public static void onGroupMembershipRequested(Analytics analytics, boolean isTrending, boolean isFresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("isTrending", isTrending);
        params.put("isFresh", isFresh);
        analytics.postEvent("Groups - Membership Requested", params);
    }

    public static void onGroupMembershipRequestAccepted(Analytics analytics) {
        analytics.postEvent("Groups - Membership Request Accept");
    }

    public static void onGroupMembershipRequestDeclined(Analytics analytics) {
        analytics.postEvent("Groups - Membership Request Decline");
    }

    public static void onPrivateGroupTap(Analytics analytics) {
        analytics.postEvent("Groups - Display Locked Group");
    }

    public static void onSettingsOpened(Analytics analytics) {
        analytics.postEvent("Profile - Settings");
    }

    public static void onCoursesOpened(Analytics analytics) {
        analytics.postEvent("Discover - Courses");
    }

    public static void onCourseSearch(Analytics analytics) {
        analytics.postEvent("Discover - Search Courses Initiated");
    }

    public static void onCourseProfileOpenedFromNewsFeed(Analytics analytics, String courseName) {
        // The four open wrappers differ only in the Method string passed to onCourseProfileOpened:
        // newsFeed, discoverTab, search or deepLink.
        onCourseProfileOpened(analytics, courseName, "newsFeed");
    }

    public static void onCourseProfileOpenedFromCourses(Analytics analytics, String courseName) {
        onCourseProfileOpened(analytics, courseName, "discoverTab");
    }

    public static void onCourseProfileOpenedFromSearch(Analytics analytics, String courseName) {
        onCourseProfileOpened(analytics, courseName, "search");
    }

    public static void onCourseProfileOpenedFromDeepLink(Analytics analytics, String courseName) {
        onCourseProfileOpened(analytics, courseName, "deepLink");
    }

    private static void onCourseProfileOpened(Analytics analytics, String courseName, String method) {
        Map<String, Object> params = new HashMap<>();
        // One event name covers every entry point; Method tells them apart, and CourseName is
        // stored as given, null included.
        params.put("CourseName", courseName);
        params.put("Method", method);
        analytics.postEvent("Discover - Course Profile", params);
    }

    public static void onCourseCallAction(Analytics analytics, String courseName) {
        // Each course action posts its own Discover event with CourseName only;
        // onCourseViewMembersAction alone adds MemberCount from playerCount.
        Map<String, Object> params = new HashMap<>();
        params.put("CourseName", courseName);
        analytics.postEvent("Discover - Call Course", params);
    }

    public static void onCourseAddToHomeCoursesAction(Analytics analytics, String courseName) {
        Map<String, Object> params = new HashMap<>();
        params.put("CourseName", courseName);
        analytics.postEvent("Discover - Add Home Course", params);
    }

    public static void onCourseCreateMatchAction(Analytics analytics, String courseName) {
        Map<String, Object> params = new HashMap<>();
        params.put("CourseName", courseName);
        analytics.postEvent("Discover - Create Match On Course", params);
    }

    public static void onCourseViewRouteAction(Analytics analytics, String courseName) {
        Map<String, Object> params = new HashMap<>();
        params.put("CourseName", courseName);
        analytics.postEvent("Discover - View Route To Course", params);
    }

    public static void onCourseViewMembersAction(Analytics analytics, String courseName, int playerCount) {
        Map<String, Object> params = new HashMap<>();
        params.put("CourseName", courseName);
        params.put("MemberCount", playerCount);
        analytics.postEvent("Discover - View Course Members", params);
    }

    public static void onCourseFeedLoadStart(Analytics analytics) {
        // onCourseFeedLoaded posts this same name first, which makes the pair.
        analytics.timeEvent("Coursefeed Load Timer");
    }

    public static void onCourseFeedLoaded(Analytics analytics, String courseName, int postCount) {
        // The timed name is posted first with no map, then Load Coursefeed with CourseName and
        // TotalResults. These are two distinct events, so the timing event itself holds no course
        // data.
        analytics.postEvent("Coursefeed Load Timer");

        Map<String, Object> params = new HashMap<>();
        params.put("CourseName", courseName);
        params.put("TotalResults", postCount);
        analytics.postEvent("Load Coursefeed", params);
    }

    public static void onLockedGroupDislpay(Analytics analytics, boolean fromDeeplink) {
        Map<String, Object> params = new HashMap<>();
        // fromDeeplink is sent as 1 or 0, not a boolean, under a key spelled the same as the event
        // name.
        params.put("Groups - Display Locked Group", fromDeeplink?1:0);
        analytics.postEvent("Groups - Display Locked Group", params);
    }

    public static void onTeeTimeSearchOpenedFromHotDealsPromo(Analytics analytics, String telreToId, String golfNowId) {
        // The hot-deals wrapper sets none of the four source flags; its only true flag is
        // fromHotDealsPromo, which ends up in HotDealInjectedType.
        onTeeTimeSearchOpened(analytics, telreToId, golfNowId, false,
                false, false, false, false,
                null, true);
    }

    public static void onTeeTimeSearchOpenedFromGolfFeed(Analytics analytics, String telreToId, String golfNowId) {
        // Each of the other four wrappers sets exactly one source flag and leaves
        // HotDealInjectedType false. This one, for example, yields FromGolfFeed true and the rest
        // false.
        onTeeTimeSearchOpened(analytics, telreToId, golfNowId, true,
                false, false, false, false,
                null, false);
    }

    public static void onTeeTimeSearchOpenedFromMatchesFeed(Analytics analytics, String telreToId, String golfNowId) {
        onTeeTimeSearchOpened(analytics, telreToId, golfNowId, false,
                true, false, false, false,
                null, false);
    }

    public static void onTeeTimeSearchOpenedFromTeeTimePost(Analytics analytics, String telreToId, String postId, String golfNowId) {
        // Only this wrapper passes a postId, so only its event carries a PostId key. Its own
        // parameters take postId before golfNowId, but it hands them on in the helper's order.
        onTeeTimeSearchOpened(analytics, telreToId, golfNowId, false,
                false, true, false, false,
                postId, false);
    }

    public static void onTeeTimeSearchOpenedFromCourseProfile(Analytics analytics, String telreToId, String golfNowId) {
        onTeeTimeSearchOpened(analytics, telreToId, golfNowId, false,
                false, false, true, false,
                null, false);
    }

    /**
     * The positional order is fromGolfFeed, fromMatchesTab, fromTeeTimePost, fromCourseProfile,
     * fromMatchesPost, postId, then fromHotDealsPromo. Swapping two booleans in a wrapper still
     * compiles but mislabels the source.
     */
    private static void onTeeTimeSearchOpened(Analytics analytics, String telreToId, String golfNowId,
                                              boolean fromGolfFeed, boolean fromMatchesTab,
                                              boolean fromTeeTimePost, boolean fromCourseProfile,
                                              boolean fromMatchesPost, String postId,
                                              boolean fromHotDealsPromo) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", telreToId);
        params.put("FromCourseProfile", fromCourseProfile);
        params.put("FromGolfFeed", fromGolfFeed);
        params.put("FromMatchesPost", fromMatchesPost);
        params.put("FromMatchesTab", fromMatchesTab);
        params.put("FromTeeTimePost", fromTeeTimePost);
        params.put("HotDealInjectedType", fromHotDealsPromo);
        // HasGolfNowAccount is derived from golfNowId: a non-null id gives true plus a GolfNowId
        // key, and null gives false with no GolfNowId key. onTeeTimeSearch, onTeeTimeDetailsOpened
        // and onTeeTimeBookNowTapped repeat the same rule.
        if (golfNowId != null) {
            params.put("GolfNowId", golfNowId);
            params.put("HasGolfNowAccount", true);
        } else {
            params.put("HasGolfNowAccount", false);
        }
        // A null postId leaves the key out entirely rather than storing null.
        if (postId != null) {
            params.put("PostId", postId);
        }
        analytics.postEvent("Tee Times - Book Tee Time Button Tapped", params);
    }

    public static void onTeeTimeSearch(Analytics analytics, String telreToId, String golfNowId, TeeTimeSearchParams searchParams, boolean fromDeepLink) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", telreToId);
        // With a course, location comes from the course and a Course key is added. Otherwise it
        // comes from getLocation's home city and state with no Course key, so getLocation must be
        // non-null whenever getCourse is null.
        if (searchParams.getCourse() != null) {
            params.put("City", searchParams.getCourse().getCity());
            params.put("State", searchParams.getCourse().getState());
            params.put("Course", searchParams.getCourse().getName());
        } else {
            params.put("City", searchParams.getLocation().getHomeCity());
            params.put("State", searchParams.getLocation().getHomeState());
        }
        // getDate must be non-null and is sent as its toString text. TimeOfDay, PriceScale and
        // NumberOfPlayers are stored as the objects the params return.
        params.put("Date", searchParams.getDate().toString());
        params.put("TimeOfDay", searchParams.getTimeArrayList());
        params.put("PriceScale", searchParams.getPriceFilter());
        params.put("NumberOfPlayers", searchParams.getPlayers());
        if (golfNowId != null) {
            params.put("GolfNowId", golfNowId);
            params.put("HasGolfNowAccount", true);
        } else {
            params.put("HasGolfNowAccount", false);
        }
        // fromDeepLink only picks the event name; the map is the same either way.
        if (fromDeepLink) {
            analytics.postEvent("Tee Times - Search Executed From Deep Link", params);
        } else {
            analytics.postEvent("Tee Times - Search Executed", params);
        }
        // The timer starts after the search event is posted, under the name onTeeTimeSearchResults
        // posts, so this call has to come before that method.
        analytics.timeEvent("Tee Time Search Executed Timer");
    }

    public static void onTeeTimeSearchResults(Analytics analytics) {
        // Bare post of the timer name started at the end of onTeeTimeSearch.
        analytics.postEvent("Tee Time Search Executed Timer");
    }

    public static void onTeeTimeDetailsOpened(Analytics analytics, String telreToId, String golfNowId, TeeTime teeTime, String courseName, String city, String state, boolean fromDeepLink) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", telreToId);
        // Course name, city and state are passed in separately here rather than read from a course
        // object. Date uses getDateOfMatchDisplay, while the booking events below use getDate.
        params.put("Course", courseName);
        params.put("Time", teeTime.getTime());
        params.put("isHotDeal", teeTime.isHotDeal());
        params.put("Date", teeTime.getDateOfMatchDisplay());
        params.put("Green Fees", teeTime.getPrice());
        params.put("City", city);
        params.put("State", state);
        if (golfNowId != null) {
            params.put("GolfNowId", golfNowId);
            params.put("HasGolfNowAccount", true);
        } else {
            params.put("HasGolfNowAccount", false);
        }
        if (fromDeepLink) {
            analytics.postEvent("Tee Times - Details From Deep Link", params);
        } else {
            analytics.postEvent("Tee Times - Details From Search", params);
        }
    }

    public static void onTeeTimeBookNowTapped(Analytics analytics, String telreToId, Object nowId, TeeTimeDetails teeTimeData) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", telreToId);
        // Every value is read through a chain of getters on teeTimeData (course, tee-time data,
        // invoice and its pricing), so each link must be non-null. Due At Course stores the
        // getDueAtCourse result itself while the other amounts use getValue, and CurrencyCode
        // comes from the greens-fees amount only.
        params.put("Course", teeTimeData.getCourse().getName());
        params.put("City", teeTimeData.getCourse().getCity());
        params.put("State", teeTimeData.getCourse().getState());
        params.put("Time", teeTimeData.getTeeTimeData().getTime());
        params.put("isHotDeal", teeTimeData.getTeeTimeData().isHotDeal());
        params.put("NumberOfSlotsBooked", teeTimeData.getInvoice().getPlayerCount());
        params.put("Date", teeTimeData.getTeeTimeData().getDate());
        params.put("Total Reservation Price", teeTimeData.getInvoice().getTotalReservationPrice().getValue());
        params.put("Green Fees", teeTimeData.getInvoice().getPricing().getGreensFees().getValue());
        params.put("Taxes And Fees", teeTimeData.getInvoice().getPricing().getTaxesAndFees().getValue());
        params.put("Due Now", teeTimeData.getInvoice().getPricing().getDueOnline().getValue());
        params.put("Due At Course", teeTimeData.getInvoice().getPricing().getDueAtCourse());
        params.put("CurrencyCode", teeTimeData.getInvoice().getPricing().getGreensFees().getCurrencyCode());
        // nowId is typed Object and stored as is; whether it is null alone decides
        // HasGolfNowAccount.
        if (nowId != null) {
            params.put("GolfNowId", nowId);
            params.put("HasGolfNowAccount", true);
        } else {
            params.put("HasGolfNowAccount", false);
        }
        analytics.postEvent("Tee Times - Book Now Button Tapped", params);
    }

    public static void onTeeTimePurchaseNowTapped(Analytics analytics, String telreToId, String golfNowId, TeeTimeDetails teeTimeData) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", telreToId);
        params.put("Course", teeTimeData.getCourse().getName());
        params.put("City", teeTimeData.getCourse().getCity());
        params.put("State", teeTimeData.getCourse().getState());
        params.put("Time", teeTimeData.getTeeTimeData().getTime());
        params.put("isHotDeal", teeTimeData.getTeeTimeData().isHotDeal());
        params.put("NumberOfSlotsBooked", teeTimeData.getInvoice().getPlayerCount());
        params.put("Date", teeTimeData.getTeeTimeData().getDate());
        params.put("Total Reservation Price", teeTimeData.getInvoice().getTotalReservationPrice().getValue());
        params.put("Green Fees", teeTimeData.getInvoice().getPricing().getGreensFees().getValue());
        params.put("Taxes And Fees", teeTimeData.getInvoice().getPricing().getTaxesAndFees().getValue());
        params.put("Due Now", teeTimeData.getInvoice().getPricing().getDueOnline().getValue());
        params.put("Due At Course", teeTimeData.getInvoice().getPricing().getDueAtCourse());
        params.put("CurrencyCode", teeTimeData.getInvoice().getPricing().getGreensFees().getCurrencyCode());
        // GolfNowId is put even when null, since HashMap accepts null values, and no
        // HasGolfNowAccount key is added. The booked and error events below build it the same way.
        params.put("GolfNowId", golfNowId);
        analytics.postEvent("Tee Times - Purchase Now Button Tapped", params);
    }

    public static void onTeeTimeBooked(Analytics analytics, String playerId, String golfNowId, TeeTimeDetails teeTimeData) {
        // Pricing is fetched once into price and reused for the fee, tax, due and currency values;
        // the reservation total and player count still go through getInvoice.
        PricingInfo price = teeTimeData.getInvoice().getPricing();

        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", playerId);
        params.put("Course", teeTimeData.getCourse().getName());
        params.put("City", teeTimeData.getCourse().getCity());
        params.put("State", teeTimeData.getCourse().getState());
        params.put("Time", teeTimeData.getTeeTimeData().getTime());
        params.put("isHotDeal", teeTimeData.getTeeTimeData().isHotDeal());
        params.put("NumberOfSlotsBooked",teeTimeData.getInvoice().getPlayerCount());
        params.put("Date", teeTimeData.getTeeTimeData().getDate());
        params.put("Total Reservation Price", teeTimeData.getInvoice().getTotalReservationPrice().getValue());
        params.put("Green Fees", price.getGreensFees().getValue());
        params.put("Taxes And Fees", price.getTaxesAndFees().getValue());
        params.put("Due Now", price.getDueOnline().getValue());
        params.put("Due At Course", price.getDueAtCourse());
        params.put("CurrencyCode", price.getGreensFees().getCurrencyCode());
        params.put("GolfNowId", golfNowId);
        analytics.postEvent("Tee Times - Successful Reservation", params);

        // Player properties are updated after the event is posted. Each booking overwrites the
        // Latest values, and DateTime.now().toString() stores the booking moment as Joda ISO-8601
        // text in the default time zone; the course name is appended to a list.
        analytics.setPlayerProperty("Latest Tee Time Booked On", DateTime.now().toString());
        analytics.setPlayerProperty("Latest Tee Time Booked For", teeTimeData.getTeeTimeData().getDate());
        analytics.setPlayerProperty("Latest Tee Time Booked Time", teeTimeData.getTeeTimeData().getTime());
        analytics.setPlayerProperty("Latest Course Tee Time Booked At", teeTimeData.getCourse().getName());
        analytics.appendPlayerProperty("Courses Tee Time Booked At", teeTimeData.getCourse().getName());
        // Totals are kept per currency by adding the code to the property name. A USD booking with
        // a 120.0 total and 30.0 due online adds 120.0 to Total Spent USD and 30.0 to Total Paid
        // In App USD.
        analytics.incrementPlayerProperty("Total Spent "+price.getGreensFees().getCurrencyCode(), teeTimeData.getInvoice().getTotalReservationPrice().getValue());
        analytics.incrementPlayerProperty("Total Paid In App "+price.getGreensFees().getCurrencyCode(), price.getDueOnline().getValue());
        // The booking count rises by 1.0 per call whatever the number of slots booked;
        // NumberOfSlotsBooked appears only in the event.
        analytics.incrementPlayerProperty("Total Tee Times Booked", 1.0);
        // Revenue is the full reservation price with the flag false. trackExperiences passes true,
        // so the flag is what separates the two kinds of revenue in these calls.
        analytics.trackRevenue(teeTimeData.getInvoice().getTotalReservationPrice().getValue(), false);
    }

    public static void onTeeTimeBookError(Analytics analytics, String errorDescription, String playerId, String golfNowId, TeeTimeDetails teeTimeData) {
        PricingInfo price = teeTimeData.getInvoice().getPricing();

        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", playerId);
        params.put("Course", teeTimeData.getCourse().getName());
        params.put("City", teeTimeData.getCourse().getCity());
        params.put("State", teeTimeData.getCourse().getState());
        params.put("Time", teeTimeData.getTeeTimeData().getTime());
        params.put("isHotDeal", teeTimeData.getTeeTimeData().isHotDeal());
        params.put("NumberOfSlotsBooked",teeTimeData.getInvoice().getPlayerCount());
        params.put("Date", teeTimeData.getTeeTimeData().getDate());
        params.put("Total Reservation Price", teeTimeData.getInvoice().getTotalReservationPrice().getValue());
        params.put("Green Fees", price.getGreensFees().getValue());
        params.put("Taxes And Fees", price.getTaxesAndFees().getValue());
        params.put("Due Now", price.getDueOnline().getValue());
        params.put("Due At Course", price.getDueAtCourse());
        params.put("CurrencyCode", price.getGreensFees().getCurrencyCode());
        params.put("GolfNowId", golfNowId);
        // Same map as onTeeTimeBooked plus Error, but no player property or revenue is touched, so
        // a failed booking leaves the running totals unchanged.
        params.put("Error", errorDescription);
        analytics.postEvent("Tee Times - Purchase Error", params);
    }

    public static void onGolfNowSignInOpened(Analytics analytics, String playerId, boolean fromDeepLink) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", playerId);
        // fromDeepLink picks between two event names; the map holds only PlayerId either way.
        if (fromDeepLink) {
            analytics.postEvent("Tee Times - Golf Now Sign In Screen Viewed From Deep Link", params);
        } else {
            analytics.postEvent("Tee Times - Golf Now Sign In Screen Viewed", params);
        }
    }

    public static void onGolfNowSignIn(Analytics analytics, String playerId, String golfNowId, boolean fromDeepLink) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", playerId);
        params.put("GolfNowId", golfNowId);
        // Here fromDeepLink is a key inside one event, not a choice between event names as in
        // onGolfNowSignInOpened.
        params.put("FromDeepLink", fromDeepLink);
        analytics.postEvent("Tee Times - Golf Now Sign In", params);
        // The GolfNowId player property is set only on sign-in; onGolfNowAccountCreated posts its
        // event without setting it.
        analytics.setPlayerProperty("GolfNowId", golfNowId);
    }

    public static void onGolfNowAccountCreated(Analytics analytics, String playerId, String golfNowId) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", playerId);
        params.put("GolfNowId", golfNowId);
        analytics.postEvent("Tee Times - Golf Now Account Created", params);
    }

    public static void onGolfNowPasswordRecover(Analytics analytics, String playerId) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", playerId);
        analytics.postEvent("Tee Times - Golf Now Forgot Password", params);
    }

    public static void onGolfNowRegistrationError(Analytics analytics, String playerId, String golfNowId, String error) {
        // Registration and sign-in errors carry the same three keys and differ only in event name.
        // error is the caller's text, null included.
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", playerId);
        params.put("GolfNowId", golfNowId);
        params.put("Error", error);
        analytics.postEvent("Tee Times - Golf Now Registration Error", params);
    }

    public static void onGolfNowSignInError(Analytics analytics, String playerId, String golfNowId, String error) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlayerId", playerId);
        params.put("GolfNowId", golfNowId);
        params.put("Error", error);
        analytics.postEvent("Tee Times - Golf Now Sign In Error", params);
    }

    public static void showOnboardingTutorial1(Analytics analytics) {
        // Each tutorial slide posts its own bare event name, one per slide.
        analytics.postEvent("Onboarding - FTUE Slide 1");
    }

    public static void showOnboardingTutorial2(Analytics analytics) {
        analytics.postEvent("Onboarding - FTUE Slide 2");
    }

    public static void showOnboardingTutorial3(Analytics analytics) {
        analytics.postEvent("Onboarding - FTUE Slide 3");
    }

    public static void showOnboardingGetStartedTapped(Analytics analytics) {
        analytics.postEvent("Onboarding - Get Started Tapped");
    }

    public static void showOnboardingWelcome(Analytics analytics) {
        analytics.postEvent("Onboarding - Main Login Screen Viewed");
    }

    public static void showOnboardingSignup(Analytics analytics) {
        analytics.postEvent("Onboarding - Signup screen");
    }

    public static void showOnboardingLogin(Analytics analytics) {
        analytics.postEvent("Onboarding - Login screen");
    }

    public static void showOnboardingLocationPriming(Analytics analytics) {
        analytics.postEvent("Onboarding - Home Location Screen Viewed");
    }

    public static void onboardingLocationPermissionResult(Analytics analytics, boolean granted) {
        Map<String, Object> params = new HashMap<>();
        // granted is the only key on this event.
        params.put("IsLocationPermissionGranted", granted);
        analytics.postEvent("Onboarding - Location permission priming result", params);
    }

    public static void onboardingLocationAndCourseSet(Analytics analytics, Player player) {
        Map<String, Object> params = new HashMap<>();
        // Home city, state and country are read from the player at call time, so the player must
        // already hold the chosen location.
        params.put("HomeCity", player.getHomeCity());
        params.put("HomeState", player.getHomeState());
        params.put("HomeCountry", player.getHomeCountry());

        analytics.postEvent("Onboarding - Set Home Location Info", params);
    }

    public static void showOnboardingPlayStyles(Analytics analytics) {
        analytics.postEvent("Onboarding - Play styles");
    }

    public static void showOnboardingTeeTimeOrMatchPromo(Analytics analytics) {
        analytics.postEvent("Onboarding - Tee Time or Match Screen Viewed");
    }

    public static void onboardingTeeTimeOrMatchJoined(Analytics analytics, boolean isTeeTime) {
        Map<String, Object> params = new HashMap<>();
        // IsMatch is always the negation of IsTeeTime, so exactly one of the two keys is true.
        params.put("IsMatch", !isTeeTime);
        params.put("IsTeeTime", isTeeTime);
        analytics.postEvent("Onboarding - Joined Tee Time or Match", params);
    }

    public static void onboardingTeeTimeOrMatchContinue(Analytics analytics) {
        analytics.postEvent("Onboarding - Tapped Continue Tee Time or Match");
    }

    public static void showOnboardingUserInfo(Analytics analytics) {
        analytics.postEvent("Onboarding - Personal Details Screen Viewed");
    }

    public static void onboardingUserInfoSet(Analytics analytics, Player player) {
        Map<String, Object> params = new HashMap<>();
        // AverageScore carries getHandicap's value; Sex and AgeAtStart are stored as returned.
        params.put("AverageScore", player.getHandicap());
        params.put("Sex", player.getSex());
        params.put("AgeAtStart", player.getAgeAtStart());

        analytics.postEvent("Onboarding - Set Personal Details", params);
    }

    public static void showOnboardingGroupPromo(Analytics analytics) {
        analytics.postEvent("Onboarding - Suggested Groups Screen Viewed");
    }

    public static void onboardingGroupJoin(Analytics analytics, Group group) {
        // Join and reject post the same GroupName and GroupId keys under different event names;
        // group must be non-null.
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", group.getGroupName());
        params.put("GroupId", group.getId());
        analytics.postEvent("Onboarding - Requested Membership Suggested Group", params);
    }

    public static void onboardingGroupRejected(Analytics analytics, Group group) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupName", group.getGroupName());
        params.put("GroupId", group.getId());
        analytics.postEvent("Onboarding - Tapped Maybe Later Suggested Group", params);
    }

    public static void onboardingStart(Analytics analytics) {
        // Starts the timer under the name onboardingComplete posts. showOnboardingComplete posts a
        // different name, so it does not end this pair.
        analytics.timeEvent("Onboarding - Completed FTUE");
    }

    public static void showOnboardingComplete(Analytics analytics) {
        analytics.postEvent("Onboarding - Final screen");
    }

    public static void onboardingComplete(Analytics analytics) {
        analytics.postEvent("Onboarding - Completed FTUE");
    }

    public static void register(Analytics analytics, boolean usingFacebook) {
        Map<String, Object> params = new HashMap<>();
        // register writes UsedFacebook while tappedSignUp writes UsingFacebook, so the two events
        // keep distinct keys for a similar flag.
        params.put("UsedFacebook", usingFacebook);
        analytics.postEvent("Register", params);
    }

    public static void tappedSignUp(Analytics analytics, boolean usingFacebook) {
        Map<String, Object> params = new HashMap<>();
        params.put("UsingFacebook", usingFacebook);
        analytics.postEvent("Tapped Signup", params);
    }

    /**** EXPERIENCES ****/

    public static void onExperiencesListView(Analytics analytics) {
        analytics.postEvent("Experiences - Main Tab Viewed");
    }

    public static void onExperiencesSeeAll(Analytics analytics, int expType) {
        // Types 1 to 4 each map to one event name; any other value matches no case and posts
        // nothing.
        switch (expType) {
            case 1:
                analytics.postEvent("Experiences - See All Local Events");
                break;
            case 2:
                analytics.postEvent("Experiences - See All GM Type");
                break;
            case 3:
                analytics.postEvent("Experiences - See All Vacation Type");
                break;
            case 4:
                analytics.postEvent("Experiences - See All My Experiences");
                break;
        }
    }

    /**
     * Maps the same numbers 1 to 4 to display names. Any other value gives the fallback text
     * instead of throwing, so the calling event still posts.
     */
    private static String getExperienceTypeName(Event e) {
        switch (e.getType()) {
            case 1:
                return "Local Event";
            case 2:
                return "GM Experience";
            case 3:
                return "Vacation Package";
            case 4:
                return "My Upcoming Event";
            default:
                return "Unsupported experience type";
        }
    }

    /**
     * Returns a new HashMap on each call, so callers can add their own keys without affecting
     * other events; e must be non-null.
     */
    private static Map<String, Object> getExperienceParams(Event e) {
        Map<String, Object> params = new HashMap<>();

        params.put("ExperienceName", e.getTitle());
        params.put("ExperienceId", e.getId());
        params.put("ExperienceType", getExperienceTypeName(e));

        return params;
    }

    public static void onExperienceDetailsView(Analytics analytics, Event e) {
        analytics.postEvent("Experiences - Details Screen Viewed", getExperienceParams(e));
    }

    public static void onExperienceItineraryView(Analytics analytics, Event e) {
        analytics.postEvent("Experiences - Itinerary Screen Viewed", getExperienceParams(e));
    }

    public static void onExperienceInterestedClick(Analytics analytics, Event e) {
        analytics.postEvent("Experiences - Interested Tapped", getExperienceParams(e));
    }

    public static void onExperienceNotInterestedClick(Analytics analytics, Event e) {
        analytics.postEvent("Experiences - Not Interested Tapped", getExperienceParams(e));
    }

    public static void onExperienceInviteClick(Analytics analytics, Event e) {
        analytics.postEvent("Experiences - Invite Friends Tapped", getExperienceParams(e));
    }

    public static void onExperienceCommentsClick(Analytics analytics, Event e) {
        analytics.postEvent("Experiences - Comments Tapped", getExperienceParams(e));
    }

    public static void onExperienceGroupChatClick(Analytics analytics, Event e) {
        analytics.postEvent("Experiences - Group Chat Tapped", getExperienceParams(e));
    }

    public static void onExperienceCourseClicked(Analytics analytics, Event e, Course course) {
        // Starts from the three shared experience keys and adds the course's name and id; course
        // must be non-null.
        Map<String, Object> params = getExperienceParams(e);
        params.put("CourseName", course.getName());
        params.put("CourseId", course.getId());
        analytics.postEvent("Experiences - Course Tapped", params);
    }

    public static void onExperiencePlayerClick(Analytics analytics, Event e, Player player) {
        Map<String, Object> params = getExperienceParams(e);
        params.put("PlayerName", player.getDisplayName());
        params.put("PlayerId", player.getId());
        analytics.postEvent("Experiences - Player Profile Tapped", params);
    }

    public static void onExperienceViewAllPlayersClick(Analytics analytics, Event e, int count) {
        Map<String, Object> params = getExperienceParams(e);
        // The count key is lowercase playerCount, unlike the capitalised keys elsewhere.
        params.put("playerCount", count);
        analytics.postEvent("Experiences - View All Players Tapped", params);
    }

    public static void onExperienceRsvpClick(Analytics analytics, Event e) {
        Map<String, Object> params = getExperienceParams(e);
        analytics.postEvent("Experiences - RSVP Tapped", params);
    }

    public static void onExperiencePayFullClick(Analytics analytics, Event e) {
        Map<String, Object> params = getExperienceParams(e);
        analytics.postEvent("Experiences - Pay In Full Tapped", params);
    }

    public static void onExperienceAddReservation(Analytics analytics, Event e, EventPackageInfo packageInfo) {
        Map<String, Object> params = getExperienceParams(e);
        // onExperienceAddToReservations posts the same event name without packageType, so rows of
        // this event may or may not carry that key.
        params.put("packageType", packageInfo.getType());
        analytics.postEvent("Experiences - Add To Reservation Tapped", params);
    }

    public static void onExperienceAddToReservations(Analytics analytics, Event e) {
        analytics.postEvent("Experiences - Add To Reservation Tapped", getExperienceParams(e));
    }

    public static void onExperienceRemoveReservation(Analytics analytics, Event e, EventPackageInfo packageInfo) {
        Map<String, Object> params = getExperienceParams(e);
        // Removal adds packageType the same way as onExperienceAddReservation but posts under its
        // own name.
        params.put("packageType", packageInfo.getType());
        analytics.postEvent("Experiences - Remove Package Tapped", params);
    }

    public static void onExperienceNamesChanged(Analytics analytics, Event e, String guests) {
        Map<String, Object> params = getExperienceParams(e);
        // guests is stored as one string under AttendeeNames.
        params.put("AttendeeNames", guests);
        analytics.postEvent("Experiences - Edit Attendee Names Changed", params);
    }

    public static void onExperienceContinueToCheckoutClick(Analytics analytics, Event e, float totalPackagePrice) {
        Map<String, Object> params = getExperienceParams(e);
        // TotalAmount is text built by concatenating the float, not a number. 49.5f gives $49.5,
        // 50f gives $50.0, and 1.0E7f gives $1.0E7, because Java prints large floats in exponent
        // form.
        params.put("TotalAmount", "$" + totalPackagePrice);
        analytics.postEvent("Experiences - Continue to Checkout Tapped", params);
    }

    public static void onExperiencePayNowReserveClick(Analytics analytics, Event e, float totalPrice) {
        Map<String, Object> params = getExperienceParams(e);
        // Same dollar-prefixed text as the checkout event; the reserve and balance taps differ
        // only in event name.
        params.put("TotalAmount", "$" + totalPrice);
        analytics.postEvent("Experiences - Pay Now Tapped Reserve", params);
    }

    public static void onExperiencePayNowBalanceClick(Analytics analytics, Event e, float totalPrice) {
        Map<String, Object> params = getExperienceParams(e);
        params.put("TotalAmount", "$" + totalPrice);
        analytics.postEvent("Experiences - Pay Now Tapped Balance", params);
    }

    public static void onExperiencePaymentSuccess(Analytics analytics, String payType, boolean payFull, ReservationData reservationData) {
        // payFull picks the amount reported: the event's order balance for a full payment,
        // otherwise the reservation's reserve price. payFull true with a balance of 300 reports
        // $300.0.
        float transactionAmount = payFull ? reservationData.getEvent().getOrderBalance() : reservationData.getTotalReservePrice();
        Map<String, Object> params = getExperienceParams(reservationData.getEvent());
        params.put("PaymentType", payType);
        params.put("TransactionAmount", "$"+transactionAmount);
        analytics.postEvent("Experiences - Payment Successful", params);

        // newExp is true when every reservation is still unpaid: 3 unpaid of 3 gives true, and 1
        // of 3 gives false. With no reservations both sizes are 0, so it is also true. It reflects
        // reservationData as it stands at call time.
        boolean newExp = reservationData.getUnpaidReservations().size() == reservationData.getReservations().size();
        // trackExperiences receives the total unpaid price as its first amount and the total
        // reserve price as its second; neither depends on the payFull choice above.
        trackExperiences(analytics, reservationData.getEvent(), reservationData.getTotalUnpaidPrice(), reservationData.getTotalReservePrice(), newExp);
    }

    public static void onExperiencePaymentError(Analytics analytics, Event e, String payType, float transactionAmount, String errorDescription) {
        Map<String, Object> params = getExperienceParams(e);
        params.put("PaymentType", payType);
        // transactionAmount is supplied by the caller here rather than chosen from payFull as in
        // the success path.
        params.put("TransactionAmount", "$"+transactionAmount);
        params.put("ErrorDescription", errorDescription);
        analytics.postEvent("Experiences - Payment Error", params);
    }

    /**
     * Revenue and the Total Spent Experiences total both use totalPriceAmount, while Total Spent
     * Reserve Experiences uses totalPrice.
     */
    private static void trackExperiences(Analytics analytics, Event e, float totalPriceAmount, float totalPrice, boolean newExp) {
        //award revenue for experiences
        analytics.trackRevenue(totalPriceAmount, true);

        analytics.incrementPlayerProperty("Total Spent Experiences", totalPriceAmount);
        analytics.incrementPlayerProperty("Total Spent Reserve Experiences", totalPrice);

        // Every payment overwrites the Latest values, including later payments for the same
        // experience.
        analytics.setPlayerProperty("Latest Experience Reserved On", DateTime.now().toString());

        analytics.setPlayerProperty("Latest Experience Reserved", e.getTitle());

        //count and list an experience only on its first payment
        if (newExp) {
            // The counter rises by 1.0 and the title is appended in the same branch, so both
            // change together for each new experience.
            analytics.incrementPlayerProperty("Total Experiences Reserved", 1.0);
            analytics.appendPlayerProperty("Experiences Reserved", e.getTitle());
        }
    }
}
