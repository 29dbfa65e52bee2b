/*
 * Registration reply that carries only the success flag inherited from PiratesGetData.
 */
package com.caldarix.pirates.data.backend.response

class GcmRegistrationGetData : PiratesGetData()
