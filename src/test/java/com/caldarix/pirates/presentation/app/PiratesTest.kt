/*
 * Checks that the application tracks an install event on its first launch and stores version 1,
 * and that calling onCreate again tracks no further install.
 */
package com.caldarix.pirates.presentation.app

import com.caldarix.pirates.AppTest
import com.caldarix.pirates.data.storage.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class PiratesTest : AppTest() {

    @Test
    fun tracksInstalledOnTheFirstLaunchOnlyAndStoresTheVersion() {
        val pirates = app as Pirates
        assertTrue(tracked().contains("track installed {}"))
        assertEquals(1, SharedPrefs(app).getInt(Pref.APP_VERSION, -1))

        // Drops everything logged so far, so the install event from the first launch cannot
        // satisfy the check after the second onCreate.
        ShadowLog.clear()
        pirates.onCreate()
        assertFalse(tracked().any { it.startsWith("track installed") })
    }
}
