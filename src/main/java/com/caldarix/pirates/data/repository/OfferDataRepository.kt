package com.caldarix.pirates.data.repository

import android.content.Context
import com.caldarix.pirates.data.datastore.OfferDataStoreFactory
import com.caldarix.pirates.data.mapper.OfferEntityToOfferMapper
import com.caldarix.pirates.domain.model.Offer
import com.caldarix.pirates.domain.repository.OfferRepository
import rx.Observable
import rx.subjects.ReplaySubject

/**
 * With a context, the phone's repository that reads the cloud data store. Without one, the
 * watch's repository of the offers added in this process.
 */
class OfferDataRepository(private val mContext: Context?) : OfferRepository {

    constructor() : this(null)

    companion object {
        // Replays the offers added before a subscriber came, then each new one; never completes.
        // getItems() emits each offer (equal by id) once, however often it is added.
        private val sAddedOffers = ReplaySubject.create<Offer>().toSerialized()
    }

    override fun getItems(): Observable<Offer> {
        if (mContext == null) {
            return sAddedOffers.asObservable().distinct()
        }
        val dataStore = OfferDataStoreFactory.create(mContext)
        // Converts entity by entity; a mapper is built per item.
        return dataStore.entities
                .map { entity -> OfferEntityToOfferMapper().transform(entity) }
    }

    override fun addItem(offer: Offer): Observable<Offer> {
        // Added at call time, whether or not the result is subscribed to.
        sAddedOffers.onNext(offer)
        return Observable.just(offer)
    }
}
