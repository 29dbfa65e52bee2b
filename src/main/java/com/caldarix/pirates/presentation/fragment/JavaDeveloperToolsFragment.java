/*
 * Preference screen whose "send_to_wear" entry pushes a fixed sample offer to the watch as a Data
 * Layer item. onCreate inflates the preferences, wires the click and builds a Wearable client
 * whose callbacks do nothing. onResume connects that client and onPause disconnects it, so a click
 * sends only while the fragment is resumed and the connection is up. Each send fills the DataMap
 * of a request on the offer path through OfferMapper and puts it without waiting for the result.
 */
package com.caldarix.pirates.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.caldarix.pirates.R;
import com.caldarix.pirates.presentation.contract.DataToWearPath;
import com.caldarix.pirates.presentation.mapper.OfferMapper;
import com.caldarix.pirates.presentation.model.OfferModel;

public class JavaDeveloperToolsFragment extends PreferenceFragment {

    private static final String TAG = "JavaDeveloperTools";
    private static final boolean SHOW_LOGS = false;

    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.java_developer_tools);

        // The key must match one declared in java_developer_tools; returning true from the
        // listener marks the click as handled.
        final Preference preference = getPreferenceManager().findPreference("send_to_wear");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                sendToWear();
                return true;
            }
        });

        final Context context = getActivity();
        // Built once per fragment and reused across resume and pause cycles; the empty callbacks
        // mean a failed or suspended connection is only seen through isConnected in sendToWear.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                    }
                })
                .addApi(Wearable.API)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        // Disconnecting before super.onPause keeps the client's life matched to the resumed state
        // entered in onResume.
        mGoogleApiClient.disconnect();
        super.onPause();
    }

    private void sendToWear() {
        // A click made before the connection finishes, or after it failed, sends nothing and gives
        // no feedback.
        if (mGoogleApiClient.isConnected()) {
            // The id is the current time in milliseconds, so repeated clicks put differing content
            // under the same data item path.
            final OfferModel offer = new OfferModel(
                    String.valueOf(System.currentTimeMillis()),
                    "Дешевые авиабилеты из СПб в Италию",
                    "Дешевые авиабилеты из СПб в Италию: Рим, Венеция, Милан от 8100₽",
                    "http://pbs.twimg.com/media/CASJuLaUIAAwScT.png",
                    "http://t.co/Xg84FuQAC2"
            );

            PutDataMapRequest putDataMapReq = PutDataMapRequest.create(DataToWearPath.OFFER);
            new OfferMapper().toDataMap(putDataMapReq.getDataMap(), offer);

            final PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
            // The returned PendingResult is not kept; the put completes asynchronously after this
            // method returns.
            Wearable.DataApi.putDataItem(mGoogleApiClient, putDataReq);
        }
    }

}
