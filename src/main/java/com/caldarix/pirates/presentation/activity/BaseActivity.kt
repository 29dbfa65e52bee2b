/*
 * Common base for the app's activities: every onCreate starts Crashlytics crash reporting through
 * Fabric, and subclasses open outside apps through handleIntent, which shows a long toast when
 * nothing can handle the intent.
 */
package com.caldarix.pirates.presentation.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.ActionBarActivity
import android.widget.Toast

import com.crashlytics.android.Crashlytics
import com.caldarix.pirates.R

import io.fabric.sdk.android.Fabric

open public class BaseActivity : ActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics());
    }

    protected fun handleIntent(intent: Intent) {
        if(couldResolve(this, intent)) {
            startActivity(intent)
        } else {
            val text = getString(R.string.app_not_available)
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        }
    }

    private fun couldResolve(context: Context, intent: Intent): Boolean {
        // resolveActivity returns null when no installed activity matches, e.g. a view intent on a
        // device with no browser, so startActivity is skipped.
        return intent.resolveActivity(context.getPackageManager()) != null
    }
}
