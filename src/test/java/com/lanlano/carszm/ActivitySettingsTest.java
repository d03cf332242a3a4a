/*
 * Checks that choosing a sort order on the settings screen stores the two preference values that
 * listing searches take, and that a server search given those values returns listings in that
 * order. The test posts listings through TestServer, drives the real preference list through
 * chooseSortOrder, then reads the stored values back and passes them straight into searchListings.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    @Before
    public void setUp() {
        // TestServer.start runs before each test; the listing posts and the search below go
        // through it.
        TestServer.start();
    }

    /** Picks the sort entry as a user does: opens the list and taps the entry. */
    private static void chooseSortOrder(ActivitySettings settings, int entry) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("settings");
        ListPreference sortBy = (ListPreference) fragment.findPreference(CarsZM.PREF_LISTING_SORT_ORDER_PARAM);
        // The row position is needed for the click, so the preference's row is found by identity
        // among the root adapter's items.
        ListAdapter rows = fragment.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == sortBy) {
                fragment.getListView().performItemClick(null, i, 0);
            }
        }
        // Idling the main looper lets the click show its dialog before the dialog is fetched as
        // the latest alert dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(entry);
        // Idling again lets the item click's handler run, so the chosen value is stored before the
        // caller reads the preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenSortOrderIsTheOneSearchesUse() throws Exception {
        Account seller = TestServer.signIn("user", TestServer.signUp("user", "settings.sort@example.com"));
        // Prices are posted out of order, so only an ascending price sort gives 90000, 200000,
        // 350000; a result in posting order would start at 200000 and fail.
        for (double price : new double[]{200000, 90000, 350000}) {
            TestServer.postListing(seller, "Toyota", "Hilux", price, Map.of("variant", "SettingsSortCheck"));
        }

        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        chooseSortOrder(settings, 1); // Price: lowest first

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String sortParam = prefs.getString(CarsZM.PREF_LISTING_SORT_ORDER_PARAM, null);
        String sortOrder = prefs.getString(CarsZM.PREF_LISTING_SORT_ORDER, null);
        // Entry 1 stores the param "1" and, under a second key, the order "ASC"; the search call
        // takes both.
        assertEquals("1", sortParam);
        assertEquals("ASC", sortOrder);

        // The keyword matches the variant set on all three posts, so the search returns only this
        // test's listings, and page 1 holds all of them.
        JSONArray found = TestServer.call(api -> api.searchListings("{\"keyword\":\"SettingsSortCheck\"}", sortParam, sortOrder, 1))
                .getJSONObject("response").getJSONArray("listings");
        assertEquals(3, found.length());
        for (int i = 0; i < 3; i++) {
            assertEquals(new double[]{90000, 200000, 350000}[i], found.getJSONObject(i).getDouble("price"), 0);
        }
    }
}
