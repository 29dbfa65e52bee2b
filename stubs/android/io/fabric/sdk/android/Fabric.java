// Stand-in for Fabric, which no registry serves. Its only kit here, the Crashlytics stand-in,
// needs no start, so there is nothing to do.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
