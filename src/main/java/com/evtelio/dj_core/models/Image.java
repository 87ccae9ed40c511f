package com.evtelio.dj_core.models;

/**
 * One size of a photo, filled by Gson. Only its URL is kept.
 */
public class Image {
    private String source;

    public String getSourceUrl() {
        return source;
    }
}
