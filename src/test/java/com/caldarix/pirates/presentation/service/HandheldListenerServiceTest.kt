/*
 * Tests the phone-side service against the watch side, with both listener services bound before
 * each test. A new offer is forwarded to the watch, and a watch request for offers gets the
 * backend's offers sent one by one. A request to show an offer opens OfferActivity, which finishes
 * and tracks a wear click.
 */
package com.caldarix.pirates.presentation.service

import com.caldarix.pirates.AppTest
import com.caldarix.pirates.presentation.activity.OfferActivity
import com.caldarix.pirates.presentation.model.OfferModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class HandheldListenerServiceTest : AppTest() {

    private val offer = OfferModel("301", "Title 301", "Text 301", "http://images.example/images/101.png", "http://deals.example/offers/301")

    @Before
    fun bindBothSides() {
        host.bind(HandheldListenerService::class.java)
        host.bind(WearListenerService::class.java)
    }

    @Test
    fun aNewOfferGoesToTheWatch() {
        app.startService(HandheldListenerService.onNewOffer(app, offer))
        host.run()
        assertEquals("Title 301", watchOffers().last().title)
    }

    @Test
    fun anOffersRequestSendsTheBackendsOffersOneByOne() {
        // The watch keeps each offer once, so the backend answers with ids it has not been sent.
        val file = offersFile("101", "102", "104")
        // Rewrites each id prefix 10 to 60 in the backend's file, so 101, 102 and 104 become 601,
        // 602 and 604.
        file.writeText(file.readText().replace("\"TweetIdStr\":\"10", "\"TweetIdStr\":\"60"))
        host.startBackend(file)
        // Only offers stored after this count are compared, so offers the watch already kept from
        // earlier tests do not matter.
        val before = watchOffers().size
        app.startService(WearListenerService.requestOffers(app))
        host.run()
        assertEquals(listOf("601", "602", "604"), watchOffers().drop(before).map { it.id })
    }

    @Test
    fun showOfferOpensTheOfferOnThePhone() {
        app.startService(WearListenerService.showOffer(app, offer))
        host.run()
        val details = startedActivities().first()
        val activity = Robolectric.buildActivity(OfferActivity::class.java, details).setup().get()
        assertTrue(host.run { activity.isFinishing })
        assertTrue(tracked().contains("track offer_wear_click {offer_id=301}"))
    }
}
