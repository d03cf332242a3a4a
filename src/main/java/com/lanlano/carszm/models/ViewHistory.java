/*
 * Groups viewed listings by day and offers static lookups over such lists. One lookup finds a
 * day's entry by its date text; another checks whether a day's items already hold a listing id.
 */
package com.lanlano.carszm.models;

import java.util.ArrayList;

/**
 * The listings viewed on one day. dateViewed is "yyyy-MM-dd" text.
 */
public class ViewHistory {
    private String dateViewed;
    private ArrayList<ViewHistoryItem> viewHistoryItems;

    public String getDateViewed() {
        return dateViewed;
    }

    public void setDateViewed(String dateViewed) {
        this.dateViewed = dateViewed;
    }

    public ArrayList<ViewHistoryItem> getViewHistoryItems() {
        return viewHistoryItems;
    }

    public void setViewHistoryItems(ArrayList<ViewHistoryItem> viewHistoryItems) {
        this.viewHistoryItems = viewHistoryItems;
    }

    /**
     * Delegates to the index search, so it costs one linear scan of the list.
     */
    public static boolean hasDateEntry(ArrayList<ViewHistory> viewHistory, String dateViewed) {
        return getItemPositionForDateEntry(viewHistory, dateViewed) != -1;
    }

    /**
     * The index of the entry for that date, or -1 when there is none.
     */
    public static int getItemPositionForDateEntry(ArrayList<ViewHistory> viewHistory, String dateViewed) {
        for (int i = 0; i < viewHistory.size(); i++) {
            // Compares the exact text, so the same day written in another form does not match. The
            // first matching entry wins.
            if (viewHistory.get(i).getDateViewed().equals(dateViewed)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean hasListingEntry(ArrayList<ViewHistoryItem> viewHistoryItems, int listingId) {
        // Linear scan that stops at the first item with that id; an empty list gives false.
        for (ViewHistoryItem item : viewHistoryItems) {
            if (item.getListingId() == listingId) {
                return true;
            }
        }
        return false;
    }
}
