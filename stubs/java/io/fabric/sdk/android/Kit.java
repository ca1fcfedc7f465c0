/*
 * Stand-in for Fabric's Kit (see Fabric).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
