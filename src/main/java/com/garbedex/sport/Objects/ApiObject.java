package com.garbedex.sport.Objects;

/**
 * One news item of a JSON API source; Gson fills the fields by their names.
 */
public class ApiObject {

    private String news_title;
    private String news_description;
    private String source_date;
    private Images images;

    public String getNews_title() {
        return news_title;
    }

    public String getNews_description() {
        return news_description;
    }

    public String getSource_date() {
        return source_date;
    }

    /**
     * An item without an "images" object gives an empty one, so it is stored without an image.
     */
    public Images getImages() {
        return images != null ? images : new Images();
    }

    /**
     * The item's "images" object; only its large picture is used.
     */
    public static class Images {

        private String large;

        public String getLarge() {
            return large;
        }
    }
}
