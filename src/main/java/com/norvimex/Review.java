/*
 * Holds one review's title and description plus an in-memory selected flag that list rows and menu
 * actions read and write.
 */
package com.norvimex;

public class Review {
    String title = null;
    String description = null;
    String date = null;
    /**
     * Starts false, and nothing here stores it, so a new Review built from table data always
     * begins unselected.
     */
    boolean selected = false;

    public Review(String title, String description) {
        super();
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String newTitle) {
        this.title = newTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newDescription) {
        this.description = newDescription;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean newSelected) {
        this.selected = newSelected;
    }

}
