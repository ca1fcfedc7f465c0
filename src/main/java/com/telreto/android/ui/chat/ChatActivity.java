/*
 * Hosts one ChatFragment and routes the screen's navigation and push events through it. The static
 * helpers build intents whose extras (a player, a conversation or a conversation id) reach the
 * fragment through newInstance in onCreate. Back and Up both ask the fragment first and leave the
 * screen only when it declines.
 */
package com.telreto.android.ui.chat;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.pusher.PushedMessage;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Player;
import com.squareup.otto.Subscribe;

public class ChatActivity extends BaseActivity {

    /**
     * Set in onCreate on both paths; the back, Up and push handlers dereference it, so they rely
     * on onCreate having run.
     */
    private ChatFragment chatFragment;

    public static void createChat(Context context, Player player) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("ARG_PLAYER", player);
        context.startActivity(intent);
    }

    /**
     * Adds no extras, so the fragment is built from an intent that carries no arguments.
     */
    public static void createChat(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openChat(Fragment fragment, Conversation conversation, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        intent.putExtra("ARG_CONVERSATION", conversation);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openChat(Context context, String conversationId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("ARG_CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        // On recreation the FragmentManager restores the fragment itself, and adding it again
        // would stack a second one, so only the reference is recovered through its tag.
        if (savedInstanceState == null) {
            chatFragment = ChatFragment.newInstance(getIntent().getExtras());
            getFragmentManager().beginTransaction()
                    .add(R.id.container, chatFragment, "CHAT_FRAGMENT")
                    .commit();
        } else {
            chatFragment = (ChatFragment) getFragmentManager().findFragmentByTag("CHAT_FRAGMENT");
        }
    }

    /**
     * Otto delivers PushedContent here; a message for the conversation the fragment has open gets
     * no toast, while messages for other conversations and every other push type do.
     */
    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        if (pushedContent.getType().equals("message")) {
            // A "message" type is taken to mean the object is a PushedMessage; any other class
            // reporting that type would fail this cast.
            PushedMessage message = (PushedMessage) pushedContent;
            if (!message.getConversationId().equals(chatFragment.getConversationId())) {
                messageToastHelper.show(pushedContent);
            }
        } else {
            messageToastHelper.show(pushedContent);
        }
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment consumed the press, so the activity stays open.
        if (!chatFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            // Up mirrors Back but calls finish() directly, and the item is reported handled either
            // way.
            if (!chatFragment.onBackPressed()) {
                finish();
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
