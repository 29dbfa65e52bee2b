/*
 * Shows the Kotlin developer-tools layout; the base onCreate runs first so crash reporting starts
 * before the view.
 */
package com.caldarix.pirates.presentation.activity

import android.os.Bundle

import com.caldarix.pirates.R

public class KotlinDeveloperToolsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin_developer_tools)
    }
}
