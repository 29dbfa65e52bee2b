/*
 * Checked exception that pairs a message with the failure that caused it.
 */
package com.caldarix.network;

public class NetworkException extends Exception {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
