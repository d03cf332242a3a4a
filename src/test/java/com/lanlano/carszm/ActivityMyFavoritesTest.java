/*
 * Robolectric tests for the favourites screen, with data seeded through TestServer before each
 * activity is built. A seller account posts listings, and a second account signs up, signs in and
 * favourites them through API calls. The first test checks the row's text and where a click leads.
 * It then stops the activity, removes the favourite on the server and restarts it, expecting the
 * reload to show the empty view. The second test checks that the list shows one page, then fetches
 * the next page when scrolled to its end.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.models.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityMyFavoritesTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Each test treats the progress view turning GONE as the sign that a fetch has been shown. It
     * waits for this after setup and again after the activity resumes.
     */
    private static void waitForList(ActivityMyFavorites favorites) {
        TestServer.waitFor(() -> favorites.findViewById(R.id.progressView).getVisibility() == View.GONE);
    }

    @Test
    public void showsAFavouriteUntilItIsRemoved() throws Exception {
        Account seller = TestServer.otherAccount("user", "fav-list-seller@example.com");
        int listingId = TestServer.postListing(seller, "Mitsubishi", "Pajero", 320000, null);
        Account viewer = TestServer.signIn("user", TestServer.signUp("user", "fav-list-viewer@example.com"));
        // The favourite is added before the activity is built, so the screen's first fetch already
        // includes it.
        TestServer.call(api -> api.addListingFavourite(viewer.getAccountType(), viewer.getId(), listingId));

        ActivityController<ActivityMyFavorites> controller = Robolectric.buildActivity(ActivityMyFavorites.class).setup();
        ActivityMyFavorites favorites = controller.get();
        waitForList(favorites);
        RecyclerView rv = favorites.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals("Mitsubishi Pajero", ((TextView) row.findViewById(R.id.makeModelVariant)).getText().toString());
        // The row's click is expected to start the listing screen with the favourited listing's id
        // as the "listingId" extra. The default of -1 makes a missing extra fail the check.
        row.performClick();
        Intent next = shadowOf(favorites).getNextStartedActivity();
        assertEquals(ActivityViewListing.class.getName(), next.getComponent().getClassName());
        assertEquals(listingId, next.getIntExtra("listingId", -1));

        // Unfavourited on the listing screen, then back here
        controller.pause().stop();
        // The favourite is deleted while the activity is stopped. The restart-to-resume sequence
        // must then fetch the list again for the empty view to appear and the list to be hidden.
        TestServer.call(api -> api.deleteFavouriteListingForAccount(viewer.getAccountType(), viewer.getId(), listingId));
        controller.restart().start().resume();
        waitForList(favorites);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void scrollingFetchesTheNextPage() throws Exception {
        Account seller = TestServer.otherAccount("user", "fav-pages-seller@example.com");
        Account viewer = TestServer.signIn("user", TestServer.signUp("user", "fav-pages-viewer@example.com"));
        // There are 26 favourites, one more than the 25 rows the first page is asserted to hold.
        // Each has a distinct price, 50000 + i.
        for (int i = 0; i < 26; i++) {
            int listingId = TestServer.postListing(seller, "Honda", "Fit", 50000 + i, null);
            TestServer.call(api -> api.addListingFavourite(viewer.getAccountType(), viewer.getId(), listingId));
        }
        ActivityMyFavorites favorites = Robolectric.buildActivity(ActivityMyFavorites.class).setup().get();
        waitForList(favorites);
        RecyclerView rv = favorites.findViewById(R.id.rv);
        assertEquals(25, rv.getAdapter().getItemCount());

        // Scrolling to position 24, the last row of the first page, triggers the next fetch. That
        // brings 25 + 1 favourite + 1 end-of-list row = 27 items.
        rv.scrollToPosition(24);
        // the 26th favourite, then the end-of-list row
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 27);
    }
}
