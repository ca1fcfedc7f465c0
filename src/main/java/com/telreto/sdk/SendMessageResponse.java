/*
 * Holds the list of messages returned under the results key.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.Message;

import java.util.List;

class SendMessageResponse {

    private List<Message> results;

    public List<Message> getResults() {
        return results;
    }
}
