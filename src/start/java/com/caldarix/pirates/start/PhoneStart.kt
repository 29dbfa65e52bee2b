/*
 * Runs the phone app under Robolectric as a launcher would. It starts the local backend and
 * launches MainActivity with a MAIN/LAUNCHER intent. It waits until the offer list has rows whose
 * spinners are all gone, then lets the app settle. Finally it prints the listed titles, the stored
 * GCM registration id and whether the backend recorded it, and saves a screenshot.
 */
package com.caldarix.pirates.start

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.caldarix.pirates.R
import com.caldarix.pirates.data.storage.SharedPrefs
import com.caldarix.pirates.presentation.activity.MainActivity
import com.caldarix.pirates.presentation.app.Pref
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The phone app, started as the launcher starts it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PhoneStart {

    @Test
    fun start() {
        val host = Host()
        val backend = host.startBackend()
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val list = activity.findViewById(R.id.fragment_offers_recyclerView) as RecyclerView
        // Waits, up to run's default 20 seconds, for at least one row and for every row's progress
        // bar to be GONE.
        host.run { list.childCount > 0 && (0 until list.childCount).all { list.getChildAt(it).findViewById<View>(R.id.list_item_offer_progressBar).visibility == View.GONE } }
        // With no condition, run returns only when no service start is pending, every
        // IntentService is done and no AsyncTask runs, so registration can finish before the id is
        // read.
        host.run()

        println("Offers on screen:")
        for (i in 0 until list.childCount) {
            println("  " + list.getChildAt(i).findViewById<TextView>(R.id.list_item_offer_title).text)
        }
        val regId = SharedPrefs(app).getString(Pref.GCM_REGISTRATION_ID, "")
        println("GCM registration id stored: '$regId', accepted by the backend: ${backend.registrations.contains(regId)}")
        println("Screenshot: " + Screenshot.save(activity, "phone.png"))
        host.close()
    }
}
