/*
 * Drives WearMainActivity on a watch configuration with both listener services bound. It shows a
 * ProgressFragment until offers arrive, then one card and one View action per offer. It checks
 * that reopening the screen and the phone resending do not duplicate cards, and that the View
 * action opens the offer on the phone only while the handheld service is bound.
 */
package com.caldarix.pirates.presentation.activity

import android.os.Looper
import android.support.wearable.activity.ConfirmationActivity
import android.support.wearable.view.CardFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caldarix.pirates.AppTest
import com.caldarix.pirates.R
import com.caldarix.pirates.presentation.fragment.ActionFragment
import com.caldarix.pirates.presentation.fragment.ProgressFragment
import com.caldarix.pirates.presentation.service.HandheldListenerService
import com.caldarix.pirates.presentation.service.WearListenerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@Config(qualifiers = "watch")
class WearMainActivityTest : AppTest() {

    private fun launch() = Robolectric.buildActivity(WearMainActivity::class.java).setup().get()

    /**
     * The title TextView is the first child of the first child group inside the card's view.
     */
    private fun cardTitles(activity: WearMainActivity) = activity.fragmentManager.fragments.filterIsInstance<CardFragment>()
            .map { (((it.view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString() }

    private fun actions(activity: WearMainActivity) = activity.fragmentManager.fragments.filterIsInstance<ActionFragment>()

    @Test
    fun showsProgressUntilOffersComeThenARowPerOffer() {
        host.bind(HandheldListenerService::class.java)
        host.bind(WearListenerService::class.java)
        val activity = launch()
        // Right after launch, before the host has turned the looper, the spinner page is the only
        // fragment.
        assertTrue(activity.fragmentManager.fragments.single() is ProgressFragment)

        assertTrue(host.run { cardTitles(activity).containsAll(listOf("Lisbon from 89 EUR return", "Rome, Venice, Milan from 75 EUR", "Barcelona weekend, 120 EUR")) })
        // Card and action counts must both equal the number of offers the watch's repository
        // holds.
        assertEquals(watchOffers().size, cardTitles(activity).size)
        assertEquals(watchOffers().size, actions(activity).size)
        assertTrue(actions(activity).all { it.view!!.findViewById<TextView>(R.id.action_title).text == "View" })

        // Opened again, the screen asks the phone, which sends every offer again; each shows once.
        val again = launch()
        // First waits for any card, then for the app to go quiet, so every resent offer has been
        // handled.
        assertTrue(host.run { cardTitles(again).isNotEmpty() } && host.run())
        // Two more seconds of main-looper time let delayed work run before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Compared with distinct ids, so a resent offer that added a second card would fail.
        assertEquals(watchOffers().map { it.id }.toSet().size, cardTitles(again).size)
    }

    @Test
    fun theViewActionOpensTheOfferOnThePhoneOnlyWhenOneIsConnected() {
        host.bind(HandheldListenerService::class.java)
        host.bind(WearListenerService::class.java)
        val activity = launch()
        assertTrue(host.run { actions(activity).isNotEmpty() })
        val view = actions(activity)[0].view!!.findViewById<View>(R.id.action_button)

        view.performClick()
        host.run()
        // startedActivities returns oldest first, so the details intent comes before the
        // confirmation.
        val (details, confirmation) = startedActivities()
        assertEquals(OfferActivity::class.java.name, details.component!!.className)
        // The default of 0 makes a missing animation extra fail the check.
        assertEquals(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION, confirmation.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0))

        // With the handheld service gone, the same click must start no activity.
        host.unbind(HandheldListenerService::class.java)
        view.performClick()
        host.run()
        assertTrue(startedActivities().isEmpty())
    }
}
