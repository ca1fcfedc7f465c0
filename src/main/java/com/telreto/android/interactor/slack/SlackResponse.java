/*
 * Gson target for a Slack API reply; only the ok flag is read.
 */
package com.telreto.android.interactor.slack;

public class SlackResponse {

    boolean ok;

    public boolean isOk() {
        return ok;
    }
}
