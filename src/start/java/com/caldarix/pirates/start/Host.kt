package com.caldarix.pirates.start

import android.app.IntentService
import android.app.Service
import android.os.Looper
import android.provider.Settings
import com.caldarix.pirates.backend.PiratesBackend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Does the part of Android that Robolectric leaves to the caller: starts the services the app
 * starts (one instance a service, as Android keeps a running one) and runs the main looper while
 * the app works off it. Also starts the backend stand-in and points the app at it.
 */
class Host {
    var backend: PiratesBackend? = null
    private val services = LinkedHashMap<String, ServiceController<out Service>>()
    private val lastStartIds = HashMap<String, Int>()
    private val runningTasks = AtomicInteger()
    private var startId = 0

    init {
        val pool = Executors.newCachedThreadPool()
        ShadowPausedAsyncTask.overrideExecutor { task ->
            runningTasks.incrementAndGet()
            pool.execute { try { task.run() } finally { runningTasks.decrementAndGet() } }
        }
        // A device has an ANDROID_ID before any app starts; Robolectric has none. Set here, before
        // the (lazily created) application starts.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-device")
    }

    /**
     * Starts the backend stand-in, in place of a running one, and points the JVM's HTTP proxy
     * setting at it. The shared secret is the setting pirates.secret.
     */
    fun startBackend(offers: File = File(PiratesBackend.HOME, "offers.json"),
                     secret: String = System.getProperty("pirates.secret", "YOUR_SHARED_SECRET")): PiratesBackend {
        backend?.stop()
        val started = PiratesBackend(secret, offers)
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().hostAddress)
        System.setProperty("http.proxyPort", started.port.toString())
        backend = started
        return started
    }

    /**
     * Stops the backend and destroys the services, as the end of the app's process would.
     */
    fun close() {
        backend?.stop()
        services.values.forEach { it.destroy() }
    }

    /**
     * Creates the service as Android would bind it, without a start intent.
     */
    fun <T : Service> bind(service: Class<T>): T {
        return services.getOrPut(service.name) { Robolectric.buildService(service).create() }.get() as T
    }

    fun unbind(service: Class<out Service>) {
        services.remove(service.name)?.destroy()
    }

    /**
     * Runs the app until [done], or with no [done] until it is quiet: no service left to start,
     * every IntentService through its intents and no AsyncTask running. False after [seconds].
     */
    fun run(seconds: Int = 20, done: (() -> Boolean)? = null): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            // The clock moves on with the loop, so delayed work comes due as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            val started = startServices()
            if (done?.invoke() ?: (!started && quiet())) return true
            Thread.sleep(10)
        }
        return false
    }

    private fun startServices(): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started = false
        while (true) {
            val intent = app.nextStartedService ?: return started
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>).create() }
            lastStartIds[name] = ++startId
            controller.withIntent(intent).startCommand(0, startId)
            started = true
        }
    }

    private fun quiet(): Boolean {
        return runningTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle && services.all { (name, controller) ->
            val service = controller.get()
            service !is IntentService || lastStartIds[name] == null || shadowOf(service).stopSelfId == lastStartIds[name]
        }
    }
}
