/*
 * Supplies the chat screen's presenter by joining the ChatView given at construction with a
 * ConversationsInteractor and Analytics taken from the graph. Each ChatModule instance holds
 * exactly one view.
 */
package com.telreto.android.ui.chat;

import com.telreto.android.TelreToModule;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.ConversationsInteractor;
import com.telreto.android.ui.chat.presenter.ChatPresenter;
import com.telreto.android.ui.chat.presenter.ChatPresenterImpl;
import com.telreto.android.ui.chat.presenter.ChatView;

import dagger.Module;
import dagger.Provides;

/**
 * Extends the TelreToModule graph with a presenter bound to this module's ChatView.
 */
@Module(
        addsTo = TelreToModule.class,
        injects = {
                ChatFragment.class,
        }
)
public class ChatModule {

    private final ChatView chatView;

    public ChatModule(ChatView chatView) {
        this.chatView = chatView;
    }

    @Provides
    public ChatPresenter provideChatsPresenter(ConversationsInteractor conversationsInteractor, Analytics analytics) {
        return new ChatPresenterImpl(conversationsInteractor, chatView, analytics);
    }
}
