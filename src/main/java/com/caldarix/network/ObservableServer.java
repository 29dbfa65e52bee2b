/*
 * Exposes the same JSON and image requests as RxJava Observables on a dedicated OkHttp-backed
 * queue. Nothing is sent when the Observable is built: subscribing enqueues the request, then the
 * subscriber blocks on its future for up to TIMEOUT_MILLIS and emits the single result or an
 * error.
 */
package com.caldarix.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.caldarix.network.response.BaseResponse;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action0;

public class ObservableServer {
    private final RequestQueue mRequestQueue;

    public ObservableServer(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new OkHttpStack());
    }

    public <RESPONSE extends BaseResponse> Observable<RESPONSE> exec(final BaseRequest<RESPONSE> request) {
        final RequestFuture<RESPONSE> future = request.getFuture();
        // doOnSubscribe runs before the future source is subscribed, so the request is queued
        // before the blocking wait starts; subscribe off the main thread, where Volley delivers
        // results.
        return Observable
                .from(future,BaseRequest.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mRequestQueue.add(request.getInternalRequest());
                    }
                });
    }

    public Observable<Bitmap> getImage(final String requestId, final String requestUrl, final int maxWidth, final int maxHeight,
                                       final ImageView.ScaleType scaleType) {
        final RequestFuture<Bitmap> future = RequestFuture.newFuture();
        // Built once here, so every subscription queues this same request object.
        final ImageRequest request = new ImageRequest(requestUrl, future,
                maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, future);
        request.setTag(requestId);
        return Observable
                .from(future,BaseRequest.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mRequestQueue.add(request);
                    }
                });
    }
}
