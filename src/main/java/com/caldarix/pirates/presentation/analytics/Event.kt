/*
 * Holds the event names passed to Tracker.track for analytics.
 */
package com.caldarix.pirates.presentation.analytics

object Event {
    public val INSTALLED: String = "installed"
    public val OFFER_NOTIFICATION_CLICK: String = "offer_notification_click"
    public val OFFER_WEAR_CLICK: String = "offer_wear_click"
    public val OFFER_LIST_CLICK: String = "offer_list_click"

    public val DONATE: String = "donate"
}
