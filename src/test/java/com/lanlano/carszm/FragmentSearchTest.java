/*
 * Exercises the search tab of MainActivity under Robolectric against the local TestServer. Each
 * test picks filters through selection sheets, range bars, range dialogs and chips, or loads saved
 * searches from shared preferences. It then reads back either the tab's summary labels or the JSON
 * query that the search button sends to ActivitySearchResults. setUp runs the splash screen first
 * so that the lists the sheets show are already stored, and only then builds MainActivity. The
 * last test drives ActivitySavedSearches on its own. It lists, opens, removes and clears the same
 * preference entry that save() writes.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlano.carszm.utils.CarsZM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

import java.util.LinkedHashMap;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FragmentSearchTest {
    /**
     * The application's default preferences, the same store the app reads; save() seeds it, and
     * assertions read saved searches back from it.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        // The reference data the dialogs list, stored as the splash screen stores it
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // MainActivity is built only after the splash has started its next activity, so the
        // reference data is in place before any sheet reads it.
        TestServer.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so posted work such as fragment transactions
        // and list updates has finished before the next lookup or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View searchTab() {
        activity.navView.setSelectedItemId(R.id.tabSearch);
        // The bottom-navigation switch is committed through the looper; without this idle the nav
        // host would still show the previous destination.
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        // The nav host's primary navigation fragment is the current destination. A new view may
        // come back after every switch, so callers fetch it again rather than keep an old one.
        return host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** Opens a selection sheet from the tab and ticks each label as found by its search box; returns the sheet. */
    private View openAndTick(View opener, String tag, String... labels) {
        opener.performClick();
        idle();
        // Sheets are looked up by their title tag in the activity's own fragment manager, not the
        // nav host's child manager.
        View sheet = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        for (String label : labels) {
            tick(sheet, label);
        }
        return sheet;
    }

    private static void tick(View sheet, String label) {
        ((EditText) sheet.findViewById(R.id.searchQuery)).setText(label);
        idle();
        RecyclerView rv = sheet.findViewById(R.id.rv);
        // Filtering by the label must leave that exact item in the first row; otherwise the
        // assertion fails instead of ticking a neighbouring entry.
        assertEquals(label, ((TextView) rv.getChildAt(0).findViewById(R.id.text)).getText().toString());
        rv.getChildAt(0).performClick();
        idle();
    }

    private void done(View sheet) {
        sheet.findViewById(R.id.done).performClick();
        idle();
    }

    /** Searches and returns the query the tab sent to the results screen. */
    private String search(View tab) {
        tab.findViewById(R.id.search).performClick();
        // The tab's search button starts ActivitySearchResults, and the query travels as the
        // "queryParams" string extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySearchResults.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("queryParams");
    }

    /** Saved searches as the results screen stores them: names and queries. */
    private void save(String... namesAndQueries) {
        LinkedHashMap<String, String> savedSearches = new LinkedHashMap<>();
        // Arguments alternate name, query; an odd count throws at namesAndQueries[i + 1].
        for (int i = 0; i < namesAndQueries.length; i += 2) {
            savedSearches.put(namesAndQueries[i], namesAndQueries[i + 1]);
        }
        // A LinkedHashMap keeps insertion order, so index 0 in loadSavedSearch is the first name
        // given; commit() writes at once, before the tab reads it.
        prefs.edit().putString(CarsZM.PREF_SAVED_SEARCHES, new Gson().toJson(savedSearches)).commit();
    }

    /**
     * Opens the toolbar's saved-searches dialog and picks the entry at the given list position.
     */
    private void loadSavedSearch(View tab, int which) {
        ((Toolbar) tab.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.abSavedSearches, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    private static void byProvince(View tab) {
        // Position 1 of the province/city dialog is the choice the tests use to switch the
        // location filter to provinces.
        tab.findViewById(R.id.byProvinceCity).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
    }

    /** Types the text into the range dialog that the label opens and taps done. */
    private static void editRange(View label, String text) {
        // The label opens a dialog with a value field and a done button; the outcome shows as a
        // toast or as the seek bar's progress.
        label.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.value)).setText(text);
        dialog.findViewById(R.id.done).performClick();
        idle();
    }

    @Test
    public void savedSearchLoadsBackEveryFilter() {
        View tab = searchTab();
        // Sheets are found by their title tag, here "SELECT CAR MAKE".
        View makes = openAndTick(tab.findViewById(R.id.selectMakeModel), "SELECT CAR MAKE", "Toyota");
        // Hilux only of Toyota's models; all of Honda's
        ((RecyclerView) makes.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.selectModels).performClick();
        AlertDialog models = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < models.getListView().getCount(); i++) {
            if (models.getListView().getItemAtPosition(i).equals("Hilux")) models.getListView().performItemClick(null, i, i);
        }
        models.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tick(makes, "Honda");
        done(makes);
        // The label counts makes and models picked: Toyota and Honda give 2 makes, and only Hilux
        // counts as a model, since Honda was ticked without choosing models.
        assertEquals("2 Makes 1 Model", text(tab, R.id.selectMakeModelText));
        done(openAndTick(tab.findViewById(R.id.selectLocation), "SELECT LOCATION CITY", "Kitwe", "Ndola"));
        done(openAndTick(tab.findViewById(R.id.selectBodyType), "SELECT CAR BODY TYPE", "SUV"));
        done(openAndTick(tab.findViewById(R.id.selectColor), "SELECT CAR COLOR", "White"));
        ((RangeSeekBar) tab.findViewById(R.id.priceRangeSeekBar)).setProgress(100, 2000, true);
        ((RangeSeekBar) tab.findViewById(R.id.mileageRangeSeekBar)).setProgress(10, 200, true);
        ((RangeSeekBar) tab.findViewById(R.id.yearRangeSeekBar)).setProgress(5, 25, true);
        // Only the resulting query checks these chip clicks: it expects both wheel drives, both
        // transmissions and both fuel types, but only Left steering.
        for (int chip : new int[]{R.id.selectionWD4, R.id.selectionTxManual, R.id.selectionFTDiesel, R.id.selectionSteeringL, R.id.selectionSteeringR}) {
            tab.findViewById(chip).performClick();
        }

        // Kept while the tab is away
        activity.navView.setSelectedItemId(R.id.tabHome);
        // Leaving for the home tab and coming back checks that every choice survives the tab's
        // view being torn down.
        idle();
        tab = searchTab();
        assertEquals("2 Cities", text(tab, R.id.selectLocationText1));
        String query = search(tab);
        // Both sides are parsed as JSON, so key order and spacing do not matter, only keys and
        // values.
        assertEquals(JsonParser.parseString("{\"makes\":[\"Toyota\",\"Honda\"],\"models\":[\"Hilux\"],\"cities\":[\"Kitwe\",\"Ndola\"],"
                + "\"price_range\":{\"start\":100000,\"end\":2000000},\"mileage_range\":{\"start\":10000,\"end\":200000},"
                + "\"year_range\":{\"start\":1995,\"end\":2015},\"body_types\":[\"SUV\"],\"colors\":[\"White\"],"
                + "\"wheel_drives\":[\"2 Wheel Drive\",\"4 Wheel Drive\"],\"transmissions\":[\"Automatic\",\"Manual\"],"
                + "\"fuel_types\":[\"Petrol\",\"Diesel\"],\"steering\":[\"Left\"]}"), JsonParser.parseString(query));

        // Saved from its results
        ActivitySearchResults results = Robolectric.buildActivity(ActivitySearchResults.class,
                new Intent(activity, ActivitySearchResults.class).putExtra("queryParams", query).putExtra("keyword", "")
                        .putExtra("hasKeyword", false)).setup().get();
        // The results screen's save action asks for a name in a dialog whose custom area holds the
        // name field as its first child.
        shadowOf(results).clickMenuItem(R.id.abSaveSearch);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((android.view.ViewGroup) save.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Kitwe 4x4");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The stored query for "Kitwe 4x4" is the exact string the tab sent.
        assertEquals(query, ActivitySavedSearches.getSavedSearches(prefs).get("Kitwe 4x4"));

        // Clear resets the labels to their "All" defaults, so the later reload is what sets them
        // again.
        tab.findViewById(R.id.clear).performClick();
        assertEquals("All Makes", text(tab, R.id.selectMakeModelText));
        assertEquals("All", text(tab, R.id.selectColorText));
        assertEquals("All", text(tab, R.id.selectLocationText1));

        // Position 0 is the only saved search.
        loadSavedSearch(tab, 0);
        assertEquals("2 Makes 1 Model", text(tab, R.id.selectMakeModelText));
        assertEquals("2 Cities", text(tab, R.id.selectLocationText1));
        assertEquals("SUV", text(tab, R.id.selectBodyTypeText));
        assertEquals("White", text(tab, R.id.selectColorText));
        // The restored price start is shown with digit grouping: 100 on the bar reads "100,000".
        assertEquals("100,000", text(tab, R.id.priceRangeStart));
        // Searching again after the load sends a query equal to the one that was saved.
        assertEquals(JsonParser.parseString(query), JsonParser.parseString(search(tab)));
    }

    @Test
    public void savedProvinceSearchSwitchesTheTabToProvinces() {
        // A saved query that has only provinces.
        save("North", "{\"provinces\":[\"Copperbelt\",\"Lusaka\"]}");
        View tab = searchTab();
        loadSavedSearch(tab, 0);
        // Loading a query with provinces switches the tab to province mode and labels the count.
        assertEquals("By Province", text(tab, R.id.byProvinceCityText));
        assertEquals("2 Provinces", text(tab, R.id.selectLocationText1));

        tab.findViewById(R.id.selectLocation).performClick();
        idle();
        // In province mode the location button opens the province sheet, never the city one.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SELECT LOCATION CITY"));
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("SELECT LOCATION PROVINCE").getView();
        // Lusaka was in the saved query, so its text is in the selected colour; Eastern was not,
        // so it stays black.
        assertEquals(activity.getColor(R.color.appBlueLight), ((TextView) sheet.findViewById(R.id.provinceLusakaText)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.black), ((TextView) sheet.findViewById(R.id.provinceEasternText)).getCurrentTextColor());
    }

    @Test
    public void switchingToProvincesSearchesTheProvincesAlone() {
        View tab = searchTab();
        // A city is picked first so the test can show that switching modes drops it.
        done(openAndTick(tab.findViewById(R.id.selectLocation), "SELECT LOCATION CITY", "Kitwe"));
        byProvince(tab);
        tab.findViewById(R.id.selectLocation).performClick();
        idle();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("SELECT LOCATION PROVINCE").getView();
        sheet.findViewById(R.id.provinceLusaka).performClick();
        done(sheet);

        // The sent query carries only the province; the Kitwe pick is not sent as "cities".
        JsonObject query = JsonParser.parseString(search(tab)).getAsJsonObject();
        assertEquals("[\"Lusaka\"]", query.get("provinces").toString());
        assertFalse(query.has("cities"));
    }

    @Test
    public void theProvinceSheetIsClosedNotCrashedByARotation() {
        View tab = searchTab();
        byProvince(tab);
        tab.findViewById(R.id.selectLocation).performClick();
        idle();

        // Recreating the activity stands in for a rotation; the province sheet must not be
        // restored afterwards.
        controller.recreate();
        idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("SELECT LOCATION PROVINCE"));
    }

    @Test
    public void aLoadedSearchSetsTheButtonsItLacksOffAndKeepsThemAfterTheTabReturns() {
        // The saved query names only the 4 Wheel Drive button.
        save("4x4", "{\"wheel_drives\":[\"4 Wheel Drive\"]}");
        View tab = searchTab();
        loadSavedSearch(tab, 0);
        activity.navView.setSelectedItemId(R.id.tabHome);
        idle();

        // The tab goes away and back before searching, so the buttons left off by the load must
        // stay off.
        JsonObject query = JsonParser.parseString(search(searchTab())).getAsJsonObject();
        assertEquals("[\"4 Wheel Drive\"]", query.get("wheel_drives").toString());
        // Groups the saved query lacked are left out of the query entirely, not sent with their
        // defaults.
        assertFalse(query.has("transmissions") || query.has("fuel_types") || query.has("steering"));
    }

    @Test
    public void anEmptyRangeValueIsRefused() {
        View tab = searchTab();
        // An empty entry is refused with a toast, and the price start stays at 0.
        editRange(tab.findViewById(R.id.priceRangeStart), "");
        assertEquals("Enter a number", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RangeSeekBar) tab.findViewById(R.id.priceRangeSeekBar)).getProgressStart());
    }

    @Test
    public void aRangeValueIsReadBackWhereDigitsAreGroupedWithDots() {
        Locale locale = Locale.getDefault();
        // The default Locale is JVM-wide, so it is restored in finally to keep other tests on the
        // original format.
        Locale.setDefault(Locale.GERMANY);
        try {
            View tab = searchTab();
            editRange(tab.findViewById(R.id.priceRangeStart), "250000");
            // Under German grouping, typed "250000" is still read as the number 250000, which is
            // progress 250 on the thousands scale seen above.
            assertEquals(250, ((RangeSeekBar) tab.findViewById(R.id.priceRangeSeekBar)).getProgressStart());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void savedSearchesScreenOpensAndDeletesThem() {
        String first = "{\"makes\":[\"Mazda\"]}", second = "{\"colors\":[\"Red\"]}";
        // Two saved searches, kept in this order.
        save("Mazdas", first, "Red", second);
        ActivitySavedSearches screen = Robolectric.buildActivity(ActivitySavedSearches.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        idle();
        // The screen lists one row per saved entry.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Mazdas", text(rv.getChildAt(0), R.id.name));
        // The details line is built from the query's contents; here it shows the make.
        assertEquals("Mazda", text(rv.getChildAt(0), R.id.details));

        rv.getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivitySearchResults.class.getName(), intent.getComponent().getClassName());
        assertEquals(first, intent.getStringExtra("queryParams"));
        // The default passed is true, so this passes only if the screen sets hasKeyword to false
        // explicitly.
        assertFalse(intent.getBooleanExtra("hasKeyword", true));

        // Removing the first row leaves "Red" at position 0 and deletes "Mazdas" from preferences.
        rv.getChildAt(0).findViewById(R.id.remove).performClick();
        idle();
        assertEquals("Red", text(rv.getChildAt(0), R.id.name));
        assertEquals("[Red]", ActivitySavedSearches.getSavedSearches(prefs).keySet().toString());

        shadowOf(screen).clickMenuItem(R.id.abClearAll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
        // Clearing removes the preference key itself, not just its entries.
        assertFalse(prefs.contains(CarsZM.PREF_SAVED_SEARCHES));
    }
}
