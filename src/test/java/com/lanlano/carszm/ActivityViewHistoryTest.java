/*
 * Tests the view history screen: a listing opened through the listing screen shows under a day
 * heading and opens again when tapped, and clearing the history happens only after the dialog's
 * positive button. Listings are posted through TestServer. setUp pins the default time zone so the
 * day title is computed in the zone the app targets, and tearDown puts back the zone saved in the
 * field so later tests are unaffected.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.utils.CarsZM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewHistoryTest {

    /**
     * The default time zone from before setUp, restored in tearDown because TimeZone.setDefault
     * changes it for the whole JVM.
     */
    private TimeZone timeZone;

    @Before
    public void setUp() {
        TestServer.start();
        // The app is for Zambia: the day titles count days in its time zone
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Africa/Lusaka"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aViewedListingShowsUnderTodayAndOpens() throws Exception {
        Account seller = TestServer.otherAccount("user", "vh-today-seller@example.com");
        int listingId = TestServer.postListing(seller, "Subaru", "Forester", 180000, null);
        TestServer.signIn("user", TestServer.signUp("user", "vh-today-viewer@example.com"));
        // This test relies on opening the listing screen to put the listing into the history,
        // unlike the clearing test, which adds it to the database directly.
        ActivityViewListingTest.open(listingId);

        ActivityViewHistory history = Robolectric.buildActivity(ActivityViewHistory.class).setup().get();
        RecyclerView rv = history.findViewById(R.id.rv);

        // Two items: the day header at position 0 and the single listing row at position 1.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Today", text(rv.getChildAt(0), R.id.title));
        assertEquals("Subaru Forester", text(rv.getChildAt(1), R.id.makeModelVariant));
        // Tapping the row must start the listing screen with that listing's id in "listingId"; the
        // -1 default makes a missing extra fail the check.
        rv.getChildAt(1).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ActivityViewListing.class.getName(), next.getComponent().getClassName());
        assertEquals(listingId, next.getIntExtra("listingId", -1));
    }

    @Test
    public void clearAllClearsOnlyOnceConfirmed() throws Exception {
        Account seller = TestServer.otherAccount("user", "vh-clear-seller@example.com");
        int listingId = TestServer.postListing(seller, "Isuzu", "D-Max", 210000, null);
        CarsZMDatabase db = new CarsZMDatabase(RuntimeEnvironment.getApplication());
        // The listing is parsed from the server's response the way the app parses it and put into
        // the history, so no listing screen is needed.
        db.addListingToViewHistory(CarsZM.parseListingJson(TestServer.call(api -> api.getListing(null, -1, listingId))
                .getJSONObject("response").getJSONObject("listing")));
        ActivityViewHistory history = Robolectric.buildActivity(ActivityViewHistory.class).setup().get();

        shadowOf(history).clickMenuItem(R.id.abClearAll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.waitFor(() -> true);
        assertEquals(1, db.getViewHistory().size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.rv).getVisibility());

        shadowOf(history).clickMenuItem(R.id.abClearAll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> true);
        assertTrue(db.getViewHistory().isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.rv).getVisibility());
    }
}
