/*
 * Robolectric tests for the search results screen, each seeding its own listings through
 * TestServer before opening the screen. open() starts the activity with the intent extras the
 * search tab passes: a JSON query, the keyword and whether one was given. It returns once the
 * progress view is GONE. price() scrolls to a position and reads the price text once a row is
 * bound there. The tests cover a filtered, sorted and paged search, a keyword search and its empty
 * case, and switching between list and grid cards.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.utils.CarsZM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivitySearchResultsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Each test gets its own seller, signed up and signed in with an email built from the given
     * name, so listings from different tests stay apart.
     */
    private static Account seller(String name) throws Exception {
        return TestServer.signIn("user", TestServer.signUp("user", name + "@search.test"));
    }

    /** The results screen as the search tab opens it, once its first answer is shown. */
    private static ActivitySearchResults open(String queryParams, String keyword) {
        // hasKeyword follows the keyword: an empty keyword, as in the make and price searches,
        // sends false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchResults.class)
                .putExtra("queryParams", queryParams).putExtra("keyword", keyword).putExtra("hasKeyword", !keyword.isEmpty());
        ActivitySearchResults activity = Robolectric.buildActivity(ActivitySearchResults.class, intent).setup().get();
        TestServer.waitFor(() -> activity.findViewById(R.id.progressView).getVisibility() == View.GONE);
        return activity;
    }

    private static RecyclerView results(ActivitySearchResults activity) {
        return activity.findViewById(R.id.rv);
    }

    private static String price(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Scrolling near the end can start the next page, whose answer leaves no row laid out until
        // the list lays out again: the text is read from a row that stands at the position
        String[] price = new String[1];
        // The one-element array lets the lambda hand the text out. getText().toString() never
        // yields null, so the condition turns true as soon as a holder stands at the position.
        TestServer.waitFor(() -> {
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(position);
            return row != null && (price[0] = ((TextView) row.itemView.findViewById(R.id.price)).getText().toString()) != null;
        });
        return price[0];
    }

    @Test
    public void makeAndPriceRangeSearchIsSortedAsAskedAndPagesOn() throws Exception {
        Account seller = seller("pages");
        // This posts 27 Demios priced 3,210,000 to 3,236,000 in steps of 1000 (i = 26 gives
        // 3,236,000). The next two listings fall outside either the price range or the make, so
        // the expected count stays at 27.
        for (int i = 0; i < 27; i++) {
            TestServer.postListing(seller, "Mazda", "Demio", 3_210_000 + i * 1000, null);
        }
        TestServer.postListing(seller, "Mazda", "Demio", 3_300_000, null);
        TestServer.postListing(seller, "Toyota", "Vitz", 3_220_000, null);
        // The settings' default sort
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(CarsZM.PREF_LISTING_SORT_ORDER_PARAM, "1").putString(CarsZM.PREF_LISTING_SORT_ORDER, "ASC").commit();

        ActivitySearchResults activity = open("{\"makes\":[\"Mazda\"],\"price_range\":{\"start\":3210000,\"end\":3236000}}", "");
        RecyclerView rv = results(activity);
        assertEquals("27 listings found", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        assertEquals(25, rv.getAdapter().getItemCount());
        assertTrue(price(rv, 0).endsWith("3,210,000"));

        // Scrolling to the end of the first page loads the second, then the end row
        rv.scrollToPosition(24);
        // The wait ends at 27 listings plus the end row = 28 items.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 28);
        assertTrue(price(rv, 26).endsWith("3,236,000"));
        // Position 27 is the end-of-list row, and its text view is expected to be visible.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(27).itemView.findViewById(R.id.text).getVisibility());

        // Highest price first, from the first page again
        shadowOf(activity).clickMenuItem(R.id.sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The third sort option (index 2) is expected to order prices from highest down and to
        // reload from a 25-row first page.
        dialog.getListView().performItemClick(null, 2, 2);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 25);
        assertTrue(price(rv, 0).endsWith("3,236,000"));
        // In descending order, position 24 holds 3,236,000 − 24 × 1000 = 3,212,000.
        assertTrue(price(rv, 24).endsWith("3,212,000"));
    }

    @Test
    public void keywordSearchFindsItsListingAndNoMatchShowsTheEmptyView() throws Exception {
        Account seller = seller("keyword");
        // The keyword appears only in the variant, which is set through the extra field map. The
        // lower-case query "kwzq" is expected to match "Kwzq Edition".
        int id = TestServer.postListing(seller, "Honda", "Fit", 95_000, Map.of("variant", "Kwzq Edition"));

        ActivitySearchResults activity = open("{\"keyword\":\"kwzq\"}", "kwzq");
        RecyclerView rv = results(activity);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Honda Fit Kwzq Edition", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.makeModelVariant)).getText().toString());
        // The first filter chip shows the keyword wrapped in quotes.
        assertEquals("\"kwzq\"", ((TextView) ((RecyclerView) activity.findViewById(R.id.filterRv)).getChildAt(0)).getText().toString());
        // The search tab restores filters only, so a keyword search is not offered for saving
        RoboMenu menu = new RoboMenu(activity);
        // Calling onCreateOptionsMenu on a RoboMenu directly exposes the save-search item's
        // visibility for inspection.
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.abSaveSearch).isVisible());
        // Each result opens its listing
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityViewListing.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("listingId", -1));

        // Adding a second word to the keyword is expected to match nothing. The screen shows the
        // empty view, hides the list and reports a count of 0.
        ActivitySearchResults none = open("{\"keyword\":\"kwzq nothing\"}", "kwzq nothing");
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, results(none).getVisibility());
        assertEquals("0 listings found", ((TextView) none.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void viewAsSwitchesBetweenListAndGridCards() throws Exception {
        Account seller = seller("grid");
        TestServer.postListing(seller, "Suzuki", "Jimny", 123_457, null);
        // The price range's start and end are both 123,457, so only this seller's Jimny can match.
        ActivitySearchResults activity = open("{\"makes\":[\"Suzuki\"],\"price_range\":{\"start\":123457,\"end\":123457}}", "");
        RecyclerView rv = results(activity);
        // View type 0 is the list card. After the toggle, type 1 is expected for the grid card.
        assertEquals(0, rv.getAdapter().getItemViewType(0));

        shadowOf(activity).clickMenuItem(R.id.action_view_as);
        // Idling runs the work the menu click queued before the layout manager and view type are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, rv.getAdapter().getItemViewType(0));
        // The price is checked by its ending only: the digits with thousands separators, without
        // whatever comes before them.
        assertTrue(price(rv, 0).endsWith("123,457"));

        shadowOf(activity).clickMenuItem(R.id.action_view_as);
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(0, rv.getAdapter().getItemViewType(0));
    }
}
