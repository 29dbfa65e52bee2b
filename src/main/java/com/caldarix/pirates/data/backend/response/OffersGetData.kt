/*
 * Offers reply; until it is filled, Tweets reads as an empty array, not null.
 */
package com.caldarix.pirates.data.backend.response

import com.caldarix.pirates.data.backend.entity.OfferBackend

class OffersGetData : PiratesGetData() {
  val Tweets: Array<OfferBackend> = emptyArray()
}
