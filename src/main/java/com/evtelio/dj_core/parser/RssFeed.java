/*
 * Plain holder that RssHandler fills while parsing: setters for channel fields and an item list
 * that only the parser package can append to, since addRssItem is package-private.
 */
package com.evtelio.dj_core.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed RSS channel: its own fields and its items in document order.
 */
public class RssFeed {
    private String title;
    private String description;
    private String language;
    /**
     * Final and created empty, so getRssItems never returns null; a feed without items gives an
     * empty list.
     */
    private final List<RssItem> rssItems = new ArrayList<>();

    void addRssItem(RssItem item) {
        rssItems.add(item);
    }

    public List<RssItem> getRssItems() {
        return rssItems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
