/*
 * Runs the watch app under Robolectric with the handheld and wear listener services bound before
 * the activity starts, so it can exchange offers through them. It waits for three CardFragments,
 * gives the app five more seconds, prints each card's title and saves a screenshot.
 */
package com.caldarix.pirates.start

import android.support.wearable.view.CardFragment
import android.view.ViewGroup
import android.widget.TextView
import com.caldarix.pirates.presentation.activity.WearMainActivity
import com.caldarix.pirates.presentation.service.HandheldListenerService
import com.caldarix.pirates.presentation.service.WearListenerService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The watch app, with the phone's listener service beside it as Play services would bind both,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-watch")
class WatchStart {

    @Test
    fun start() {
        val host = Host()
        host.startBackend()
        host.bind(HandheldListenerService::class.java)
        host.bind(WearListenerService::class.java)
        val activity = Robolectric.buildActivity(WearMainActivity::class.java).setup().get()
        // Three is the card count the run waits for; run gives up after its default 20 seconds.
        host.run { cards(activity).size == 3 }
        host.run(5)

        println("Cards on the watch:")
        for (card in cards(activity)) {
            val texts = card.view as ViewGroup
            // A card's title is the first child of the first child group inside the card's view.
            println("  " + ((texts.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)
        }
        println("Screenshot: " + Screenshot.save(activity, "watch.png"))
        host.close()
    }

    /**
     * Keeps only CardFragments, so a ProgressFragment still in the manager is not counted as a
     * card.
     */
    private fun cards(activity: WearMainActivity) = activity.fragmentManager.fragments.filterIsInstance<CardFragment>()
}
