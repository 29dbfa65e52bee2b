/*
 * Checks that the bound watch-side service stores only data items put under /data/offer. An offer
 * mapped by OfferMapper is put at that path, and another at /data/other, through a connected
 * GoogleApiClient. Only id 401 may appear among the watch's offers.
 */
package com.caldarix.pirates.presentation.service

import com.caldarix.pirates.AppTest
import com.caldarix.pirates.presentation.mapper.OfferMapper
import com.caldarix.pirates.presentation.model.OfferModel
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

class WearListenerServiceTest : AppTest() {

    @Test
    fun storesDataOfferItemsOnly() {
        host.bind(WearListenerService::class.java)
        val client = GoogleApiClient.Builder(app).addApi(Wearable.API).build()
        client.blockingConnect(1, TimeUnit.SECONDS)
        // Only offers stored after this count are compared.
        val before = watchOffers().size
        for ((path, id) in listOf("/data/offer" to "401", "/data/other" to "402")) {
            val request = PutDataMapRequest.create(path)
            OfferMapper().toDataMap(request.dataMap, OfferModel(id, "Title $id", "Text $id", "", ""))
            Wearable.DataApi.putDataItem(client, request.asPutDataRequest())
        }
        assertEquals(listOf("401"), watchOffers().drop(before).map { it.id })
    }
}
