/*
 * Screen that only inflates the developer tools layout on top of BaseActivity's setup, which must
 * run first through super.onCreate.
 */
package com.caldarix.pirates.presentation.activity;

import android.os.Bundle;

import com.caldarix.pirates.R;

import org.jetbrains.annotations.Nullable;

public class JavaDeveloperToolsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_java_developer_tools);
    }

}
