package com.garbedex.sport.Objects;

/**
 * A news source as SourcesFragment lists it: its name (type) and whether its posts are shown.
 */
public class Source {

    private String type;
    private boolean selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
