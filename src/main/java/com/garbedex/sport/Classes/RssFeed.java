package com.garbedex.sport.Classes;

import java.util.ArrayList;
import java.util.List;

/**
 * A fetched RSS feed: the items RssResponseBodyConverter copied from XMLParser, empty when the
 * feed could not be parsed.
 */
public class RssFeed {

    private List<RssItem> items = new ArrayList<>();

    public List<RssItem> getItems() {
        return items;
    }

    public void setItems(List<RssItem> items) {
        this.items = items;
    }
}
