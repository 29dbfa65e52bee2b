/*
 * Tests GCM registration and pushed offers. register() starts GcmIntentService, and push()
 * broadcasts a c2dm RECEIVE intent carrying offer extras; each then calls host.run() before the
 * checks. Registration is judged by the id and app version kept in SharedPrefs and by the requests
 * and registrations the test backend records. Pushes are judged by posted notifications, the
 * watch's offers and the Crashlytics log.
 */
package com.caldarix.pirates.presentation.service

import android.content.Intent
import com.caldarix.commuter.data.exception.DataException
import com.caldarix.pirates.AppTest
import com.caldarix.pirates.data.storage.SharedPrefs
import com.caldarix.pirates.presentation.app.Pref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class GcmIntentServiceTest : AppTest() {

    private val prefs get() = SharedPrefs(app)
    private val regId get() = prefs.getString(Pref.GCM_REGISTRATION_ID, "")

    private fun register() {
        app.startService(Intent(app, GcmIntentService::class.java))
        host.run()
    }

    private fun push(id: String?, user: String) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
        // With a null id, TweetIdStr is left out entirely, while Header and TweetText still read
        // "Offer null" and "Text null". The last test expects such a push to be reported as a
        // DataException.
        if (id != null) intent.putExtra("TweetIdStr", id)
        intent.putExtra("Header", "Offer $id").putExtra("TweetText", "Text $id").putExtra("UserName", user)
                .putExtra("TweetPicUrl1", "http://images.example/images/101.png").putExtra("TweetInTextLink", "http://deals.example/offers/$id")
        app.sendBroadcast(intent)
        host.run()
    }

    @Test
    fun registersOncePerVersionAndSendsTheOldIdAfterAnUpdate() {
        register()
        val first = regId
        assertEquals(setOf(first), backend.registrations)
        assertEquals(1, prefs.getInt(Pref.GCM_APP_VERSION, 0))

        register()
        assertEquals(first, regId)
        assertEquals(1, backend.requests.count { it.endsWith("/device") })

        // Setting the stored version to 0, below the app's version 1, makes the next register()
        // act as after an update: it gets a new id and replaces the old one.
        prefs.putInt(Pref.GCM_APP_VERSION, 0)
        register()
        assertNotEquals(first, regId)
        // The backend replaces the old id only when md5_old signs it.
        assertEquals(setOf(regId), backend.registrations)
    }

    @Test
    fun aRefusedRegistrationStoresNothing() {
        // This backend uses a different secret, so it turns the device request down. The stored id
        // must then stay empty and nothing may be registered.
        val other = host.startBackend(secret = "another secret")
        register()
        assertEquals(1, other.requests.count { it.endsWith("/device") })
        assertEquals("", regId)
        assertTrue(other.registrations.isEmpty())
    }

    @Test
    fun aPushedOfferOfTheSelectedUserIsNotifiedAndSentToTheWatch() {
        host.bind(WearListenerService::class.java)
        push("201", "sampleuser")
        assertEquals(1, posted("Offer 201").size)
        assertTrue(watchOffers().any { it.id == "201" })

        // Neither an offer from another user nor a push without an id may add a notification or
        // reach the watch.
        push("202", "otheruser")
        push(null, "sampleuser")
        assertEquals(1, posted("Offer 201").size)
        assertTrue(posted("Offer 202").isEmpty() && posted("Offer null").isEmpty())
        assertTrue(watchOffers().none { it.id == "202" })
        // Across both rejected pushes, exactly one entry is logged under the Crashlytics tag, and
        // it holds a DataException.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").single().throwable is DataException)
    }
}
