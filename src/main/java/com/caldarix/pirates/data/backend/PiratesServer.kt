/*
 * Wraps a CallbackServer to post a push registration id synchronously and to fetch images and
 * offers as RxJava Observables. Network errors are printed only if the log flag was on when the
 * instance was built. Registration and offer calls turn those errors into false or an empty
 * stream, while image calls hand them to the subscriber through onError.
 */
package com.caldarix.pirates.data.backend

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.caldarix.commuter.data.exception.DataCrashHandler
import com.caldarix.network.BaseRequest
import com.caldarix.network.CallbackServer
import com.caldarix.network.NetworkException
import com.caldarix.pirates.data.backend.entity.OfferBackend
import com.caldarix.pirates.data.backend.mapper.RegIdsToGcmRegistrationPostDataMapper
import com.caldarix.pirates.data.backend.response.GcmRegistrationGetData
import com.caldarix.pirates.data.backend.response.OffersGetData

import rx.Observable
import rx.Subscriber

class PiratesServer(private val context: Context) {

    /**
     * Captured per instance, so a later DataCrashHandler.setShowLogs call does not change logging
     * here.
     */
    private val SHOW_LOGS = DataCrashHandler.isShowLogs()

    private val mServer = CallbackServer(context)

    /**
     * Blocks the caller; returns false on a NetworkException or when the response is not
     * successful. oldRegId may be null.
     */
    fun postGcmRegistrationId(oldRegId: String?, regId: String): Boolean {
        val uri = PiratesEndpoint.postRegistrationId()
        val mapper = RegIdsToGcmRegistrationPostDataMapper()
        val postData = mapper.transform(RegIdsToGcmRegistrationPostDataMapper.RegIds(oldRegId, regId))
        val request = BaseRequest(uri, postData, GcmRegistrationGetData::class.java)
        try {
            val response = mServer.execSync<GcmRegistrationGetData>(request)
            return response.isSuccess
        } catch (ex: NetworkException) {
            if (SHOW_LOGS) {
                ex.printStackTrace()
            }
            return false
        }
    }

    fun getImage(requestId: String, requestUrl: String, maxWidth: Int,
                 maxHeight: Int, scaleType: ImageView.ScaleType): Observable<Bitmap> {
        // Nothing runs until subscription; then the blocking fetch runs on the subscribing thread,
        // emits one bitmap and completes.
        return Observable.create(object : Observable.OnSubscribe<Bitmap> {
            override fun call(subscriber: Subscriber<in Bitmap>) {
                try {
                    val bitmap = mServer
                            .getImageSync(requestId, requestUrl, maxWidth, maxHeight, scaleType)
                    subscriber.onNext(bitmap)
                    subscriber.onCompleted()
                } catch (ex: NetworkException) {
                    subscriber.onError(ex)
                }
            }
        })
    }

    fun getImageAsync(requestId: String, requestUrl: String, maxWidth: Int,
                      maxHeight: Int, scaleType: ImageView.ScaleType): Observable<Bitmap> {
        return Observable.create(object : Observable.OnSubscribe<Bitmap> {
            override fun call(subscriber: Subscriber<in Bitmap>) {
                // The callback API is bridged into the Observable; requestId ties this download to
                // the cancellation below.
                mServer.getImageAsync(requestId, requestUrl, maxWidth,
                        maxHeight, scaleType, object : CallbackServer.Callback<Bitmap> {
                    override fun onResponse(response: Bitmap?) {
                        // The response is nullable and is passed to onNext unchanged.
                        subscriber.onNext(response)
                        subscriber.onCompleted()
                    }

                    override fun onErrorResponse(error: Throwable?) {
                        subscriber.onError(error)
                    }
                })
            }
        }).doOnUnsubscribe {
            // Unsubscribing cancels the pending request by the same requestId given to the server,
            // even after it has finished.
            mServer.cancelRequest(requestId)
        }
    }

    fun getOffers(): Observable<OfferBackend> {
        // just supplies a single trigger so the blocking request runs inside map at subscription.
        // flatMap then emits each offer separately. A failed or unsuccessful call maps to an empty
        // array, so the stream simply completes with no items.
        return Observable.just("getOffers").map {
            // The id is fixed at "0", so every call sends tweetid=0.
            val maxTweetId = "0"
            val uri = PiratesEndpoint.getOffers(maxTweetId)
            val request = BaseRequest(uri, OffersGetData::class.java)
            try {
                val response = mServer.execSync<OffersGetData>(request)
                return@map if (response.isSuccess) {
                    response.Tweets
                } else {
                    emptyArray<OfferBackend>()
                }
            } catch (ex: NetworkException) {
                if (SHOW_LOGS) {
                    ex.printStackTrace()
                }
                return@map emptyArray<OfferBackend>()
            }
        }.flatMap { Observable.from(it) }
    }
}
