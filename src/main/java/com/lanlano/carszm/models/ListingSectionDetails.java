package com.lanlano.carszm.models;

import java.util.ArrayList;

/**
 * A listing section of the home timeline: its title, the key its "view all" list is fetched by,
 * and the listings it shows. Saved in preferences as Gson JSON.
 */
public class ListingSectionDetails {
    private int id;
    private String title;
    private String which;
    private ArrayList<Listing> listings;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWhich() {
        return which;
    }

    public void setWhich(String which) {
        this.which = which;
    }

    public ArrayList<Listing> getListings() {
        return listings;
    }

    public void setListings(ArrayList<Listing> listings) {
        this.listings = listings;
    }
}
