// Stand-in for Segment analytics: the served 4.x lacks the BundledIntegration and non-generic
// Callback that the app calls. What would be sent goes to the log. No Segment project settings
// can be fetched here, so no bundled integration ever becomes ready and callbacks are only kept.
package com.segment.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Analytics {

    private static final String TAG = "Analytics";
    private static Analytics sInstance;

    private final List<Callback> mCallbacks = new ArrayList<>();

    public enum BundledIntegration {
        MIXPANEL
    }

    public interface Callback {
        void onReady(Object instance);
    }

    public static synchronized Analytics with(Context context) {
        if (sInstance == null) {
            sInstance = new Analytics();
        }
        return sInstance;
    }

    public void identify(String userId) {
        Log.i(TAG, "identify " + userId);
    }

    public void track(String event, Properties properties) {
        Log.i(TAG, "track " + event + " " + properties);
    }

    public void onIntegrationReady(BundledIntegration integration, Callback callback) {
        mCallbacks.add(callback);
    }
}
