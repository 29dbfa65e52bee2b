// Stand-in for WearImageLoader's daemon: the handheld side that would answer image requests from
// the watch. This loader's watch side fetches images over the network itself, so it does nothing.
package de.mdxdave.WearImageLoader.daemon;

import android.content.Context;

import com.google.android.gms.wearable.MessageEvent;

public class WearImageLoaderDaemon {

    public static WearImageLoaderDaemon with(Context context) {
        return new WearImageLoaderDaemon();
    }

    /**
     * Ignores every message: no image request ever reaches the handheld.
     */
    public void handleMessage(MessageEvent messageEvent) {
    }
}
