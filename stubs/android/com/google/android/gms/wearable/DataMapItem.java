// Stand-in for Play services' DataMapItem: reads a DataItem's DataMap.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataMapItem {

    private final Uri uri;
    private final DataMap dataMap;

    private DataMapItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    /** Each call gives its own copy of the map, so receivers cannot change the shared item. */
    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(dataItem.getUri(), new DataMap(dataItem.getDataMap()));
    }

    public Uri getUri() {
        return uri;
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
