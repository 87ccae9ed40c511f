/*
 * Holds the fixed URLs the app requests: three RSS feeds, eight web pages, and three Facebook
 * Graph queries assembled from a base URL, a page path and an app access token. Api builds the
 * single instance in init from string resources.
 */
package com.evtelio.dj_core.network;

public final class Endpoints {
    /**
     * The feed and Facebook fields are visible only inside this package, while the web page fields
     * are public for callers elsewhere.
     */
    final String CMS_FEED;
    final String REMIX_FEED;
    final String VIDEO_FEED;
    public final String WEBVIEW1;
    public final String WEBVIEW2;
    public final String WEBVIEW3;
    public final String WEBVIEW4;
    public final String WEBVIEW5;
    public final String WEBVIEW6;
    public final String WEBVIEW7;
    public final String WEBVIEW8;
    final String FB_EVENTS;
    final String FB_ALBUM_PHOTOS;
    final String FB_ALBUMS;

    Endpoints(String baseFbEndpoint, String fbPath, String appId, String appSecret, String cmsFeedUrl, String remixesUrl, String videoFeedUrl,
              String webview1Url, String webview2Url, String webview3Url, String webview4Url, String webview5Url,
              String webview6Url, String webview7Url, String webview8Url) {
        this.CMS_FEED = cmsFeedUrl;
        this.REMIX_FEED = remixesUrl;
        this.VIDEO_FEED = videoFeedUrl;

        this.WEBVIEW1 = webview1Url;
        this.WEBVIEW2 = webview2Url;
        this.WEBVIEW3 = webview3Url;
        this.WEBVIEW4 = webview4Url;
        this.WEBVIEW5 = webview5Url;
        this.WEBVIEW6 = webview6Url;
        this.WEBVIEW7 = webview7Url;
        this.WEBVIEW8 = webview8Url;

        // Every Graph URL ends with this token, formed as appId|appSecret, so it must follow a
        // query string that already starts with a question mark.
        String fbEndpointSuffix = "&access_token=" + appId + "|" + appSecret;

        this.FB_EVENTS = baseFbEndpoint + fbPath + "/events?fields=id,description,start_time,end_time,name,ticket_uri,place,cover&limit=100&since=now" + fbEndpointSuffix;
        // Unlike the other two, this URL keeps a literal %s where an album id is filled in by
        // String.format, and it omits fbPath.
        this.FB_ALBUM_PHOTOS = baseFbEndpoint + "%s/photos?fields=images&width=300&height=300&limit=100" + fbEndpointSuffix;
        this.FB_ALBUMS = baseFbEndpoint + fbPath + "/albums?fields=id,name,location,photos.limit(1).fields(images)&limit=100" + fbEndpointSuffix;
    }
}
