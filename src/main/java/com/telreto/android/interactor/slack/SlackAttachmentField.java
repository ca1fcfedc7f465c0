/*
 * Gson model for one Slack attachment field, serialized as title, value and a short flag that is
 * always true.
 */
package com.telreto.android.interactor.slack;

import com.google.gson.annotations.SerializedName;

public class SlackAttachmentField {

    final String title;
    final String value;
    @SerializedName("short")
    final boolean isShort = true;

    public SlackAttachmentField(String title, String value) {
        this.title = title;
        this.value = value;
    }

}
