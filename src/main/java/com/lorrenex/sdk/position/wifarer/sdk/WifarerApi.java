package com.lorrenex.sdk.position.wifarer.sdk;

import android.location.Location;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Each init variant returns a task. The task runs on the calling thread through call(), or through
 * asyncCall().
 */
public interface WifarerApi {

    /**
     * Undefined venue identifier.
     *
     */
    public static final int INVALID_VENUE_ID = -1;

    /**
     * The location may be null. The shorter overloads in the bridge pass null, and pass -1 when no
     * venue is given.
     */
    public ApiTask<LocationState> init(Location location, long venueId, SdkInitListener listener);

    public ApiTask<LocationState> init(long venueId, SdkInitListener listener);

    public ApiTask<LocationState> init(SdkInitListener listener);

    /**
     * In the bridge this passes no listener.
     */
    public ApiTask<LocationState> initVenue(long venueId);

    public void release();

    /**
     * Wifarer api exception.
     *
     */
    public static class WifarerApiException extends RuntimeException {

        /**
         * This exception is unchecked, so callers of call() are not forced to catch it. The code
         * is fixed at construction from the type of the cause. The cause is not passed on to
         * RuntimeException.
         */
        private final int errorCode;

        /**
         * Creates new API exception.
         *
         * @param cause Root cause.
         */
        WifarerApiException(Exception cause) {
            errorCode = getErrorCode(cause);
        }

        /**
         * Gets common API error code.
         *
         * @return The code value.
         */
        public int getErrorCode() {
            return errorCode;
        }

        /* Gets error code on base of exception type: 7 for I/O failures, -1 otherwise. */
        static int getErrorCode(Throwable t) {
            // A null cause gives -1, the same as any failure that is not an I/O one.
            if (t == null) {
                return -1;
            }

            if (t instanceof Exception) {
                // instanceof also matches subclasses, so a FileNotFoundException, for example,
                // also gives 7.
                if (t instanceof IOException) {
                    return 7;
                }
            }

            return -1;
        }
    }

    /**
     * Callable API task.
     *
     * Synchronous execution is performed on current thread through
     * {@link #call()} method. Asynchronous execution is performed through
     * {@link #asyncCall()}, whose result can be used to cancel it.
     *
     * @param <Result> This type parameter describes the result value of
     *            this task.
     */
    public interface ApiTask<Result> extends Callable<Result> {

        /**
         * Executes task asynchronously. Callback for handling the result
         * is set using {@link AsyncApiTask#execute(ApiListener)} method.
         *
         * @return Created asynchronous task object.
         */
        public AsyncApiTask<Result> asyncCall();

        /**
         * Executes task synchronously. Executes in the calling thread.
         *
         * @return Result data.
         * @exception WifarerApiException If task execution failed.
         */
        @Override
        public Result call() throws WifarerApiException;
    }

    /**
     * Asynchronous API callback.
     *
     * The consumer which designed for handling the results of the asynchronous
     * task.
     *
     * @param <Result> This type parameter describes the result value of
     *            this task.
     */
    public interface ApiListener<Result> {

        /**
         * Notifies about successful result of asynchronous
         * task execution.
         *
         * @param result Result object.
         */
        public void onResult(Result result);

        /**
         * Notifies about error occurred during asynchronous
         * task execution.
         *
         * @param error The error code.
         */
        public void onError(int error);
    }

    /**
     * Asynchronous task handle.
     *
     * Provides ability to handle result of asynchronous task.
     *
     * @param <Result> This type parameter describes the result value of
     *            this task.
     */
    public interface AsyncApiTask<Result> {

        /**
         * Sets consumer which must handle the results of this task.
         *
         * @param listener Consumer which handles results.
         * @return Asynchronous task handle.
         */
        public AsyncApiTask<Result> execute(ApiListener<Result> listener);

        /**
         * Cancels running asynchronous task.
         *
         */
        public void cancel();
    }
}
