/*
 * Stand-in for Google App Indexing (not served): there is no index on this host, so start and end
 * record nothing and succeed.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppIndex {

    public static final Api<Api.ApiOptions.NotRequiredOptions> API = new Api<>("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        public PendingResult<Status> start(GoogleApiClient client, Action action) {
            return new PendingResult<>(Status.SUCCESS);
        }

        public PendingResult<Status> end(GoogleApiClient client, Action action) {
            return new PendingResult<>(Status.SUCCESS);
        }
    }

    private AppIndex() {
    }
}
