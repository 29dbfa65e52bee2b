/*
 * Passes offer reads and additions straight to the injected OfferRepository; each access to offers
 * calls getItems again and returns a new Observable.
 */
package com.caldarix.pirates.domain.interactor

import com.caldarix.pirates.domain.model.Offer
import com.caldarix.pirates.domain.repository.OfferRepository
import rx.Observable

class OfferInteractorImpl(private val offerRepository: OfferRepository) : OfferInteractor {

    override val offers: Observable<Offer>
        get() = offerRepository.getItems()

    override fun addOffer(offer: Offer): Observable<Offer> {
        return offerRepository.addItem(offer)
    }

}
