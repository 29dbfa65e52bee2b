/*
 * Loads offers for an attached view and tells it whether to show the list, the empty view or
 * progress. onViewCreated must run first, because it stores the view and builds the repository
 * from the view's context. onStart, onRetryClick and onPullToRefresh each start a fresh load
 * through loadOffers. onViewDestroyed clears the view, so any later result is dropped by the safe
 * calls.
 */
package com.caldarix.pirates.presentation.presenter

import com.caldarix.pirates.data.repository.OfferDataRepository
import com.caldarix.pirates.domain.interactor.OfferInteractorImpl
import com.caldarix.pirates.domain.model.Offer
import com.caldarix.pirates.presentation.fragment.OffersView
import com.caldarix.pirates.presentation.mapper.OfferToOfferModelMapper
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OffersPresenter {

    private var view: OffersView? = null
    private var repository: OfferDataRepository? = null

    /**
     * Must run before onStart, onRetryClick or onPullToRefresh, since those read repository with
     * !!.
     */
    fun onViewCreated(view: OffersView) {
        this.view = view
        repository = OfferDataRepository(view.getContext())
    }

    fun onStart() {
        loadOffers(repository!!)
    }

    fun onStop() {
    }

    fun onViewDestroyed() {
        // Every view call in loadOffers uses ?., so a load still in flight after this finishes
        // with no effect.
        view = null
    }

    fun onRetryClick() {
        loadOffers(repository!!)
    }

    fun onPullToRefresh() {
        loadOffers(repository!!)
    }

    private fun loadOffers(repository: OfferDataRepository) {
        view?.showProgress()

        // The offer stream is gathered into one list, so the view gets a single callback per load.
        // For example, three emitted offers become an array of three models and go to showOffers,
        // while zero offers lead to showEmptyView. Each load builds a new interactor and a new
        // mapper.
        OfferInteractorImpl(repository).offers
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .collect({ ArrayList<Offer>() }, { array, offer ->
                    array.add(offer)
                })
                .map { array ->
                    array.map { offer ->
                        OfferToOfferModelMapper().transform(offer)
                    }.toTypedArray()
                }
                .subscribe({ offers ->
                    val size = offers.size
                    view?.hideProgress()
                    if (size > 0) {
                        view?.showOffers(offers)
                    } else {
                        view?.showEmptyView()
                    }
                }, {
                    // A failed load, like an empty one, shows the empty view with its retry.
                    view?.hideProgress()
                    view?.showEmptyView()
                })
    }
}
