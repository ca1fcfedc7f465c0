/*
 * Stand-in for the Crashlytics kit, which no registry serves: no crash reports leave this machine.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
