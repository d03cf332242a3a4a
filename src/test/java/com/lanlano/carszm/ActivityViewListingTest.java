/*
 * Tests the listing detail screen against listings posted to TestServer: the fields and carousel
 * it fills in, the screens its image and profile buttons open, how views are counted, and toggling
 * a favourite. The open helper, also used by the view history test, starts the screen for a
 * listing id and waits until its content view is visible. serverListing reads the listing back as
 * a given viewer sees it, so each check compares what the screen did with the server's stored
 * state.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Listing;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewListingTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    static ActivityViewListing open(int listingId) {
        Intent intent = new Intent().putExtra("listingId", listingId);
        ActivityViewListing activity = Robolectric.buildActivity(ActivityViewListing.class, intent).setup().get();
        // Callers read the screen's views only after this wait, once the content view has turned
        // visible.
        TestServer.waitFor(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(ActivityViewListing activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The viewer's account type and id are sent so per-viewer flags such as is_viewed and
     * is_favourited come back for that viewer.
     */
    private static JSONObject serverListing(Account viewer, int listingId) throws JSONException {
        return TestServer.call(api -> api.getListing(viewer.getAccountType(), viewer.getId(), listingId))
                .getJSONObject("response").getJSONObject("listing");
    }

    @Test
    public void listingOpensWithItsDetailsAndImages() throws Exception {
        Account seller = TestServer.otherAccount("dealer", "vl-details-seller@example.com");
        int listingId = TestServer.postListing(seller, "Toyota", "Hilux", 250000, Map.of("engine_size", "2800", "variant", "Raider"),
                TestServer.photo("vl1.jpg", Color.RED), TestServer.photo("vl2.jpg", Color.BLUE));
        TestServer.signIn("user", TestServer.signUp("user", "vl-details-viewer@example.com"));

        ActivityViewListing activity = open(listingId);

        assertEquals("Toyota Hilux Raider", text(activity, R.id.makeModelVariant));
        // The stored "2800" is shown with a grouping separator, as "2,800".
        assertEquals("2,800", text(activity, R.id.engineSize));
        assertEquals("Kabulonga, Lusaka", text(activity, R.id.location));
        assertEquals("Lusaka Motors", text(activity, R.id.sellerName));
        // Only the end is checked, so any currency prefix before the grouped amount passes.
        assertTrue(text(activity, R.id.price).endsWith("250,000"));
        // The carousel's first child is taken as its ViewPager; two pages match the two photos
        // posted.
        ViewPager pages = (ViewPager) ((ViewGroup) activity.findViewById(R.id.carouselView)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());

        // Tapping the shown image opens the images screen at that image
        pages.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityViewListingImages.class.getName(), next.getComponent().getClassName());
        // The images extra is JSON of the image list; the TypeToken keeps the element type so each
        // image's id can be read.
        ArrayList<Listing.Image> images = new Gson().fromJson(next.getStringExtra("images"), new TypeToken<ArrayList<Listing.Image>>() {}.getType());
        // The second image's id matches the server's second image, so the server's order is kept.
        assertEquals(serverListing(seller, listingId).getJSONArray("images").getJSONObject(1).getInt("id"), images.get(1).getId());
        // The page tapped is the first, so the images screen must open at position 0.
        assertEquals(0, next.getIntExtra("initialPosition", -1));

        // The seller's profile
        activity.findViewById(R.id.btnViewProfile).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityViewProfile.class.getName(), next.getComponent().getClassName());
        // The profile screen receives the seller's account id in the "id" extra.
        assertEquals(seller.getId(), next.getIntExtra("id", -1));
    }

    @Test
    public void aSignedInViewersViewsCountOnceADay() throws Exception {
        Account seller = TestServer.otherAccount("user", "vl-views-seller@example.com");
        int listingId = TestServer.postListing(seller, "Honda", "Fit", 90000, null);
        Account viewer = TestServer.signIn("user", TestServer.signUp("user", "vl-views-viewer@example.com"));

        open(listingId);
        open(listingId);
        // Waiting for two "View recorded" log lines makes sure both opens finished their view
        // calls before the server is asked.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("Listing Views").stream().filter(log -> log.msg.equals("View recorded")).count() == 2);

        // Two opens by the same viewer count as one view, and is_viewed reads 1 for that viewer.
        assertEquals(1, serverListing(viewer, listingId).getInt("no_of_views"));
        assertEquals(1, serverListing(viewer, listingId).getInt("is_viewed"));
    }

    @Test
    public void favouriteOnThenOff() throws Exception {
        Account seller = TestServer.otherAccount("user", "vl-fav-seller@example.com");
        int listingId = TestServer.postListing(seller, "Mazda", "Demio", 70000, null);
        Account viewer = TestServer.signIn("user", TestServer.signUp("user", "vl-fav-viewer@example.com"));
        ActivityViewListing activity = open(listingId);

        activity.findViewById(R.id.favouriteIcon).performClick();
        // Each click toggles; the toast text shows which way the request went, and the server's
        // is_favourited flag is then checked to agree.
        TestServer.waitFor(() -> "Added to favorites".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, serverListing(viewer, listingId).getInt("is_favourited"));

        activity.findViewById(R.id.favouriteIcon).performClick();
        TestServer.waitFor(() -> "Removed from favorites".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, serverListing(viewer, listingId).getInt("is_favourited"));
    }
}
