/*
 * Stand-in for support-v13's ActivityCompat, which no registry serves: the permission helpers are
 * support-v4's, as in the library.
 */
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
