/*
 * Exception carrying a message and an optional underlying cause.
 */
package com.caldarix.commuter.data.exception

class DataException : Exception {
    constructor(message: String, e: Throwable? = null) : super(message, e)
}
