/*
 * Converts offers between an OfferModel and two wire forms used with the watch. A DataMap stores
 * the five fields under fixed string keys, and the byte form is the model's own Parcelable output.
 * Both directions of each form must agree: the keys below for DataMap, and OfferModel's
 * writeToParcel and CREATOR for bytes.
 */
package com.caldarix.pirates.presentation.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;
import com.caldarix.pirates.presentation.model.OfferModel;

/**
 * Converts between {@link OfferModel} and its byte[] or
 * DataMap representations
 */
public class OfferMapper {

    /**
     * These keys are what the watch side reads back, so renaming one breaks the exchange for
     * existing data items.
     */
    private static final String ID = "offer_id";
    private static final String TITLE = "offer_title";
    private static final String TEXT = "offer_text";
    private static final String IMAGE_URL = "offer_image_url";
    private static final String URL = "offer_url";

    public void toDataMap(DataMap dataMap, OfferModel offer) {
        dataMap.putString(ID, offer.getId());
        dataMap.putString(TITLE, offer.getTitle());
        dataMap.putString(TEXT, offer.getText());
        dataMap.putString(IMAGE_URL, offer.getImageUrl());
        dataMap.putString(URL, offer.getUrl());
    }

    /**
     * Each field is read by the same key toDataMap wrote; the field order passed to the
     * constructor is id, title, text, image URL, URL.
     */
    public OfferModel fromDataMap(DataMap dataMap) {
        final String id = dataMap.getString(ID);
        final String title = dataMap.getString(TITLE);
        final String text = dataMap.getString(TEXT);
        final String imageUrl = dataMap.getString(IMAGE_URL);
        final String url = dataMap.getString(URL);

        return new OfferModel(id, title, text, imageUrl, url);
    }

    /**
     * The bytes come from Parcel.marshall, which is meant for local transfer, so both ends must
     * share the same OfferModel layout.
     */
    public byte[] toBytes(OfferModel offer) {
        return new ParcelableUtil().marshall(offer);
    }

    public OfferModel fromBytes(byte[] bytes) {
        return new ParcelableUtil().unmarshall(bytes, OfferModel.CREATOR);
    }

    private static class ParcelableUtil {

        public byte[] marshall(Parcelable parceable) {
            Parcel parcel = Parcel.obtain();
            // Flags 0 means a plain write with no return-value handling.
            parceable.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            // The parcel goes back to the pool after its bytes are copied out, so it must not be
            // used afterwards.
            parcel.recycle();
            return bytes;
        }

        /**
         * The creator reads fields in the order writeToParcel wrote them; the parcel is recycled
         * once the object is built.
         */
        public <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
            Parcel parcel = unmarshall(bytes);
            T result = creator.createFromParcel(parcel);
            parcel.recycle();
            return result;
        }

        private Parcel unmarshall(byte[] bytes) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is rewound to 0
            // before the creator reads.
            parcel.setDataPosition(0);
            return parcel;
        }
    }

}
