/*
 * Exercises CarsZMDatabase under Robolectric: each test opens the database on the test
 * application, writes rows through the add methods, then checks what the readers, updaters and
 * deleters return. The tests cover the signed-in account, the car details lookup tables,
 * currencies, cities with their provinces, and the view history. The account test begins by
 * asserting that no account is stored, so it relies on each test starting from an empty database.
 */
package com.lanlano.carszm.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.CarDetails;
import com.lanlano.carszm.models.CarMakeModels;
import com.lanlano.carszm.models.City;
import com.lanlano.carszm.models.Currency;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.models.Location;
import com.lanlano.carszm.models.Province;
import com.lanlano.carszm.models.ViewHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CarsZMDatabaseTest {
    private CarsZMDatabase db;

    @Before
    public void setUp() {
        // setUp runs before every test, so each test works on a database opened on the application
        // that the runner supplies for that test.
        db = new CarsZMDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesTheCurrentAccountAndUpdatesOnlyGivenFields() {
        // An empty accounts table yields null here, not an exception.
        assertNull(db.getCurrentAccount());
        Location location = new Location();
        location.setArea("Plot 12");
        location.setCity("Ndola");
        location.setProvince("Copperbelt");
        Account account = new Account();
        account.setId(7);
        account.setAccountType("dealer");
        account.setName("Ndola Motors");
        account.setEmail("sales@ndola.example");
        account.setMobileNumber("971234567");
        account.setLocation(location);
        account.setDateJoined("2024-03-01 10:00:00");
        account.setAccountActivated(true);
        account.setIsVerified(1);
        assertTrue(db.addAccount(account));
        // A second add with an id that is already stored returns false, so addAccount reports
        // duplicates instead of overwriting them.
        assertFalse("the same id is refused", db.addAccount(account));

        Account current = db.getCurrentAccount();
        assertEquals(7, current.getId());
        assertEquals("Ndola", current.getLocation().getCity());
        // The location text is derived from the stored area, city and province, so a match shows
        // that all three survived the round trip.
        assertEquals(account.getLocationText(), current.getLocationText());
        assertTrue(current.isAccountActivated());
        assertEquals(1, current.getIsVerified());
        // Id 7 exists, but only as a dealer, so a lookup as "user" finds nothing.
        assertNull("type and id must both match", db.getAccount("user", 7));

        // Only id, type and mobile number are set; the asserts below show that updateAccount
        // leaves the name and email that are already stored unchanged.
        Account change = new Account();
        change.setId(7);
        change.setAccountType("dealer");
        change.setMobileNumber("961111111");
        assertTrue(db.updateAccount(change));
        Account updated = db.getAccount("dealer", 7);
        assertEquals("961111111", updated.getMobileNumber());
        assertEquals("Ndola Motors", updated.getName());
        assertEquals("sales@ndola.example", updated.getEmail());

        assertTrue(db.updateAccountLastActive("dealer", 7, "2024-05-05 08:00:00"));
        assertTrue(db.deleteAccount("dealer", 7));
        // Once the only account is deleted there is no current account, so this is null again.
        assertNull(db.getCurrentAccount());
    }

    @Test
    public void readsEachCarDetailsTableAsItsOwnType() {
        CarDetails.Make toyota = new CarDetails.Make();
        toyota.setId(1);
        toyota.setMake("Toyota");
        CarDetails.Make honda = new CarDetails.Make();
        honda.setId(2);
        honda.setMake("Honda");
        // Each CarDetails subtype is written to its own table constant, and the readers below
        // return the same subtype, compared with equals.
        assertTrue(db.addCarDetail(CarsZMDatabase.TABLE_CAR_MAKES, toyota));
        assertTrue(db.addCarDetail(CarsZMDatabase.TABLE_CAR_MAKES, honda));
        // These are parallel arrays: Hilux (id 1) and Corolla (id 2) belong to make 1, Toyota; Fit
        // (id 3) belongs to make 2, Honda.
        String[] models = {"Hilux", "Corolla", "Fit"};
        int[] makes = {1, 1, 2};
        for (int i = 0; i < models.length; i++) {
            CarDetails.Model model = new CarDetails.Model();
            model.setId(i + 1);
            model.setMakeId(makes[i]);
            model.setModel(models[i]);
            assertTrue(db.addCarDetail(CarsZMDatabase.TABLE_CAR_MODELS, model));
        }
        CarDetails.BodyType suv = new CarDetails.BodyType();
        suv.setId(3);
        suv.setType("SUV");
        db.addCarDetail(CarsZMDatabase.TABLE_CAR_BODY_TYPES, suv);
        CarDetails.Color red = new CarDetails.Color();
        red.setId(4);
        red.setColor("Red");
        db.addCarDetail(CarsZMDatabase.TABLE_CAR_COLORS, red);
        CarDetails.FuelType diesel = new CarDetails.FuelType();
        diesel.setId(5);
        diesel.setType("Diesel");
        db.addCarDetail(CarsZMDatabase.TABLE_CAR_FUEL_TYPES, diesel);
        CarDetails.ExtraFeature sunroof = new CarDetails.ExtraFeature();
        sunroof.setId(6);
        sunroof.setFeature("Sunroof");
        db.addCarDetail(CarsZMDatabase.TABLE_CAR_EXTRA_FEATURES, sunroof);

        assertEquals(suv, db.getCarDetails(CarsZMDatabase.TABLE_CAR_BODY_TYPES).get(0));
        assertEquals(red, db.getCarDetails(CarsZMDatabase.TABLE_CAR_COLORS).get(0));
        assertEquals(diesel, db.getCarFuelType_ByName("Diesel"));
        assertEquals(sunroof, db.getCarDetail(CarsZMDatabase.TABLE_CAR_EXTRA_FEATURES, 6));

        // Makes sorted by name, each with its own models sorted by name
        ArrayList<CarMakeModels> makesModels = db.getCarMakesModels();
        // Honda sorts before Toyota, and Corolla comes before Hilux even though Hilux was inserted
        // first with the lower id.
        assertEquals("Honda", makesModels.get(0).getMake());
        assertEquals(1, makesModels.get(0).getModels().size());
        assertEquals("Corolla", makesModels.get(1).getModels().get(0).getModel());
        assertEquals("Hilux", makesModels.get(1).getModels().get(1).getModel());
        assertEquals(1, db.getCarModel_ByName("Hilux").getMakeId());

        CarDetails.Make renamed = new CarDetails.Make();
        renamed.setId(2);
        renamed.setMake("Honda Motor");
        // The make is updated by its id, 2, so looking it up by the new name returns the renamed
        // row.
        assertTrue(db.updateCarDetail(CarsZMDatabase.TABLE_CAR_MAKES, renamed));
        assertEquals("Honda Motor", db.getCarMake_ByName("Honda Motor").getMake());
        // Deleting model 3, Fit, leaves make 2 with no models, and getCarModelsForMake gives an
        // empty list rather than null.
        assertTrue(db.deleteCarDetail(CarsZMDatabase.TABLE_CAR_MODELS, 3));
        assertTrue(db.getCarModelsForMake(2).isEmpty());
    }

    @Test
    public void findsCurrenciesByCode() {
        Currency kwacha = new Currency();
        kwacha.setId(1);
        kwacha.setCurrency("Zambian Kwacha");
        kwacha.setCode("ZMW");
        kwacha.setSymbol("K");
        assertTrue(db.addCurrency(kwacha));
        assertEquals(kwacha, db.getCurrency_ByCode("ZMW"));
        // A code that has no stored row yields null.
        assertNull(db.getCurrency_ByCode("USD"));
        kwacha.setSymbol("ZK");
        // The same object is written back, and the row is matched by id 1, so getCurrency(1)
        // returns the new symbol.
        assertTrue(db.updateCurrency(kwacha));
        assertEquals("ZK", db.getCurrency(1).getSymbol());
    }

    @Test
    public void readsCitiesWithTheirProvinces() {
        Province lusaka = new Province();
        lusaka.setId(1);
        lusaka.setName("Lusaka");
        Province copperbelt = new Province();
        copperbelt.setId(2);
        copperbelt.setName("Copperbelt");
        db.addProvince(lusaka);
        db.addProvince(copperbelt);
        // These are parallel arrays: Kitwe and Ndola are in province 2, Lusaka in province 1, and
        // the sort orders are Kitwe 2, Lusaka 1, Ndola 3.
        String[] names = {"Kitwe", "Lusaka", "Ndola"};
        int[] provinces = {2, 1, 2};
        int[] order = {2, 1, 3};
        for (int i = 0; i < names.length; i++) {
            City city = new City();
            city.setId(i + 1);
            city.setName(names[i]);
            city.setProvinceId(provinces[i]);
            city.setSortOrder(order[i]);
            assertTrue(db.addCity(city));
        }

        ArrayList<City> cities = db.getCities();
        // Lusaka is first even though it was inserted second and Kitwe comes first by name, so
        // getCities follows sortOrder.
        assertEquals("Lusaka", cities.get(0).getName());
        // Each city comes back with its Province filled in from provinceId.
        assertEquals("Lusaka", cities.get(0).getProvince().getName());
        ArrayList<City> inCopperbelt = db.getCitiesInProvince(2);
        assertEquals(2, inCopperbelt.size());
        assertEquals("Kitwe", inCopperbelt.get(0).getName());
        assertEquals("Copperbelt", db.getCity_ByName("Ndola").getProvince().getName());
        assertEquals(2, db.getProvince("Copperbelt").getId());
    }

    @Test
    public void groupsTheViewHistoryByDayWithEachListingOnce() {
        Listing first = new Listing();
        first.setId(11);
        first.setMake("Toyota");
        Listing second = new Listing();
        second.setId(12);
        second.setMake("Honda");
        assertFalse(db.hasViewedListingToday(11));
        assertTrue(db.addListingToViewHistory(first));
        assertTrue(db.addListingToViewHistory(second));
        // Listing 11 is viewed a second time; the add still returns true, but the history below
        // lists it only once.
        assertTrue(db.addListingToViewHistory(first));
        assertTrue(db.hasViewedListingToday(11));
        // Updating the view time of an entry that exists returns true.
        assertTrue(db.updateListingViewedTime(11));

        ArrayList<ViewHistory> history = db.getViewHistory();
        // All three views happened today, so they form a single day group holding two distinct
        // listings.
        assertEquals(1, history.size());
        assertEquals(2, history.get(0).getViewHistoryItems().size());
        int firstId = history.get(0).getViewHistoryItems().get(0).getListingId();
        int secondId = history.get(0).getViewHistoryItems().get(1).getListingId();
        // The test does not fix the order of items within a day: 11 + 12 = 23 shows that both ids
        // are present in either order.
        assertEquals(23, firstId + secondId);
        // The Toyota item is picked by its id, which shows the listing's own details are stored
        // with the history entry.
        assertEquals("Toyota", history.get(0).getViewHistoryItems().get(firstId == 11 ? 0 : 1).getListing().getMake());

        db.clearViewHistoryTable();
        assertTrue(db.getViewHistory().isEmpty());
        // After the table is cleared there is no entry to update, so this returns false.
        assertFalse(db.updateListingViewedTime(11));
    }
}
