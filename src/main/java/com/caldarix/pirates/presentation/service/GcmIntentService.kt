/*
 * Handles cloud-messaging intents passed on by a wakeful broadcast receiver. An intent with
 * non-empty extras is a push: a data message is mapped from its bundle into backend, domain and
 * presentation offer models. If CloudOfferDataStore.fromSelectedUser accepts it, the model is
 * forwarded to the notification and handheld services, while send-error and deleted messages are
 * only logged. An intent without extras runs registration instead: the stored ID is checked
 * against the app version, a new ID is requested and posted to the server, and it is saved only
 * once the server accepts it.
 */
package com.caldarix.pirates.presentation.service

import android.app.IntentService
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.support.v4.content.WakefulBroadcastReceiver
import android.util.Log
import com.google.android.gms.gcm.GoogleCloudMessaging
import com.caldarix.commuter.data.exception.DataCrashHandler
import com.caldarix.commuter.data.exception.DataException
import com.caldarix.pirates.R
import com.caldarix.pirates.data.backend.PiratesServer
import com.caldarix.pirates.data.datastore.CloudOfferDataStore
import com.caldarix.pirates.data.mapper.BundleToOfferBackendMapper
import com.caldarix.pirates.data.mapper.OfferBackendToOfferMapper
import com.caldarix.pirates.data.storage.SharedPrefs
import com.caldarix.pirates.presentation.activity.MainActivity
import com.caldarix.pirates.presentation.app.Pirates
import com.caldarix.pirates.presentation.app.Pref
import com.caldarix.pirates.presentation.mapper.OfferToOfferModelMapper
import com.caldarix.pirates.presentation.utils.PresenterCrashHandler
import com.caldarix.pirates.presentation.utils.PresenterLogUtils
import java.io.IOException

class GcmIntentService : IntentService("GcmIntentService") {

    companion object {
        /**
         * Sender ID passed to gcm.register when a new registration ID is requested.
         */
        val SENDER_ID = "YOUR_GCM_SENDER_ID"

        private val TAG = "GcmIntentService"
        private val SHOW_LOGS = PresenterLogUtils.SHOW_LOGS

        /**
         * Shared by all instances of the service and pre-incremented before use, so the first
         * debug notification gets id 2.
         */
        private var sNotificationId = 1
    }

    private var mSharedPrefs: SharedPrefs? = null
    private var mServer: PiratesServer? = null

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val context = applicationContext
            // Rebuilt for each intent, and read later with !! by gcmRegistration and register, so
            // they must be set before either runs.
            mSharedPrefs = SharedPrefs(context)
            mServer = PiratesServer(context)

            val extras = intent.extras
            val gcm = GoogleCloudMessaging.getInstance(this)
            val messageType = gcm.getMessageType(intent)
            // Non-empty extras mean a pushed message. Anything else, including null extras, is
            // treated as a request to register.
            if (extras != null && !extras.isEmpty) {
                when (messageType) {
                    GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR -> if (SHOW_LOGS) {
                        Log.v(TAG, "MESSAGE_TYPE_SEND_ERROR extras=" + extras)
                    }

                    GoogleCloudMessaging.MESSAGE_TYPE_DELETED -> if (SHOW_LOGS) {
                        Log.v(TAG, "MESSAGE_TYPE_DELETED extras=" + extras)
                    }

                    GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE -> {
                        if (SHOW_LOGS) {
                            Log.v(TAG, "MESSAGE_TYPE_MESSAGE extras=" + extras)
                        }
                        try {
                            val backend = BundleToOfferBackendMapper().transform(extras)
                            // Only offers this check accepts reach the two services below; the
                            // rest are dropped silently.
                            if (CloudOfferDataStore.fromSelectedUser(backend)) {
                                val offer = OfferBackendToOfferMapper().transform(backend)
                                val model = OfferToOfferModelMapper().transform(offer)

                                // The same model object is sent to both services.
                                startService(NotificationIntentService.onNewOffer(this, model))
                                startService(HandheldListenerService.onNewOffer(this, model))
                            }
                        } catch (ex: DataException) {
                            DataCrashHandler.logNotFatalException(ex)
                        }
                    }

                    else -> PresenterCrashHandler.logFatalException(Exception("unknown message type=" + messageType))
                }
            } else {
                gcmRegistration(gcm)
            }
            // Releases the wake lock taken by the receiver. It runs after either branch finishes
            // normally.
            WakefulBroadcastReceiver.completeWakefulIntent(intent)
        }
    }

    private fun gcmRegistration(gcm: GoogleCloudMessaging) {
        val registrationId = getRegistrationId(mSharedPrefs!!)
        // Registers only when there is no stored ID or the app version has changed since the ID
        // was stored.
        if (!registrationId.isValid) {
            val message = register(gcm, registrationId)
            debugNotification("gcmRegistration message=" + message)
        }
    }

    /**
     * An empty stored ID gives (null, false). A stored ID with a different version gives (that ID,
     * false). A matching version gives (ID, true). For example, an ID stored under version 3 and
     * read under version 4 is invalid, but it is kept so it can be sent to the backend alongside
     * the new one.
     */
    private fun getRegistrationId(sharedPrefs: SharedPrefs): RegistrationId {
        val registrationId = sharedPrefs.getString(Pref.GCM_REGISTRATION_ID, "")
        if (registrationId.isEmpty()) {
            if (SHOW_LOGS) {
                Log.v(TAG, "Registration not found.")
            }
            return RegistrationId(null, false)
        }
        // The MIN_VALUE default makes a missing stored version count as changed, unless the
        // current version is itself Integer.MIN_VALUE.
        val registeredVersion = sharedPrefs.getInt(Pref.GCM_APP_VERSION, Integer.MIN_VALUE)
        val context = applicationContext
        val currentVersion = Pirates.getAppVersion(context)
        if (registeredVersion != currentVersion) {
            if (SHOW_LOGS) {
                Log.v(TAG, "App version changed.")
            }
            return RegistrationId(registrationId, false)
        }
        return RegistrationId(registrationId, true)
    }

    private fun storeRegistrationId(sharedPrefs: SharedPrefs, regId: String) {
        val context = applicationContext
        val appVersion = Pirates.getAppVersion(context)
        if (SHOW_LOGS) {
            Log.v(TAG, "Saving regId on app version $appVersion")
        }
        sharedPrefs.putString(Pref.GCM_REGISTRATION_ID, regId)
        sharedPrefs.putInt(Pref.GCM_APP_VERSION, appVersion)
    }

    /**
     * Returns text for the debug notification. An IOException becomes an error message and nothing
     * is stored, so the next intent without extras tries again.
     */
    private fun register(gcm: GoogleCloudMessaging, registrationId: RegistrationId): String {
        var msg: String
        try {
            val regId = gcm.register(SENDER_ID)
            val sentSuccess = sendRegistrationIdToBackend(registrationId, regId)

            msg = "gcm registered, registration ID=" + regId + " send to backend success=" + sentSuccess

            // Saving only on backend success keeps the stored state invalid after a failed post,
            // so a later intent repeats registration.
            if (sentSuccess) {
                storeRegistrationId(mSharedPrefs!!, regId)
            }
        } catch (ex: IOException) {
            msg = "Error :" + ex.message
        }

        return msg
    }

    private fun sendRegistrationIdToBackend(registrationId: RegistrationId, regId: String): Boolean {
        // Sends the previous ID, or null if there was none, together with the newly issued one.
        return mServer!!.postGcmRegistrationId(registrationId.value, regId)
    }

    private fun debugNotification(msg: String) {
        // The message is shown only when SHOW_LOGS is set; otherwise it is discarded.
        if (SHOW_LOGS) {
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val context = this
            val contentIntent = PendingIntent.getActivity(context, 0,
                    Intent(context, MainActivity::class.java), 0)

            val mBuilder = NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notification_24dp)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg)
            mBuilder.setContentIntent(contentIntent)

            // Each debug message gets its own id, so a new notification does not replace the last.
            val notificationId = ++sNotificationId
            mNotificationManager.notify(notificationId, mBuilder.build())
        }

    }

    //region RegistrationId class
    private class RegistrationId(val value: String?, val isValid: Boolean)
    //endregion
}
