/*
 * Copies each of the five fields of a presentation OfferModel into a new domain Offer, keeping
 * their order: id, title, text, image URL, URL.
 */
package com.caldarix.pirates.presentation.mapper;

import com.caldarix.pirates.domain.model.Offer;
import com.caldarix.pirates.presentation.model.OfferModel;

public class OfferModelToOfferMapper implements Mapper<OfferModel, Offer> {

    @Override
    public Offer transform(OfferModel input) {
        return new Offer(
                input.getId(),
                input.getTitle(),
                input.getText(),
                input.getImageUrl(),
                input.getUrl()
        );
    }
}
