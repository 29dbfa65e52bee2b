package com.caldarix.network.response;

/**
 * A reply that BaseRequest parses from JSON.
 */
public interface BaseResponse {
}
