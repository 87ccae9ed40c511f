/*
 * Lists the drawer entries, whose count must equal the navigation resource arrays' lengths or
 * MenuAdapter throws.
 */
package com.evtelio.dj_core.enums;

public enum MenuItem {

    CMS_FEED, REMIX_FEED, VIDEO_FEED, DOWNLOADS, EVENTS, PHOTOS,
    // WebView pages
    WEBVIEW1, WEBVIEW2, WEBVIEW3, WEBVIEW4, WEBVIEW5, WEBVIEW6, WEBVIEW7, WEBVIEW8,
    BOOKING,
    SHARE, LOGOUT
}
