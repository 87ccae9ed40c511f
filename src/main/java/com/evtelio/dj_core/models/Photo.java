package com.evtelio.dj_core.models;

/**
 * One photo, filled by Gson, with the same picture in several sizes.
 */
public class Photo {
    private Image[] images;

    public Image[] getImages() {
        return images;
    }

    /**
     * Throws when images is null or empty.
     */
    public String getFirstImageUrl() {
        return images[0].getSourceUrl();
    }
}
