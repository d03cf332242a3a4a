/*
 * Plain holder for one carousel entry: an id, a visibility flag, a sort position and the
 * added-date text, each read and written through a getter and setter with no checks.
 */
package com.lanlano.carszm.models;

/**
 * An image of the home carousel. dateAdded is kept as the server's text.
 */
public class CarouselImage {
    private int id;
    private boolean visible;
    private int sortOrder;
    /**
     * No Date form is offered; getDateAddedText hands back the raw text.
     */
    private String dateAdded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getDateAddedText() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }
}
