/*
 * Holds a single notifications flag, exposed through getNotifications.
 */
package com.telreto.sdk;

public class NotificationsToggleResponse {
    boolean notifications;

    public boolean getNotifications() {
        return notifications;
    }
}
