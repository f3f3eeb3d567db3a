// Stand-in for Fabric's Kit: a service Fabric.with starts (here only Crashlytics, which logs).
package io.fabric.sdk.android;

public abstract class Kit {
}
