// Stand-in for Play services' Node: a connected device, here one live WearableListenerService.
package com.google.android.gms.wearable;

public final class Node {

    private final String id;
    private final String displayName;

    public Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "Node{id=" + id + "}";
    }
}
