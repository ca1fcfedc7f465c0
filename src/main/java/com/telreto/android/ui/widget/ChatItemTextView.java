/*
 * Chat row that shows a text body: each bindTo overload first lets ChatItemView fill in author,
 * time and error state, then puts the comment or message text in a LinkifiedTextView.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telreto.android.R;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.Message;

public class ChatItemTextView extends ChatItemView {

    LinkifiedTextView textMessage;

    public ChatItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textMessage = (LinkifiedTextView) findViewById(R.id.text_message);
    }

    @Override
    public void bindTo(Comment comment, boolean isMe) {
        super.bindTo(comment, isMe);
        updateView(comment.getMessage());
    }

    @Override
    public void bindTo(Message message, boolean isMe) {
        super.bindTo(message, isMe);
        updateView(message.getMessageText());
    }

    /**
     * A null text makes no call, so the view keeps whatever text it already held.
     */
    private void updateView(String comment) {
        if (comment != null) {
            textMessage.setTextLinkified(comment);
        }
    }

}
