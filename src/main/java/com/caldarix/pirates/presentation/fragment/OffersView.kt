/*
 * Callbacks that OffersPresenter uses to drive the offers screen: progress, the empty/retry view,
 * the list contents and a Context.
 */
package com.caldarix.pirates.presentation.fragment

import android.content.Context

import com.caldarix.pirates.presentation.model.OfferModel

interface OffersView {
    fun getContext(): Context
    fun showProgress()
    fun hideProgress()
    fun showEmptyView()
    fun hideEmptyView()
    fun showOffers(offers: Array<OfferModel>)
}
