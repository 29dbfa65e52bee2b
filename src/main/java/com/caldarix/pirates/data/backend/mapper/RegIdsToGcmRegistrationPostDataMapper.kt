/*
 * Builds the GCM registration request from a current id and an optional previous id. It stamps
 * fixed Android and Google Play codes and adds a hash of each id joined with SECRET.
 */
package com.caldarix.pirates.data.backend.mapper

import com.caldarix.pirates.data.backend.request.GcmRegistrationPostBody
import com.caldarix.pirates.data.utils.SecurityUtils

class RegIdsToGcmRegistrationPostDataMapper :
  Mapper<RegIdsToGcmRegistrationPostDataMapper.RegIds, GcmRegistrationPostBody> {

  private val DEVICE_ANDROID = 1
  private val STORE_GOOGLE_PLAY = 1
  private val SECRET =
    "YOUR_SHARED_SECRET"

  override fun transform(input: RegIds): GcmRegistrationPostBody {
    // Each registration id is signed with the shared secret
    val md5 = SecurityUtils.md5(input.RegistrationId + SECRET)
    // Stays null when there is no previous id, so both OldRegistrationId and md5_old are sent as
    // null.
    val md5_old = input.OldRegistrationId?.let { SecurityUtils.md5(input.OldRegistrationId + SECRET) }
    return GcmRegistrationPostBody(
        DEVICE_ANDROID,
        input.RegistrationId,
        input.OldRegistrationId,
        STORE_GOOGLE_PLAY,
        md5, md5_old
    )
  }

  class RegIds(
    val OldRegistrationId: String?,
    val RegistrationId: String
  )
}
