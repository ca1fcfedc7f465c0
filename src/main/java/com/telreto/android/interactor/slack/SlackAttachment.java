package com.telreto.android.interactor.slack;

import java.util.List;

/**
 * A Slack message attachment; Gson writes it with these field names.
 */
public class SlackAttachment {
    private List<SlackAttachmentField> fields;
    private String color;
    private String text;

    public void setFields(List<SlackAttachmentField> fields) {
        this.fields = fields;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }
}
