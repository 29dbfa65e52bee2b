/*
 * Drives MainActivity and OfferActivity on a phone-sized screen against the local backend. It
 * covers the selected user's offers listed with images, and the retry button and pull-to-refresh
 * after an empty or unreadable offer file. It also covers opening an offer's link through a
 * browser, the toast when nothing can open it, and the options menu. Tests needing a different
 * list write an offer file and restart the backend on it.
 */
package com.caldarix.pirates.presentation.activity

import android.graphics.drawable.BitmapDrawable
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldarix.pirates.AppTest
import com.caldarix.pirates.R
import com.caldarix.pirates.presentation.model.OfferModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(qualifiers = "w360dp-h740dp")
class MainActivityTest : AppTest() {

    /**
     * setup takes the activity through create, start, resume and visible, so its first load has
     * already begun when the test gets it.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun rows(activity: MainActivity): List<View> {
        val list = activity.findViewById(R.id.fragment_offers_recyclerView) as RecyclerView
        // Counts laid-out child views only, so it reflects the rows on screen rather than the
        // adapter's size.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun titles(activity: MainActivity) = rows(activity).map { it.findViewById<TextView>(R.id.list_item_offer_title).text.toString() }

    @Test
    fun showsTheSelectedUsersOffersWithTheirImages() {
        val activity = launch()
        // A row's spinner goes when its image load ends; the ImageView wraps even no bitmap in a drawable.
        assertTrue(host.run { rows(activity).size == 3 && rows(activity).all { it.findViewById<View>(R.id.list_item_offer_progressBar).visibility == View.GONE } })
        // Titles appear in list order; three of the default file's five offers are shown.
        assertEquals(listOf("Return flights to Lisbon in March from 89 EUR", "Cheap flights to Italy: Rome, Venice and Milan from 75 EUR",
                "Flight and two hotel nights in Barcelona for 120 EUR"), titles(activity))
        // Every row's drawable must hold an actual bitmap, which the spinner check alone does not
        // prove.
        assertTrue(rows(activity).all { (it.findViewById<ImageView>(R.id.list_item_offer_image).drawable as BitmapDrawable).bitmap != null })
    }

    @Test
    fun withNoOffersShowsRetryAndRetryAndPullToRefreshLoadAgain() {
        // A file with only offer 103 gives no listed offer, so the retry button appears.
        val file = offersFile("103")
        host.startBackend(file)
        val activity = launch()
        val retry = activity.findViewById(R.id.fragment_offers_retry)
        assertTrue(host.run { retry.visibility == View.VISIBLE })

        // Rewrites the same file in place. The backend keeps running and serves the new contents
        // without a restart.
        offersFile("101", file = file)
        retry.performClick()
        assertTrue(host.run { titles(activity).size == 1 })
        assertEquals(View.GONE, retry.visibility)

        offersFile("101", "102", file = file)
        val refresh = activity.findViewById(R.id.fragment_offers_refreshLayout) as SwipeRefreshLayout
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // fetches it to trigger a refresh without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(host.run { titles(activity).size == 2 })
    }

    @Test
    fun anOfferTheAppCannotReadShowsRetryInsteadOfLoadingOnAndRetryLoadsAgain() {
        val file = offersFile("101")
        // An offer with no header: the mapper's non-null title makes the load fail.
        file.writeText(file.readText().replace(Regex("\"Header\":\"[^\"]*\","), ""))
        host.startBackend(file)
        val activity = launch()
        val retry = activity.findViewById(R.id.fragment_offers_retry)
        assertTrue(host.run { retry.visibility == View.VISIBLE })
        // Retry showing with the spinner gone shows that the failed load ended instead of spinning
        // on.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_offers_progressBar).visibility)

        offersFile("101", file = file)
        retry.performClick()
        assertTrue(host.run { titles(activity).size == 1 })
    }

    @Test
    fun tappingAnOfferOpensItsDetails() {
        val activity = launch()
        assertTrue(host.run { rows(activity).isNotEmpty() })
        rows(activity)[0].performClick()
        // Waits for the click to reach startActivity, then takes that intent to start
        // OfferActivity with it.
        assertTrue(host.run { shadowOf(app).peekNextStartedActivity() != null })
        val details = shadowOf(app).nextStartedActivity
        assertEquals(OfferActivity::class.java.name, details.component!!.className)

        // Registered before OfferActivity starts, so the offer's http URL resolves to an activity.
        registerBrowser()
        val offerActivity = Robolectric.buildActivity(OfferActivity::class.java, details).setup().get()
        // OfferActivity finishes itself. The analytics log and the next started activity show the
        // click it tracked and the URL it opened.
        assertTrue(host.run { offerActivity.isFinishing })
        assertTrue(tracked().contains("track offer_list_click {offer_id=101}"))
        assertEquals("http://deals.example/offers/101", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun anOfferThatNothingCanOpenShowsAppNotAvailable() {
        // No browser is registered in this test, so nothing resolves this http URL.
        val offer = OfferModel("1", "Title", "Text", "", "http://deals.example/offers/1")
        val activity = Robolectric.buildActivity(OfferActivity::class.java, OfferActivity.listShowDetails(app, offer)).setup().get()
        assertTrue(host.run { activity.isFinishing })
        assertEquals(app.getString(R.string.app_not_available), ShadowToast.getTextOfLatestToast())
        // startedActivities drains the queue, so an empty result means no intent was fired.
        assertTrue(startedActivities().isEmpty())
    }

    @Test
    fun menuOpensTheDonatePageAndTheDeveloperTools() {
        registerBrowser()
        val activity = shadowOf(launch())
        activity.clickMenuItem(R.id.action_donate)
        assertEquals("http://app.example/#donate", activity.nextStartedActivity.dataString)
        assertTrue(tracked().contains("track donate {}"))
        activity.clickMenuItem(R.id.action_java_developer_tools)
        assertEquals(JavaDeveloperToolsActivity::class.java.name, activity.nextStartedActivity.component!!.className)
        activity.clickMenuItem(R.id.action_kotlin_developer_tools)
        assertEquals(KotlinDeveloperToolsActivity::class.java.name, activity.nextStartedActivity.component!!.className)
    }
}
