/*
 * Builds an OfferBackend from the string extras of an Android Bundle. transform requires the id
 * and title keys and throws DataException through getStringOrThrow when either is absent. It fills
 * text, image URL, link and user name with an empty string when they are missing.
 */
package com.caldarix.pirates.data.mapper

import android.os.Bundle
import com.caldarix.commuter.data.exception.DataException
import com.caldarix.pirates.data.backend.entity.OfferBackend

class BundleToOfferBackendMapper : Mapper<Bundle, OfferBackend> {

    private val ID_EXTRA = "TweetIdStr"
    private val TITLE_EXTRA = "Header"
    private val TEXT_EXTRA = "TweetText"
    private val IMAGE_URL_EXTRA = "TweetPicUrl1"
    private val URL_EXTRA = "TweetInTextLink"
    private val USER_EXTRA = "UserName"

    override fun transform(input: Bundle): OfferBackend {
        val id = getStringOrThrow(input, ID_EXTRA)
        val title = getStringOrThrow(input, TITLE_EXTRA)
        val text = input.getString(TEXT_EXTRA, "")
        val imageUri = input.getString(IMAGE_URL_EXTRA, "")
        val uri = input.getString(URL_EXTRA, "")
        val user = input.getString(USER_EXTRA, "")

        return OfferBackend(id, title, text, imageUri, uri, user)
    }

    /**
     * Bundle.getString returns null both for an absent key and for a non-string value, so either
     * case throws here.
     */
    private fun getStringOrThrow(input: Bundle, key: String): String {
        val value = input.getString(key)

        if (value == null) {
            throw DataException("getStringOrThrow value == null with key $key")
        }

        return value
    }
}
