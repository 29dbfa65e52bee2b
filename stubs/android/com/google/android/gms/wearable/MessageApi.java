// Stand-in for Play services' MessageApi: hands a message straight to the addressed live
// WearableListenerService, on the calling thread.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class MessageApi {

    /** Status code used when no connected node has the target id. */
    static final int TARGET_NODE_NOT_CONNECTED = 4000;

    public static final class SendMessageResult implements Result {

        private final Status status;

        public SendMessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        Context sender = client.getContext();
        for (WearableListenerService service : WearableListenerService.liveNodesOtherThan(sender)) {
            if (service.nodeId().equals(nodeId)) {
                service.onMessageReceived(new MessageEvent(path, data));
                return new PendingResult<>(new SendMessageResult(Status.RESULT_SUCCESS));
            }
        }
        return new PendingResult<>(new SendMessageResult(new Status(TARGET_NODE_NOT_CONNECTED)));
    }
}
