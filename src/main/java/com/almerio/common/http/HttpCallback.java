package com.almerio.common.http;

/**
 * Result of a request made with HttpManager. T is the type the JSON answer is read into; with a
 * raw callback onSuccess gets the answer's text. Both methods run on the main thread.
 */
public abstract class HttpCallback<T> {

    /**
     * result is the parsed object, or the body text when T is String or is not given.
     */
    public abstract void onSuccess(T result);

    /**
     * @param code    HTTP status, or -1 for an I/O or parse error
     * @param message the answer's text or the error message
     */
    public abstract void onFailure(int code, String message);
}
