/*
 * Tests how offers become notifications. Each new offer started through the service posts one
 * notification, with a large icon only when its image loads. Once two or more offers are shown, a
 * summary with id 1 is posted as well. The set of shown offers lives for the whole process, so
 * each test starts with deleteAll. Dismissing, opening or tapping removes offers from what the
 * next summary counts.
 */
package com.caldarix.pirates.presentation.service

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import com.caldarix.pirates.AppTest
import com.caldarix.pirates.presentation.activity.MainActivity
import com.caldarix.pirates.presentation.activity.OfferActivity
import com.caldarix.pirates.presentation.model.OfferModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NotificationIntentServiceTest : AppTest() {

    /**
     * The default image URL names a missing image, so offers made without an image get no large
     * icon.
     */
    private fun offer(id: String, image: String = "http://images.example/images/missing.png") =
            OfferModel(id, "Title $id", "Text $id", image, "http://deals.example/offers/$id")

    private fun notify(vararg offers: OfferModel) {
        offers.forEach { app.startService(NotificationIntentService.onNewOffer(app, it)) }
        host.run()
    }

    /**
     * Looks up the summary as notification id 1 in the shadow NotificationManager; null means no
     * summary is posted.
     */
    private fun summary(): Notification? = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)

    @Before
    fun dismissAll() {
        // The offers shown live as long as the app's process, which the tests share.
        app.startService(NotificationIntentService.deleteAll(app))
        host.run()
    }

    @Test
    fun notifiesEachNewOfferOnceWithItsImageAndSummarisesFromTwo() {
        // The second offer repeats id 101 without an image. single() proves it posts nothing new,
        // and the first notification keeps its image.
        notify(offer("101", "http://images.example/images/101.png"), offer("101"))
        val withImage = posted("Title 101").single()
        assertEquals("Text 101", withImage.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(withImage.getLargeIcon() != null)
        assertNull(summary())

        // These five offers bring the shown offers to six. The summary lines hold only the first
        // five titles, in order of arrival.
        notify(offer("2"), offer("3"), offer("4"), offer("5"), offer("6"))
        assertNull(posted("Title 2").single().getLargeIcon())
        val summary = summary()!!
        assertEquals("6 new offers available", summary.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("Title 101", "Title 2", "Title 3", "Title 4", "Title 5"),
                summary.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!!.map { it.toString() })
    }

    @Test
    fun largeIconsAreTheCentredSquareOfTheImage() {
        // 101.png is 64x48 and 105.png 48x64, each with black bands along its long sides.
        notify(offer("101", "http://images.example/images/101.png"), offer("105", "http://images.example/images/105.png"))
        for (title in listOf("Title 101", "Title 105")) {
            val icon = (posted(title).single().getLargeIcon().loadDrawable(app) as BitmapDrawable).bitmap
            // Cutting a square with the shorter side's length from the centre gives 48x48 for both
            // images. Corner pixels that are not black show that the bands were cut away.
            assertEquals(48, icon.width)
            assertEquals(48, icon.height)
            assertNotEquals(Color.BLACK, icon.getPixel(0, 0))
            assertNotEquals(Color.BLACK, icon.getPixel(47, 47))
        }
    }

    @Test
    fun dismissingAnOfferOrTheSummaryOrOpeningTheSummaryForgetsThem() {
        notify(offer("11"), offer("12"))
        // Dismissing offer 11 leaves only 12, so adding 13 makes two offers again.
        app.startService(shadowOf(posted("Title 11").single().deleteIntent).savedIntent)
        notify(offer("13"))
        assertEquals("2 new offers available", summary()!!.extras.getString(Notification.EXTRA_TITLE))

        // Dismissing the summary forgets both offers, so 14 and 15 alone make two.
        app.startService(shadowOf(summary()!!.deleteIntent).savedIntent)
        notify(offer("14"), offer("15"))
        assertEquals("2 new offers available", summary()!!.extras.getString(Notification.EXTRA_TITLE))

        // Opening MainActivity with the summary's content intent forgets the shown offers too, so
        // only 16 and 17 are counted.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(summary()!!.contentIntent).savedIntent).setup()
        notify(offer("16"), offer("17"))
        assertEquals("2 new offers available", summary()!!.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun tappingAnOffersNotificationTracksItForgetsItAndOpensIt() {
        registerBrowser()
        notify(offer("21"), offer("22"))
        val details = shadowOf(posted("Title 21").single().contentIntent).savedIntent
        val activity = Robolectric.buildActivity(OfferActivity::class.java, details).setup().get()
        assertTrue(host.run { activity.isFinishing })
        host.run()
        assertTrue(tracked().contains("track offer_notification_click {offer_id=21}"))
        assertEquals("http://deals.example/offers/21", shadowOf(app).nextStartedActivity.dataString)
        // Offer 21 was forgotten when it was tapped, so 22 and 23 make the two counted.
        notify(offer("23"))
        assertEquals("2 new offers available", summary()!!.extras.getString(Notification.EXTRA_TITLE))
    }
}
