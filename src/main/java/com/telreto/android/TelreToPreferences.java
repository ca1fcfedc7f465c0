/*
 * Typed wrapper over the app's default SharedPreferences. Each field binds one key to a Boolean,
 * Integer, Long, String or Gson-backed ObjectPreference, and the public methods read or write
 * those. The logged-in user's profile is also held in memory in loggedInPlayerProfile, loaded
 * lazily from storage on first use and written back by setLoggedInPlayer and saveLoggedInPlayer.
 * Some methods add logic on top of storage: unread counters are merged, the group description
 * dialog data is a persisted set of group ids, and clearAllData wipes every key in the file along
 * with the in-memory profile.
 */
package com.telreto.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.data.NewsFeedCache;
import com.telreto.android.data.PurchaseTokenInfo;
import com.telreto.android.data.UserLocation;
import com.telreto.android.data.UserProfile;
import com.telreto.android.gcm.GcmRegistrationId;
import com.telreto.android.gcm.NotificationsData;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.preferences.BooleanPreference;
import com.telreto.android.preferences.IntegerPreference;
import com.telreto.android.preferences.LongPreference;
import com.telreto.android.preferences.ObjectPreference;
import com.telreto.android.preferences.StringPreference;
import com.telreto.sdk.UnreadCountersData;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.google.gson.GsonBuilder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public final class TelreToPreferences {
    /**
     * The default preferences file of the context is shared with any other code that uses it, and
     * clearAllData clears all of it, not just the keys bound below.
     */
    private final SharedPreferences prefs;
    private final BooleanPreference isLoggedIn;
    private final BooleanPreference isLiveVersion;
    private final ObjectPreference<UserProfile> userProfile;
    private final StringPreference photoFilePath;
    private final ObjectPreference<NotificationsData> notificationsData;
    private final ObjectPreference<GcmRegistrationId> gcmRegistrationId;
    private final ObjectPreference<ChatMuteHelper.MutedChatsData> mutedChats;
    private final ObjectPreference<UserLocation> userLocation;
    private final LongPreference newsUpdateTimestamp;
    private final LongPreference matchesUpdateTimestamp;
    private final LongPreference chatsUpdateTimestamp;
    private final LongPreference playersUpdateTimestamp;
    private final LongPreference groupsUpdateTimestamp;
    private final StringPreference pendingTasksData;
    private final BooleanPreference chatNotifications;
    private final BooleanPreference postNotifications;
    private final BooleanPreference likeNotifications;
    private final BooleanPreference commentNotifications;
    private final BooleanPreference followNotifications;
    private final BooleanPreference inviteNotifications;
    private final BooleanPreference serverLocationFixed;
    private final BooleanPreference inviteHelpShown;
    private final ObjectPreference<NewsFeedCache> newsFeedCache;
    private final BooleanPreference whatsNewPromoShown;
    private final BooleanPreference groupsPromoShown;
    private final BooleanPreference homeLocationConfirmed;
    private final ObjectPreference<UnreadCountersData> unreadCountersData;
    private final ObjectPreference<Set> groupDescriptionDialogShowData;
    private final BooleanPreference rateButtonVisible;
    private final BooleanPreference addTeeTimeToCalendar;
    private final BooleanPreference groupNotificationsShowcaseShown;
    private final IntegerPreference onboardingSlide;
    private final ObjectPreference<PurchaseTokenInfo> purchaseTokenInfo;
    private final BooleanPreference roomSharingDialogShown;

    /**
     * In-memory copy of the stored profile. Null means it has not been loaded or nothing is
     * stored, so readers call getUserProfile again on each access until a profile exists.
     */
    private UserProfile loggedInPlayerProfile;
    /**
     * Receives every player passed to setLoggedInPlayer before it is stored.
     */
    private final Analytics analytics;

    public TelreToPreferences(Context context, Analytics analytics) {
        this.analytics = analytics;
        // The key strings below are the persisted storage names and follow no single scheme. They
        // must stay exactly as written, or values saved under the old name are no longer read.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.isLoggedIn = new BooleanPreference(prefs, "PREF_IS_LOGGED_IN");
        this.isLiveVersion = new BooleanPreference(prefs, "PREF_IS_LIVE_APP");
        // Unlike the other object preferences, this one is only read through getUserProfile, with
        // a custom Gson instead of the plain get().
        this.userProfile = new ObjectPreference<>(prefs, "PREF_USER_PROFILE", null, UserProfile.class);
        this.photoFilePath = new StringPreference(prefs, "PREF_PHOTO_FILE");
        this.notificationsData = new ObjectPreference<>(prefs, "PREF_NOTIFICATIONS_DATA",
                new NotificationsData(), NotificationsData.class);
        this.gcmRegistrationId = new ObjectPreference<>(prefs, "PREF_GCM_REGISTRATION_ID", GcmRegistrationId.class);
        this.mutedChats = new ObjectPreference<>(prefs, "PREF_MUTED_CHATS",
                new ChatMuteHelper.MutedChatsData(), ChatMuteHelper.MutedChatsData.class);
        this.userLocation = new ObjectPreference<>(prefs, "USER_LOCATION", UserLocation.class);
        this.newsUpdateTimestamp = new LongPreference(prefs, "NEWS_UPDATE_TIMESTAMP");
        this.matchesUpdateTimestamp = new LongPreference(prefs, "MATCHES_UPDATE_TIMESTAMP");
        this.chatsUpdateTimestamp = new LongPreference(prefs, "CHATS_UPDATE_TIMESTAMP");
        this.playersUpdateTimestamp = new LongPreference(prefs, "PLAYERS_UPDATE_TIMESTAMP");
        this.groupsUpdateTimestamp = new LongPreference(prefs, "GROUPS_UPDATE_TIMESTAMP");
        this.pendingTasksData = new StringPreference(prefs, "PREF_PENDING_TASKS_DATA");
        // The notification toggles are built with true as an extra argument, unlike most flags
        // here, which take only the key.
        this.chatNotifications = new BooleanPreference(prefs, "key_pref_notif_conversations", true);
        this.postNotifications = new BooleanPreference(prefs, "key_pref_notif_posts", true);
        this.likeNotifications = new BooleanPreference(prefs, "key_pref_notif_likes", true);
        this.commentNotifications = new BooleanPreference(prefs, "key_pref_notif_comments", true);
        this.followNotifications = new BooleanPreference(prefs, "key_pref_notif_follow", true);
        this.inviteNotifications = new BooleanPreference(prefs, "key_pref_notif_invite", true);
        this.serverLocationFixed = new BooleanPreference(prefs, "key_server_location_fixed_2");
        this.inviteHelpShown = new BooleanPreference(prefs, "key_invite_help_shown");
        this.newsFeedCache = new ObjectPreference<>(prefs, "PREF_NEWS_FEED_CACHE", NewsFeedCache.class);
        this.whatsNewPromoShown = new BooleanPreference(prefs, "whats_new_promo_shown");
        this.groupsPromoShown = new BooleanPreference(prefs, "groups_promo_shown");
        this.homeLocationConfirmed = new BooleanPreference(prefs, "key_home_location_confirmed");
        this.unreadCountersData = new ObjectPreference<>(prefs, "key_unread_counters", new UnreadCountersData(), UnreadCountersData.class);
        // Built with an empty HashSet and Set.class, so the value comes back through Gson as a raw
        // Set that the dialog methods cast to HashSet<String> of group ids.
        this.groupDescriptionDialogShowData = new ObjectPreference<>(prefs, "key_group_description_dialog_data", new HashSet(), Set.class);
        this.rateButtonVisible = new BooleanPreference(prefs, "key_rate_button_visible", true);
        this.addTeeTimeToCalendar = new BooleanPreference(prefs, "key_add_tee_time_to_calendar", true);
        this.groupNotificationsShowcaseShown = new BooleanPreference(prefs, "key_group_notifications_showcase", false);
        this.onboardingSlide = new IntegerPreference(prefs, "key_onboarding_slide", -1);
        this.purchaseTokenInfo = new ObjectPreference<>(prefs, "key_purchase_token_info", new PurchaseTokenInfo(), PurchaseTokenInfo.class);
        this.roomSharingDialogShown = new BooleanPreference(prefs, "key_room_sharing_dialog");
    }

    /**
     * Writes only the flag; the stored profile is untouched and is removed only by clearAllData.
     */
    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn.set(isLoggedIn);
    }

    public boolean isLoggedIn() {
        return isLoggedIn.get();
    }

    /**
     * Returns the cached profile's player and loads it on the first call. While no profile is
     * stored it returns null and tries the load again on every later call.
     */
    public Player getLoggedInUser() {
        if (loggedInPlayerProfile == null) {
            loggedInPlayerProfile = getUserProfile();
            if (loggedInPlayerProfile == null) {
                return null;
            }
        }
        return loggedInPlayerProfile.getPlayer();
    }

    private UserProfile getUserProfile() {
        // Player needs its own deserializer registered, so a new Gson is built on every uncached
        // read.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Player.class, new Player.JsonGsonDeserializer());
        return userProfile.get(builder.create());
    }

    /**
     * Always reads storage and never touches the in-memory cache, so it reflects what was last
     * persisted even if the cached profile holds unsaved changes.
     */
    public Player getSavedLoggedInUser() {
        UserProfile profile = getUserProfile();
        return profile == null ? null : profile.getPlayer();
    }

    /**
     * Same lazy load as getLoggedInUser but returns the whole profile, possibly null. The result
     * is the cached instance itself, so changes made to it are persisted only by
     * saveLoggedInPlayer or setLoggedInPlayer.
     */
    public UserProfile getLoggedInUserProfile() {
        if (loggedInPlayerProfile == null) {
            loggedInPlayerProfile = getUserProfile();
        }
        return loggedInPlayerProfile;
    }

    /**
     * Returns null unless the user is logged in, a player is available and it has a home location.
     * The array's first and second entries are passed to LatLngLocation in that order.
     */
    public LatLngLocation getLoggedInUserHomeLocation() {
        if (isLoggedIn()) {
            // loads the cached profile if it has not been read yet
            Player player = getLoggedInUser();
            if (player != null) {
                double[] homeLocation = player.getHomeLocation();
                if (homeLocation != null) {
                    return new LatLngLocation(homeLocation[0], homeLocation[1]);
                }
            }
        }
        return null;
    }

    /**
     * Analytics is updated first. The player is then placed in the cached profile, loaded from
     * storage or a new UserProfile if none exists, stamped with the current time in milliseconds,
     * and the whole profile is persisted.
     */
    public void setLoggedInPlayer(Player loggedInPlayer) {
        analytics.updatePlayer(loggedInPlayer);

        if (loggedInPlayerProfile == null) {
            loggedInPlayerProfile = getUserProfile();
            if (loggedInPlayerProfile == null) {
                loggedInPlayerProfile = new UserProfile();
            }
        }
        loggedInPlayerProfile.setPlayer(loggedInPlayer);
        loggedInPlayerProfile.setLastUpdateTime(System.currentTimeMillis());
        this.userProfile.set(loggedInPlayerProfile);
    }

    /**
     * Does nothing when no profile has been loaded or set on this instance.
     */
    public void saveLoggedInPlayer() {
        if (loggedInPlayerProfile != null) {
            this.userProfile.set(loggedInPlayerProfile);
        }
    }

    public String getPhotoFilePath() {
        return photoFilePath.get();
    }

    public NotificationsData getNotificationsData() {
        return notificationsData.get();
    }

    public void saveNotificationsData(NotificationsData notificationsData) {
        this.notificationsData.set(notificationsData);
    }

    public GcmRegistrationId getRegistrationId() {
        return gcmRegistrationId.get();
    }

    public void setGcmRegistrationId(GcmRegistrationId gcmRegistrationId) {
        this.gcmRegistrationId.set(gcmRegistrationId);
    }

    public void clearGcmRegistrationId() {
        this.gcmRegistrationId.delete();
    }

    public ChatMuteHelper.MutedChatsData getMutedChats() {
        return this.mutedChats.get();
    }

    public void setMutedChats(ChatMuteHelper.MutedChatsData mutedChats) {
        this.mutedChats.set(mutedChats);
    }

    public UserLocation getUserLocation() {
        return userLocation.get();
    }

    public void setUserLocation(UserLocation l) {
        this.userLocation.set(l);
    }

    public void setNewsUpdateTimestamp(long time) {
        newsUpdateTimestamp.set(time);
    }

    public void setMatchesUpdateTimestamp(long time) {
        matchesUpdateTimestamp.set(time);
    }

    public long getNewsUpdateTimestamp() {
        return newsUpdateTimestamp.get();
    }

    public long getMatchesUpdateTimestamp() {
        return matchesUpdateTimestamp.get();
    }

    public void setChatsUpdateTimestamp(long time) {
        chatsUpdateTimestamp.set(time);
    }

    public long getChatsUpdateTimestamp() {
        return chatsUpdateTimestamp.get();
    }

    public void setGroupsUpdateTimestamp(long time) {
        groupsUpdateTimestamp.set(time);
    }

    public long getGroupsUpdateTimestamp() {
        return groupsUpdateTimestamp.get();
    }

    public boolean isChatNotificationsAllowed() {
        return chatNotifications.get();
    }

    public boolean isPostNotificationsAllowed() {
        return postNotifications.get();
    }

    public boolean isLikeNotificationsAllowed() {
        return likeNotifications.get();
    }

    public boolean isCommentNotificationsAllowed() {
        return commentNotifications.get();
    }

    public boolean isFollowNotificationsAllowed() {
        return followNotifications.get();
    }

    public String getPendingTasksData() {
        return pendingTasksData.get();
    }

    /**
     * Stores the array's JSON text; getPendingTasksData returns that raw string, so callers must
     * parse it back.
     */
    public void savePendingTasksData(JSONArray tasks) {
        pendingTasksData.set(tasks.toString());
    }

    public boolean isServerLocationFixed() {
        return serverLocationFixed.get();
    }

    /**
     * Within this class the flag is only ever set to true; clearAllData is the only way back to
     * the unset state.
     */
    public void setServerLocationFixed() {
        serverLocationFixed.set(true);
    }

    public boolean isInviteHelpShown() {
        return inviteHelpShown.get();
    }

    public void setInviteHelpShown() {
        inviteHelpShown.set(true);
    }

    public boolean isInviteNotificationsAllowed() {
        return inviteNotifications.get();
    }

    /**
     * Any Throwable from reading or deserialising the cache is swallowed and null is returned
     * instead.
     */
    public NewsFeedCache getNewsFeedCache() {
        NewsFeedCache cache = null;
        try {
            cache = newsFeedCache.get();
        }catch (Throwable t) {

        }
        return cache;
    }

    public void setNewsFeedCache(PagedData<NewsFeedItem> cachedData) {
        // Wraps the paged data in a new NewsFeedCache, which replaces whatever was stored before.
        newsFeedCache.set(new NewsFeedCache(cachedData));
    }

    public void setWhatsNewPromoShown() {
        whatsNewPromoShown.set(true);
    }

    public boolean getGroupsPromoShown() {
        return groupsPromoShown.get();
    }

    public void setGroupsPromoShown() {
        groupsPromoShown.set(true);
    }

    public boolean isLocationConfirmed() {
        return  homeLocationConfirmed.get();
    }

    public void setHomeLocationConfirmed() {
        homeLocationConfirmed.set(true);
    }

    public UnreadCountersData getUnreadCounters() {
        return unreadCountersData.get();
    }

    /**
     * Unread match counts add up, while the group message count is replaced. For example, with 3
     * matches and 5 messages stored and d holding 2 and 7, the new stored value is 5 matches and 7
     * messages, and that object is returned.
     */
    public UnreadCountersData updateUnreadCounters(UnreadCountersData d) {
        int unreadMatches = d.getUnreadMatchCount();
        int unreadGroupMessages = d.getUnreadMessagesCount();

        UnreadCountersData data = getUnreadCounters();
        UnreadCountersData newData = new UnreadCountersData(data.getUnreadMatchCount() + unreadMatches, unreadGroupMessages);
        unreadCountersData.set(newData);
        return newData;
    }

    /**
     * Sets only the match count to zero and keeps the stored message count.
     */
    public UnreadCountersData resetUnreadMatchesCounter() {
        UnreadCountersData data = getUnreadCounters();
        UnreadCountersData newData = new UnreadCountersData(0, data.getUnreadMessagesCount());
        unreadCountersData.set(newData);
        return newData;
    }

    public boolean isSetDescriptionDialogShown(String groupId) {
        // The stored raw Set is cast to HashSet<String> and checked for the group id.
        HashSet<String> data = (HashSet<String>)groupDescriptionDialogShowData.get();
        return data.contains(groupId);
    }

    public void setDescriptionDialogShown(String groupId) {
        // Adds the id and writes the whole set back. Adding an id that is already there leaves the
        // set unchanged but still rewrites it.
        HashSet<String> data = (HashSet<String>)groupDescriptionDialogShowData.get();
        data.add(groupId);
        groupDescriptionDialogShowData.set(data);
    }

    public boolean isRateButtonVisible() {
        return rateButtonVisible.get();
    }

    public void hideRateButton() {
        rateButtonVisible.set(false);
    }

    public boolean isLiveAppFlagSet() {
        // Returns isSet() of the same preference that isLiveApp reads with get().
        return isLiveVersion.isSet();
    }

    public boolean isLiveApp() {
        return isLiveVersion.get();
    }

    public void setIsLiveApp(boolean isLive) {
        isLiveVersion.set(isLive);
    }

    /**
     * Drops the cached profile so the next read reloads it from storage, then clears every key in
     * the default preferences file. apply changes the in-memory copy at once and writes to disk in
     * the background.
     */
    public void clearAllData() {
        loggedInPlayerProfile = null;
        prefs.edit().clear().apply();
    }

    public boolean addTeeTimeToCalendar() {
        return addTeeTimeToCalendar.get();
    }

    public void setAddTeeTimeToCalendar(boolean value) {
        addTeeTimeToCalendar.set(value);
    }

    public int getCurrentOnboardingSlide() {
        return onboardingSlide.get();
    }

    public void setCurrentOnboardingSlide(int position) {
        onboardingSlide.set(position);
    }

    public PurchaseTokenInfo getPurchaseTokenInfo() {
        return purchaseTokenInfo.get();
    }

    public void setPurchaseTokenInfo(PurchaseTokenInfo info) {
        purchaseTokenInfo.set(info);
    }

    public boolean isRoomSharingDialogShown() {
        return roomSharingDialogShown.get();
    }

    public void setRoomSharingDialogShown() {
        roomSharingDialogShown.set(true);
    }
}
