package com.almerio.common.net;

import com.almerio.common.http.HttpCallback;

/**
 * The same callback as HttpCallback: onSuccess(T) and onFailure(int, String).
 */
public abstract class ResponseCallback<T> extends HttpCallback<T> {
}
