/*
 * Chooses the offer source, returning a new cloud store on each call.
 */
package com.caldarix.pirates.data.datastore

import android.content.Context

class OfferDataStoreFactory {

    companion object {
        fun create(context: Context): OfferDataStore {
            return CloudOfferDataStore(context)
        }
    }

}
