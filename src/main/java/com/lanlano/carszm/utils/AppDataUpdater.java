/*
 * Brings the local database in line with a JSON payload whose keys are section names and whose
 * values are arrays of rows. execute() first sums the array lengths on the calling thread, then
 * queues one task on a worker thread. That task parses each array into model objects, inserts rows
 * whose id is new, and updates rows whose stored copy differs. On a full update it also deletes
 * stored rows absent from the payload. Progress and the final outcome are posted to the main
 * looper through the listener, using the shared counters totalItems and totalItemsProcessed. An
 * instance runs once, because the executor is shut down right after its single task is queued.
 */
package com.lanlano.carszm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.CarDetails;
import com.lanlano.carszm.models.City;
import com.lanlano.carszm.models.Currency;
import com.lanlano.carszm.models.Province;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataUpdater
{
    private static final String TAG = "AppDataUpdater";
    /**
     * Single-thread executor holding one task, so sections are written one after another in key
     * order on one worker, never concurrently.
     */
    private final ExecutorService executor;
    /**
     * Bound to the main looper, so progress and completion callbacks posted through it run on the
     * UI thread, after the worker has already moved on.
     */
    private final Handler handler;
    private Context context;
    private CarsZMDatabase db;
    private JSONObject appData;
    /**
     * When true, the payload is treated as the whole server state: stored rows missing from it are
     * deleted and empty sections clear their tables. When false, rows the payload does not mention
     * are left untouched.
     */
    boolean isFullUpdate;
    private AppDataUpdateCompleteListener appDataUpdateCompleteListener;
    /**
     * Sum of all section array lengths, fixed before the worker starts. It is written by execute()
     * and read by the main-thread callbacks.
     */
    int totalItems = 0;
    /**
     * Counts rows passed through an add-or-update loop, whether inserted, updated or unchanged;
     * deletions and cleared tables never add to it. It is compared with totalItems to choose the
     * final message.
     */
    int totalItemsProcessed = 0;

    public AppDataUpdater(Context context, JSONObject appData, boolean isFullUpdate, AppDataUpdateCompleteListener appDataUpdateCompleteListener) {
        this.context = context;
        this.appData = appData;
        this.isFullUpdate = isFullUpdate;
        // One database helper is created per updater and used by every read and write the worker
        // performs.
        db = new CarsZMDatabase(this.context);
        this.appDataUpdateCompleteListener = appDataUpdateCompleteListener;
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the whole update. The count phase runs on the caller's thread, and a section whose
     * value is not a JSON array fails it. The listener then gets false with a retry message before
     * any database work. Example: currencies with 3 rows and car_makes with 5 give totalItems 8.
     */
    public void execute() {
        boolean isSuccess = true;
        // Find the total number of items that will be processed.
        ArrayList<String> sectionNames = new ArrayList<>();
        // Key names are copied into a list, so the worker walks the same sections, in the same
        // order, that the totals were computed from.
        Iterator<String > keys = appData.keys();
        while(keys.hasNext()) {
            sectionNames.add(keys.next());
        }
        for (String name: sectionNames) {
            try {
                // getJSONArray throws JSONException when the value is missing or is not an array,
                // which is what marks the count phase as failed.
                JSONArray data = appData.getJSONArray(name);
                totalItems += data.length();
                // Logs each section name as the tag, with its row count as the message.
                Log.e(name, String.valueOf(data.length()));
            } catch (JSONException e) {
                e.printStackTrace();
                // Counting continues for the remaining sections, but a single failure here blocks
                // the whole update below.
                isSuccess = false;
            }
        }

        if (!isSuccess) {
            if (appDataUpdateCompleteListener != null) {
                appDataUpdateCompleteListener.OnDataUpdateComplete(false, "Failed to get data. Try again.");
            }
            return;
        }

        // Process the data on a background thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With an empty payload the task does nothing, and no completion callback is
                // posted.
                if (appData.length() > 0) {
                    // Posts a first progress report before any row is written. The handler reads
                    // the counters when it runs, so it may already show later values.
                    updateProgress();
                    // Process each section in the data...
                    try {
                        for (String name: sectionNames) {
                            // Fetched again by name; the count phase already confirmed that each
                            // value is an array.
                            JSONArray data = appData.getJSONArray(name);

                            // These three names have their own model types and tables. Every other
                            // name is treated as a car detail section and passed through to the
                            // database as the table selector.
                            if (name.equals("currencies") || name.equals("location_cities") || name.equals("location_provinces")) {
                                if (data != null) {
                                    // A non-empty array is parsed and merged. An empty array
                                    // triggers no parsing and, on a full update, empties the
                                    // matching table instead.
                                    if (data.length() > 0) {
                                        if (name.equals("currencies")) {
                                            ArrayList<Currency> currencies = new ArrayList<>();

                                            // A missing key or a wrongly typed value in any row
                                            // throws JSONException. That aborts the whole run into
                                            // the catch below, and sections written earlier stay
                                            // in the database.
                                            for (int i = 0; i < data.length(); i++) {
                                                JSONObject obj = data.getJSONObject(i);
                                                Currency c = new Currency();
                                                c.setId(obj.getInt("id"));
                                                c.setCurrency(obj.getString("currency"));
                                                c.setCode(obj.getString("code"));
                                                c.setSymbol(obj.getString("symbol"));

                                                currencies.add(c);
                                            }

                                            // Merging before removal means the removal pass reads
                                            // a table that already holds every payload id, so it
                                            // deletes only rows the server no longer lists.
                                            addOrUpdateDBCurrencies(currencies);
                                            // Deletion runs only on a full update; a partial
                                            // payload leaves rows it does not mention in place.
                                            if (isFullUpdate) {
                                                removeDeletedDBCurrencies(currencies);
                                            }
                                        }

                                        if (name.equals("location_cities")) {
                                            ArrayList<City> cities = new ArrayList<>();

                                            for (int i = 0; i < data.length(); i++) {
                                                JSONObject obj = data.getJSONObject(i);
                                                City c = new City();
                                                c.setId(obj.getInt("id"));
                                                c.setName(obj.getString("name"));
                                                c.setProvinceId(obj.getInt("province_id"));
                                                c.setSortOrder(obj.getInt("sort_order_no"));

                                                cities.add(c);
                                            }

                                            addOrUpdateDBCities(cities);
                                            if (isFullUpdate) {
                                                removeDeletedDBCities(cities);
                                            }
                                        }

                                        if (name.equals("location_provinces")) {
                                            ArrayList<Province> provinces = new ArrayList<>();

                                            for (int i = 0; i < data.length(); i++) {
                                                JSONObject obj = data.getJSONObject(i);
                                                Province p = new Province();
                                                p.setId(obj.getInt("id"));
                                                p.setName(obj.getString("name"));

                                                provinces.add(p);
                                            }

                                            addOrUpdateDBProvinces(provinces);
                                            if (isFullUpdate) {
                                                removeDeletedDBProvinces(provinces);
                                            }
                                        }

                                    } else {
                                        // Empty section: on a full update the table is emptied,
                                        // since none of its rows remain on the server list. On a
                                        // partial update nothing changes.
                                        Log.e(TAG, "No data in section: " + name);
                                        if (name.equals("currencies")) {
                                            if (isFullUpdate) {
                                                db.clearCurrenciesTable();
                                            }
                                        }
                                        if (name.equals("location_cities")) {
                                            if (isFullUpdate) {
                                                db.clearCitiesTable();
                                            }
                                        }
                                        if (name.equals("location_provinces")) {
                                            if (isFullUpdate) {
                                                db.clearProvincesTable();
                                            }
                                        }

                                    }
                                }

                            } else {
                                if (data != null) {
                                    if (data.length() > 0) {
                                        // Parses the array into CarDetails objects of the type
                                        // chosen by the section name. Later steps cast back using
                                        // the same name, so the name and the object type must
                                        // match.
                                        ArrayList<Object> carDataList = prepareCarDetailsServerList(name, data);

                                        addOrUpdateDBCarDetails(name, carDataList);
                                        if (isFullUpdate) {
                                            // The same full-update-only deletion, keyed on the id
                                            // of each car detail object.
                                            removeDeletedDBCarDetails(name, carDataList);
                                        }
                                    } else {
                                        // There is no data in this section...
                                        Log.e(TAG, "No data in section: " + name);
                                        if (isFullUpdate) {
                                            // Takes the section name as the table selector, like
                                            // the other car detail database calls.
                                            db.clearCarDetailsTable(name);
                                        }
                                    }
                                }
                            }

                        } // end for loop

                        // Posted only after every section succeeds. The message depends only on
                        // the counters, not on how many rows were actually inserted or changed.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String outcomeMessage = "";
                                boolean appDataUpdateComplete = false;
                                if (totalItemsProcessed == 0) {
                                    outcomeMessage = "Error: Failed to update data.";
                                }
                                // Example: totalItems 8 with 5 processed gives the partial message
                                // and isComplete false.
                                if (totalItemsProcessed != totalItems) {
                                    outcomeMessage = "Data updated but not complete.";
                                }
                                // With 8 of 8 processed, or 0 of 0, this yields Complete! and
                                // isComplete true.
                                if (totalItemsProcessed == totalItems) {
                                    outcomeMessage = "Complete!";
                                    appDataUpdateComplete = true;
                                }

                                appDataUpdateCompleteListener.OnDataUpdateComplete(appDataUpdateComplete, outcomeMessage);
                            }
                        });

                    } catch (Exception e) {
                        // Catches JSONException from parsing and any runtime failure, such as a
                        // ClassCastException from a mismatched section type. Rows written before
                        // the failure stay in the database.
                        e.printStackTrace();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String outcomeMessage = "Parsing error occurred while updating. Try again.";
                                appDataUpdateCompleteListener.OnDataUpdateComplete(false, outcomeMessage);
                            }
                        });
                    }
                }


            }
        });
        // Returns at once while the queued task keeps running to completion. Later submissions are
        // rejected, so a second execute() call on this instance throws RejectedExecutionException
        // at executor.execute.
        executor.shutdown();
    }

    /**
     * Posts a progress callback to the main thread. It is called once per processed row, so a
     * section of n rows queues n callbacks, each reading the counters when it runs.
     */
    private void updateProgress(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                appDataUpdateCompleteListener.OnUpdateProgress(totalItemsProcessed, totalItems);
            }
        });
    }

    /**
     * Builds one model object per array element, in array order, picking the CarDetails type and
     * the JSON keys from the section name; for example, a car_models element needs id, make_id and
     * model. A missing or mistyped key throws JSONException to the caller's catch.
     */
    private ArrayList<Object> prepareCarDetailsServerList(String sectionName, JSONArray serverData) throws JSONException {

        ArrayList<Object> returned = new ArrayList<>();

        for (int i = 0; i < serverData.length(); i++) {

            JSONObject carDetailsItem = serverData.getJSONObject(i);

            Object carDataObj = null;

            // Make
            if (sectionName.equals("car_makes")) {
                CarDetails.Make make = new CarDetails.Make();
                make.setId(carDetailsItem.getInt("id"));
                make.setMake(carDetailsItem.getString("make"));

                carDataObj = make;
            }

            // Model
            if (sectionName.equals("car_models")) {
                CarDetails.Model model = new CarDetails.Model();
                model.setId(carDetailsItem.getInt("id"));
                model.setMakeId(carDetailsItem.getInt("make_id"));
                model.setModel(carDetailsItem.getString("model"));

                carDataObj = model;
            }

            // Body Types
            if (sectionName.equals("car_body_types")) {
                CarDetails.BodyType type = new CarDetails.BodyType();
                type.setId(carDetailsItem.getInt("id"));
                type.setType(carDetailsItem.getString("type"));

                carDataObj = type;
            }

            // Colors
            if (sectionName.equals("car_colors")) {
                CarDetails.Color color = new CarDetails.Color();
                color.setId(carDetailsItem.getInt("id"));
                color.setColor(carDetailsItem.getString("color"));

                carDataObj = color;
            }

            // Fuel Types
            if (sectionName.equals("car_fuel_types")) {
                CarDetails.FuelType fuel = new CarDetails.FuelType();
                fuel.setId(carDetailsItem.getInt("id"));
                fuel.setType(carDetailsItem.getString("type"));

                carDataObj = fuel;
            }

            // Extra Features
            if (sectionName.equals("car_extra_features")) {
                CarDetails.ExtraFeature feature = new CarDetails.ExtraFeature();
                feature.setId(carDetailsItem.getInt("id"));
                feature.setFeature(carDetailsItem.getString("feature"));

                carDataObj = feature;
            }

            returned.add(carDataObj);
        }

        return returned;
    }

    /**
     * Inserts each server object whose id is not yet stored. Otherwise it loads the stored row
     * with that id and writes the server object over it only when equals reports a difference.
     * Every object counts once toward totalItemsProcessed, whichever path it took.
     */
    private void addOrUpdateDBCarDetails(String sectionName, ArrayList<Object> carDetailsList) {
        for (Object obj: carDetailsList) {
            // First check if serverCarData does NOT exists in local DB
            if (!isServerCarDataItemInLocalDB(sectionName, obj)) {

                db.addCarDetail(sectionName, obj);

            } else {

                // The id is read by casting to the type implied by the section name; -1 remains
                // only if the name matches none of the six.
                int localDBItemId = -1;
                if (sectionName.equals("car_makes")) { localDBItemId = ((CarDetails.Make) obj).getId(); }
                if (sectionName.equals("car_models")) { localDBItemId = ((CarDetails.Model) obj).getId(); }
                if (sectionName.equals("car_body_types")) { localDBItemId = ((CarDetails.BodyType) obj).getId(); }
                if (sectionName.equals("car_colors")) { localDBItemId = ((CarDetails.Color) obj).getId(); }
                if (sectionName.equals("car_fuel_types")) { localDBItemId = ((CarDetails.FuelType) obj).getId(); }
                if (sectionName.equals("car_extra_features")) { localDBItemId = ((CarDetails.ExtraFeature) obj).getId(); }

                // Get the object from localDB
                Object localDBItem = db.getCarDetail(sectionName, localDBItemId);
                // The model class's equals decides; when it reports the two equal, no write
                // happens.
                if (!localDBItem.equals(obj)) {
                    // Update local DB if the data is different
                    db.updateCarDetail(sectionName, obj);
                }

            }
            // Incremented after this row's database work, then a progress report is posted for it.
            totalItemsProcessed++;
            updateProgress();
        }
    }

    /**
     * Same add-or-update pattern, keyed on currency id. The existence check re-reads the table for
     * each item, so a duplicate id later in the list finds the row just added and takes the update
     * path.
     */
    private void addOrUpdateDBCurrencies(ArrayList<Currency> currenciesList) {
        for (Currency currency: currenciesList) {
            // First check if serverData does NOT exists in local DB
            if (!isServerCurrencyDataInLocalDB(currency)) {

                db.addCurrency(currency);

            } else {

                int localDBItemId = currency.getId();

                // Get the object from localDB
                Currency localDBItem = db.getCurrency(localDBItemId);
                if (!localDBItem.equals(currency)) {
                    // Update local DB if the data is different
                    db.updateCurrency(currency);
                }

            }
            totalItemsProcessed++;
            updateProgress();
        }
    }

    /**
     * City version of the same merge, keyed on city id. The stored city is overwritten whenever
     * equals reports a difference.
     */
    private void addOrUpdateDBCities(ArrayList<City> citiesList) {
        for (City city: citiesList) {
            // First check if serverData does NOT exists in local DB
            if (!isServerCityDataInLocalDB(city)) {

                db.addCity(city);

            } else {

                int localDBItemId = city.getId();

                // Get the object from localDB
                City localDBItem = db.getCity(localDBItemId);
                if (!localDBItem.equals(city)) {
                    // Update local DB if the data is different
                    db.updateCity(city);
                }

            }
            totalItemsProcessed++;
            updateProgress();
        }
    }

    /**
     * Province version of the same merge, keyed on province id.
     */
    private void addOrUpdateDBProvinces(ArrayList<Province> provincesList) {
        for (Province province: provincesList) {
            // First check if serverData does NOT exists in local DB
            if (!isServerProvinceDataInLocalDB(province)) {

                db.addProvince(province);

            } else {

                int localDBItemId = province.getId();

                // Get the object from localDB
                Province localDBItem = db.getProvince(localDBItemId);
                if (!localDBItem.equals(province)) {
                    // Update local DB if the data is different
                    db.updateProvince(province);
                }

            }
            totalItemsProcessed++;
            updateProgress();
        }
    }

    /**
     * For each stored row of the section, scans the whole server list for the same id and deletes
     * the stored row if none matches. Example: stored ids 1, 2, 3 against server ids 1, 3 delete
     * id 2. Only reached with a non-empty list, since empty sections take the clear-table path, so
     * the inner loop runs and sets localObjDataId.
     */
    private void removeDeletedDBCarDetails(String sectionName, ArrayList<Object> carDetailsList) {
        // Compare serverCarDetailsList data with data in local DB.
        ArrayList<?> localCarDetailsList = db.getCarDetails(sectionName);
        for (Object localObj: localCarDetailsList) {

            boolean itemExistsInServerList = false;
            int localObjDataId = -1;
            // The scan does not stop at a match, so the cost is stored rows times server rows.
            for (int i = 0; i < carDetailsList.size(); i++) {
                // Check that all makes in local DB exist on the server list.
                if (sectionName.equals("car_makes")) {
                    CarDetails.Make make = (CarDetails.Make) carDetailsList.get(i);
                    CarDetails.Make localDBItem = (CarDetails.Make) localObj;
                    localObjDataId = localDBItem.getId();

                    if (make.getId() == localDBItem.getId()) { itemExistsInServerList = true; }

                }
                if (sectionName.equals("car_models")) {
                    CarDetails.Model model = (CarDetails.Model) carDetailsList.get(i);
                    CarDetails.Model localDBItem = (CarDetails.Model) localObj;
                    localObjDataId = localDBItem.getId();

                    if (model.getId() == localDBItem.getId()) { itemExistsInServerList = true; }
                }
                if (sectionName.equals("car_body_types")) {
                    CarDetails.BodyType bodyType = (CarDetails.BodyType) carDetailsList.get(i);
                    CarDetails.BodyType localDBItem = (CarDetails.BodyType) localObj;
                    localObjDataId = localDBItem.getId();

                    if (bodyType.getId() == localDBItem.getId()) { itemExistsInServerList = true; }
                }
                if (sectionName.equals("car_colors")) {
                    CarDetails.Color color = (CarDetails.Color) carDetailsList.get(i);
                    CarDetails.Color localDBItem = (CarDetails.Color) localObj;
                    localObjDataId = localDBItem.getId();

                    if (color.getId() == localDBItem.getId()) { itemExistsInServerList = true; }
                }
                if (sectionName.equals("car_fuel_types")) {
                    CarDetails.FuelType fuelType = (CarDetails.FuelType) carDetailsList.get(i);
                    CarDetails.FuelType localDBItem = (CarDetails.FuelType) localObj;
                    localObjDataId = localDBItem.getId();

                    if (fuelType.getId() == localDBItem.getId()) { itemExistsInServerList = true; }
                }
                if (sectionName.equals("car_extra_features")) {
                    CarDetails.ExtraFeature extraFeature = (CarDetails.ExtraFeature) carDetailsList.get(i);
                    CarDetails.ExtraFeature localDBItem = (CarDetails.ExtraFeature) localObj;
                    localObjDataId = localDBItem.getId();

                    if (extraFeature.getId() == localDBItem.getId()) { itemExistsInServerList = true; }
                }

            }

            if (!itemExistsInServerList) {
                // The item does not exist in server...
                // Delete it

                db.deleteCarDetail(sectionName, localObjDataId);

            }
        }
    }

    /**
     * Deletes each stored currency whose id appears nowhere in the server list. The list is
     * non-empty here, because empty sections clear the table instead.
     */
    private void removeDeletedDBCurrencies(ArrayList<Currency> currenciesList) {
        // Compare currency data with that in local DB.
        ArrayList<Currency> localCurrencyList = db.getCurrencies();
        for (Currency localObj: localCurrencyList) {

            boolean itemExistsInServerList = false;
            int localObjDataId = localObj.getId();
            for (int i = 0; i < currenciesList.size(); i++) {
                // Check that all currencies in local DB exist on the currencies list.
                Currency currency = currenciesList.get(i);
                if (currency.getId() == localObj.getId()) { itemExistsInServerList = true; }
            }

            if (!itemExistsInServerList) {
                // The item does not exist in server...
                // Delete it

                db.deleteCurrency(localObjDataId);

            }
        }
    }

    /**
     * City version of the removal. Example: stored cities 10 and 11, with only 10 on the server,
     * delete city 11.
     */
    private void removeDeletedDBCities(ArrayList<City> citiesList) {
        // Compare city data with that in local DB.
        ArrayList<City> localCityList = db.getCities();
        for (City localObj: localCityList) {

            boolean itemExistsInServerList = false;
            int localObjDataId = localObj.getId();
            for (int i = 0; i < citiesList.size(); i++) {
                // Check that all cities in local DB exist on the cities list.
                City city = citiesList.get(i);
                if (city.getId() == localObj.getId()) { itemExistsInServerList = true; }
            }

            if (!itemExistsInServerList) {
                // The item does not exist in server...
                // Delete it

                db.deleteCity(localObjDataId);

            }
        }
    }

    /**
     * Province version of the removal, matching on province id only.
     */
    private void removeDeletedDBProvinces(ArrayList<Province> provinceList) {
        // Compare province data with that in local DB.
        ArrayList<Province> localProvinceList = db.getProvinces();
        for (Province localObj: localProvinceList) {

            boolean itemExistsInServerList = false;
            int localObjDataId = localObj.getId();
            for (int i = 0; i < provinceList.size(); i++) {
                // Check that all provinces in local DB exist on the provinces list.
                Province province = provinceList.get(i);
                if (province.getId() == localObj.getId()) { itemExistsInServerList = true; }
            }

            if (!itemExistsInServerList) {
                // The item does not exist in server...
                // Delete it

                db.deleteProvince(localObjDataId);

            }
        }
    }

    /**
     * Reads the whole table for the section and returns true at the first stored row with the same
     * id, or false for an empty table. It is called once per server object, so a section of n rows
     * reads the table n times.
     */
    private boolean isServerCarDataItemInLocalDB(String sectionName, Object serverCarDataObj) {
        boolean isInLocalDB = false;

        ArrayList<?> localDBData = db.getCarDetails(sectionName);

        for (int i = 0; i < localDBData.size(); i++) {
            // Compare each serverCarDataObj against each entry in localDBData

            if (sectionName.equals("car_makes")) {
                CarDetails.Make make = (CarDetails.Make) serverCarDataObj;
                CarDetails.Make localDBItem = (CarDetails.Make) localDBData.get(i);

                if (make.getId() == localDBItem.getId()) { isInLocalDB = true; return isInLocalDB; }

            }
            if (sectionName.equals("car_models")) {
                CarDetails.Model model = (CarDetails.Model) serverCarDataObj;
                CarDetails.Model localDBItem = (CarDetails.Model) localDBData.get(i);

                if (model.getId() == localDBItem.getId()) { isInLocalDB = true; return isInLocalDB; }

            }
            if (sectionName.equals("car_body_types")) {
                CarDetails.BodyType bodyType = (CarDetails.BodyType) serverCarDataObj;
                CarDetails.BodyType localDBItem = (CarDetails.BodyType) localDBData.get(i);

                if (bodyType.getId() == localDBItem.getId()) { isInLocalDB = true; return isInLocalDB; }

            }
            if (sectionName.equals("car_colors")) {
                CarDetails.Color color = (CarDetails.Color) serverCarDataObj;
                CarDetails.Color localDBItem = (CarDetails.Color) localDBData.get(i);

                if (color.getId() == localDBItem.getId()) { isInLocalDB = true; return isInLocalDB; }

            }
            if (sectionName.equals("car_fuel_types")) {
                CarDetails.FuelType fuelType = (CarDetails.FuelType) serverCarDataObj;
                CarDetails.FuelType localDBItem = (CarDetails.FuelType) localDBData.get(i);

                if (fuelType.getId() == localDBItem.getId()) { isInLocalDB = true; return isInLocalDB; }

            }
            if (sectionName.equals("car_extra_features")) {
                CarDetails.ExtraFeature extraFeature = (CarDetails.ExtraFeature) serverCarDataObj;
                CarDetails.ExtraFeature localDBItem = (CarDetails.ExtraFeature) localDBData.get(i);

                if (extraFeature.getId() == localDBItem.getId()) { isInLocalDB = true; return isInLocalDB; }

            }
        }

        return isInLocalDB;
    }

    /**
     * Same id lookup over the full currency table, returning on the first match.
     */
    private boolean isServerCurrencyDataInLocalDB(Currency serverData) {
        boolean isInLocalDB = false;

        ArrayList<Currency> localDBData = db.getCurrencies();

        for (int i = 0; i < localDBData.size(); i++) {
            // Compare each serverData obj against each entry in localDBData
            Currency localDBItem = localDBData.get(i);

            if (serverData.getId() == localDBItem.getId()) { isInLocalDB = true; return isInLocalDB; }

        }

        return isInLocalDB;
    }

    /**
     * Same id lookup over the full city table, returning on the first match.
     */
    private boolean isServerCityDataInLocalDB(City serverData) {
        boolean isInLocalDB = false;

        ArrayList<City> localDBData = db.getCities();

        for (int i = 0; i < localDBData.size(); i++) {
            // Compare each serverData obj against each entry in localDBData
            City localDBItem = localDBData.get(i);

            if (serverData.getId() == localDBItem.getId()) { isInLocalDB = true; return isInLocalDB; }

        }

        return isInLocalDB;
    }

    /**
     * Same id lookup over the full province table, returning on the first match.
     */
    private boolean isServerProvinceDataInLocalDB(Province serverData) {
        boolean isInLocalDB = false;

        ArrayList<Province> localDBData = db.getProvinces();

        for (int i = 0; i < localDBData.size(); i++) {
            // Compare each serverData obj against each entry in localDBData
            Province localDBItem = localDBData.get(i);

            if (serverData.getId() == localDBItem.getId()) { isInLocalDB = true; return isInLocalDB; }

        }

        return isInLocalDB;
    }


    /**
     * Callbacks from the updater. All calls are posted to the main looper except the count-phase
     * failure, which is delivered on the thread that called execute().
     */
    public interface AppDataUpdateCompleteListener {
        /**
         * isComplete is true only when the processed count equals the total; message holds the
         * outcome text.
         */
        void OnDataUpdateComplete(boolean isComplete, String message);
        /**
         * Receives the processed count and the fixed total, for example 5 and 8 midway through an
         * eight-row update.
         */
        void OnUpdateProgress(int totalItemsProcessed, int totalItems);
    }
}
