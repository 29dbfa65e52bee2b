/*
 * Short-lived activity that opens an offer's URL. Callers build its intent with one of the three
 * factories, which set an action naming where the offer was tapped (list, notification or wear)
 * and attach the offer as a parcelable extra. On start it posts a runnable that, after 500 ms,
 * tracks that source. For notification taps it also removes that notification. It then opens the
 * URL through handleIntent and finishes, while onStop cancels any runnable still pending.
 */
package com.caldarix.pirates.presentation.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Log

import com.caldarix.pirates.presentation.analytics.Event
import com.caldarix.pirates.presentation.analytics.Param
import com.caldarix.pirates.presentation.analytics.Tracker
import com.caldarix.pirates.presentation.model.OfferModel
import com.caldarix.pirates.presentation.service.NotificationIntentService
import com.caldarix.pirates.presentation.utils.PresenterLogUtils

import java.util.HashMap

public class OfferActivity : BaseActivity() {

    companion object {
        private val SHOW_LOGS = PresenterLogUtils.SHOW_LOGS
        private var TAG = "OfferActivity"

        private var ACTION_LIST = "action.list"
        private var ACTION_NOTIFICATION = "action.notification"
        private var ACTION_WEAR = "action.wear"

        private var EXTRA_OFFER = "extra_offer"

        public fun listShowDetails(context: Context, offer: OfferModel): Intent {
            return showDetails(context, offer, ACTION_LIST)
        }

        public fun notificationShowDetails(context: Context, offer: OfferModel): Intent {
            return showDetails(context, offer, ACTION_NOTIFICATION)
        }

        public fun wearShowDetails(context: Context, offer: OfferModel): Intent {
            return showDetails(context, offer, ACTION_WEAR)
        }

        private fun showDetails(context: Context, offer: OfferModel, action: String): Intent {
            if (SHOW_LOGS) Log.v(TAG, "showDetails action=${action}")
            val i = Intent(context, OfferActivity::class.java)
            i.setAction(action)
            i.putExtra(EXTRA_OFFER, offer)
            return i
        }
    }

    /**
     * Handler on the thread that builds the activity; runnable keeps the posted task so onStop can
     * remove it.
     */
    private val handler = Handler()
    private var runnable: Runnable? = null

    override fun onStart() {
        super.onStart()
        if (SHOW_LOGS) Log.v(TAG, "onStart")
        val action = getIntent().getAction()

        // An intent with no action posts nothing, so no URL is opened and the activity stays open.
        if (action == null) return
        // After a short delay, track where the offer was opened from and open its URL
        runnable = Runnable {
            val offer: OfferModel = getIntent().getParcelableExtra<OfferModel>(EXTRA_OFFER)
            // An unknown action matches no branch, so nothing is tracked, but the URL is still
            // opened.
            when (action) {
                ACTION_LIST -> {
                    track(offer, Event.OFFER_LIST_CLICK)
                }
                ACTION_NOTIFICATION -> {
                    track(offer, Event.OFFER_NOTIFICATION_CLICK)
                    val i = NotificationIntentService.delete(this, offer)
                    startService(i)
                }
                ACTION_WEAR -> {
                    track(offer, Event.OFFER_WEAR_CLICK)
                }
            }
            handleOpenUri(offer)
        }
        // If onStop comes within the 500 ms, the task is removed and neither tracking nor opening
        // happens; the next onStart posts it again.
        handler.postDelayed(runnable, 500)
    }

    override fun onStop() {
        if (SHOW_LOGS) Log.v(TAG, "onStop")
        handler.removeCallbacks(runnable)
        super.onStop()
    }

    private fun track(offer: OfferModel, event: String) {
        // The offer id is the only parameter sent with the given event name.
        val params = HashMap<String, Any>()
        params.put(Param.OFFER_ID, offer.getId())
        Tracker.track(event, params)
    }

    private fun handleOpenUri(offer: OfferModel) {
        val uri: String = offer.getUrl()
        openUri(uri)
        // Finishes right after opening, or after the not-available toast, so going back skips this
        // activity, which sets no layout.
        finish()
    }

    private fun openUri(uri: String) {
        if (SHOW_LOGS) Log.v(TAG, "openUri ${uri}")
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        handleIntent(i)
    }
}
