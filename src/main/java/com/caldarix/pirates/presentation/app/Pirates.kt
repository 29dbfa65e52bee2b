/*
 * Starts the app process by setting up analytics, recording a first install, and keeping the
 * stored version code up to date. Then it registers a crash handler that passes fatal and
 * non-fatal exceptions to PresenterCrashHandler. The order in onCreate matters: Tracker is set up
 * and given the device id before the install event is sent, and the crash handler is registered
 * last.
 */
package com.caldarix.pirates.presentation.app

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.caldarix.commuter.data.exception.DataCrashHandler
import com.caldarix.pirates.data.storage.SharedPrefs
import com.caldarix.pirates.data.utils.DeviceId
import com.caldarix.pirates.presentation.analytics.Event
import com.caldarix.pirates.presentation.analytics.Tracker
import com.caldarix.pirates.presentation.utils.PresenterCrashHandler
import com.caldarix.pirates.presentation.utils.PresenterLogUtils

public class Pirates : Application() {
    private class CrashHandler : DataCrashHandler.Contract {
        override fun logFatalException(ex: Throwable) {
            PresenterCrashHandler.logFatalException(ex)
        }

        override fun logNotFatalException(ex: Throwable) {
            PresenterCrashHandler.logNotFatalException(ex)
        }
    }

    public companion object {
        /**
         * Reads versionCode for this app's own package. A NameNotFoundException is rethrown
         * unchecked, so callers get either a version or a crash.
         */
        public fun getAppVersion(context: Context): Int {
            try {
                val packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0 /* flags */)
                return packageInfo.versionCode
            } catch (ex: PackageManager.NameNotFoundException) {
                throw RuntimeException("Could not get package name: $ex")
            }

        }
    }

    /**
     * Returned when no version has been stored yet, which marks a first launch.
     */
    private val NEW_INSTALLATION_CODE: Int = -1

    override fun onCreate() {
        super.onCreate()

        val context = getApplicationContext()
        val deviceId = DeviceId.id(context)

        Tracker.setup(context)
        Tracker.setUser(deviceId)

        val currentVersion = getAppVersion(context)
        val prefs = SharedPrefs(context);
        val savedVersion = prefs.getInt(Pref.APP_VERSION, NEW_INSTALLATION_CODE)

        // First launch: the stored value is -1 and the current code is, say, 12, so INSTALLED is
        // sent and 12 is stored. Next launch: 12 equals 12, so nothing happens. After an upgrade
        // to 13, only the stored value changes and no event is sent.
        if (savedVersion == NEW_INSTALLATION_CODE) {
            Tracker.track(Event.INSTALLED)
        }

        // Writes only when the version changed, which avoids a write on every start.
        if (savedVersion != currentVersion) {
            prefs.putInt(Pref.APP_VERSION, currentVersion)
        }

        val crashHandler = CrashHandler()
        DataCrashHandler.setShowLogs(PresenterLogUtils.SHOW_LOGS)
        DataCrashHandler.setCrashHandler(crashHandler)
    }
}
