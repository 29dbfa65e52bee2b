/*
 * Posts one notification per offer and, once more than one offer is tracked, a summary
 * notification listing them, keeping the tracked offers in a companion-level list shared by every
 * intent this service handles. Callers build intents with the companion factory methods. An add
 * intent loads the offer's image, crops it square and posts the notification. The delete intents
 * fire when the user dismisses a notification and only prune the list. Before Lollipop every
 * notification reuses the summary id; from Lollipop on, offers get their own ids in one group
 * under the summary.
 */
package com.caldarix.pirates.presentation.service

import android.app.IntentService
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log
import android.widget.ImageView

import com.caldarix.pirates.R
import com.caldarix.pirates.data.backend.PiratesServer
import com.caldarix.pirates.presentation.activity.MainActivity
import com.caldarix.pirates.presentation.activity.OfferActivity
import com.caldarix.pirates.presentation.model.OfferModel
import com.caldarix.pirates.presentation.utils.PresenterLogUtils

import java.util.ArrayList

class NotificationIntentService : IntentService("NotificationIntentService") {

	override fun onHandleIntent(intent: Intent?) {
		// Intents with no action are ignored, but an unknown action throws.
		if (intent != null && intent.action != null) {
			val action: String = intent.action
			if (action == ACTION_ADD) {

				val offer: OfferModel = intent.getParcelableExtra(EXTRA_OFFER)

				// The notification is posted only when the image request completes; on error it is
				// still posted, just without a large icon.
				PiratesServer(this).getImage(offer.id, offer.imageUrl, 0, 0, ImageView.ScaleType.CENTER_CROP)
						.subscribe({ image ->
							val bitmap: Bitmap = createSquaredBitmap(image)
							addSingleNotification(offer, bitmap)
						}, { ex ->
							addSingleNotification(offer, null)
						})

			} else if (action == ACTION_DELETE) {
				val before: Int = sOffers.size
				val offer: OfferModel = intent.getParcelableExtra(EXTRA_OFFER)
				// Removal depends on OfferModel equality; it cancels no notification and does not
				// rebuild the summary, and the before/after counts are only logged.
				sOffers.remove(offer)
				val after: Int = sOffers.size
				if (SHOW_LOGS)
					Log.v(TAG, "onHandleIntent delete before=" + before + " after=" + after)

			} else if (action == ACTION_DELETE_ALL) {
				// Runs when the summary is dismissed, so the next offer starts a fresh list.
				sOffers.clear()
				if (SHOW_LOGS)
					Log.v(TAG, "onHandleIntent delete all")

			} else
				throw UnsupportedOperationException()
		}
	}

	// Crops the centered square out of the source bitmap.
	private fun createSquaredBitmap(src: Bitmap): Bitmap {
		val width: Int = src.width
		val height: Int = src.height
		if (SHOW_LOGS)
			Log.v(TAG, "createSquaredBitmap width=" + width + " height=" + height)

		val bitmap: Bitmap
		// For a 400x300 image the square starts at x = 200 - 150 = 50 with side 300; equal sides
		// fall to the else branch with offset 0.
		if (height < width)
			bitmap = Bitmap.createBitmap(src, width / 2 - height / 2, 0, height, height)
		else
			bitmap = Bitmap.createBitmap(src, 0, height / 2 - width / 2, width, width)
		return bitmap
	}

	private fun addSingleNotification(offer: OfferModel, image: Bitmap?) {
		// An offer already in the list is ignored, so re-sending the same offer posts nothing.
		if (!sOffers.contains(offer)) {
			sOffers.add(offer)

			// Per-offer request codes keep each offer's pending intents distinct;
			// FLAG_UPDATE_CURRENT refreshes the extras of one with the same code.
			val requestCode: Int = offer.id.hashCode()
			val contentIntent: PendingIntent = PendingIntent.getActivity(this, requestCode, OfferActivity.notificationShowDetails(this, offer), PendingIntent.FLAG_UPDATE_CURRENT)
			val deleteIntent: PendingIntent = PendingIntent.getService(this, requestCode, delete(this, offer), PendingIntent.FLAG_UPDATE_CURRENT)

			val builder: NotificationCompat.Builder = NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_notification_24dp)
					.setContentTitle(offer.title)
					.setContentText(offer.text)
					.setContentIntent(contentIntent)
					.setDeleteIntent(deleteIntent)
					.setStyle(NotificationCompat.BigTextStyle().bigText(offer.text))
					.setAutoCancel(true)

			if (image != null) {
				builder.setLargeIcon(image)
			}

			// Without groups every offer replaces the single summary notification.
			val notificationId: Int
			if (beforeGroupAvailable()) {
				notificationId = sSummaryNotificationId
			} else {
				builder.setGroup(GROUP_OFFERS)
				// Pre-increment gives the first offer id 3, so offer ids never equal the summary
				// id 1.
				notificationId = ++sNotificationId
			}

			notify(notificationId, builder)

			// With a single offer its own notification stands alone; from the second offer on the
			// summary is posted or refreshed.
			if (sOffers.size > 1) {
				addSummaryNotification()
			}
		}
	}

	private fun addSummaryNotification() {
		val count: Int = sOffers.size
		val newString: String = resources.getQuantityString(R.plurals.newString, count)
		val offersAvailable: String = resources.getQuantityString(R.plurals.numberOfOffersAvailable, count)
		// With 3 offers the title is "3" followed by the two plural strings chosen for a count of
		// 3.
		val title: String = count.toString() + " " + newString + " " + offersAvailable

		// A fixed code means each summary rebuild replaces the previous summary's pending intents.
		val requestCode: Int = 0
		val contentIntent: PendingIntent = PendingIntent.getActivity(this, requestCode, MainActivity.notificationShowAll(this), PendingIntent.FLAG_UPDATE_CURRENT)
		val deleteIntent: PendingIntent = PendingIntent.getService(this, requestCode, deleteAll(this), PendingIntent.FLAG_UPDATE_CURRENT)

		// Lists the titles of at most the first five offers.
		val inboxStyle: NotificationCompat.InboxStyle = NotificationCompat.InboxStyle()
		// With 7 offers the range is 0..4, five lines; with 2 it is 0..1.
		for (i in 0..Math.min(count - 1, 4)) {
			val offer: OfferModel = sOffers[i]
			inboxStyle.addLine(offer.title)
		}
		inboxStyle.setBigContentTitle(title)

		val builder: NotificationCompat.Builder = NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_notification_24dp)
				.setContentTitle(title)
				.setContentIntent(contentIntent)
				.setDeleteIntent(deleteIntent)
				.setStyle(inboxStyle)
				.setAutoCancel(true)

		val notificationId: Int = sSummaryNotificationId

		// Before Lollipop the summary simply overwrites the same id the offers used.
		if (!beforeGroupAvailable())
			builder.setGroup(GROUP_OFFERS).setGroupSummary(true)

		notify(notificationId, builder)
	}

	/**
	 * True below API 21, where this class does not use notification groups.
	 */
	private fun beforeGroupAvailable(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

	private fun notify(notificationId: Int, builder: NotificationCompat.Builder) {
		val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		notificationManager.notify(notificationId, builder.build())
	}

	companion object {
		private val SHOW_LOGS: Boolean = PresenterLogUtils.SHOW_LOGS
		private var TAG: String = "NotificationIntentService"
		private var ACTION_ADD: String = "action_add"
		private var ACTION_DELETE: String = "action_delete"
		private var ACTION_DELETE_ALL: String = "action_delete_all"
		private var EXTRA_OFFER: String = "extra_offer"
		private var GROUP_OFFERS: String = "group_offers"

		/**
		 * Process-wide state: it outlives each intent but starts empty again if the process is
		 * restarted.
		 */
		private val sOffers: ArrayList<OfferModel> = ArrayList()
		private var sSummaryNotificationId: Int = 1
		private var sNotificationId: Int = 2

		/**
		 * Returns an intent for starting the service; the offer travels as a Parcelable extra.
		 */
		fun onNewOffer(context: Context, offer: OfferModel): Intent {
			val i: Intent = Intent(context, NotificationIntentService::class.java)
			i.action = ACTION_ADD
			i.putExtra(EXTRA_OFFER, offer)
			return i
		}

		fun delete(context: Context, offer: OfferModel): Intent {
			val i: Intent = Intent(context, NotificationIntentService::class.java)
			i.action = ACTION_DELETE
			i.putExtra(EXTRA_OFFER, offer)
			return i
		}

		fun deleteAll(context: Context): Intent {
			val i: Intent = Intent(context, NotificationIntentService::class.java)
			i.action = ACTION_DELETE_ALL
			return i
		}
	}
}
