/*
 * Stand-in for Google App Indexing's Thing (see AppIndex).
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    public static class Builder {
        /**
         * Setters ignore their values; the library's Thing keeps them.
         */
        public Builder setName(String name) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
