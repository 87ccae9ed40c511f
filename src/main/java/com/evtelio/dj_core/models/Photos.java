/*
 * Wraps an array of Photo entries, exposing the first photo as the cover and, for each photo, the
 * source URL of its first image.
 */
package com.evtelio.dj_core.models;

public class Photos {

    private Photo[] data;

    public Photo[] getPhotos() {
        return data;
    }

    public Photo getCoverPhoto() {
        return data[0];
    }

    public String[] getImageUrls() {
        // Missing or empty data gives null, not an empty array.
        if (data == null || data.length == 0) {
            return null;
        }

        String[] urls = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            urls[i] = data[i].getImages()[0].getSourceUrl();
        }

        return urls;
    }
}
