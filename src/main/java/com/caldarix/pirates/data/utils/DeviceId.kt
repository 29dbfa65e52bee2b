/*
 * Returns the device's Settings.Secure ANDROID_ID, read through the context's content resolver.
 */
package com.caldarix.pirates.data.utils

import android.content.Context
import android.provider.Settings

class DeviceId {

    companion object {
        fun id(context: Context): String {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
    }
}
