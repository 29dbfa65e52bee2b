/*
 * Checks small rules other code relies on. Registration ids are hashed into md5 fields, and a push
 * bundle has required and defaulted fields. Only the selected user's offers pass the filter.
 * Offers come back whole from a wear DataMap and from bytes, and Offer and OfferModel are equal by
 * id alone.
 */
package com.caldarix.pirates

import android.os.Bundle
import com.caldarix.commuter.data.exception.DataException
import com.caldarix.pirates.data.backend.entity.OfferBackend
import com.caldarix.pirates.data.backend.mapper.RegIdsToGcmRegistrationPostDataMapper
import com.caldarix.pirates.data.datastore.CloudOfferDataStore
import com.caldarix.pirates.data.mapper.BundleToOfferBackendMapper
import com.caldarix.pirates.domain.model.Offer
import com.caldarix.pirates.presentation.mapper.OfferMapper
import com.caldarix.pirates.presentation.model.OfferModel
import com.google.android.gms.wearable.DataMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the jobs rest on.
 */
class RulesTest : AppTest() {

    /**
     * Lists all five fields, so round-trip checks compare contents; equals would compare ids only.
     */
    private fun fields(offer: OfferModel) = listOf(offer.id, offer.title, offer.text, offer.imageUrl, offer.url)

    @Test
    fun registrationIdsAreSignedWithTheSharedSecret() {
        val mapper = RegIdsToGcmRegistrationPostDataMapper()
        // With no old id only md5 is filled and md5_old stays null.
        val fresh = mapper.transform(RegIdsToGcmRegistrationPostDataMapper.RegIds(null, "new-id"))
        assertEquals("9c2fa85032149418b6ba1623a437c466", fresh.md5)
        assertNull(fresh.md5_old)
        val renewed = mapper.transform(RegIdsToGcmRegistrationPostDataMapper.RegIds("old-id", "new-id"))
        // The digest for "new-id" is the same with or without an old id, so each id is hashed on
        // its own.
        assertEquals("9c2fa85032149418b6ba1623a437c466", renewed.md5)
        assertEquals("3c115fb6c3da7266c6276055ba082f48", renewed.md5_old)
    }

    @Test
    fun aPushNeedsAnIdAndATitleAndTheRestDefaultsToEmpty() {
        val mapper = BundleToOfferBackendMapper()
        // Each pass removes one of the two required keys from an otherwise valid bundle, and the
        // mapper must throw DataException for either.
        for (missing in listOf("TweetIdStr", "Header")) {
            val extras = Bundle().apply { putString("TweetIdStr", "1"); putString("Header", "Title"); remove(missing) }
            assertTrue(try { mapper.transform(extras); false } catch (e: DataException) { true })
        }
        val offer = mapper.transform(Bundle().apply { putString("TweetIdStr", "1"); putString("Header", "Title") })
        // Optional keys that are absent come back as empty strings, not null.
        assertEquals(listOf("", "", "", ""), listOf(offer.TweetText, offer.TweetPicUrl1, offer.TweetInTextLink, offer.UserName))
    }

    @Test
    fun onlyTheSelectedUsersOffersAreShown() {
        // The backend offers differ only in user name, so the answer depends on that field alone;
        // a null user is not selected.
        fun by(user: String?) = CloudOfferDataStore.fromSelectedUser(OfferBackend("1", "Title", "Text", null, null, user))
        assertTrue(by("sampleuser"))
        assertFalse(by("otheruser"))
        assertFalse(by(null))
    }

    @Test
    fun offersSurviveTheWatchDataMapAndBytes() {
        val offer = OfferModel("1", "Title", "Text", "http://images.example/1.png", "http://deals.example/1")
        val mapper = OfferMapper()
        val dataMap = DataMap()
        mapper.toDataMap(dataMap, offer)
        assertEquals(fields(offer), fields(mapper.fromDataMap(dataMap)))
        // Both transport forms must return all five fields unchanged, which fields() checks beyond
        // the id.
        assertEquals(fields(offer), fields(mapper.fromBytes(mapper.toBytes(offer))))
    }

    @Test
    fun offersAreEqualByIdOnly() {
        // Title, text and URLs differ, yet the objects are equal and hash alike, while a different
        // id is unequal; OfferModel keeps the same rule as Offer.
        assertEquals(Offer("1", "A", "a", "", ""), Offer("1", "B", "b", "x", "y"))
        assertEquals(Offer("1", "A", "a", "", "").hashCode(), Offer("1", "B", "b", "x", "y").hashCode())
        assertNotEquals(Offer("1", "A", "a", "", ""), Offer("2", "A", "a", "", ""))
        assertEquals(OfferModel("1", "A", "a", "", ""), OfferModel("1", "B", "b", "x", "y"))
        assertEquals(OfferModel("1", "A", "a", "", "").hashCode(), OfferModel("1", "B", "b", "x", "y").hashCode())
        assertNotEquals(OfferModel("1", "A", "a", "", ""), OfferModel("2", "A", "a", "", ""))
    }
}
