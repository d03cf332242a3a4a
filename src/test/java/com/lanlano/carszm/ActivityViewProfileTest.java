/*
 * Tests the seller profile screen: its header, the list of the seller's available listings,
 * sorting through a dialog, and paging as the scroll view is scrolled. open starts the screen for
 * a seller's id and waits for the scroll view to show; openTwoPages makes a seller with one more
 * listing than a full first page, and rowsAtTheEnd waits for the end-of-list row that appears once
 * the last page has come. The paging tests also cover a page that failed for lack of network and a
 * sort chosen while a page loads.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.models.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewProfileTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static ActivityViewProfile open(Account seller) {
        Intent intent = new Intent().putExtra("id", seller.getId());
        ActivityViewProfile profile = Robolectric.buildActivity(ActivityViewProfile.class, intent).setup().get();
        // The scroll view turning visible is taken as the sign that the first load is done.
        TestServer.waitFor(() -> profile.findViewById(R.id.nsv).getVisibility() == View.VISIBLE);
        return profile;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theSellersProfileListsTheirAvailableListingsSortedAsChosen() throws Exception {
        Account seller = TestServer.otherAccount("dealer", "vp-list-seller@example.com");
        TestServer.postListing(seller, "Toyota", "Corolla", 120000, null);
        TestServer.postListing(seller, "Ford", "Ranger", 300000, null);
        int sold = TestServer.postListing(seller, "Kia", "Picanto", 50000, null);
        // Marking one listing sold leaves two, and both the header count and the list hold only
        // those two.
        TestServer.call(api -> api.updateListingPurchaseStatus(sold, "sold"));

        ActivityViewProfile profile = open(seller);

        assertEquals("Lusaka Motors", text(profile.getWindow().getDecorView(), R.id.profileName));
        assertEquals("2 active listings", text(profile.getWindow().getDecorView(), R.id.profileActiveListings));
        RecyclerView rv = profile.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());

        profile.findViewById(R.id.btnSort).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the sort dialog is price, lowest first, so the 120000 listing comes before
        // the 300000 one.
        choices.performItemClick(null, 1, 1); // price, lowest first
        TestServer.waitFor(() -> true);
        assertEquals("Toyota Corolla", text(rv.getChildAt(0), R.id.makeModelVariant));
        assertEquals("Ford Ranger", text(rv.getChildAt(1), R.id.makeModelVariant));

        // Position 2 sorts highest first, so the 300000 listing leads.
        profile.findViewById(R.id.btnSort).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // highest first
        TestServer.waitFor(() -> true);
        assertEquals("Ford Ranger", text(rv.getChildAt(0), R.id.makeModelVariant));
    }

    /** A seller of 26 listings, a full first page and one more: their profile as opened. */
    private static ActivityViewProfile openTwoPages(String email) throws Exception {
        Account seller = TestServer.otherAccount("user", email);
        for (int i = 0; i < 26; i++) {
            // Prices run from 40000 to 40025, one apart, so every listing has its own price.
            TestServer.postListing(seller, "Toyota", "Vitz", 40000 + i, null);
        }
        return open(seller);
    }

    /** Waits for the end-of-list row, which shows once the last page has come; returns the row count. */
    private static int rowsAtTheEnd(RecyclerView rv) {
        // The null check keeps a listing row, which may lack that text view, from failing the
        // wait; only a visible text view in the last child counts as the end row.
        TestServer.waitFor(() -> rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.text) != null
                && rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.text).getVisibility() == View.VISIBLE);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void scrollingFetchesTheNextPage() throws Exception {
        ActivityViewProfile profile = openTwoPages("vp-pages-seller@example.com");
        RecyclerView rv = profile.findViewById(R.id.rv);
        // The first page holds 25 listings, so the 26th comes only after scrolling.
        assertEquals(25, rv.getAdapter().getItemCount());

        ((NestedScrollView) profile.findViewById(R.id.nsv)).scrollTo(0, 500);
        // the 26th listing, then the end-of-list row
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 27);
        // The header still shows the seller after the second page, with all 26 listings counted.
        assertEquals("Mwila Banda", text(profile.getWindow().getDecorView(), R.id.profileName));
        assertEquals("26 active listings", text(profile.getWindow().getDecorView(), R.id.profileActiveListings));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        ActivityViewProfile profile = openTwoPages("vp-retry-seller@example.com");
        RecyclerView rv = profile.findViewById(R.id.rv);
        ConnectivityManager cm = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the page request fails and a no-connection toast is shown
        // instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((NestedScrollView) profile.findViewById(R.id.nsv)).scrollTo(0, 500);
        TestServer.waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));

        // The saved network is restored and the view scrolled to a new offset, so a fresh scroll
        // asks for the failed page again.
        shadowOf(cm).setActiveNetworkInfo(network);
        ((NestedScrollView) profile.findViewById(R.id.nsv)).scrollTo(0, 600);
        // the 26th listing, then the end-of-list row
        assertEquals(27, rowsAtTheEnd(rv));
    }

    @Test
    public void sortingWhileAPageLoadsKeepsEveryListing() throws Exception {
        ActivityViewProfile profile = openTwoPages("vp-sort-loading-seller@example.com");
        RecyclerView rv = profile.findViewById(R.id.rv);
        ((NestedScrollView) profile.findViewById(R.id.nsv)).scrollTo(0, 500);
        // The sort is chosen straight after the scroll, while the second page may still be
        // loading; 27 rows at the end means no listing was lost or doubled.
        profile.findViewById(R.id.btnSort).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // price, lowest first
        assertEquals(27, rowsAtTheEnd(rv));
    }
}
