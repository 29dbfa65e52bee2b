package com.caldarix.pirates.data.repository

import android.content.Context
import com.caldarix.pirates.data.datastore.OfferDataStoreFactory
import com.caldarix.pirates.data.mapper.OfferEntityToOfferMapper
import com.caldarix.pirates.domain.model.Offer
import com.caldarix.pirates.domain.repository.OfferRepository
import rx.Observable

class OfferDataRepository(private val mContext: Context) : OfferRepository {
    override fun getItems(): Observable<Offer> {
        val dataStore = OfferDataStoreFactory.create(mContext)
        // Converts entity by entity; a mapper is built per item.
        return dataStore.getEntities()
                .map { entity -> OfferEntityToOfferMapper().transform(entity) }
    }

    override fun addItem(offer: Offer): Observable<Offer> {
        // Throws at call time instead of returning an error Observable.
        throw UnsupportedOperationException()
    }
}
