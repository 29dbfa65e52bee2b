/*
 * Holds the property keys attached to analytics events.
 */
package com.caldarix.pirates.presentation.analytics

object Param {
    public val OFFER_ID: String = "offer_id"
}
