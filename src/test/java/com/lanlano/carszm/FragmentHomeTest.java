/*
 * Tests the home tab of the main activity: the new listings strip, the titled listing sections,
 * the carousel, the popular makes and budget shortcuts, and the view-all screen with its paging.
 * launchHome builds the activity and returns the view of the navigation host's primary fragment,
 * while cards, sections and firstCard read back what the RecyclerViews show. Accounts and listings
 * come from TestServer; the tests set the app-data check time and the timeline expiry in the
 * shared preferences field to steer whether the server is asked.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {

    /**
     * The application context and its default preferences, used by the tests to set check and
     * expiry times before launching.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** MainActivity on its home tab; returns the tab's view. */
    private View launchHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets navigation attach the home fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        // The host's primary navigation fragment is the tab shown, which is the home tab at start.
        return host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    /** The make and model on each listing card the strip shows. */
    private static List<String> cards(RecyclerView rv) {
        List<String> cards = new ArrayList<>();
        // Only the cards laid out as children are read, not every item in the adapter.
        for (int i = 0; i < rv.getChildCount(); i++) {
            cards.add(((TextView) rv.getChildAt(i).findViewById(R.id.makeModelVariant)).getText().toString());
        }
        return cards;
    }

    /** The home tab's listing sections by title, each with the cards of its strip. */
    private static Map<String, View> sections(View home) {
        RecyclerView rv = home.findViewById(R.id.rvListingSections);
        // A LinkedHashMap keeps the sections in screen order; if a title appeared twice, the later
        // view would replace the earlier.
        Map<String, View> sections = new java.util.LinkedHashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View section = rv.getChildAt(i);
            sections.put(((TextView) section.findViewById(R.id.title)).getText().toString(), section);
        }
        return sections;
    }

    private static String firstCard(View home) {
        RecyclerView rv = home.findViewById(R.id.rvNewListings);
        // null while the strip has no cards, so waits on the first card keep polling instead of
        // failing.
        return rv.getChildCount() == 0 ? null : cards(rv).get(0);
    }

    @Test
    public void homeTabShowsTheServersNewListingsAndSectionsForAGuest() throws Exception {
        Account seller = CarsZM.parseAccountJson(TestServer.signUp("user", "home-guest@example.com"));
        TestServer.postListing(seller, "Isuzu", "D-Max", 250000, Map.of("body_type", "Bakkie"));
        TestServer.postListing(seller, "Toyota", "Fortuner", 400000, Map.of("d_price", 350000));
        // The last check time is set 25 hours back, 90,000,000 ms, over a day, so the changes
        // since then are fetched, as the last assertion checks.
        prefs.edit().putLong(CarsZM.APP_DATA_LAST_CHECK_TIME_MILLIS, System.currentTimeMillis() - 25 * 3600 * 1000L).commit();

        View home = launchHome();
        // The second listing was posted last, so seeing it as the first new card means the
        // server's timeline has arrived.
        TestServer.waitFor(() -> "Toyota Fortuner".equals(firstCard(home)));

        Map<String, View> sections = sections(home);
        // The set of titles is the failure message, so a missing section shows which ones were
        // present.
        assertTrue(sections.keySet().toString(), sections.keySet().containsAll(List.of("Deals", "SUVs", "Bakkies")));
        // A guest has no recently viewed section.
        assertFalse(sections.containsKey("Recently Viewed"));
        // The listing with a d_price leads the deals strip, and the one with a body type set leads
        // the third section.
        assertEquals("Toyota Fortuner", cards(sections.get("Deals").findViewById(R.id.listings)).get(0));
        assertEquals("Isuzu D-Max", cards(sections.get("Bakkies").findViewById(R.id.listings)).get(0));
        // The carousel shows the images the timeline brought, kept in the database
        assertEquals(View.VISIBLE, home.findViewById(R.id.carouselView).getVisibility());
        assertEquals(2, new CarsZMDatabase(context).getCarouselImages().size());
        // More than a day since the app data was checked: the changes since then are fetched
        assertFalse(ShadowLog.getLogsForTag("Fetching").isEmpty());
    }

    @Test
    public void savedTimelineIsShownUntilItExpiresAndWhenTheServerCantBeReached() throws Exception {
        Account seller = CarsZM.parseAccountJson(TestServer.signUp("user", "home-cache@example.com"));
        TestServer.postListing(seller, "Nissan", "Navara", 300000, null);
        View first = launchHome();
        TestServer.waitFor(() -> "Nissan Navara".equals(firstCard(first)));
        // Nothing is logged under the fetching tag on this launch, unlike the guest test where the
        // last check was over a day old.
        assertTrue(ShadowLog.getLogsForTag("Fetching").isEmpty());

        // Not yet expired: the saved timeline, without asking the server
        TestServer.postListing(seller, "Mazda", "BT-50", 280000, null);
        View again = launchHome();
        assertEquals("Nissan Navara", firstCard(again));

        // Expired, and no network: still the saved timeline and carousel
        prefs.edit().putLong(CarsZM.APP_LISTING_DATA_EXPIRY_TIME_MILLIS, System.currentTimeMillis() - 1).commit();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is kept aside and cleared, so this launch cannot reach the server and
        // must fall back to what was saved.
        shadowOf(cm).setActiveNetworkInfo(null);
        View offline = launchHome();
        TestServer.waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Nissan Navara", firstCard(offline));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.carouselView).getVisibility());

        // Expired, with the network back: the server's timeline
        shadowOf(cm).setActiveNetworkInfo(network);
        // Expired and back online, the home tab must fetch again, so the later listing leads the
        // strip.
        View online = launchHome();
        TestServer.waitFor(() -> "Mazda BT-50".equals(firstCard(online)));
    }

    @Test
    public void popularMakesAndBudgetsSearchAsTheSearchTabWould() throws Exception {
        View home = launchHome();
        RecyclerView makes = home.findViewById(R.id.rvPopularMakes);
        RecyclerView budgets = home.findViewById(R.id.rvBudget);

        assertEquals("Toyota", ((TextView) makes.getChildAt(0)).getText().toString());
        makes.getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitySearchResults.class.getName(), intent.getComponent().getClassName());
        // The make chip sends a query with only the makes list, an empty keyword and hasKeyword
        // false.
        assertEquals("{\"makes\":[\"Toyota\"]}", intent.getStringExtra("queryParams"));
        assertEquals("", intent.getStringExtra("keyword"));
        assertFalse(intent.getBooleanExtra("hasKeyword", true));

        // "Under 50,000", "50,000 - 100,000" and "Over 500,000" (up to the search tab's top price)
        int[][] ranges = {{0, 0, 50000}, {1, 50000, 100000}, {4, 500000, 10000000}};
        // Each entry is child position, start and end: positions 0, 1 and 4 of the budget strip
        // must each send a price_range with those bounds.
        for (int[] range : ranges) {
            budgets.getChildAt(range[0]).performClick();
            JSONObject params = new JSONObject(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    .getStringExtra("queryParams"));
            // Length 1 means price_range is the only key sent.
            assertEquals(1, params.length());
            assertEquals(range[1], params.getJSONObject("price_range").getInt("start"));
            assertEquals(range[2], params.getJSONObject("price_range").getInt("end"));
        }
    }

    @Test
    public void viewAllOfASectionListsItsListingsAndPagesOn() throws Exception {
        Account seller = CarsZM.parseAccountJson(TestServer.signUp("user", "home-deals@example.com"));
        for (int i = 0; i < 26; i++) {
            // 26 deals with variants Deal 0 to Deal 25, one more than a page.
            TestServer.postListing(seller, "Honda", "Fit", 100000, Map.of("d_price", 90000, "variant", "Deal " + i));
        }
        View home = launchHome();
        TestServer.waitFor(() -> sections(home).containsKey("Deals"));
        sections(home).get("Deals").findViewById(R.id.btnViewAll).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityViewListings.class.getName(), intent.getComponent().getClassName());

        ActivityViewListings list = Robolectric.buildActivity(ActivityViewListings.class, intent).setup().get();
        TestServer.waitFor(() -> !list.listings.isEmpty());
        // The first page holds 25, newest first, so Deal 25 leads and Deal 0 is left for the next
        // page.
        assertEquals(25, list.listings.size());
        assertEquals("Deal 25", list.listings.get(0).getVariant());
        assertEquals("Honda Fit Deal 25", cards(list.findViewById(R.id.rv)).get(0));

        // Scrolling to the end brings the next page
        RecyclerView rv = list.findViewById(R.id.rv);
        // Scrolling far past the end reaches the last row, which triggers the next page.
        rv.scrollBy(0, 100000);
        TestServer.waitFor(() -> list.listings.size() > 26);
        assertEquals("Deal 24", list.listings.get(1).getVariant());
        // The second page is appended after the first: Deal 24 stays second and Deal 0, the
        // oldest, lands at index 25.
        assertEquals("Deal 0", list.listings.get(25).getVariant());
    }

    @Test
    public void signedInTimelineAndViewAllHaveTheAccountsRecentlyViewed() throws Exception {
        Account seller = CarsZM.parseAccountJson(TestServer.signUp("user", "home-seller@example.com"));
        int listingId = TestServer.postListing(seller, "Ford", "Ranger", 320000, null);
        Account viewer = TestServer.signIn("user", TestServer.signUp("user", "home-viewer@example.com"));
        // A view is recorded on the server for this viewer, so the signed-in timeline brings that
        // listing back as recently viewed.
        TestServer.call(api -> api.addListingView(viewer.getAccountType(), viewer.getId(), listingId));

        View home = launchHome();
        TestServer.waitFor(() -> sections(home).containsKey("Recently Viewed"));
        sections(home).get("Recently Viewed").findViewById(R.id.btnViewAll).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityViewListings list = Robolectric.buildActivity(ActivityViewListings.class, intent).setup().get();
        TestServer.waitFor(() -> !list.listings.isEmpty());
        // The view-all list holds exactly the one viewed listing.
        assertEquals(1, list.listings.size());
        assertEquals(listingId, list.listings.get(0).getId());
    }
}
