/*
 * Carries one news item between the database, the lists and DetailActivity. It flattens the item
 * into a Parcel so it can travel as an Intent extra. A Parcel holds no field names, only a
 * sequence of values, so the write side and the read side of the nine fields must stay in step.
 */
package com.garbedex.sport.Objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stored news item, one row of the posts table, passed to DetailActivity as the "rss_post" extra.
 */
public class Post implements Parcelable {

    private String id;
    /**
     * This is the only field that is not a string, so it is the one paired with writeLong and
     * readLong.
     */
    private long order;
    private String title;
    private String description;
    private String date;
    private String image;
    private String link;
    private String source;
    private String type;

    public Post() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Post(Parcel in) {
        id = in.readString();
        order = in.readLong();
        title = in.readString();
        description = in.readString();
        date = in.readString();
        image = in.readString();
        link = in.readString();
        source = in.readString();
        type = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change here needs the same change at the same position in the Parcel constructor.
        // Values are read back purely by position, so writing a string where a long is read would
        // shift every later field.
        dest.writeString(id);
        dest.writeLong(order);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(image);
        dest.writeString(link);
        dest.writeString(source);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR field; Android looks it up when it rebuilds
     * the extra on the receiving side.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            // Returns an array of nulls that the framework fills.
            return new Post[size];
        }
    };
}
