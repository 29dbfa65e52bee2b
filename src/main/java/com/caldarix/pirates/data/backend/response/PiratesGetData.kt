/*
 * Base reply whose read-only isSuccess exposes Result, which stays false unless it is set.
 */
package com.caldarix.pirates.data.backend.response

import com.caldarix.network.response.BaseResponse

open class PiratesGetData : BaseResponse {
  private var Result: Boolean = false
  val isSuccess: Boolean
          get() = Result
}
