package com.telreto.android.ui.chat;

import android.widget.EditText;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.WorkerThreadFilter;
import com.telreto.android.ui.chatlist.ChatListActivity;
import com.telreto.sdk.data.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starting a chat with a golfer, sending a message, and finding the chat in the chat list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = WorkerThreadFilter.class)
public class ChatTest {

    @Test
    public void sentMessageShowsInTheChatList() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        Player bob = AppTestSupport.feedPost("Bob Diaz").getAuthor();
        ChatActivity.createChat(RuntimeEnvironment.getApplication(), bob);
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final EditText message = (EditText) chat.findViewById(R.id.edit_message);
        AppTestSupport.idleUntil(() -> message.isEnabled());
        message.setText("Tee off at 8?");
        chat.findViewById(R.id.button_send_message).performClick();

        final ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("you: Tee off at 8?"));
    }
}
