/*
 * Builds a developer screen from R.xml.kotlin_developer_tools. It creates one sample Offer, maps
 * it to an OfferModel, and wires two preferences to start HandheldListenerService and
 * NotificationIntentService with that model. A third preference shows the installed versionCode.
 * Each preference key must exist in the XML: a missing one makes findPreference return null, and
 * the cast fails in onCreate.
 */
package com.caldarix.pirates.presentation.fragment

import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import com.caldarix.pirates.R
import com.caldarix.pirates.domain.model.Offer
import com.caldarix.pirates.presentation.app.Pirates
import com.caldarix.pirates.presentation.mapper.OfferToOfferModelMapper
import com.caldarix.pirates.presentation.model.OfferModel
import com.caldarix.pirates.presentation.service.HandheldListenerService
import com.caldarix.pirates.presentation.service.NotificationIntentService

public class KotlinDeveloperToolsFragment : PreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.kotlin_developer_tools)

        val context = getActivity()
        // The id is the current time in milliseconds, so each fragment creation makes a new id.
        // Both buttons send this same offer until the fragment is recreated.
        val offer = Offer(System.currentTimeMillis().toString(),
                "Дешевые авиабилеты из СПб в Италию",
                "Дешевые авиабилеты из СПб в Италию: Рим, Венеция, Милан от 8100₽",
                "http://pbs.twimg.com/media/CASJuLaUIAAwScT.png", "http://t.co/Xg84FuQAC2")
        val offerModel: OfferModel = OfferToOfferModelMapper().transform(offer)

        val startHandheldService = getPreferenceManager().findPreference("start.HandheldListenerService") as Preference;
        startHandheldService.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(pref: Preference): Boolean {
                val i = HandheldListenerService.onNewOffer(context, offerModel)
                // Uses the activity captured when onCreate ran, so a click must happen while that
                // activity is attached.
                context.startService(i)
                return true
            }

        });

        val startNotificationService = getPreferenceManager().findPreference("start.NotificationIntentService") as Preference;
        startNotificationService.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(pref: Preference): Boolean {
                val i = NotificationIntentService.onNewOffer(context, offerModel)
                context.startService(i)
                return true
            }

        });

        val versionCodePref = getPreferenceManager().findPreference("version_code") as Preference;
        val versionCode = Pirates.getAppVersion(getActivity())
        versionCodePref.setSummary("versionCode = $versionCode")
    }
}
