/*
 * Stand-in for Fabric (crash reporting), which no registry serves: kits are kept, nothing is sent,
 * and the logger writes to the Android log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public interface Logger {
        void e(String tag, String msg, Throwable t);
    }

    private static final Logger LOGGER = new Logger() {
        @Override
        public void e(String tag, String msg, Throwable t) {
            Log.e(tag, msg, t);
        }
    };

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
