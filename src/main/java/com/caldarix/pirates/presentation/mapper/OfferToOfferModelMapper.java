/*
 * Copies each of the five fields of a domain Offer into a new presentation OfferModel, keeping
 * their order: id, title, text, image URL, URL.
 */
package com.caldarix.pirates.presentation.mapper;

import com.caldarix.pirates.domain.model.Offer;
import com.caldarix.pirates.presentation.model.OfferModel;

public class OfferToOfferModelMapper implements Mapper<Offer, OfferModel> {

    @Override
    public OfferModel transform(Offer input) {
        return new OfferModel(
                input.getId(),
                input.getTitle(),
                input.getText(),
                input.getImageUrl(),
                input.getUrl()
        );
    }
}
