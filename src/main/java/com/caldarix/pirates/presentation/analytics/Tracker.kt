/*
 * Forwards analytics calls to the Segment client and, once Mixpanel is ready, turns on its push
 * handling. setup must run before setUser or track, because until then the client reference is
 * null and both calls do nothing.
 */
package com.caldarix.pirates.presentation.analytics

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.caldarix.pirates.presentation.service.GcmIntentService

object Tracker {
    /**
     * Null until setup is called.
     */
    private var mAnalytics: Analytics? = null

    public fun setup(context: Context) {
        mAnalytics = Analytics.with(context)
    }

    fun setUser(userId: String) {
        mAnalytics?.identify(userId)

        // The callback runs only when the bundled Mixpanel integration reports ready, so push
        // handling starts after the user has been identified.
        mAnalytics?.onIntegrationReady(Analytics.BundledIntegration.MIXPANEL, object : Analytics.Callback {
            override public fun onReady(instance: Any?) {
                val mixpanel = instance as MixpanelAPI
                mixpanel.people.initPushHandling(GcmIntentService.SENDER_ID)
            }
        })
    }

    /**
     * The default is an empty map, so an event can be sent with no properties.
     */
    public fun track(name: String, params: HashMap<String, Any> = HashMap<String, Any>()) {
        val props = Properties()

        // Copies each entry into Segment Properties one by one, because the client takes
        // Properties rather than a plain map.
        for (param in params.keys) {
            props.put(param, params.get(param))
        }

        mAnalytics?.track(name, props)
    }
}
