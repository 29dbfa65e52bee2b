/*
 * Holds the SharedPrefs keys for the version code and GCM registration.
 */
package com.caldarix.pirates.presentation.app

object Pref {
    public val APP_VERSION: String = "app_version"

    public val GCM_REGISTRATION_ID: String = "gcm_registration_id";
    public val GCM_APP_VERSION: String = "gcm_app_version";
}
