/*
 * Runs AppDataUpdater on JSON app data under Robolectric and checks what it writes to
 * CarsZMDatabase. The update helper starts an updater whose listener adds each progress report, as
 * "done/total", and the final message to one list, and sets complete to the result. The helper
 * then blocks until that result arrives. The tests read the data back through CarsZMDatabase: a
 * full update stores every section and later deletes rows the data leaves out, a partial update
 * only changes and adds rows, and a section that is not an array fails with nothing written.
 */
package com.lanlano.carszm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanlano.carszm.TestServer;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.CarDetails;
import com.lanlano.carszm.models.City;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDataUpdaterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by every update call in one test, so a later update's reports follow the earlier
     * ones; the tests read the last entry for the final message.
     */
    private final List<String> reports = new ArrayList<>();
    /**
     * Stays null until the listener reports; it is a Boolean rather than a boolean so that "not
     * finished" can be told apart from false.
     */
    private Boolean complete;

    private void update(String appData, boolean isFullUpdate) throws Exception {
        // Reset so that the wait below waits for this update's result and not an earlier one's.
        complete = null;
        new AppDataUpdater(context, new JSONObject(appData), isFullUpdate, new AppDataUpdater.AppDataUpdateCompleteListener() {
            @Override
            public void OnDataUpdateComplete(boolean isComplete, String message) {
                complete = isComplete;
                reports.add(message);
            }

            @Override
            public void OnUpdateProgress(int totalItemsProcessed, int totalItems) {
                // Recorded as, for example, "3/11", so a test can check the total by the text
                // after the slash.
                reports.add(totalItemsProcessed + "/" + totalItems);
            }
        }).execute();
        // Blocks until OnDataUpdateComplete has set complete, so a test can read the database as
        // soon as update returns.
        TestServer.waitFor(() -> complete != null);
    }

    /**
     * Nine sections holding eleven rows in all: one currency, two provinces, two cities and one
     * row in each of the six other sections.
     */
    private static final String FULL = "{"
            + "\"currencies\":[{\"id\":1,\"currency\":\"Zambian Kwacha\",\"code\":\"ZMW\",\"symbol\":\"K\"}],"
            + "\"location_provinces\":[{\"id\":1,\"name\":\"Lusaka\"},{\"id\":2,\"name\":\"Copperbelt\"}],"
            + "\"location_cities\":[{\"id\":1,\"name\":\"Lusaka\",\"province_id\":1,\"sort_order_no\":1},"
            + "{\"id\":2,\"name\":\"Kitwe\",\"province_id\":2,\"sort_order_no\":2}],"
            + "\"car_makes\":[{\"id\":1,\"make\":\"Toyota\"}],"
            + "\"car_models\":[{\"id\":1,\"make_id\":1,\"model\":\"Hilux\"}],"
            + "\"car_body_types\":[{\"id\":1,\"type\":\"SUV\"}],"
            + "\"car_colors\":[{\"id\":1,\"color\":\"White\"}],"
            + "\"car_fuel_types\":[{\"id\":1,\"type\":\"Diesel\"}],"
            + "\"car_extra_features\":[{\"id\":1,\"feature\":\"Sunroof\"}]}";

    @Test
    public void fullUpdateStoresEverySectionAndReportsCompletion() throws Exception {
        update(FULL, true);

        assertEquals(Boolean.TRUE, complete);
        assertEquals("Complete!", reports.get(reports.size() - 1));
        // The total in the first progress report is 11, the number of rows in FULL: 1 currency + 2
        // provinces + 2 cities + 6 single-row sections.
        assertTrue(reports.get(0).endsWith("/11"));
        CarsZMDatabase db = new CarsZMDatabase(context);
        assertEquals("ZMW", db.getCurrencies().get(0).getCode());
        // Kitwe's province_id 2 must resolve to Copperbelt, so cities are linked to the provinces
        // stored in the same update.
        assertEquals("Copperbelt", db.getCity_ByName("Kitwe").getProvince().getName());
        assertEquals("Hilux", db.getCarMakesModels().get(0).getModels().get(0).getModel());
        // getCarDetails returns untyped items for the section it is given; each cast names the
        // model class of that section.
        assertEquals("SUV", ((CarDetails.BodyType) db.getCarDetails("car_body_types").get(0)).getType());
        assertEquals("White", ((CarDetails.Color) db.getCarDetails("car_colors").get(0)).getColor());
        assertEquals("Diesel", ((CarDetails.FuelType) db.getCarDetails("car_fuel_types").get(0)).getType());
        assertEquals("Sunroof", ((CarDetails.ExtraFeature) db.getCarDetails("car_extra_features").get(0)).getFeature());

        // A later full update deletes what the server no longer has
        update("{\"location_cities\":[{\"id\":2,\"name\":\"Kitwe\",\"province_id\":2,\"sort_order_no\":2}],\"car_colors\":[]}", true);
        // Of the two cities, only Kitwe was sent again, so one city remains, and the empty
        // car_colors array leaves no colours.
        assertEquals(1, db.getCities().size());
        assertTrue(db.getCarDetails("car_colors").isEmpty());
    }

    @Test
    public void partialUpdateChangesAndAddsRowsWithoutDeleting() throws Exception {
        update(FULL, true);
        // Sends the same keys as the deletion step above, but with isFullUpdate false. City 1 is
        // renamed, city 3 is added, and the empty car_colors array deletes nothing.
        update("{\"location_cities\":[{\"id\":1,\"name\":\"Lusaka City\",\"province_id\":1,\"sort_order_no\":1},"
                + "{\"id\":3,\"name\":\"Ndola\",\"province_id\":2,\"sort_order_no\":3}],\"car_colors\":[]}", false);

        assertEquals(Boolean.TRUE, complete);
        CarsZMDatabase db = new CarsZMDatabase(context);
        ArrayList<City> cities = db.getCities();
        // Lusaka City, Kitwe and Ndola make 3 rows; city 1 is changed in place, not duplicated.
        assertEquals(3, cities.size());
        // These index checks depend on getCities returning rows in the order 1, 2, 3, the order in
        // which both id and sort_order_no rise.
        assertEquals("Lusaka City", cities.get(0).getName());
        assertEquals("Copperbelt", cities.get(2).getProvince().getName());
        assertEquals(1, db.getCarDetails("car_colors").size());
    }

    @Test
    public void aSectionThatIsNotAnArrayFailsWithoutWriting() throws Exception {
        // currencies is a valid array and comes first, while car_makes is an object instead of an
        // array.
        update("{\"currencies\":[{\"id\":1,\"currency\":\"Zambian Kwacha\",\"code\":\"ZMW\",\"symbol\":\"K\"}],"
                + "\"car_makes\":{\"id\":1}}", true);

        assertEquals(Boolean.FALSE, complete);
        assertEquals("Failed to get data. Try again.", reports.get(reports.size() - 1));
        // The valid currencies section is not kept either, so nothing is written unless every
        // section can be read.
        assertTrue(new CarsZMDatabase(context).getCurrencies().isEmpty());
        // A "0/1" progress report, which would count only the currency row as the total, must not
        // appear.
        assertFalse(reports.contains("0/1"));
    }
}
