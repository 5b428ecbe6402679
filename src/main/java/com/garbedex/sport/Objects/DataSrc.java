/*
 * Holds one feed source entry: a section, a source name, a type and a link. getDataSrcJson builds
 * an entry from a JSON object and returns null when given null. Mote uses the type to choose
 * between an RSS request and an API request, and the section becomes the post type.
 */
package com.garbedex.sport.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbedex.sport.Utils.Utils;

import org.json.JSONObject;

public class DataSrc implements Parcelable {

    private String section;
    private String source;
    private String type;
    private String link;

    public DataSrc() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; changing one order
     * without the other shifts every field.
     */
    protected DataSrc(Parcel in) {
        section = in.readString();
        source = in.readString();
        type = in.readString();
        link = in.readString();
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(section);
        dest.writeString(source);
        dest.writeString(type);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<DataSrc> CREATOR = new Creator<DataSrc>() {
        @Override
        public DataSrc createFromParcel(Parcel in) {
            return new DataSrc(in);
        }

        @Override
        public DataSrc[] newArray(int size) {
            return new DataSrc[size];
        }
    };

    public static DataSrc getDataSrcJson(JSONObject jsonObject) {
        DataSrc dataSrc = null;
        if (jsonObject != null) {
            dataSrc = new DataSrc();
            dataSrc.setSection(Utils.getStringJsonValue(jsonObject, "section"));
            dataSrc.setSource(Utils.getStringJsonValue(jsonObject, "source"));
            dataSrc.setType(Utils.getStringJsonValue(jsonObject, "type"));
            dataSrc.setLink(Utils.getStringJsonValue(jsonObject, "link"));
        }
        return dataSrc;
    }
}
