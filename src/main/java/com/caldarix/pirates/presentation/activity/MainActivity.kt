/*
 * Hosts the offer list screen with a toolbar and options menu. On creation it clears notifications
 * when launched from one and starts the GCM service on a fresh start. It also listens for local
 * broadcasts from OffersFragment and opens OfferActivity for the chosen offer. That subscription
 * lives in whileAlive until onDestroy. Menu items open the donate page or one of the two
 * developer-tools screens.
 */
package com.caldarix.pirates.presentation.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem

import com.caldarix.pirates.R
import com.caldarix.pirates.presentation.analytics.Event
import com.caldarix.pirates.presentation.analytics.Tracker
import com.caldarix.pirates.presentation.fragment.OffersFragment
import com.caldarix.pirates.presentation.model.OfferModel
import com.caldarix.pirates.presentation.service.GcmIntentService
import com.caldarix.pirates.presentation.service.NotificationIntentService
import com.caldarix.pirates.presentation.utils.PresenterLogUtils

import rx.android.content.ContentObservable
import rx.subscriptions.CompositeSubscription

public class MainActivity : BaseActivity() {

    /**
     * Holds subscriptions tied to this activity's lifetime, so the broadcast listener stops when
     * the activity is destroyed.
     */
    private val whileAlive: CompositeSubscription = CompositeSubscription()

    companion object {
        private val SHOW_LOGS = PresenterLogUtils.SHOW_LOGS
        private var TAG = "MainActivity"

        private var ACTION_NOTIFICATION = "action_notification"
        private var DONATE_URI = "http://app.example/#donate"

        // Intent used when a notification opens the list: CLEAR_TOP brings an existing
        // MainActivity forward by clearing activities above it, and NEW_TASK allows starting it
        // from a non-activity context.
        public fun notificationShowAll(context: Context): Intent {
            val i = Intent(context, MainActivity::class.java)
            i.setAction(ACTION_NOTIFICATION)
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            return i
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        val toolbar = findViewById(R.id.activity_toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val action = getIntent().getAction()
        // Opened from a notification, so start NotificationIntentService with its deleteAll
        // intent.
        if (action != null && action == ACTION_NOTIFICATION) {
            val i = NotificationIntentService.deleteAll(this)
            startService(i)
        }

        // Only on a fresh launch, not on recreation such as rotation, so the GCM service is not
        // restarted each time.
        if(savedInstanceState == null) {
            val intent = Intent(this, GcmIntentService::class.java)
            startService(intent)
        }

        val filter = IntentFilter(OffersFragment.ACTION_SHOW_DETAILS)
        // The filter rechecks the action and drops null intents before the subscriber reads the
        // offer extra.
        whileAlive.add(ContentObservable.fromLocalBroadcast(this, filter)
                .filter { it?.getAction() == OffersFragment.ACTION_SHOW_DETAILS }
                .subscribe {
                    val offerModel: OfferModel = it.getParcelableExtra<OfferModel>(OffersFragment.EXTRA_OFFER_MODEL)
                    startActivity(OfferActivity.listShowDetails(this, offerModel))
                })
    }

    override fun onDestroy() {
        whileAlive.clear()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = getMenuInflater()
        inflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.getItemId()

        // Handled items return true; unknown ids, including a null item, fall through to the
        // default handling.
        return when (id) {
            R.id.action_donate -> {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(DONATE_URI))
                // If no app can open the link, handleIntent shows a toast; the donate event is
                // tracked either way.
                handleIntent(i)
                Tracker.track(Event.DONATE)
                true
            }
            R.id.action_java_developer_tools -> {
                startActivity(Intent(this, JavaDeveloperToolsActivity::class.java))
                true
            }
            R.id.action_kotlin_developer_tools -> {
                startActivity(Intent(this, KotlinDeveloperToolsActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
