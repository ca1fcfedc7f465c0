package com.telreto.android.ui.chatlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;

/**
 * Hosts the list of the player's chats.
 */
public class ChatListActivity extends BaseActivity {

    public static void show(Context context) {
        context.startActivity(new Intent(context, ChatListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.chats);

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, ChatListFragment.newInstance(), "CHAT_LIST_FRAGMENT")
                    .commit();
        }
    }

    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        messageToastHelper.show(pushedContent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
