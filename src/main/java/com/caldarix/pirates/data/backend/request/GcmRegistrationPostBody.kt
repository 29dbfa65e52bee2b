/*
 * Registration request body; the old id and its hash are null when no earlier id exists.
 */
package com.caldarix.pirates.data.backend.request

data class GcmRegistrationPostBody(
  val DeviceType: Int,
  val RegistrationId: String,
  val OldRegistrationId: String?,
  val StoreId: Int,
  val md5: String,
  val md5_old: String?
) : PiratesPostBody
