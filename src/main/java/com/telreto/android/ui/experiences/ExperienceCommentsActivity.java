package com.telreto.android.ui.experiences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.telreto.android.R;
import com.telreto.android.interactor.ExperiencesInteractor;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.chat.ChatAdapter;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.experience.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * An experience's discussion: its messages, newest at the bottom with older pages above, and a
 * box to write one.
 */
public class ExperienceCommentsActivity extends BaseActivity implements PagedDataAdapter.DataSource<Message> {
    @Inject ExperiencesInteractor experiencesInteractor;

    private final List<Message> messages = new ArrayList<>();
    private Event event;
    private ListView listView;
    private EditText editMessage;
    private View progressView;
    private ChatAdapter chatAdapter;
    private PagedDataAdapter<Message> pagedAdapter;

    public static void show(Context context, Event event) {
        context.startActivity(new Intent(context, ExperienceCommentsActivity.class).putExtra("ARG_EVENT", event));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_comments);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        event = getIntent().getParcelableExtra("ARG_EVENT");
        getSupportActionBar().setTitle(event.getTitle());

        listView = (ListView) findViewById(android.R.id.list);
        editMessage = (EditText) findViewById(R.id.edit_message);
        progressView = findViewById(R.id.progress);
        chatAdapter = new ChatAdapter(this, messages, preferences.getLoggedInUser().getId());
        listView.setAdapter(chatAdapter);
        findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        getDataPage(null);
    }

    /** Pages come newest first; each is put above the messages already shown. */
    @Override
    public void getDataPage(PagedData<Message> page) {
        experiencesInteractor.getMessages(event.getId(), page, new SimpleObserver<PagedData<Message>>() {
            @Override
            public void onData(PagedData<Message> data) {
                progressView.setVisibility(View.GONE);
                List<Message> older = new ArrayList<>(data.getResults());
                Collections.reverse(older);
                messages.addAll(0, older);
                if (pagedAdapter == null) {
                    pagedAdapter = new PagedDataAdapter<>(ExperienceCommentsActivity.this, true,
                            ExperienceCommentsActivity.this, chatAdapter, data);
                    listView.setAdapter(pagedAdapter);
                    listView.setSelection(pagedAdapter.getCount() - 1);
                } else {
                    pagedAdapter.onNewPageLoaded(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                progressView.setVisibility(View.GONE);
                if (pagedAdapter != null) {
                    pagedAdapter.onDataLoadError(e.getMessage());
                } else {
                    Toast.makeText(ExperienceCommentsActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void send() {
        String text = editMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        editMessage.setText("");
        experiencesInteractor.sendMessage(event.getId(), text, new SimpleObserver<Message>() {
            @Override
            public void onData(Message message) {
                if (message.getFrom() == null) {
                    message.setFrom(preferences.getLoggedInUser());
                }
                messages.add(message);
                (pagedAdapter != null ? pagedAdapter : chatAdapter).notifyDataSetChanged();
                listView.setSelection(listView.getCount() - 1);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ExperienceCommentsActivity.this, R.string.message_not_sent, Toast.LENGTH_SHORT).show();
            }
        });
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
