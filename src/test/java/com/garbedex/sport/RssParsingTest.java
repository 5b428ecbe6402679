/*
 * Runs the RSS converter directly, without Retrofit or a network, on a stub feed file and on
 * inline XML. It checks the fields read, the image sources taken, and that malformed XML yields an
 * empty list.
 */
package com.garbedex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbedex.sport.Classes.RssConverterFactory;
import com.garbedex.sport.Classes.RssFeed;
import com.garbedex.sport.Classes.RssItem;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class RssParsingTest {

    /**
     * Goes through the factory the way Retrofit would. The factory ignores its Retrofit argument,
     * so null is passed.
     */
    private static List<RssItem> parse(String xml) throws Exception {
        RssFeed feed = (RssFeed) RssConverterFactory.create()
                .responseBodyConverter(RssFeed.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.get("application/rss+xml"), xml));
        return feed.getItems();
    }

    @Test
    public void itemsWithTheirFieldsAndImageSources() throws Exception {
        List<RssItem> items = parse(new String(Files.readAllBytes(Paths.get("stubs/feeds/rss/egypt.xml")), "UTF-8"));
        assertEquals(3, items.size());
        RssItem first = items.get(0);
        assertEquals("الأهلي يفوز على الزمالك في القمة", first.getTitle());
        assertEquals("http://localhost:8765/news/ahly.html", first.getLink());
        assertEquals("<p>فاز الأهلي على الزمالك بهدفين مقابل هدف.</p>", first.getDescription());
        assertEquals("Thu, 17 Dec 2026 20:00:00 GMT", first.getPublishDate());
        assertEquals("http://localhost:8765/img/news.png", first.getImage());
        assertEquals("http://localhost:8765/img/news.png", items.get(1).getImage());
        // The third stub item has no image element, so its image stays null.
        assertNull(items.get(2).getImage());

        // In this inline feed the channel title lies outside the item, so it must not become the
        // item's title; media:content supplies the image.
        List<RssItem> media = parse("<rss xmlns:media=\"m\"><channel><title>c</title><item><title>t</title>"
                + "<media:content url=\"http://x/a.png\"/></item></channel></rss>");
        assertEquals("t", media.get(0).getTitle());
        assertEquals("http://x/a.png", media.get(0).getImage());
        // With no link element, the link stays null rather than empty.
        assertNull(media.get(0).getLink());
    }

    @Test
    public void aBrokenFeedGivesNoItems() throws Exception {
        // The item is never closed, so the parse fails; the result is an empty item list rather
        // than a thrown error.
        assertTrue(parse("<rss><channel><item><title>t</title></channel>").isEmpty());
        // Any type other than RssFeed gets null from the factory.
        assertNull(RssConverterFactory.create().responseBodyConverter(String.class, new Annotation[0], null));
    }
}
