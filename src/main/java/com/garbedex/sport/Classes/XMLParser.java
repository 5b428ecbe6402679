package com.garbedex.sport.Classes;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * SAX handler for RSS 2.0: one RssItem per <item>, with its title, link, description and
 * pubDate, and the image from the url of <enclosure>, <media:content> or <media:thumbnail>.
 * Elements outside an <item>, such as the channel's own title, are ignored.
 */
public class XMLParser extends DefaultHandler {

    private final ArrayList<RssItem> items = new ArrayList<>();
    private RssItem item;
    private final StringBuilder text = new StringBuilder();

    public ArrayList<RssItem> getItems() {
        return items;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if (qName.equalsIgnoreCase("item")) {
            item = new RssItem();
        } else if (item != null && item.getImage() == null
                && (qName.equalsIgnoreCase("enclosure") || qName.equalsIgnoreCase("media:content")
                || qName.equalsIgnoreCase("media:thumbnail"))) {
            item.setImage(attributes.getValue("url"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (item == null)
            return;
        String value = text.toString().trim();
        if (qName.equalsIgnoreCase("item")) {
            items.add(item);
            item = null;
        } else if (qName.equalsIgnoreCase("title")) {
            item.setTitle(value);
        } else if (qName.equalsIgnoreCase("link")) {
            item.setLink(value);
        } else if (qName.equalsIgnoreCase("description")) {
            item.setDescription(value);
        } else if (qName.equalsIgnoreCase("pubDate")) {
            item.setPublishDate(value);
        }
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }
}
