/*
 * Holds one offer's id, title, text, image URL and link as immutable strings.
 */
package com.caldarix.pirates.data.entity

class OfferEntity(val id: String, val title: String,
                  val text: String, val imageUrl: String, val url: String)
