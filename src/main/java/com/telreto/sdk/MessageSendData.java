/*
 * Carries the fields for sending a chat message, built either from the separate parts of a message
 * or from one message string; the fields belonging to the other form are left null.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Message;

import java.util.List;

public class MessageSendData {
    final String message;
    final String from;
    final String messageId;
    final String messageText;
    final int messageType;
    final List<Attachment> attachments;

    public MessageSendData(String from, String messageId, String messageText, int messageType, List<Attachment> attachments) {
        this.from = from;
        this.messageId = messageId;
        this.messageText = messageText;
        this.messageType = messageType;
        this.attachments = attachments;
        this.message = null;
    }

    public MessageSendData(String message) {
        this.message = message;

        this.from = null;
        this.messageId = null;
        this.messageText = null;
        // An int field can't hold null, so the string-only form sets messageType to -1.
        this.messageType = -1;
        this.attachments = null;
    }

    /**
     * Copies only the sender's id, not the whole sender object; m.getFrom() must be non-null or
     * this throws NullPointerException.
     */
    public static MessageSendData fromMessage (Message m) {
        return new MessageSendData(
                m.getFrom().getId(),
                m.getMessageId(),
                m.getMessageText(),
                m.getMessageType(),
                m.getAttachments()
        );
    }
}
