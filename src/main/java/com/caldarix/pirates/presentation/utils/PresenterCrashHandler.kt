/*
 * Routes presenter exceptions by the SHOW_LOGS flag copied from PresenterLogUtils: in debug they
 * surface locally, otherwise they go to Crashlytics; callers invoke Contract methods on the class
 * itself.
 */
package com.caldarix.pirates.presentation.utils

import com.crashlytics.android.Crashlytics

class PresenterCrashHandler {

    interface Contract {
        fun logFatalException(ex: Throwable)
        fun logNotFatalException(ex: Throwable)
    }

    companion object: Contract {

        private val SHOW_LOGS = PresenterLogUtils.SHOW_LOGS

        override fun logFatalException(ex: Throwable) {
            if (SHOW_LOGS) {
                // With logs shown, a fatal exception is rethrown wrapped, crashing the caller
                // instead of being reported.
                throw RuntimeException(ex)
            } else {
                Crashlytics.logException(ex)
            }
        }

        override fun logNotFatalException(ex: Throwable) {
            if (SHOW_LOGS) {
                ex.printStackTrace()
            } else {
                Crashlytics.logException(ex)
            }
        }
    }
}
