package com.caldarix.pirates.data.utils

import java.security.MessageDigest

class SecurityUtils {

    companion object {
        /**
         * Lowercase hex MD5 of the string's UTF-8 bytes.
         */
        fun md5(s: String): String {
            val digest = MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { "%02x".format(it) }
        }
    }
}
