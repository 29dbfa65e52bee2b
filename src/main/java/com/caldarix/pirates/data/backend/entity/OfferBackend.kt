/*
 * Offer record from the backend; picture, link and user name are nullable.
 */
package com.caldarix.pirates.data.backend.entity

class OfferBackend(
  val TweetIdStr: String,
  val Header: String,
  val TweetText: String,
  val TweetPicUrl1: String?,
  val TweetInTextLink: String?,
  val UserName: String?
)
