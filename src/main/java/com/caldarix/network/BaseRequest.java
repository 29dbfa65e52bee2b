/*
 * Wraps one Volley JSON request and the RequestFuture that receives its outcome, so the servers in
 * this package can enqueue getInternalRequest() and wait on getFuture(). A public constructor
 * picks GET with no body or POST with a Gson-serialized PostBody, and the future acts as both
 * success and error listener. On a network thread, InternalRequest decodes the response body and
 * maps it with Gson into the caller's response class, failing with ParseError when nothing is
 * produced. Static flags can add an artificial pause before parsing.
 */
package com.caldarix.network;

import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.caldarix.network.request.PostBody;
import com.caldarix.network.response.BaseResponse;
import com.caldarix.network.utils.NetworkLogUtils;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

public class BaseRequest<RESPONSE extends BaseResponse> {

    /**
     * Per-attempt timeout for the retry policy; the servers also use it as how long they wait on
     * the future.
     */
    static final int TIMEOUT_MILLIS = 30000;
    private static boolean EMULATE_SLOW_NETWORK = false;
    private static int SLOW_NETWORK_DELAY_SECONDS = 5;
    /**
     * getClass() resolves at runtime, so logs carry the concrete subclass name.
     */
    protected String TAG = getClass().getSimpleName();
    protected boolean DEBUG = NetworkLogUtils.SHOW_LOGS;
    private final InternalRequest mInternalRequest;
    private final RequestFuture<RESPONSE> mFuture;
    private final Uri mUri;
    private final Class<RESPONSE> mResponseClass;

    private BaseRequest(int method, Uri uri, PostBody postBody, RequestFuture<RESPONSE> future, Class<RESPONSE> responseClass) {
        // The same future is passed as listener and error listener, so either outcome completes
        // it. A null postBody leaves the request without a body, as for GET.
        mInternalRequest = new InternalRequest(method, uri.toString(), postBody != null ? new Gson().toJson(postBody) : null, future, future);
        // One retry with multiplier 1.0: the first try times out at 30000 ms, the retry at 30000 +
        // 30000 × 1.0 = 60000 ms.
        mInternalRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLIS, 1, 1.0F));
        if (DEBUG) {
            Log.v(TAG, String.format("request method=%d uri=%s postData=%s", method, uri, postBody));
        }
        mUri = uri;
        mFuture = future;
        mResponseClass = responseClass;
    }

    public static void setEmulateSlowNetwork(boolean emulateSlowNetwork) {
        EMULATE_SLOW_NETWORK = emulateSlowNetwork;
    }

    /**
     * A fresh future per instance ties it to this one request.
     */
    public BaseRequest(Uri uri, Class<RESPONSE> responseClass) {
        this(Request.Method.GET, uri, null, RequestFuture.<RESPONSE>newFuture(), responseClass);
    }

    public BaseRequest(Uri uri, PostBody postBody, Class<RESPONSE> responseClass) {
        this(Request.Method.POST, uri, postBody, RequestFuture.<RESPONSE>newFuture(), responseClass);
    }

    InternalRequest getInternalRequest() {
        return mInternalRequest;
    }

    RequestFuture<RESPONSE> getFuture() {
        return mFuture;
    }

    private void delay(int seconds) {
        if (DEBUG) {
            Log.v(TAG, String.format("delay uri=%s seconds=%d", mUri, seconds));
        }
        // The sleep also requires logging to be on, so emulation needs both DEBUG and
        // EMULATE_SLOW_NETWORK set.
        if (DEBUG) {
            try {
                TimeUnit.SECONDS.sleep(seconds);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    class InternalRequest extends JsonRequest<RESPONSE> {
        public InternalRequest(int method, String url, String requestBody, Response.Listener<RESPONSE>
                listener, Response.ErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }

        /**
         * Runs on a Volley network thread, so the emulated delay blocks that thread rather than
         * the UI.
         */
        @Override
        protected Response<RESPONSE> parseNetworkResponse(NetworkResponse response) {
            Response<RESPONSE> parsed;
            if (EMULATE_SLOW_NETWORK) {
                delay(SLOW_NETWORK_DELAY_SECONDS);
            }
            try {
                // Bytes are decoded with the charset named in the Content-Type header.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                if (DEBUG) {
                    Log.v(TAG, String.format("parseNetworkResponse uri=%s response=%s", mUri, jsonString));
                }
                Gson gson = new Gson();
                RESPONSE object = gson.fromJson(jsonString, mResponseClass);
                // Gson returns null for an empty body; that case becomes a ParseError instead of a
                // success carrying null.
                if (object != null) {
                    // The cache entry is built from the response headers, so the queue's cache
                    // follows the server's caching directives.
                    parsed = Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
                } else{
                    parsed = Response.error(new ParseError(new NullPointerException("object == null")));
                }
            } catch (UnsupportedEncodingException e) {
                parsed = Response.error(new ParseError(e));
            }
            return parsed;
        }
    }
}
