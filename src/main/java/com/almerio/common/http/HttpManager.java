package com.almerio.common.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms to the web service with OkHttp and hands the answer to an HttpCallback on the main
 * thread.
 * <p>
 * The URLs in the code start with {@link #DEFAULT_BASE_URL}. When the system property
 * {@link #BASE_URL_PROPERTY} is set (e.g. http://127.0.0.1:8080), that prefix is replaced by it.
 */
public class HttpManager {
    public static final String DEFAULT_BASE_URL = "https://www.inventory.example";
    public static final String BASE_URL_PROPERTY = "inventory.base.url";

    /**
     * Created eagerly, so every request shares one OkHttpClient and its connection pool.
     */
    private static final HttpManager instance = new HttpManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * OkHttp calls back on its own threads, so every result is posted through this handler to the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpManager getInstance() {
        return instance;
    }

    /**
     * Posts params as a form to url. On HTTP 200 the JSON body is read into the callback's type
     * argument and passed to onSuccess; otherwise onFailure gets the status (or -1) and the text.
     * A canceled call reports nothing.
     */
    public Call post(String url, HashMap<String, String> params, final HttpCallback callback) {
        // The property is read on every call, so a change applies to the next request.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        // Only URLs that start with the default prefix are rewritten. A URL ending in /login
        // becomes the property value followed by /login.
        if (baseUrl != null && url.startsWith(DEFAULT_BASE_URL)) {
            url = baseUrl + url.substring(DEFAULT_BASE_URL.length());
        }
        FormBody.Builder form = new FormBody.Builder();
        // The fields come in HashMap order, so their order in the body is not fixed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Canceling also ends in onFailure with an IOException. That case is silenced
                // here, so a canceled call reports nothing.
                if (!call.isCanceled()) {
                    deliverFailure(callback, -1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // A read error is treated as a network failure: -1, unless the call was
                    // canceled.
                    onFailure(call, e);
                    return;
                } finally {
                    // Closed in finally, so the connection is freed even when reading fails.
                    // code() still works after close.
                    response.close();
                }
                // Only 200 counts as success; other 2xx codes such as 204 go to onFailure as well.
                if (response.code() != 200) {
                    deliverFailure(callback, response.code(), body);
                    return;
                }
                final Object result;
                Type type = resultType(callback);
                // For a raw or String callback, the body text is passed on without parsing.
                if (type == null || type == String.class) {
                    result = body;
                } else {
                    try {
                        result = gson.fromJson(body, type);
                    } catch (JsonParseException e) {
                        // JsonSyntaxException extends JsonParseException, so both malformed JSON
                        // and a type mismatch end here with -1.
                        deliverFailure(callback, -1, e.getMessage());
                        return;
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
        return call;
    }

    private void deliverFailure(final HttpCallback callback, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * The T of the callback's class, found on its generic superclasses; null for a raw callback
     * (then onSuccess gets the body text).
     */
    private static Type resultType(HttpCallback callback) {
        // For new ApiCallback<User>(){}, the superclass is ApiCallback<User>, which is
        // parameterized and a callback, so User is returned.
        Type type = callback.getClass().getGenericSuperclass();
        while (type != null) {
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                if (HttpCallback.class.isAssignableFrom((Class<?>) pt.getRawType())) {
                    // This takes the first type argument of the first parameterized callback type
                    // found. It equals T only while subclasses pass their first parameter straight
                    // through, as ApiCallback and ResponseCallback do.
                    Type arg = pt.getActualTypeArguments()[0];
                    // A T that is still open, as in class Cb<T> extends HttpCallback<T>, yields
                    // null, so onSuccess gets the body text.
                    return arg instanceof TypeVariable ? null : arg;
                }
                type = ((Class<?>) pt.getRawType()).getGenericSuperclass();
            } else if (type instanceof Class && HttpCallback.class.isAssignableFrom((Class<?>) type)
                    && type != HttpCallback.class) {
                // A subclass with no type arguments is skipped, and its parent is checked next.
                type = ((Class<?>) type).getGenericSuperclass();
            } else {
                // Reaching HttpCallback itself or a non-callback type means no T was given.
                return null;
            }
        }
        return null;
    }
}
