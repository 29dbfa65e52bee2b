/*
 * Contract for reading offers and adding one, each returned as an RxJava Observable.
 */
package com.caldarix.pirates.domain.repository

import com.caldarix.pirates.domain.model.Offer

import rx.Observable

public interface OfferRepository {

    fun getItems(): Observable<Offer>

    fun addItem(offer: Offer): Observable<Offer>
}
