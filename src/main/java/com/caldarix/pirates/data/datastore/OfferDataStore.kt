/*
 * Source of offers as an Rx stream of OfferEntity items.
 */
package com.caldarix.pirates.data.datastore

import com.caldarix.pirates.data.entity.OfferEntity
import rx.Observable

interface OfferDataStore {
  val entities: Observable<OfferEntity>
}
