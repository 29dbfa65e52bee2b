package com.caldarix.pirates.presentation.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.content.WakefulBroadcastReceiver

/**
 * Hands GCM's broadcast on to GcmIntentService, holding a wake lock until that service
 * completes the intent.
 */
class GcmBroadcastReceiver : WakefulBroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        intent.component = ComponentName(context, GcmIntentService::class.java)
        startWakefulService(context, intent)
    }
}
