// Stand-in for Play services' DataApi: hands a put data item, as a TYPE_CHANGED event, to every
// other live WearableListenerService, on the calling thread.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

/**
 * Unlike Play services, which keeps a put item on the local node and reports success even while no
 * other node is connected, this stub keeps nothing and reports status 4000.
 */
public final class DataApi {

    public static final class DataItemResult implements Result {

        private final Status status;
        private final DataItem dataItem;

        public DataItemResult(Status status, DataItem dataItem) {
            this.status = status;
            this.dataItem = dataItem;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public DataItem getDataItem() {
            return dataItem;
        }
    }

    DataApi() {
    }

    /**
     * Fails, delivering nothing, when no other node is live.
     */
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Context sender = client.getContext();
        DataItem item = new DataItem(request.getUri(), request.getDataMap());
        List<WearableListenerService> receivers = WearableListenerService.liveNodesOtherThan(sender);
        for (WearableListenerService receiver : receivers) {
            DataEvent event = new DataEvent(DataEvent.TYPE_CHANGED, item);
            receiver.onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
        }
        Status status = receivers.isEmpty()
                ? new Status(MessageApi.TARGET_NODE_NOT_CONNECTED)
                : Status.RESULT_SUCCESS;
        return new PendingResult<>(new DataItemResult(status, item));
    }
}
