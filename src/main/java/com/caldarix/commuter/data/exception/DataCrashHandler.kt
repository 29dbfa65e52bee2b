/*
 * Process-wide static holder that forwards exceptions to one registered Contract and ignores them
 * until setCrashHandler has been called. It also keeps a show-logs flag that the network layer
 * reads, and the latest handler registered replaces any earlier one.
 */
package com.caldarix.commuter.data.exception

import com.caldarix.network.utils.NetworkLogUtils

class DataCrashHandler {

    interface Contract {
        fun logFatalException(ex: Throwable)
        fun logNotFatalException(ex: Throwable)
    }

    companion object {

        private var mCrashHandler: Contract? = null

        private var mShowLogs: Boolean = false

        fun isShowLogs(): Boolean {
            return mShowLogs
        }

        /**
         * The flag is also pushed to NetworkLogUtils so both layers log together; classes that
         * copied isShowLogs() earlier keep their old value.
         */
        fun setShowLogs(enabled: Boolean) {
            mShowLogs = enabled
            NetworkLogUtils.setShowLogs(enabled)
        }

        fun logFatalException(e: Throwable) {
            if (mCrashHandler != null) {
                mCrashHandler!!.logFatalException(e)
            }
        }

        fun logNotFatalException(e: Throwable) {
            if (mCrashHandler != null) {
                mCrashHandler!!.logNotFatalException(e)
            }
        }

        fun setCrashHandler(handler: Contract) {
            DataCrashHandler.mCrashHandler = handler
        }
    }
}
