/*
 * Builds an RssFeed from SAX parse events: startDocument creates the feed, startElement opens a
 * new RssItem for each item tag and reads link and image URLs from attributes, characters collects
 * text, and endElement stores that text on the current item or, before any item exists, on the
 * feed itself. getResult returns the finished feed once parsing ends and null before
 * startDocument.
 */
package com.evtelio.dj_core.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class handles SAX events on the incoming XML file.
 * It involves the logic to build the object model.
 * @see DefaultHandler
 */
public class RssHandler extends DefaultHandler {
    private RssFeed rssFeed;
    private RssItem rssItem;
    /**
     * Reset at every start tag, so it holds only text received since the most recent opening
     * element.
     */
    private StringBuilder stringBuilder;

    @Override
    public void startDocument() {
        rssFeed = new RssFeed();
    }

    public RssFeed getResult() {
        return rssFeed;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        stringBuilder = new StringBuilder();

        if (qName.equals("item") && rssFeed != null) {
            rssItem = new RssItem();
            rssItem.setFeed(rssFeed);
            rssFeed.addRssItem(rssItem);
        } else if (qName.equals("enclosure") && rssItem != null) {
            rssItem.setLink(attributes.getValue("url"));
        } else if (qName.equals("itunes:image") && rssItem != null) {
            rssItem.setImageUrl(attributes.getValue("href"));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        stringBuilder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String data = stringBuilder.toString();

        // rssItem is never cleared after an item closes, so channel title, description and
        // language are kept only when their elements end before the first item; later title or
        // description elements go to the most recent item.
        if (rssFeed != null && rssItem == null) {
            switch (qName) {
                case "title":
                    rssFeed.setTitle(data);
                    break;
                case "description":
                    rssFeed.setDescription(data);
                    break;
                case "language":
                    rssFeed.setLanguage(data);
                    break;
            }
        } else if (rssItem != null) {
            switch (qName) {
                case "title":
                    rssItem.setTitle(data);
                    break;
                case "description":
                    rssItem.setDescription(data);
                    break;
                case "pubDate":
                    rssItem.setPubDate(data);
                    break;
                case "guid":
                    rssItem.setGuid(data);
                    break;
            }
        }
    }
}
