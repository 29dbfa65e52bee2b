/*
 * Builds backend request URIs by appending a path, plus a query parameter for offers, to one base
 * URI chosen from the debug flag.
 */
package com.caldarix.pirates.data.backend

import android.net.Uri

import com.caldarix.pirates.data.DataModule

class PiratesEndpoint {

    companion object {

        private var STAGING_SERVER = "http://api.example/Service.svc"
        private var PRODUCTION_SERVER = "http://api.example/Service.svc"

        /**
         * Parsed once at class initialization, so every URI built later shares this base.
         */
        private val mUri = Uri.parse(if (DataModule.DEBUG) STAGING_SERVER else PRODUCTION_SERVER)

        fun postRegistrationId(): Uri {
            return mUri.buildUpon()
                    .appendPath("device")
                    .build()
        }

        /**
         * Example: maxTweetId "0" gives base/tweets?tweetid=0, and Uri.Builder encodes the value.
         */
        fun getOffers(maxTweetId: String): Uri {
            return mUri.buildUpon()
                    .appendPath("tweets")
                    .appendQueryParameter("tweetid", maxTweetId)
                    .build()
        }
    }
}
