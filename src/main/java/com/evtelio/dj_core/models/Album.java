package com.evtelio.dj_core.models;

/**
 * One photo album, filled by Gson. photos is null when the answer has none.
 */
public class Album {
    private String id;
    private String name;
    private Photos photos;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Photos getPhotosObject() {
        return photos;
    }
}
