/*
 * Keeps the set of muted conversation ids in memory and mirrors it to preferences. The set is
 * loaded once at construction, and each change writes the whole object back. Adding an id already
 * present or removing an absent one leaves the set unchanged but still saves it.
 */
package com.telreto.android.misc;

import com.telreto.android.TelreToPreferences;

import java.util.HashSet;

public class ChatMuteHelper {

    private final TelreToPreferences preferences;
    private final MutedChatsData mutedChats;

    public static class MutedChatsData {
        HashSet<String> chats = new HashSet<>();
    }

    public ChatMuteHelper(TelreToPreferences preferences) {
        this.preferences = preferences;
        mutedChats = preferences.getMutedChats();
    }

    public boolean isChatMuted(String conversationId) {
        return mutedChats.chats.contains(conversationId);
    }

    public void setChatMuted(String conversationId, boolean muted) {
        if (muted) {
            mutedChats.chats.add(conversationId);
        } else {
            mutedChats.chats.remove(conversationId);
        }
        preferences.setMutedChats(mutedChats);
    }

}
