/*
 * Holds a domain offer whose equality and hash code depend only on id, so two offers with the same
 * id match in sets and in distinct() even when their other fields differ.
 */
package com.caldarix.pirates.domain.model

class Offer(val id: String,
            val title: String,
            val text: String,
            val imageUrl: String,
            val url: String) {
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            else -> {
                val otherOffer: Offer = other as Offer
                id == otherOffer.id
            }
        }
    }
}
