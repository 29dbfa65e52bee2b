package com.caldarix.pirates

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.caldarix.pirates.backend.PiratesBackend
import com.caldarix.pirates.data.repository.OfferDataRepository
import com.caldarix.pirates.domain.model.Offer
import com.caldarix.pirates.start.Host
import com.google.gson.Gson
import com.google.gson.JsonArray
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Runs the app on the Robolectric host against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val host = Host()
    protected lateinit var backend: PiratesBackend
    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = host.startBackend()
    }

    @After
    fun closeHost() {
        host.close()
    }

    /** What the analytics stand-in was asked to send. */
    protected fun tracked(): List<String> = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    /** The activities started since the last call, in the order they were started. */
    protected fun startedActivities(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

    /** The notifications posted with this title. */
    protected fun posted(title: String): List<Notification> = shadowOf(app.getSystemService(NotificationManager::class.java))
            .allNotifications.filter { it.extras.getString(Notification.EXTRA_TITLE) == title }

    /** Installs a browser that opens http addresses. */
    protected fun registerBrowser() {
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        val packageManager = shadowOf(app.packageManager)
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
    }

    /** The offers the watch's repository holds. */
    protected fun watchOffers(): List<Offer> {
        val offers = ArrayList<Offer>()
        OfferDataRepository().getItems().subscribe { offers.add(it) }.unsubscribe()
        return offers
    }

    /** Runs a blocking call off the main thread while the host runs the main looper. */
    protected fun <T> offMain(block: () -> T): T {
        val result = Executors.newSingleThreadExecutor().submit(Callable { block() })
        host.run { result.isDone }
        return result.get()
    }

    /** A data file for the backend with the offers of stubs/backend/offers.json that have these ids. */
    protected fun offersFile(vararg ids: String, file: File = File.createTempFile("offers", ".json")): File {
        val all = Gson().fromJson(File(PiratesBackend.HOME, "offers.json").readText(), JsonArray::class.java)
        file.writeText(JsonArray().apply { all.filter { it.asJsonObject["TweetIdStr"].asString in ids }.forEach { add(it) } }.toString())
        return file
    }
}
