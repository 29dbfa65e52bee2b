package com.caldarix.network.request;

/**
 * A request body, sent as JSON by BaseRequest.
 */
public interface PostBody {
}
