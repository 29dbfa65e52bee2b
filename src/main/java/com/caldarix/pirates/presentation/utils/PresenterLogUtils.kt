/*
 * Holds the flag, false here, that PresenterCrashHandler reads to pick local output over
 * Crashlytics.
 */
package com.caldarix.pirates.presentation.utils

class PresenterLogUtils {

    companion object {
        @JvmField val SHOW_LOGS = false
    }
}
