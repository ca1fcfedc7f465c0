/*
 * Counts posted notifications per conversation id: a missing key reads as zero, each add
 * increments by one, and a clear removes the entry.
 */
package com.telreto.android.gcm;

import java.util.HashMap;

public class NotificationsData {
    private final HashMap<String, Integer> notificationsData;

    public NotificationsData() {
        notificationsData = new HashMap<>();
    }

    public int getNotificationsCount(String conversationId) {
        // containsKey is checked first, so an absent id returns 0 instead of unboxing a null
        // value.
        return notificationsData.containsKey(conversationId) ? notificationsData.get(conversationId) : 0;
    }

    public void addNotificationForConversation(String conversationId) {
        int msgCount = getNotificationsCount(conversationId);
        notificationsData.put(conversationId, msgCount + 1);
    }

    public void clearNotifications(String conversationId) {
        notificationsData.remove(conversationId);
    }
}
