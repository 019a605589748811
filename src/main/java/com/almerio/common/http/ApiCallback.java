package com.almerio.common.http;

/**
 * HttpCallback whose failures arrive as onError.
 */
public abstract class ApiCallback<T> extends HttpCallback<T> {

    public abstract void onError(int errorCode, String msg);

    /**
     * Passes the status (or -1) and the text on to onError unchanged.
     */
    @Override
    public void onFailure(int code, String message) {
        onError(code, message);
    }
}
