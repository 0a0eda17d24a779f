package com.lorrenex.sdk;

import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.utils.OnDataReadyListener;

/**
 * A listener that keeps what the SDK answered, for the tests to wait on and read.
 */
public class Recorded<T> implements OnDataReadyListener<T> {
    public volatile T data;
    public volatile LorrenexError error;

    @Override
    public void onDataReady(T data) {
        this.data = data;
    }

    @Override
    public void onDataError(LorrenexError error) {
        this.error = error;
    }

    public boolean settled() {
        return data != null || error != null;
    }

    /** Waits for the answer; fails on an error. */
    public T await() throws InterruptedException {
        TestServer.await(this::settled);
        if (error != null) throw new AssertionError(error.getCode() + " " + error.getMessage());
        return data;
    }

    /** Waits for the answer; fails on data, returns the error code. */
    public int awaitError() throws InterruptedException {
        TestServer.await(this::settled);
        if (data != null) throw new AssertionError("expected an error, got " + data);
        return error.getCode();
    }
}
