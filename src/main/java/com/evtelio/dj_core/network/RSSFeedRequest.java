/*
 * Volley GET request that parses an RSS feed with SAX through RssHandler and maps each RssItem to
 * a StandardTrack. The same VolleyListener receives both the track array and any error.
 * parseNetworkResponse runs on Volley's worker thread; deliverResponse hands the result to the
 * listener on the main thread.
 */
package com.evtelio.dj_core.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evtelio.dj_core.listeners.VolleyListener;
import com.evtelio.dj_core.models.StandardTrack;
import com.evtelio.dj_core.parser.RssFeed;
import com.evtelio.dj_core.parser.RssHandler;
import com.evtelio.dj_core.parser.RssItem;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Fetches an RSS feed and turns its items into tracks. With useCache false the request skips
 * Volley's cache and always goes to the network.
 */
public class RSSFeedRequest extends Request<StandardTrack[]> {
    private final VolleyListener<StandardTrack[]> listener;

    public RSSFeedRequest(String url, VolleyListener<StandardTrack[]> listener, boolean useCache) {
        // The listener doubles as the error listener.
        super(Method.GET, url, listener);
        this.listener = listener;
        setShouldCache(useCache);
    }

    @Override
    protected Response<StandardTrack[]> parseNetworkResponse(NetworkResponse response) {
        try {
            RssHandler handler = new RssHandler();
            // The raw bytes are given as a stream, so the XML parser reads the encoding from the
            // document itself.
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(response.data), handler);

            List<RssItem> items = handler.getResult().getRssItems();
            // Items map one to one by index: a feed with 4 items yields tracks[0] to tracks[3] in
            // document order, and a feed with none yields an empty array.
            StandardTrack[] tracks = new StandardTrack[items.size()];
            for (int i = 0; i < tracks.length; i++) {
                RssItem item = items.get(i);
                // The guid becomes the track id and the item's link becomes the track URL.
                tracks[i] = new StandardTrack(item.getGuid(), item.getTitle(), item.getDescription(), item.getLink(), item.getImageUrl());
            }
            return Response.success(tracks, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, malformed XML included, reaches the listener's onErrorResponse as a
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(StandardTrack[] response) {
        listener.onResponse(response);
    }
}
