// Stand-in for Fabric: the crash-report service can't be had, so starting it only logs which kits the app asked for.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", kit.getClass().getSimpleName() + " reports are logged on this device, not sent");
        }
    }
}
