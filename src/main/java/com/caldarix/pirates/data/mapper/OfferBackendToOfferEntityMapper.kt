/*
 * Copies an OfferBackend's fields into an OfferEntity, replacing a null image URL or link with an
 * empty string so the entity holds only non-null strings.
 */
package com.caldarix.pirates.data.mapper

import com.caldarix.pirates.data.backend.entity.OfferBackend
import com.caldarix.pirates.data.entity.OfferEntity

class OfferBackendToOfferEntityMapper : Mapper<OfferBackend, OfferEntity> {
    override fun transform(input: OfferBackend): OfferEntity {
        return OfferEntity(
                id = input.TweetIdStr,
                title = input.Header,
                text = input.TweetText,
                imageUrl = input.TweetPicUrl1 ?: "",
                url = input.TweetInTextLink ?: ""
        )
    }
}
