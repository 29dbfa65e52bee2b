/*
 * Supplies offers from the remote server. Each read of entities fetches offers, keeps only those
 * that pass fromSelectedUser and maps each one to an OfferEntity. Outside debug builds, only
 * offers whose UserName equals USER pass.
 */
package com.caldarix.pirates.data.datastore

import android.content.Context
import com.caldarix.pirates.data.DataModule
import com.caldarix.pirates.data.backend.PiratesServer
import com.caldarix.pirates.data.backend.entity.OfferBackend
import com.caldarix.pirates.data.entity.OfferEntity
import com.caldarix.pirates.data.mapper.OfferBackendToOfferEntityMapper
import rx.Observable

class CloudOfferDataStore(val context: Context) : OfferDataStore {

    companion object {
        private var USER: String? = "sampleuser"

        // In debug builds offers from every user are accepted
        fun fromSelectedUser(offerBackend: OfferBackend): Boolean {
            // The null check stops a null UserName from matching if USER is ever set to null.
            return if (DataModule.DEBUG) true else offerBackend.UserName != null && offerBackend.UserName == USER
        }
    }

    override val entities: Observable<OfferEntity>
        get() {
            return PiratesServer(context).getOffers()
                .filter { offerBackend -> fromSelectedUser(offerBackend) }
                .map { entity -> OfferBackendToOfferEntityMapper().transform(entity) }
        }
}
