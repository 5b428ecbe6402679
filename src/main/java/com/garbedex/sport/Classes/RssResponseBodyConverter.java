/*
 * Turns a Retrofit response body into an RssFeed by streaming its characters through a SAX reader
 * whose content handler is an XMLParser. It then copies the items that handler collected into the
 * feed. A parse error is printed, and an RssFeed is still returned, with no items set. The body
 * is closed either way.
 */
package com.garbedex.sport.Classes;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.ResponseBody;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import retrofit2.Converter;

final class RssResponseBodyConverter<T> implements Converter<ResponseBody, RssFeed> {
    RssResponseBodyConverter() {
    }

    public RssFeed convert(ResponseBody value) {
        RssFeed rssFeed = new RssFeed();
        try {
            XMLParser handler = new XMLParser();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            // Do not resolve external entities from the feed
            try {
                // A reader that does not recognise these features throws; the exception is ignored
                // so parsing still goes ahead.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            xr.setContentHandler(handler);
            xr.parse(new InputSource(value.charStream()));
            rssFeed.setItems(handler.getItems());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            value.close();
        }
        return rssFeed;
    }
}
