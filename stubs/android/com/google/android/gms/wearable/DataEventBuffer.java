// Stand-in for Play services' DataEventBuffer: the data events handed to onDataChanged.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {

    private final List<DataEvent> events;

    public DataEventBuffer(List<DataEvent> events) {
        this.events = Collections.unmodifiableList(new ArrayList<>(events));
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
