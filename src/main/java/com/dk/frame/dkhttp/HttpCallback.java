/*
 * Abstract listener handed to a request. Subclasses implement the success and failure methods, and
 * onFinish is an optional hook with an empty default.
 */
package com.dk.frame.dkhttp;

/**
 * Result of one HTTP request, delivered on the main thread. Exactly one of onSuccess or onFailure
 * is called, then onFinish.
 *
 * @param <T> the bean parsed from the answer's data
 */
public abstract class HttpCallback<T> {

    /**
     * @param code the server's business code, 0 for success
     * @param data the parsed bean, may be null
     */
    public abstract void onSuccess(int code, T data);

    /**
     * @param httpStatus HTTP status (200 when the server answered with a business error)
     * @param code       the server's business code, 0 when the request did not reach it
     * @param data       the parsed bean, usually null
     * @param msg        the server's message or the transport error
     */
    public abstract void onFailure(int httpStatus, int code, T data, String msg);

    /**
     * Empty by default; override it only for work that must run after either outcome.
     */
    public void onFinish() {
    }
}
