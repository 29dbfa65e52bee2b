// Stand-in for Play services' NodeApi: lists the other live WearableListenerService instances.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The result always reports success, unlike Play services, whose getConnectedNodes can give a
 * failed status.
 */
public final class NodeApi {

    public static final class GetConnectedNodesResult implements Result {

        private final List<Node> nodes;

        public GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = Collections.unmodifiableList(new ArrayList<>(nodes));
        }

        public List<Node> getNodes() {
            return nodes;
        }

        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }
    }

    NodeApi() {
    }

    /**
     * One node per live WearableListenerService, leaving out the client's own Context.
     */
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> nodes = new ArrayList<>();
        for (WearableListenerService service : WearableListenerService.liveNodesOtherThan(client.getContext())) {
            nodes.add(new Node(service.nodeId()));
        }
        return new PendingResult<>(new GetConnectedNodesResult(nodes));
    }
}
