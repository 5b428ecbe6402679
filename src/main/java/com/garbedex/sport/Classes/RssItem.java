/*
 * Holds one feed entry's text fields. Each field stays null until the parser sets it, so an item
 * with no link or no image keeps null there, not an empty string.
 */
package com.garbedex.sport.Classes;

/**
 * One <item> of an RSS feed, as XMLParser reads it.
 */
public class RssItem {

    private String title;
    private String link;
    private String description;
    /**
     * This is the feed's raw date text; no date parsing happens in this class.
     */
    private String publishDate;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
