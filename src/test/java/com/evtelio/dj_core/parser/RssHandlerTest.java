/*
 * Drives RssHandler straight through its SAX callbacks, with no parser, and reads back the RssFeed
 * it builds. The channel title counts only before the first item, text split across several
 * characters calls is joined, and an itunes:image href becomes the item's image URL.
 */
package com.evtelio.dj_core.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

public class RssHandlerTest {
    private final RssHandler handler = new RssHandler();

    /**
     * Sends each text part in its own characters call, the way a SAX parser may split one text
     * node.
     */
    private void element(String name, String... textParts) {
        handler.startElement("", "", name, new AttributesImpl());
        for (String part : textParts)
            handler.characters(part.toCharArray(), 0, part.length());
        handler.endElement("", "", name);
    }

    @Test
    public void channelFieldsComeOnlyBeforeTheFirstItemAndTextJoinsItsParts() {
        handler.startDocument();
        element("title", "Chan", "nel");
        handler.startElement("", "", "item", new AttributesImpl());
        element("title", "Ep", "isode ", "1");
        AttributesImpl image = new AttributesImpl();
        image.addAttribute("", "", "href", "CDATA", "http://x/i.png");
        handler.startElement("", "", "itunes:image", image);
        handler.endElement("", "", "itunes:image");
        handler.endElement("", "", "item");
        // A title after the first item belongs to that item, never to the channel.
        element("title", "Late");

        RssFeed feed = handler.getResult();
        // "Chan" and "nel" came as two chunks, so this holds only if the handler joins them.
        assertEquals("Channel", feed.getTitle());
        assertEquals(1, feed.getRssItems().size());
        // The late title replaced "Episode 1" on the only item.
        assertEquals("Late", feed.getRssItems().get(0).getTitle());
        assertEquals("http://x/i.png", feed.getRssItems().get(0).getImageUrl());
    }
}
