/*
 * Stand-in for Fabric's Kit base class (no registry serves Fabric): one SDK module that the screens
 * pass to Fabric.with(Context, Kit...).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
