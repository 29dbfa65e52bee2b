/*
 * Converts an OfferBackend straight into a domain Offer, without an OfferEntity step, and uses an
 * empty string wherever the image URL or link is null.
 */
package com.caldarix.pirates.data.mapper

import com.caldarix.pirates.data.backend.entity.OfferBackend
import com.caldarix.pirates.domain.model.Offer

class OfferBackendToOfferMapper : Mapper<OfferBackend, Offer> {

    override fun transform(input: OfferBackend): Offer {
        return Offer(
                id = input.TweetIdStr,
                title = input.Header,
                text = input.TweetText,
                imageUrl = input.TweetPicUrl1 ?: "",
                url = input.TweetInTextLink ?: ""
        )
    }
}
