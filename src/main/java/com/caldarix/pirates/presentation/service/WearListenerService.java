/*
 * Runs on the watch between the UI and the Wearable data layer. The static factories build intents
 * carrying ACTION_MESSAGE and a message path. onStartCommand handles these intents on an
 * AsyncTask, because connecting and awaiting results block. A show-offer message carries the
 * serialized offer and ends in a success or failure confirmation screen; every other path is sent
 * with an empty payload. Data changes at the offer path are turned into Offer objects and stored
 * through the interactor. Each operation builds its own client, connects with a 30-second blocking
 * timeout, and disconnects when it is done.
 */
package com.caldarix.pirates.presentation.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.wearable.activity.ConfirmationActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.caldarix.pirates.data.repository.OfferDataRepository;
import com.caldarix.pirates.domain.interactor.OfferInteractor;
import com.caldarix.pirates.domain.interactor.OfferInteractorImpl;
import com.caldarix.pirates.domain.model.Offer;
import com.caldarix.pirates.domain.repository.OfferRepository;
import com.caldarix.pirates.presentation.contract.DataToWearPath;
import com.caldarix.pirates.presentation.contract.MessageToHandheldPath;
import com.caldarix.pirates.presentation.mapper.OfferMapper;
import com.caldarix.pirates.presentation.mapper.OfferModelToOfferMapper;
import com.caldarix.pirates.presentation.model.OfferModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WearListenerService  extends WearableListenerService {

    private static final String TAG = "PiratesWearListener";

    /**
     * Intent extra holding the message path that onStartCommand switches on.
     */
    private static final String EXTRA_PATH = "extra.path";

    private static final String EXTRA_OFFER = "extra.offer";
    private static final String ACTION_MESSAGE = "action.message";

    private static final boolean SHOW_LOGS = false;

    public static Intent requestOffers(Context context) {
        // Builds an intent only; the caller must pass it to startService.
        return sendMessage(context, MessageToHandheldPath.REQUEST_OFFERS);
    }

    public static Intent showOffer(Context context, OfferModel offerModel) {
        Intent intent = sendMessage(context, MessageToHandheldPath.SHOW_OFFER);
        // The model travels as a Parcelable extra and is read back in onStartCommand.
        intent.putExtra(EXTRA_OFFER, offerModel);
        return intent;
    }

    private static Intent sendMessage(Context context, String messagePath) {
        Intent intent = new Intent(context, WearListenerService.class);
        intent.setAction(ACTION_MESSAGE);
        intent.putExtra(EXTRA_PATH, messagePath);
        return intent;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // blockingConnect and await must not run on the main thread, so all message work is moved
        // onto this task.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // A null intent or one without an action does nothing.
                if (intent != null && intent.getAction() != null) {
                    String action = intent.getAction();
                    if (ACTION_MESSAGE.equals(action)) {
                        String path = intent.getStringExtra(EXTRA_PATH);
                        switch (path) {
                            // Only SHOW_OFFER attaches data and reports a result to the user.
                            case MessageToHandheldPath.SHOW_OFFER:
                                OfferModel offerModel = intent.getParcelableExtra(EXTRA_OFFER);
                                handleShowOffer(path, offerModel);
                                break;
                            default:
                                // Any other path, such as REQUEST_OFFERS, is sent with an empty
                                // payload and no result callback.
                                sendToHandheld(path, new byte[0], null);
                                break;
                        }
                    }
                }
                return null;
            }
        }.execute();
        // Returns straight away while the task is still running.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // Blocks for up to 30 seconds. If the connection fails, the whole batch of events is
        // dropped.
        GoogleApiClient googleApiClient = connectToClient();

        if (googleApiClient != null) {
            // Frozen copies stay usable after the callback returns and the buffer is released.
            final List<DataEvent> events = FreezableUtils
                    .freezeIterable(dataEvents);

            OfferRepository offerRepository = new OfferDataRepository();
            OfferInteractor offerInteractor = new OfferInteractorImpl(offerRepository);

            for (DataEvent event : events) {
                final DataItem item = event.getDataItem();

                // Only changed items at exactly DataToWearPath.OFFER are stored; deleted items are
                // ignored.
                if (event.getType() == DataEvent.TYPE_CHANGED) {
                    // compareTo returning 0 means the two paths are exactly equal strings.
                    if (item.getUri().getPath().compareTo(DataToWearPath.OFFER) == 0) {
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                        // Converted in two steps, from DataMap to OfferModel and then to the
                        // domain Offer, before being added.
                        OfferModel offerModel = new OfferMapper().fromDataMap(dataMapItem.getDataMap());
                        Offer offer = new OfferModelToOfferMapper().transform(offerModel);
                        offerInteractor.addOffer(offer);
                    }
                }
            }
            googleApiClient.disconnect();
        }
    }

    /**
     * sendToHandheld runs the callback once for each connected node. With two nodes, two
     * confirmation screens start; with none, no screen starts.
     */
    private void handleShowOffer(String path, OfferModel offerModel) {
        // The model is serialized to bytes with OfferMapper to form the message payload.
        byte[] data = new OfferMapper().toBytes(offerModel);
        sendToHandheld(path, data, new ResultCallback<MessageApi.SendMessageResult>() {
            @Override
            public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                Intent intent = new Intent(getApplicationContext(), ConfirmationActivity.class);
                if (sendMessageResult.getStatus().isSuccess()) {
                    intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                } else {
                    intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.FAILURE_ANIMATION);
                }
                // NEW_TASK is required because the activity is started from a service context, not
                // from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the same message to every connected node, then disconnects the client. If the
     * connection fails, nothing is sent and no callback runs.
     */
    private void sendToHandheld(final String path, byte[] data, ResultCallback<MessageApi.SendMessageResult> callback) {
        GoogleApiClient googleApiClient = connectToClient();

        if (googleApiClient != null) {
            Collection<String> nodes = getNodes(googleApiClient);
            for (String node : nodes) {
                PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(googleApiClient, node, path, data);
                // Awaited, so the message is sent before the client is disconnected.
                MessageApi.SendMessageResult sendMessageResult = result.await();
                if (callback != null) {
                    callback.onResult(sendMessageResult);
                }
            }
            googleApiClient.disconnect();
        }
    }

    private Collection<String> getNodes(GoogleApiClient googleApiClient) {
        // A set, so each node id is messaged at most once.
        HashSet<String> results = new HashSet<>();
        // Blocks until the connected-node list is returned.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
        for (Node node : nodes.getNodes()) {
            results.add(node.getId());
        }
        return results;
    }

    /**
     * Returns null if the connection fails or times out after 30 seconds. On success, the caller
     * owns the client and must disconnect it.
     */
    @Nullable
    private GoogleApiClient connectToClient() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        ConnectionResult connectionResult = googleApiClient.blockingConnect(30, TimeUnit.SECONDS);
        if (!connectionResult.isSuccess()) {
            googleApiClient = null;
        }
        return googleApiClient;
    }
}
