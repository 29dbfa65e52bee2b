// Stand-in for Play services' PendingResult: here every result is known at once, so it just
// holds it; await returns it and a callback runs immediately on the calling thread.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
