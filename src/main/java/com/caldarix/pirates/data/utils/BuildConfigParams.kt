package com.caldarix.pirates.data.utils

class BuildConfigParams {

    companion object {
        /**
         * Stands for the generated BuildConfig.DEBUG; this build makes the release app.
         */
        fun isDebug(): Boolean {
            return false
        }
    }
}
