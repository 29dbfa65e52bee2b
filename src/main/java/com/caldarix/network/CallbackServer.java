/*
 * Runs requests on a dedicated Volley queue backed by OkHttpStack, either blocking the caller
 * until a result arrives or reporting through a Callback. The blocking methods enqueue a request
 * whose listener is a RequestFuture and wait on it for up to TIMEOUT_MILLIS, turning interruption,
 * failure and timeout into NetworkException. Image requests carry a caller-chosen tag that
 * cancelRequest uses to drop them.
 */
package com.caldarix.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.caldarix.network.response.BaseResponse;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CallbackServer {

    private final RequestQueue mRequestQueue;

    /**
     * Each instance builds its own queue, with its own worker threads and cache.
     */
    public CallbackServer(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new OkHttpStack());
    }

    /**
     * Blocks the calling thread; Volley delivers results on the main thread, so calling this there
     * leaves the future unfinished until the 30000 ms wait runs out.
     */
    public <RESPONSE extends BaseResponse> RESPONSE execSync(BaseRequest<RESPONSE> request) throws NetworkException {
        final RequestFuture<RESPONSE> future = request.getFuture();
        mRequestQueue.add(request.getInternalRequest());
        try {
            return future.get(BaseRequest.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new NetworkException(String.format("execSync request=%s", request), e);
        } catch (ExecutionException e) {
            throw new NetworkException(String.format("execSync request=%s", request), e);
        } catch (TimeoutException e) {
            throw new NetworkException(String.format("execSync request=%s", request), e);
        }
    }

    /**
     * RGB_565 stores 2 bytes per pixel without alpha, so a 200 × 100 bitmap takes 40000 bytes; the
     * image is scaled to fit maxWidth and maxHeight according to scaleType, and zero on either
     * side means no limit there.
     */
    public Bitmap getImageSync(final String requestId, final String requestUrl, final int maxWidth, final int maxHeight,
                               final ImageView.ScaleType scaleType) throws NetworkException {
        final RequestFuture<Bitmap> future = RequestFuture.newFuture();
        ImageRequest request = new ImageRequest(requestUrl, future, maxWidth, maxHeight,
                scaleType, Bitmap.Config.RGB_565, future);
        // Tagging with requestId lets cancelRequest drop it later.
        request.setTag(requestId);
        mRequestQueue.add(request);
        try {
            return future.get(BaseRequest.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new NetworkException(String.format("getImageSync requestUrl=%s", requestUrl), e);
        } catch (ExecutionException e) {
            throw new NetworkException(String.format("getImageSync requestUrl=%s", requestUrl), e);
        } catch (TimeoutException e) {
            throw new NetworkException(String.format("getImageSync requestUrl=%s", requestUrl), e);
        }
    }

    public void getImageAsync(final String requestId, final String requestUrl, final int maxWidth, final int maxHeight,
                              final ImageView.ScaleType scaleType, final Callback<Bitmap> callback) {
        // Both listeners forward to callback on Volley's delivery thread, which is the main thread
        // for this queue.
        ImageRequest request = new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                callback.onResponse(response);
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error);
            }
        });
        request.setTag(requestId);
        mRequestQueue.add(request);
    }

    /**
     * Cancels every queued or running request whose tag equals this one; this class sets no tag on
     * execSync requests.
     */
    public void cancelRequest(String tag) {
        mRequestQueue.cancelAll(tag);
    }

    public interface Callback<T> {
        void onResponse(T response);

        void onErrorResponse(Throwable throwable);
    }
}
