/*
 * Mutable record of one feed item, filled through setters during parsing; RSSFeedRequest reads its
 * guid, title, description, link and image URL to build a StandardTrack.
 */
package com.evtelio.dj_core.parser;

/**
 * One item of an RSS feed. The link is the enclosure's URL, the image the itunes:image href.
 */
public class RssItem {
    /**
     * Back-reference to the containing feed, set only through setFeed.
     */
    private RssFeed feed;
    private String title;
    private String description;
    /**
     * Kept as a String; nothing here parses it.
     */
    private String pubDate;
    private String guid;
    private String link;
    private String imageUrl;

    public void setFeed(RssFeed feed) {
        this.feed = feed;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
