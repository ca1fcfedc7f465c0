/*
 * Stand-in for Google App Indexing's Action (see AppIndex).
 */
package com.google.android.gms.appindexing;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    public static class Builder {
        public Builder(String actionType) {
        }

        public Builder setObject(Thing thing) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        /**
         * Ignores the type, object and status, which App Indexing's builder puts into the Action.
         */
        public Action build() {
            return new Action();
        }
    }
}
