/*
 * Handheld side of the watch link: it answers watch messages and pushes offers to the watch as
 * Data Layer items. A message on the request path loads the offers through OfferInteractorImpl,
 * maps each one to an OfferModel and sends them one at a time, waiting for each put to finish. A
 * message on the show path decodes parcel bytes into an OfferModel and opens its details screen.
 * Other code can start the service with the intent from onNewOffer to push one offer. Each send
 * opens its own client with a blocking connect, puts the item, then disconnects it.
 */
package com.caldarix.pirates.presentation.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.caldarix.pirates.data.repository.OfferDataRepository;
import com.caldarix.pirates.domain.interactor.OfferInteractor;
import com.caldarix.pirates.domain.interactor.OfferInteractorImpl;
import com.caldarix.pirates.domain.model.Offer;
import com.caldarix.pirates.presentation.activity.OfferActivity;
import com.caldarix.pirates.presentation.contract.DataToWearPath;
import com.caldarix.pirates.presentation.contract.MessageToHandheldPath;
import com.caldarix.pirates.presentation.mapper.OfferMapper;
import com.caldarix.pirates.presentation.mapper.OfferToOfferModelMapper;
import com.caldarix.pirates.presentation.model.OfferModel;

import de.mdxdave.WearImageLoader.daemon.WearImageLoaderDaemon;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;

public class HandheldListenerService extends WearableListenerService {

    private static final String TAG = "PiratesHandheldListener";
    private static final boolean SHOW_LOGS = false;
    private static final String ACTION_ADD = "action_add";
    private static final String EXTRA_OFFER = "extra_offer";

    /**
     * The OfferModel travels as a Parcelable extra and is read back in onStartCommand under the
     * same key.
     */
    public static Intent onNewOffer(Context context, OfferModel offerModel) {
        final Intent intent = new Intent(context, HandheldListenerService.class);
        intent.setAction(ACTION_ADD);
        intent.putExtra(EXTRA_OFFER, offerModel);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an action, or with another action, fall straight through to the base
        // class.
        if (intent != null && intent.getAction() != null) {
            final String action = intent.getAction();
            if (ACTION_ADD.equals(action)) {
                final OfferModel offerModel = intent.getParcelableExtra(EXTRA_OFFER);
                // sendToWear blocks on connect and on the put, so it runs off the main thread; no
                // callback is given because nobody waits on this single send.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        sendToWear(offerModel, null);
                        return null;
                    }
                }.execute();
            }
        }
        // The start mode is whatever the base listener service returns.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        final Context context = getApplicationContext();
        // Every message is first handed to the image loader daemon, whatever its path.
        WearImageLoaderDaemon.with(context).handleMessage(messageEvent);

        final String path = messageEvent.getPath();
        final byte[] data = messageEvent.getData();

        if (MessageToHandheldPath.REQUEST_OFFERS.equals(path)) {
            final OfferDataRepository offerDataRepository = new OfferDataRepository(context);
            final OfferInteractor offerInteractor = new OfferInteractorImpl(offerDataRepository);
            // Offers are handled in emission order, and the next one starts only after the current
            // put has finished or failed to connect.
            offerInteractor.getOffers()
                    .map(new Func1<Offer, OfferModel>() {
                        @Override
                        public OfferModel call(Offer offer) {
                            return new OfferToOfferModelMapper().transform(offer);
                        }
                    })
                    .doOnNext(new Action1<OfferModel>() {
                        @Override
                        public void call(OfferModel offerModel) {
                            // Block until the data item is delivered before handling the next offer
                            final CountDownLatch latch = new CountDownLatch(1);
                            final boolean sent = sendToWear(offerModel, new ResultCallback<DataApi.DataItemResult>() {
                                @Override
                                public void onResult(DataApi.DataItemResult dataItemResult) {
                                    latch.countDown();
                                }
                            });
                            try {
                                // An offer that was not sent has no result to wait for.
                                if (sent) {
                                    // An interrupt ends the wait early and the loop moves on to
                                    // the next offer.
                                    latch.await();
                                }
                            } catch (InterruptedException e) {
                            }

                        }
                    })
                    .subscribe(Actions.empty(), new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed load ends the reply; the offers sent before it stay sent.
                        }
                    });
        } else if (MessageToHandheldPath.SHOW_OFFER.equals(path)) {
            // The bytes must be an OfferModel written by OfferMapper.toBytes on the watch side.
            final OfferModel offer = new OfferMapper().fromBytes(data);
            final Intent intent = OfferActivity.Companion.wearShowDetails(context, offer);
            // The start comes from a service, not an activity, so the intent needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Builds and connects a fresh client on every call, and disconnects it once the put is done;
     * callback gets the result only when given. Returns whether the client connected.
     */
    private boolean sendToWear(OfferModel offer, @Nullable ResultCallback<DataApi.DataItemResult> callback) {
        // A new client per call means no connection state is shared between sends, at the cost of
        // a fresh connect of up to 30 seconds each time.
        GoogleApiClient googleApiClient = connectToClient();
        // When the connection fails, nothing is sent, callback is never invoked and false is
        // returned.
        if (googleApiClient != null) {
            // We should use /data/offer path for DataApi
            PutDataMapRequest putDataMapReq = PutDataMapRequest.create(DataToWearPath.OFFER);
            new OfferMapper().toDataMap(putDataMapReq.getDataMap(), offer);

            PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();

            PendingResult<DataApi.DataItemResult> pendingResult =
                    Wearable.DataApi.putDataItem(googleApiClient, putDataReq);

            // Awaited, so the put is done before the client is disconnected.
            DataApi.DataItemResult dataItemResult = pendingResult.await();
            googleApiClient.disconnect();
            if (callback != null) {
                // The callback runs on the caller's thread after the disconnect, with the put
                // result whether it succeeded or not.
                callback.onResult(dataItemResult);
            }
            return true;
        }
        return false;
    }

    @Nullable
    private GoogleApiClient connectToClient() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();

        // Waits at most 30 seconds; on a timeout or any other failure isSuccess is false.
        ConnectionResult connectionResult =
                googleApiClient.blockingConnect(30, TimeUnit.SECONDS);
        // A null return is how sendToWear learns that the connect failed and that nothing was
        // sent.
        if (!connectionResult.isSuccess()) {
            return null;
        }
        return googleApiClient;
    }
}
