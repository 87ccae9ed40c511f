package com.evtelio.dj_core.models;

/**
 * The page's events, read by Gson from the "data" list of the Graph API answer.
 */
public class Events {
    private Event[] data;

    public Event[] getEvents() {
        return data;
    }
}
