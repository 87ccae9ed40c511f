/*
 * Volley GET request that decodes the body with a shared Gson instance into clazz and passes the
 * result to the listener. In Volley, parseNetworkResponse runs on a worker thread and
 * deliverResponse on the main thread, so only the listener call touches the UI.
 */
package com.evtelio.dj_core.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

/**
 * Fetches JSON and reads it into the given class with Gson. A body that does not read is an error.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * One Gson for all requests; Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = gson.fromJson(json, clazz);
            // fromJson returns null for an empty body, so zero bytes are reported as a ParseError
            // and not delivered as null.
            if (result == null)
                return Response.error(new ParseError(response));
            // The cache entry built from the response headers lets Volley answer a later identical
            // request from its cache.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
