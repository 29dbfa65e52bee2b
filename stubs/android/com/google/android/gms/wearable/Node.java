// Stand-in for Play services' Node: a connected device, here one live WearableListenerService.
package com.google.android.gms.wearable;

public final class Node {

    private final String id;
    public Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
