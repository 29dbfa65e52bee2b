// Stand-in for Play services' WearableListenerService: while created, each instance is a node
// that receives the messages and data items the other nodes send, all in this one process.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class WearableListenerService extends Service {

    private static final AtomicInteger NEXT_NUMBER = new AtomicInteger(1);
    private static final List<WearableListenerService> LIVE = new CopyOnWriteArrayList<>();

    /** Stable for this instance, e.g. "HandheldListenerService-1". */
    private final String nodeId = getClass().getSimpleName() + "-" + NEXT_NUMBER.getAndIncrement();

    @Override
    public void onCreate() {
        super.onCreate();
        LIVE.add(this);
    }

    @Override
    public void onDestroy() {
        LIVE.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    String nodeId() {
        return nodeId;
    }

    /** The live services, leaving out sender itself. */
    static List<WearableListenerService> liveNodesOtherThan(Context sender) {
        List<WearableListenerService> others = new ArrayList<>();
        for (WearableListenerService service : LIVE) {
            if (service != sender) {
                others.add(service);
            }
        }
        return others;
    }
}
