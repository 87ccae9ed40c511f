package com.evtelio.dj_core.listeners;

import com.android.volley.Response;

/**
 * One object that takes both the answer and the error of a request. Api also tags requests with
 * it, so they can be cancelled together.
 */
public interface VolleyListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
