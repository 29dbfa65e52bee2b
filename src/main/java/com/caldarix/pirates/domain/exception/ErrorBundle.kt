/*
 * Exposes the exception that an error carries, so callers can inspect it.
 */
package com.caldarix.pirates.domain.exception

interface ErrorBundle {
    val exception: Exception
}
