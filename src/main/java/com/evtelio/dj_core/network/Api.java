/*
 * Sends the app's network requests through one shared Volley request queue. init builds that queue
 * and an Endpoints object from the app's string resources, and it must run once before any other
 * method, since every request method reads both static fields. RSS feed methods wrap a URL in an
 * RSSFeedRequest and Facebook methods wrap one in a GsonRequest for a model class. All of them
 * pass through executeNewRequest, which tags each request with its listener so cancelAllRequests
 * can later drop every request made for that listener.
 */
package com.evtelio.dj_core.network;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.listeners.VolleyListener;
import com.evtelio.dj_core.models.Albums;
import com.evtelio.dj_core.models.Events;
import com.evtelio.dj_core.models.Photos;
import com.evtelio.dj_core.models.StandardTrack;

public final class Api {
    /**
     * Null until init runs; a second init call is refused, so the queue and endpoints are created
     * exactly once per process.
     */
    private static RequestQueue queue;
    public static Endpoints endpoints;

    private Api() {
    }

    public static void init(Application application) {
        if (queue != null)
            throw new UnsupportedOperationException("Cannot init this class more than once!");

        queue = Volley.newRequestQueue(application);
        endpoints = new Endpoints(
                application.getString(R.string.fb_graph_url),
                application.getString(R.string.fb_path),
                application.getString(R.string.facebook_app_id),
                application.getString(R.string.facebook_app_secret),
                application.getString(R.string.feed_url),
                application.getString(R.string.remixes_url),
                application.getString(R.string.video_feed_url),
                application.getString(R.string.webview1_url),
                application.getString(R.string.webview2_url),
                application.getString(R.string.webview3_url),
                application.getString(R.string.webview4_url),
                application.getString(R.string.webview5_url),
                application.getString(R.string.webview6_url),
                application.getString(R.string.webview7_url),
                application.getString(R.string.webview8_url)
        );
    }

    @SuppressWarnings("WeakerAccess")
    public static void getCMSFeed(VolleyListener<StandardTrack[]> listener, boolean useCache) {
        // useCache is handed to RSSFeedRequest unchanged; the three feed methods differ only in
        // which Endpoints URL they request.
        Api.executeNewRequest(new RSSFeedRequest(endpoints.CMS_FEED, listener, useCache), listener);
    }

    @SuppressWarnings("WeakerAccess")
    public static void getRemixFeed(VolleyListener<StandardTrack[]> listener, boolean useCache) {
        Api.executeNewRequest(new RSSFeedRequest(endpoints.REMIX_FEED, listener, useCache), listener);
    }

    @SuppressWarnings("WeakerAccess")
    public static void getVideoFeed(VolleyListener<StandardTrack[]> listener, boolean useCache) {
        Api.executeNewRequest(new RSSFeedRequest(endpoints.VIDEO_FEED, listener, useCache), listener);
    }

    public static void getEvents(VolleyListener<Events> listener) {
        // The same listener is passed for both listener parameters of GsonRequest, and the
        // response JSON is mapped onto the given model class.
        Api.executeNewRequest(new GsonRequest<>(endpoints.FB_EVENTS, Events.class, listener, listener), listener);
    }

    public static void getAlbums(VolleyListener<Albums> listener) {
        Api.executeNewRequest(new GsonRequest<>(endpoints.FB_ALBUMS, Albums.class, listener, listener), listener);
    }

    public static void getAlbumPhotos(VolleyListener<Photos> listener, String albumId) {
        // FB_ALBUM_PHOTOS holds one %s placeholder, so an albumId of 123 yields the base URL
        // followed by 123/photos?fields=images and the rest of the query.
        String url = String.format(endpoints.FB_ALBUM_PHOTOS, albumId);
        Api.executeNewRequest(new GsonRequest<>(url, Photos.class, listener, listener), listener);
    }

    public static void cancelAllRequests(VolleyListener<?> listener) {
        // Cancels by tag, matching every queued request whose tag is this listener, as set in
        // executeNewRequest.
        queue.cancelAll(listener);
    }

    @SuppressWarnings("WeakerAccess")
    public static void executeNewRequest(Request<?> request, VolleyListener<?> listener) {
        request.setTag(listener);
        queue.add(request);
    }
}
