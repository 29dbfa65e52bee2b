/*
 * Immutable offer value passed between components as a Parcelable. Its five strings are fixed at
 * construction. Equality and hashing use the id alone, so two models with the same id but
 * different text are equal.
 */
package com.caldarix.pirates.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The offer that screens and services hand each other. Equal and hashed by id, as the domain
 * Offer is, so a copy that came through a parcel still matches.
 */
public class OfferModel implements Parcelable {

    private final String mId;
    private final String mTitle;
    private final String mText;
    private final String mImageUrl;
    private final String mUrl;

    public OfferModel(String id, String title, String text, String imageUrl, String url) {
        mId = id;
        mTitle = title;
        mText = text;
        mImageUrl = imageUrl;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public boolean equals(Object o) {
        // The exact-class check keeps subclasses apart. After that only the id matters: ("1", "A",
        // ...) equals ("1", "B", ...) whatever the title, text or URLs.
        return this == o || (o != null && getClass() == o.getClass() && mId.equals(((OfferModel) o).mId));
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is id, title, text, imageUrl, url. createFromParcel reads the
        // strings back by position, so changing the order on only one side swaps fields.
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mText);
        dest.writeString(mImageUrl);
        dest.writeString(mUrl);
    }

    public static final Creator<OfferModel> CREATOR = new Creator<OfferModel>() {
        @Override
        public OfferModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the five reads fill the constructor's
            // parameters in the order they were written.
            return new OfferModel(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public OfferModel[] newArray(int size) {
            return new OfferModel[size];
        }
    };
}
