package com.caldarix.pirates.domain.interactor

import com.caldarix.pirates.domain.model.Offer
import rx.Observable

/**
 * [Interactor] that retrieve data from a collection related to an Offer.
 */
interface OfferInteractor : Interactor {
    val offers: Observable<Offer>

    /**
     * Adds the offer to the repository and emits it.
     */
    fun addOffer(offer: Offer): Observable<Offer>
}
