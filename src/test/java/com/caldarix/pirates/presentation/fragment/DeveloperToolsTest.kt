/*
 * Drives the two developer tools screens by calling their preferences' click listeners directly,
 * then checks the effects: a sample offer reaching the watch, a notification posted for it, and
 * the version code shown. Each screen is built as a full Robolectric activity whose only fragment
 * is the preference screen. Each click is followed by host.run(), so the work the click started
 * has run before the asserts.
 */
package com.caldarix.pirates.presentation.fragment

import android.app.Activity
import android.preference.PreferenceFragment
import com.caldarix.pirates.AppTest
import com.caldarix.pirates.presentation.activity.JavaDeveloperToolsActivity
import com.caldarix.pirates.presentation.activity.KotlinDeveloperToolsActivity
import com.caldarix.pirates.presentation.service.WearListenerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class DeveloperToolsTest : AppTest() {

    /**
     * Title of the sample offer that both tools send. The watch's last stored offer and the posted
     * notification are both matched against it.
     */
    private val sampleTitle = "Дешевые авиабилеты из СПб в Италию"

    private fun tools(activity: Class<out Activity>) =
            Robolectric.buildActivity(activity).setup().get().fragmentManager.fragments.single() as PreferenceFragment

    private fun click(fragment: PreferenceFragment, key: String) {
        val preference = fragment.findPreference(key)
        preference.onPreferenceClickListener.onPreferenceClick(preference)
        host.run()
    }

    @Test
    fun javaToolsPutASampleOfferThatTheWatchStores() {
        host.bind(WearListenerService::class.java)
        click(tools(JavaDeveloperToolsActivity::class.java), "send_to_wear")
        assertEquals(sampleTitle, watchOffers().last().title)
    }

    @Test
    fun kotlinToolsStartTheServicesWithASampleOfferAndShowTheVersion() {
        host.bind(WearListenerService::class.java)
        val fragment = tools(KotlinDeveloperToolsActivity::class.java)
        click(fragment, "start.HandheldListenerService")
        assertEquals(sampleTitle, watchOffers().last().title)

        click(fragment, "start.NotificationIntentService")
        assertTrue(posted(sampleTitle).isNotEmpty())
        assertEquals("versionCode = 1", fragment.findPreference("version_code").summary)
    }
}
