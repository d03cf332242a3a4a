package com.lanlano.carszm.models;

/**
 * One listing viewed on a day. timeViewed is "HH:mm:ss" text, so text order is time order.
 */
public class ViewHistoryItem {
    private String timeViewed;
    private int listingId;
    private Listing listing;

    public String getTimeViewed() {
        return timeViewed;
    }

    public void setTimeViewed(String timeViewed) {
        this.timeViewed = timeViewed;
    }

    public int getListingId() {
        return listingId;
    }

    public void setListingId(int listingId) {
        this.listingId = listingId;
    }

    public Listing getListing() {
        return listing;
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }
}
