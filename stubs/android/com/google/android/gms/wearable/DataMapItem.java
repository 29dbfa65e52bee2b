// Stand-in for Play services' DataMapItem: reads a DataItem's DataMap.
package com.google.android.gms.wearable;

public class DataMapItem {

    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    /** Each call gives its own copy of the map, so receivers cannot change the shared item. */
    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(new DataMap(dataItem.getDataMap()));
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
