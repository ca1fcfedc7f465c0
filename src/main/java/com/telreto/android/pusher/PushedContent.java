/*
 * Base for push payloads; getType returns a TYPE_ constant so receivers can branch on the kind of
 * content.
 */
package com.telreto.android.pusher;

public abstract class PushedContent {

    public static final String TYPE_GROUP_MESSAGE = "group";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_FOLLOW = "follow";

    public abstract String getType();

}
