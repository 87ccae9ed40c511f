package com.evtelio.dj_core.models;

/**
 * The page's albums, read by Gson from the "data" list of the Graph API answer.
 */
public class Albums {
    private Album[] data;

    public Album[] getAlbums() {
        return data;
    }
}
