/*
 * Stand-in for Fabric's Kit base class (no registry serves Fabric): one SDK module that
 * Fabric.with(Context, Kit...) records. Here a kit only names itself for the log.
 */
package io.fabric.sdk.android;

public abstract class Kit {
    public abstract String getIdentifier();
}
