/*
 * Copies each OfferEntity field by position into a domain Offer, in the order id, title, text,
 * image URL and link.
 */
package com.caldarix.pirates.data.mapper

import com.caldarix.pirates.data.entity.OfferEntity
import com.caldarix.pirates.domain.model.Offer

class OfferEntityToOfferMapper : Mapper<OfferEntity, Offer> {

    override fun transform(input: OfferEntity): Offer {
        return Offer(input.id, input.title, input.text, input.imageUrl, input.url)
    }
}
