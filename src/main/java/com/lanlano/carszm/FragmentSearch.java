/*
 * Builds the car search filter screen: make and model, location by city or province, price,
 * mileage and year ranges, body type, colour, wheel drive, transmission, fuel type, steering and a
 * free keyword. It then turns the choices into a JSON query that starts ActivitySearchResults.
 * Each choice lives twice: as name lists in fields, used to build the query, and as JSON in the
 * default SharedPreferences, rewritten on every change. onResume reads that JSON back through
 * restoreSavedParams to rebuild the fields and widgets. Selection dialogs report through
 * onItemsSelected, which relabels and saves, while the seek bars save from their own change
 * listeners. A saved search picked from the toolbar goes through restoreSavedSearchParams, which
 * maps stored names back to database objects before the same display steps run.
 */
package com.lanlano.carszm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.dialogs.DialogSelectCarBodyType;
import com.lanlano.carszm.dialogs.DialogSelectCarColor;
import com.lanlano.carszm.dialogs.DialogSelectCarMake;
import com.lanlano.carszm.dialogs.DialogSelectLocationCity;
import com.lanlano.carszm.dialogs.DialogSelectLocationProvince;
import com.lanlano.carszm.interfaces.OnItemsSelectedListener;
import com.lanlano.carszm.models.CarDetails;
import com.lanlano.carszm.models.CarMakeModels;
import com.lanlano.carszm.models.City;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Implements OnItemsSelectedListener because the make, city, province, body type and colour
 * dialogs are each built with this fragment as their listener. They hand their final selection to
 * onItemsSelected with a key naming which filter changed.
 */
public class FragmentSearch extends Fragment implements OnItemsSelectedListener {

    private Toolbar toolbar;

    /**
     * Row that opens the make and model dialog; the text view under it shows a count such as "2
     * Makes 3 Models", or "All Makes" when nothing is chosen.
     */
    private RelativeLayout selectMakeModel;
    private TextView selectMakeModelText;

    /**
     * Row that opens the City/Province chooser; its text reads "By City" or "By Province", set in
     * toggleByWhichLocation.
     */
    private LinearLayout byProvinceCity;
    private TextView byProvinceCityText;

    /**
     * Row that opens the province or city dialog, depending on byWhichLocation. selectLocationText
     * shows the mode name and selectLocationText1 shows the count or "All".
     */
    private RelativeLayout selectLocation;
    private TextView selectLocationText;
    private TextView selectLocationText1;

    /**
     * Progress is counted in thousands: the bar max is 10000 steps, so the price span runs from 0
     * to 10,000,000.
     */
    private RangeSeekBar priceRangeSeekBar;
    private TextView priceRangeStart;
    private TextView priceRangeEnd;

    /**
     * Progress is counted in thousands of km: 500 steps cover 0 to 500,000 Km.
     */
    private RangeSeekBar mileageRangeSeekBar;
    private TextView mileageRangeStart;
    private TextView mileageRangeEnd;

    /**
     * Progress is the number of years after 1990; the max is set from the current year in
     * onCreateView.
     */
    private RangeSeekBar yearRangeSeekBar;
    private TextView yearRangeStart;
    private TextView yearRangeEnd;

    private RelativeLayout selectBodyType;
    private TextView selectBodyTypeText;

    private RelativeLayout selectColor;
    private TextView selectColorText;

    /**
     * These text views act as toggle buttons. The text each one displays is the value added to its
     * list. The restore methods match the literals "2 Wheel Drive", "4 Wheel Drive", "Automatic",
     * "Manual", "Petrol", "Diesel", "Electric", "Hybrid", "Right" and "Left", so the layout text
     * must spell these exactly for a restored choice to highlight.
     */
    private TextView selectionWD2;
    private TextView selectionWD4;
    private TextView selectionTxManual;
    private TextView selectionTxAuto;
    private TextView selectionFTPetrol;
    private TextView selectionFTDiesel;
    private TextView selectionFTElectric;
    private TextView selectionFTHybrid;
    private TextView selectionSteeringR;
    private TextView selectionSteeringL;

    /**
     * Free text search; when it is not empty, searchWithParams sends it alone and drops every
     * other filter.
     */
    private EditText keyword;

    private CardView clear;
    private CardView search;

    /**
     * Host activity, cast in onCreate; it serves as the context for dialogs, colours and
     * preferences, and as the fragment manager owner for the selection dialogs.
     */
    private MainActivity mainActivity;

    /**
     * Current location mode, either "City" or "Province". It decides which dialog selectLocation
     * opens and which list clearFilters relabels. It changes through toggleByWhichLocation, which
     * also stores it under "by_which_location".
     */
    String byWhichLocation = "City";

    /**
     * Default SharedPreferences holding every filter as JSON. Keys: car_make_models,
     * by_which_location, location_provinces, location_cities, price_range, mileage_range,
     * year_range, car_body_types, car_colors, wheel_drives, transmissions, car_fuel_types,
     * steering, plus saved_searches read by the toolbar menu.
     */
    SharedPreferences prefs;

    /**
     * Most recently built range edit dialog; its Done and Cancel buttons reach it through this
     * field to dismiss it, so the field must be set before they can be pressed.
     */
    AlertDialog editRangeDialog = null;

    /**
     * Make and model names rebuilt by onItemsSelected("car_makes") from the chosen CarMakeModels;
     * searchWithParams sends them as "makes" and "models".
     */
    ArrayList<String> carMakesList = new ArrayList<>();
    ArrayList<String> carModelsList = new ArrayList<>();
    /**
     * The CarMakeModels objects last chosen, handed to the make dialog as its preselection. This
     * is null when the stored JSON was missing or "null".
     */
    ArrayList<CarMakeModels> savedSelectedCarMakeModels;

    /**
     * Province and city names sent in the query. toggleByWhichLocation empties the list of the
     * inactive mode, so at most one of the two carries names at search time.
     */
    ArrayList<String> locationProvincesList = new ArrayList<>();
    ArrayList<String> locationCitiesList = new ArrayList<>();
    /**
     * Last chosen provinces and cities, handed back to their dialogs as preselection. Each is kept
     * while the other mode is active, so switching back shows it again.
     */
    ArrayList<String> savedSelectedProvinces;
    ArrayList<City> savedSelectedCities;

    /**
     * Body type and colour names rebuilt by onItemsSelected from the dialog objects; they are sent
     * as "body_types" and "colors".
     */
    ArrayList<String> carBodyTypesList = new ArrayList<>();
    ArrayList<String> carColorsList = new ArrayList<>();

    /**
     * Toggle button values, one entry per highlighted button. Each list is saved as a JSON array
     * under its own key on every tap.
     */
    ArrayList<String> wheelDrivesList = new ArrayList<>();
    ArrayList<String> transmissionsList = new ArrayList<>();
    ArrayList<String> fuelTypesList = new ArrayList<>();
    ArrayList<String> steeringList = new ArrayList<>();

    ArrayList<CarDetails.BodyType> savedSelectedCarBodyTypes;

    ArrayList<CarDetails.Color> savedSelectedCarColors;

    /**
     * Range maps with keys "start" and "end" in full units (price, km, year), filled by the seek
     * bar listeners. An empty map means searchWithParams leaves that range out of the query.
     */
    HashMap<String, Integer> priceRangeList = new HashMap<>();
    HashMap<String, Integer> mileageRangeList = new HashMap<>();
    HashMap<String, Integer> yearRangeList = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast ties this fragment to MainActivity: any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) getActivity();

        prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);

        // Runs on a fresh start of the tab. The wheel drive, transmission, fuel type and steering
        // preferences are rewritten with the defaults, before onResume restores from them; when the
        // tab comes back (saved state) the user's choices are kept.
        if(savedInstanceState == null) setDefaultValues();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching; the fragment manager adds the returned view to
        // the container.
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        toolbar = view.findViewById(R.id.toolbar);
        // The menu holds the abSavedSearches item handled by the listener below.
        toolbar.inflateMenu(R.menu.menu_fragment_search);

        selectMakeModel = view.findViewById(R.id.selectMakeModel);
        selectMakeModelText = view.findViewById(R.id.selectMakeModelText);

        byProvinceCity = view.findViewById(R.id.byProvinceCity);
        byProvinceCityText = view.findViewById(R.id.byProvinceCityText);

        selectLocation = view.findViewById(R.id.selectLocation);
        selectLocationText = view.findViewById(R.id.selectLocationText);
        selectLocationText1 = view.findViewById(R.id.selectLocationText1);

        priceRangeSeekBar = view.findViewById(R.id.priceRangeSeekBar);
        priceRangeStart = view.findViewById(R.id.priceRangeStart);
        priceRangeEnd = view.findViewById(R.id.priceRangeEnd);

        mileageRangeSeekBar = view.findViewById(R.id.mileageRangeSeekBar);
        mileageRangeStart = view.findViewById(R.id.mileageRangeStart);
        mileageRangeEnd = view.findViewById(R.id.mileageRangeEnd);

        yearRangeSeekBar = view.findViewById(R.id.yearRangeSeekBar);
        yearRangeStart = view.findViewById(R.id.yearRangeStart);
        yearRangeEnd = view.findViewById(R.id.yearRangeEnd);

        selectBodyType = view.findViewById(R.id.selectBodyType);
        selectBodyTypeText = view.findViewById(R.id.selectBodyTypeText);

        selectColor = view.findViewById(R.id.selectColor);
        selectColorText = view.findViewById(R.id.selectColorText);

        selectionWD2 = view.findViewById(R.id.selectionWD2);
        selectionWD4 = view.findViewById(R.id.selectionWD4);

        selectionTxManual = view.findViewById(R.id.selectionTxManual);
        selectionTxAuto = view.findViewById(R.id.selectionTxAuto);

        selectionFTPetrol = view.findViewById(R.id.selectionFTPetrol);
        selectionFTDiesel = view.findViewById(R.id.selectionFTDiesel);
        selectionFTElectric = view.findViewById(R.id.selectionFTElectric);
        selectionFTHybrid = view.findViewById(R.id.selectionFTHybrid);

        selectionSteeringR = view.findViewById(R.id.selectionSteeringR);
        selectionSteeringL = view.findViewById(R.id.selectionSteeringL);

        keyword = view.findViewById(R.id.keyword);

        clear = view.findViewById(R.id.clear);
        search = view.findViewById(R.id.search);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Other menu item ids fall through and only return false.
                if(id == R.id.abSavedSearches) {

                    // "saved_searches" holds a JSON object that maps each search name to its query
                    // JSON string. This class only reads it. An empty default means nothing saved,
                    // which shows a toast instead of the list.
                    String encodedPreviousSearches = prefs.getString("saved_searches", "");
                    if(!encodedPreviousSearches.isEmpty()) {

                        Gson gson = new Gson();

                        // A LinkedHashMap keeps the names in their JSON order, so the dialog lists
                        // them in the order they were stored.
                        LinkedHashMap<String, String> previousSearches =
                                gson.fromJson(encodedPreviousSearches, new TypeToken<LinkedHashMap<String, String>>(){}.getType());

                        // The dialog labels are the search names, in the same key order used to
                        // resolve the tapped index below.
                        String[] savedSearchesName = previousSearches.keySet().toArray(new String[previousSearches.size()]);

                        final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setTitle("Load Saved Search");
                        builder.setItems(savedSearchesName, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The tapped position is mapped back to a name by indexing the
                                // same keySet order again. For example, with keys [A, B], which =
                                // 1 gives B and its query string.
                                String whichSearchName = (String) previousSearches.keySet().toArray()[which];
                                String whichSearchParams = previousSearches.get(whichSearchName);

                                Toast.makeText(mainActivity, "Setting '" + whichSearchName + "' parameters", Toast.LENGTH_SHORT).show();

                                // Applies the chosen query to every widget and to the stored
                                // preferences, so it also survives the next onResume.
                                restoreSavedSearchParams(whichSearchParams);
                            }
                        });
                        builder.create().show();
                    }
                    else {
                        Toast.makeText(mainActivity, "No saved searches found", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        // Price and mileage bars move in steps of 1,000; the year bar counts years from 1990
        priceRangeSeekBar.setMax(10000);
        // 500 steps of 1,000 km each.
        mileageRangeSeekBar.setMax(500);
        // The number of years after 1990 up to the current year: when the current year is N, the
        // bar runs 0 to N - 1990 and shows 1990 to N.
        yearRangeSeekBar.setMax(Calendar.getInstance().get(Calendar.YEAR) - 1990);

        selectMakeModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog receives this fragment as listener and the last selection to
                // preselect; its result comes back through onItemsSelected("car_makes").
                final DialogSelectCarMake dialogSelectCarMake = new DialogSelectCarMake(mainActivity, FragmentSearch.this);
                dialogSelectCarMake.setSavedSelectedItems(savedSelectedCarMakeModels);
                dialogSelectCarMake.show(mainActivity.getSupportFragmentManager(), dialogSelectCarMake.TAG);
            }
        });


        byProvinceCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The labels double as mode values. "City" and "Province" must match the equals
                // checks in selectLocation, toggleByWhichLocation and clearFilters.
                final String[] items = {"City","Province"};
                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("Search By");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Storing the field first lets selectLocation open the matching dialog at
                        // once; toggleByWhichLocation sets it again and saves it.
                        byWhichLocation = items[which];
                        toggleByWhichLocation(byWhichLocation);
                    }
                });
                builder.create().show();
            }
        });

        selectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only these two modes open a dialog; any other stored value opens nothing.
                if(byWhichLocation.equals("Province")) {
                    final DialogSelectLocationProvince dialogSelectLocationProvince = new DialogSelectLocationProvince(mainActivity, FragmentSearch.this);
                    dialogSelectLocationProvince.setSelectedItems(savedSelectedProvinces);
                    dialogSelectLocationProvince.show(mainActivity.getSupportFragmentManager(), dialogSelectLocationProvince.TAG);
                }

                if(byWhichLocation.equals("City")) {
                    final DialogSelectLocationCity dialogSelectLocationCity = new DialogSelectLocationCity(mainActivity, FragmentSearch.this);
                    dialogSelectLocationCity.setSavedSelectedItems(savedSelectedCities);
                    dialogSelectLocationCity.show(mainActivity.getSupportFragmentManager(), dialogSelectLocationCity.TAG);
                }
            }
        });

        priceRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onProgressChanged(RangeSeekBar seekBar, int progressStart, int progressEnd, boolean fromUser) {
                // The step is multiplied by 1,000 and grouped with the default locale's separator:
                // progress 25 gives "25,000" under a US locale.
                String valueStart = String.format("%,d", progressStart * 1000);
                String valueEnd = String.format("%,d", progressEnd * 1000);

                priceRangeStart.setText(valueStart);
                priceRangeEnd.setText(valueEnd);


                // The full amounts are stored, not steps; the restore paths divide by 1000 to get
                // back to progress.
                priceRangeList.put("start", progressStart * 1000);
                priceRangeList.put("end", progressEnd * 1000);

                // commit writes synchronously, so the value is on disk before the next change or
                // before onResume reads it.
                prefs.edit().putString("price_range", new Gson().toJson(priceRangeList)).commit();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar) {

            }
        });

        priceRangeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the typed-entry dialog for the start thumb; Done moves the thumb if the
                // value passes its checks.
                openEditRangeDialog("price_range_start");
            }
        });

        priceRangeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditRangeDialog("price_range_end");
            }
        });

        mileageRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onProgressChanged(RangeSeekBar seekBar, int progressStart, int progressEnd, boolean fromUser) {

                // Same scaling as price, with a "Km" suffix: progress 120 gives "120,000Km".
                String valueStart = String.format("%,d", progressStart * 1000) + "Km";
                String valueEnd = String.format("%,d", progressEnd * 1000) + "Km";

                mileageRangeStart.setText(valueStart);
                mileageRangeEnd.setText(valueEnd);

                // The map holds kilometres, not steps.
                mileageRangeList.put("start", progressStart * 1000);
                mileageRangeList.put("end", progressEnd * 1000);

                prefs.edit().putString("mileage_range", new Gson().toJson(mileageRangeList)).commit();
            }
            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar) {

            }
        });

        mileageRangeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditRangeDialog("mileage_range_start");
            }
        });

        mileageRangeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditRangeDialog("mileage_range_end");
            }
        });

        yearRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onProgressChanged(RangeSeekBar seekBar, int progressStart, int progressEnd, boolean fromUser) {
                // Progress is added to the base year: progress 5 gives "1995".
                String valueStart = 1990 + progressStart + "";
                String valueEnd = 1990 + progressEnd + "";

                yearRangeStart.setText(valueStart);
                yearRangeEnd.setText(valueEnd);

                // The year map holds actual years, so restoring subtracts 1990 again.
                yearRangeList.put("start", 1990 + progressStart);
                yearRangeList.put("end", 1990 + progressEnd);

                prefs.edit().putString("year_range", new Gson().toJson(yearRangeList)).commit();
            }
            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar) {

            }
        });

        yearRangeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditRangeDialog("year_range_start");
            }
        });

        yearRangeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditRangeDialog("year_range_end");
            }
        });

        selectBodyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final DialogSelectCarBodyType dialogSelectCarBodyType = new DialogSelectCarBodyType(mainActivity, FragmentSearch.this);
                dialogSelectCarBodyType.setSavedSelectedItems(savedSelectedCarBodyTypes);
                dialogSelectCarBodyType.show(mainActivity.getSupportFragmentManager(), dialogSelectCarBodyType.TAG);
            }
        });

        selectColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final DialogSelectCarColor dialogSelectCarColor = new DialogSelectCarColor(mainActivity, FragmentSearch.this);
                dialogSelectCarColor.setSavedSelectedItems(savedSelectedCarColors);
                dialogSelectCarColor.show(mainActivity.getSupportFragmentManager(), dialogSelectCarColor.TAG);
            }
        });

        selectionWD2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button text is the value: the first tap adds it, the next tap removes it. A
                // value appears at most once because it is only added when absent.
                String wheelDriveName = selectionWD2.getText().toString();
                if(wheelDrivesList.contains(wheelDriveName)) {
                    wheelDrivesList.remove(wheelDriveName);
                }
                else {
                    wheelDrivesList.add(wheelDriveName);
                }

                // The highlight follows list membership after the change, so the button and the
                // list cannot drift apart within one tap.
                toggleButtonSelection(selectionWD2, wheelDrivesList.contains(wheelDriveName));

                // The whole list is rewritten under "wheel_drives", the key restoreSavedParams
                // reads on the next resume.
                prefs.edit().putString("wheel_drives", new Gson().toJson(wheelDrivesList)).commit();
            }
        });

        selectionWD4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String wheelDriveName = selectionWD4.getText().toString();
                if(wheelDrivesList.contains(wheelDriveName)) {
                    wheelDrivesList.remove(wheelDriveName);
                }
                else {
                    wheelDrivesList.add(wheelDriveName);
                }

                toggleButtonSelection(selectionWD4, wheelDrivesList.contains(wheelDriveName));

                prefs.edit().putString("wheel_drives", new Gson().toJson(wheelDrivesList)).commit();
            }
        });

        selectionTxAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Transmission toggles share transmissionsList and the "transmissions" key, so
                // Automatic and Manual can both be on at once.
                String transmissionName = selectionTxAuto.getText().toString();
                if(transmissionsList.contains(transmissionName)) {
                    transmissionsList.remove(transmissionName);
                }
                else {
                    transmissionsList.add(transmissionName);
                }

                toggleButtonSelection(selectionTxAuto, transmissionsList.contains(transmissionName));

                prefs.edit().putString("transmissions", new Gson().toJson(transmissionsList)).commit();
            }
        });

        selectionTxManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String transmissionName = selectionTxManual.getText().toString();
                if(transmissionsList.contains(transmissionName)) {
                    transmissionsList.remove(transmissionName);
                }
                else {
                    transmissionsList.add(transmissionName);
                }

                toggleButtonSelection(selectionTxManual, transmissionsList.contains(transmissionName));

                prefs.edit().putString("transmissions", new Gson().toJson(transmissionsList)).commit();
            }
        });

        selectionFTPetrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fuel types are stored under "car_fuel_types" in preferences but sent as
                // "fuel_types" in the query.
                String fuelTypeName = selectionFTPetrol.getText().toString();
                if(fuelTypesList.contains(fuelTypeName)) {
                    fuelTypesList.remove(fuelTypeName);
                }
                else {
                    fuelTypesList.add(fuelTypeName);
                }

                toggleButtonSelection(selectionFTPetrol, fuelTypesList.contains(fuelTypeName));

                prefs.edit().putString("car_fuel_types", new Gson().toJson(fuelTypesList)).commit();
            }
        });

        selectionFTDiesel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String fuelTypeName = selectionFTDiesel.getText().toString();
                if(fuelTypesList.contains(fuelTypeName)) {
                    fuelTypesList.remove(fuelTypeName);
                }
                else {
                    fuelTypesList.add(fuelTypeName);
                }

                toggleButtonSelection(selectionFTDiesel, fuelTypesList.contains(fuelTypeName));

                prefs.edit().putString("car_fuel_types", new Gson().toJson(fuelTypesList)).commit();
            }
        });

        selectionFTElectric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String fuelTypeName = selectionFTElectric.getText().toString();
                if(fuelTypesList.contains(fuelTypeName)) {
                    fuelTypesList.remove(fuelTypeName);
                }
                else {
                    fuelTypesList.add(fuelTypeName);
                }

                toggleButtonSelection(selectionFTElectric, fuelTypesList.contains(fuelTypeName));

                prefs.edit().putString("car_fuel_types", new Gson().toJson(fuelTypesList)).commit();
            }
        });

        selectionFTHybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String fuelTypeName = selectionFTHybrid.getText().toString();
                if(fuelTypesList.contains(fuelTypeName)) {
                    fuelTypesList.remove(fuelTypeName);
                }
                else {
                    fuelTypesList.add(fuelTypeName);
                }

                toggleButtonSelection(selectionFTHybrid, fuelTypesList.contains(fuelTypeName));

                prefs.edit().putString("car_fuel_types", new Gson().toJson(fuelTypesList)).commit();
            }
        });

        selectionSteeringR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Steering toggles behave like the others; both Right and Left may be selected, or
                // neither.
                String steeringName = selectionSteeringR.getText().toString();
                if(steeringList.contains(steeringName)) {
                    steeringList.remove(steeringName);
                }
                else {
                    steeringList.add(steeringName);
                }

                toggleButtonSelection(selectionSteeringR, steeringList.contains(steeringName));

                prefs.edit().putString("steering", new Gson().toJson(steeringList)).commit();
            }
        });

        selectionSteeringL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String steeringName = selectionSteeringL.getText().toString();
                if(steeringList.contains(steeringName)) {
                    steeringList.remove(steeringName);
                }
                else {
                    steeringList.add(steeringName);
                }

                toggleButtonSelection(selectionSteeringL, steeringList.contains(steeringName));

                prefs.edit().putString("steering", new Gson().toJson(steeringList)).commit();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets every filter, its label and its stored value.
                clearFilters();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the query from the current field lists and opens the results screen.
                searchWithParams();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to the fragment rebuilds fields and widgets from preferences. A filter
        // change must therefore be saved there, or it is lost on resume.
        restoreSavedParams();
    }

    /**
     * Takes a query JSON using searchWithParams' keys ("makes", "models", "cities", "provinces",
     * ranges, toggles). It rebuilds the full selection objects the dialogs and display code
     * expect, looking names up in CarsZMDatabase. Then it pushes each filter through the same
     * display and save steps that user input uses.
     */
    private void restoreSavedSearchParams(String params) {

        Gson gson = new Gson();
        // Gson parses nested JSON into generic lists and maps. Each value is serialised back to
        // JSON below and read again with a concrete type.
        HashMap queryParams = gson.fromJson(params, new TypeToken<HashMap<String, Object>>(){}.getType());
        CarsZMDatabase db = new CarsZMDatabase(mainActivity);

        ArrayList<CarMakeModels> carMakeModels = new ArrayList<>();
        // Round-tripping the generic value through JSON gives a typed ArrayList<String>. A missing
        // "models" key becomes the JSON "null", which parses back to null, so the loop is skipped.
        ArrayList<String> models = gson.fromJson(gson.toJson(queryParams.get("models")), new TypeToken<ArrayList<String>>(){}.getType());
        for(int i = 0 ; models != null && i < models.size() ; i++) {

            // Each model name is resolved to a database model, which carries its make id for
            // grouping.
            CarDetails.Model savedModel = db.getCarModel_ByName(models.get(i));
            if(savedModel != null) {

                boolean added = false;
                // Appends the model to an entry that already has the same make id, so models of
                // one make end up grouped under a single CarMakeModels.
                for(int j = 0 ; j < carMakeModels.size() ; j++) {
                    if(carMakeModels.get(j).getMakeId() == savedModel.getMakeId()) {

                        carMakeModels.get(j).getModels().add(savedModel);

                        added = true;
                    }
                }

                // This is the first model of its make: the make is read from the "car_makes" table
                // by id, and a new entry starts with this model.
                if(!added) {

                    CarDetails.Make savedMake = (CarDetails.Make) db.getCarDetail("car_makes", savedModel.getMakeId());

                    ArrayList<CarDetails.Model> modelsList = new ArrayList<>();
                    modelsList.add(savedModel);

                    CarMakeModels carMakeModel = new CarMakeModels();
                    carMakeModel.setMakeId(savedMake.getId());
                    carMakeModel.setMake(savedMake.getMake());
                    carMakeModel.setModels(modelsList);

                    carMakeModels.add(carMakeModel);
                }
            }
            else {
                // A name with no matching database row is logged and dropped; the search is
                // restored without it.
                Log.e("Restore", models.get(i) + " Model not found in database");
            }
        }
        // A make chosen without any of its models (all its models) has no entry yet: it gets one
        // with no models.
        ArrayList<String> makes = gson.fromJson(gson.toJson(queryParams.get("makes")), new TypeToken<ArrayList<String>>(){}.getType());
        for(int i = 0 ; makes != null && i < makes.size() ; i++) {
            // Example: makes [A, B] with models [X of A] yields A holding [X], then B holding an
            // empty list, because A already has an entry from its model.
            CarDetails.Make savedMake = db.getCarMake_ByName(makes.get(i));
            if(carMakeModels.stream().noneMatch(c -> c.getMakeId() == savedMake.getId())) {
                CarMakeModels carMakeModel = new CarMakeModels();
                carMakeModel.setMakeId(savedMake.getId());
                carMakeModel.setMake(savedMake.getMake());
                carMakeModel.setModels(new ArrayList<>());
                carMakeModels.add(carMakeModel);
            }
        }
        // Going through onItemsSelected also recounts the make label and rewrites
        // "car_make_models".
        savedSelectedCarMakeModels = carMakeModels;
        onItemsSelected("car_makes", savedSelectedCarMakeModels);

        // This local shadows the field; toggleByWhichLocation below sets the field. City is the
        // default, and a query holding both keys ends in Province mode.
        String byWhichLocation = "City";
        if(queryParams.containsKey("cities")) byWhichLocation = "City";
        if(queryParams.containsKey("provinces")) byWhichLocation = "Province";

        String locationProvinces = null;
        if(queryParams.containsKey("provinces")) {
            // Provinces are plain names, so their JSON text is kept as is and parsed back into a
            // string list later.
            locationProvinces = gson.toJson(queryParams.get("provinces"));
        }

        String locationCities = null;
        if(queryParams.containsKey("cities")) {
            // Searches hold city, body type and colour names: the objects come from the database
            ArrayList<City> cities = new ArrayList<>();
            // Each stored name is resolved to a City object, which the city dialog and
            // onItemsSelected need.
            for(Object name : (ArrayList<?>) queryParams.get("cities")) cities.add(db.getCity_ByName((String) name));
            locationCities = gson.toJson(cities);
        }

        String priceRange = null;
        // Range maps are kept as JSON text here and parsed into Integer maps when the bars are set
        // below.
        if(queryParams.containsKey("price_range")) {
            priceRange = gson.toJson(queryParams.get("price_range"));
        }

        String mileageRange = null;
        if(queryParams.containsKey("mileage_range")) {
            mileageRange = gson.toJson(queryParams.get("mileage_range"));
        }

        String yearRange = null;
        if(queryParams.containsKey("year_range")) {
            yearRange = gson.toJson(queryParams.get("year_range"));
        }

        String carBodyTypes = null;
        if(queryParams.containsKey("body_types")) {
            ArrayList<CarDetails.BodyType> bodyTypes = new ArrayList<>();
            // Body types and colours are resolved by name, the same way as cities.
            for(Object name : (ArrayList<?>) queryParams.get("body_types")) bodyTypes.add(db.getCarBodyType_ByName((String) name));
            carBodyTypes = gson.toJson(bodyTypes);
        }

        String carColors = null;
        if(queryParams.containsKey("colors")) {
            ArrayList<CarDetails.Color> colors = new ArrayList<>();
            for(Object name : (ArrayList<?>) queryParams.get("colors")) colors.add(db.getCarColor_ByName((String) name));
            carColors = gson.toJson(colors);
        }

        String wheelDrives = null;
        // Toggle lists are already plain names and only need their JSON text.
        if(queryParams.containsKey("wheel_drives")) {
            wheelDrives = gson.toJson(queryParams.get("wheel_drives"));
        }

        String transmissions = null;
        if(queryParams.containsKey("transmissions")) {
            transmissions = gson.toJson(queryParams.get("transmissions"));
        }

        String fuelTypes = null;
        if(queryParams.containsKey("fuel_types")) {
            fuelTypes = gson.toJson(queryParams.get("fuel_types"));
        }

        String steering = null;
        if(queryParams.containsKey("steering")) {
            steering = gson.toJson(queryParams.get("steering"));
        }

        // Switching the mode first saves it and empties the other mode's name list, before the
        // selection for that mode is applied.
        toggleByWhichLocation(byWhichLocation);

        if(byWhichLocation.equals("Province")) {
            savedSelectedProvinces = gson.fromJson(locationProvinces, new TypeToken<ArrayList<String>>(){}.getType());
            onItemsSelected("location_provinces", savedSelectedProvinces);
        }
        else {
            savedSelectedCities = gson.fromJson(locationCities, new TypeToken<ArrayList<City>>(){}.getType());
            onItemsSelected("location_cities", savedSelectedCities);
        }

        if(priceRange != null) {
            priceRangeList = gson.fromJson(priceRange, new TypeToken<HashMap<String, Integer>>(){}.getType());
            // The stored amounts are divided back into steps: start 25,000 and end 60,000 set the
            // thumbs to 25 and 60.
            priceRangeSeekBar.setProgress(priceRangeList.get("start") / 1000, priceRangeList.get("end") / 1000, true);
        }
        else {
            // A query without a price range puts the bar back to its full span.
            priceRangeSeekBar.setProgress(0, priceRangeSeekBar.getMax(), true);
        }

        if(mileageRange != null) {
            mileageRangeList = gson.fromJson(mileageRange, new TypeToken<HashMap<String, Integer>>(){}.getType());
            mileageRangeSeekBar.setProgress(mileageRangeList.get("start") / 1000, mileageRangeList.get("end") / 1000, true);
        }
        else {
            mileageRangeSeekBar.setProgress(0, mileageRangeSeekBar.getMax(), true);
        }

        if(yearRange != null) {
            yearRangeList = gson.fromJson(yearRange, new TypeToken<HashMap<String, Integer>>(){}.getType());
            // Subtracting the base year gives progress: 1995 to 2000 become 5 and 10.
            yearRangeSeekBar.setProgress(yearRangeList.get("start") - 1990, yearRangeList.get("end") - 1990, true);
        }
        else {
            yearRangeSeekBar.setProgress(0, yearRangeSeekBar.getMax(), true);
        }

        // A missing key leaves carBodyTypes null, which parses to null and shows "All".
        savedSelectedCarBodyTypes = gson.fromJson(carBodyTypes, new TypeToken<ArrayList<CarDetails.BodyType>>(){}.getType());
        onItemsSelected("car_body_types", savedSelectedCarBodyTypes);

        savedSelectedCarColors = gson.fromJson(carColors, new TypeToken<ArrayList<CarDetails.Color>>(){}.getType());
        onItemsSelected("car_colors", savedSelectedCarColors);

        if(wheelDrives != null) {
            wheelDrivesList = gson.fromJson(wheelDrives, new TypeToken<ArrayList<String>>(){}.getType());

            // The literal button texts decide the highlight, so a stored value with any other
            // spelling stays in the list but lights no button.
            toggleButtonSelection(selectionWD2, wheelDrivesList.contains("2 Wheel Drive"));
            toggleButtonSelection(selectionWD4, wheelDrivesList.contains("4 Wheel Drive"));
        }
        else {
            // A query with no wheel drive filter clears the list and unhighlights both buttons.
            wheelDrivesList.clear();

            toggleButtonSelection(selectionWD2, false);
            toggleButtonSelection(selectionWD4, false);
        }

        if(transmissions != null) {
            transmissionsList = gson.fromJson(transmissions, new TypeToken<ArrayList<String>>(){}.getType());

            toggleButtonSelection(selectionTxAuto, transmissionsList.contains("Automatic"));
            toggleButtonSelection(selectionTxManual, transmissionsList.contains("Manual"));
        }
        else {
            transmissionsList.clear();

            toggleButtonSelection(selectionTxAuto, false);
            toggleButtonSelection(selectionTxManual, false);
        }

        if(fuelTypes != null) {
            fuelTypesList = gson.fromJson(fuelTypes, new TypeToken<ArrayList<String>>(){}.getType());

            toggleButtonSelection(selectionFTPetrol, fuelTypesList.contains("Petrol"));
            toggleButtonSelection(selectionFTDiesel, fuelTypesList.contains("Diesel"));
            toggleButtonSelection(selectionFTElectric, fuelTypesList.contains("Electric"));
            toggleButtonSelection(selectionFTHybrid, fuelTypesList.contains("Hybrid"));
        }
        else {
            fuelTypesList.clear();

            toggleButtonSelection(selectionFTPetrol, false);
            toggleButtonSelection(selectionFTDiesel, false);
            toggleButtonSelection(selectionFTElectric, false);
            toggleButtonSelection(selectionFTHybrid, false);
        }

        if(steering != null) {
            steeringList = gson.fromJson(steering, new TypeToken<ArrayList<String>>(){}.getType());

            toggleButtonSelection(selectionSteeringR, steeringList.contains("Right"));
            toggleButtonSelection(selectionSteeringL, steeringList.contains("Left"));
        }
        else {
            steeringList.clear();

            toggleButtonSelection(selectionSteeringR, false);
            toggleButtonSelection(selectionSteeringL, false);
        }

        // Stored as the button taps store them, so onResume restores the loaded search.
        prefs.edit().putString("wheel_drives", new Gson().toJson(wheelDrivesList))
                    .putString("transmissions", new Gson().toJson(transmissionsList))
                    .putString("car_fuel_types", new Gson().toJson(fuelTypesList))
                    .putString("steering", new Gson().toJson(steeringList)).commit();
    }

    /**
     * Runs on every resume. It reads each preference key, with null meaning never stored or
     * cleared, then re-applies labels, seek bars and toggle highlights. It also reassigns the
     * field lists that searchWithParams reads.
     */
    private void restoreSavedParams() {

        Gson gson = new Gson();

        String carMakeModels = prefs.getString("car_make_models", null);

        // Falls back to City when no mode was stored.
        String byWhichLocation = prefs.getString("by_which_location", "City");

        String locationProvinces = prefs.getString("location_provinces", null);
        String locationCities = prefs.getString("location_cities", null);

        String priceRange = prefs.getString("price_range", null);
        String mileageRange = prefs.getString("mileage_range", null);
        String yearRange = prefs.getString("year_range", null);

        String carBodyTypes = prefs.getString("car_body_types", null);
        String carColors = prefs.getString("car_colors", null);

        String wheelDrives = prefs.getString("wheel_drives", null);
        String transmissions = prefs.getString("transmissions", null);
        String fuelTypes = prefs.getString("car_fuel_types", null);
        String steering = prefs.getString("steering", null);

        // A missing or "null" value gives a null list, which onItemsSelected shows as "All Makes".
        savedSelectedCarMakeModels = gson.fromJson(carMakeModels, new TypeToken<ArrayList<CarMakeModels>>(){}.getType());
        onItemsSelected("car_makes", savedSelectedCarMakeModels);

        if(byWhichLocation != null) {
            toggleByWhichLocation(byWhichLocation);

            // Only the active mode's stored selection is loaded; the other stays as last loaded in
            // memory.
            if(byWhichLocation.equals("Province")) {
                savedSelectedProvinces = gson.fromJson(locationProvinces, new TypeToken<ArrayList<String>>(){}.getType());
                onItemsSelected("location_provinces", savedSelectedProvinces);
            }
            else {
                savedSelectedCities = gson.fromJson(locationCities, new TypeToken<ArrayList<City>>(){}.getType());
                onItemsSelected("location_cities", savedSelectedCities);
            }
        }

        if(priceRange != null) {
            priceRangeList = gson.fromJson(priceRange, new TypeToken<HashMap<String, Integer>>(){}.getType());
            // Steps are full amounts divided by 1000, matching what the price listener stored.
            priceRangeSeekBar.setProgress(priceRangeList.get("start") / 1000, priceRangeList.get("end") / 1000, true);
        }
        else {
            // No stored range: the map is emptied before the bar is set back to its full span.
            priceRangeList.clear();
            priceRangeSeekBar.setProgress(0, priceRangeSeekBar.getMax(), true);
        }

        if(mileageRange != null) {
            mileageRangeList = gson.fromJson(mileageRange, new TypeToken<HashMap<String, Integer>>(){}.getType());
            mileageRangeSeekBar.setProgress(mileageRangeList.get("start") / 1000, mileageRangeList.get("end") / 1000, true);
        }
        else {
            mileageRangeList.clear();
            mileageRangeSeekBar.setProgress(0, mileageRangeSeekBar.getMax(), true);
        }

        if(yearRange != null) {
            yearRangeList = gson.fromJson(yearRange, new TypeToken<HashMap<String, Integer>>(){}.getType());
            yearRangeSeekBar.setProgress(yearRangeList.get("start") - 1990, yearRangeList.get("end") - 1990, true);
        }
        else {
            yearRangeList.clear();
            yearRangeSeekBar.setProgress(0, yearRangeSeekBar.getMax(), true);
        }

        savedSelectedCarBodyTypes = gson.fromJson(carBodyTypes, new TypeToken<ArrayList<CarDetails.BodyType>>(){}.getType());
        onItemsSelected("car_body_types", savedSelectedCarBodyTypes);

        savedSelectedCarColors = gson.fromJson(carColors, new TypeToken<ArrayList<CarDetails.Color>>(){}.getType());
        onItemsSelected("car_colors", savedSelectedCarColors);

        if(wheelDrives != null) {
            wheelDrivesList = gson.fromJson(wheelDrives, new TypeToken<ArrayList<String>>(){}.getType());

            // The highlight is matched on the literal button texts, as in
            // restoreSavedSearchParams.
            toggleButtonSelection(selectionWD2, wheelDrivesList.contains("2 Wheel Drive"));
            toggleButtonSelection(selectionWD4, wheelDrivesList.contains("4 Wheel Drive"));
        }
        else {
            // A missing key unhighlights all buttons of that group; clearFilters removes these
            // keys for this effect.
            wheelDrivesList.clear();

            toggleButtonSelection(selectionWD2, false);
            toggleButtonSelection(selectionWD4, false);
        }

        if(transmissions != null) {
            transmissionsList = gson.fromJson(transmissions, new TypeToken<ArrayList<String>>(){}.getType());

            toggleButtonSelection(selectionTxAuto, transmissionsList.contains("Automatic"));
            toggleButtonSelection(selectionTxManual, transmissionsList.contains("Manual"));
        }
        else {
            transmissionsList.clear();

            toggleButtonSelection(selectionTxAuto, false);
            toggleButtonSelection(selectionTxManual, false);
        }

        if(fuelTypes != null) {
            fuelTypesList = gson.fromJson(fuelTypes, new TypeToken<ArrayList<String>>(){}.getType());

            toggleButtonSelection(selectionFTPetrol, fuelTypesList.contains("Petrol"));
            toggleButtonSelection(selectionFTDiesel, fuelTypesList.contains("Diesel"));
            toggleButtonSelection(selectionFTElectric, fuelTypesList.contains("Electric"));
            toggleButtonSelection(selectionFTHybrid, fuelTypesList.contains("Hybrid"));
        }
        else {
            fuelTypesList.clear();

            toggleButtonSelection(selectionFTPetrol, false);
            toggleButtonSelection(selectionFTDiesel, false);
            toggleButtonSelection(selectionFTElectric, false);
            toggleButtonSelection(selectionFTHybrid, false);
        }

        if(steering != null) {
            steeringList = gson.fromJson(steering, new TypeToken<ArrayList<String>>(){}.getType());

            toggleButtonSelection(selectionSteeringR, steeringList.contains("Right"));
            toggleButtonSelection(selectionSteeringL, steeringList.contains("Left"));
        }
        else {
            steeringList.clear();

            toggleButtonSelection(selectionSteeringR, false);
            toggleButtonSelection(selectionSteeringL, false);
        }
    }

    /**
     * Runs from onCreate only when there is no saved state. It preselects 2 Wheel Drive,
     * Automatic, Petrol and Right, then saves them. apply updates the in-memory preferences at
     * once, so onResume reads and highlights these defaults.
     */
    private void setDefaultValues() {
        wheelDrivesList.add("2 Wheel Drive");
        transmissionsList.add("Automatic");
        fuelTypesList.add("Petrol");
        steeringList.add("Right");

        prefs.edit().putString("wheel_drives", new Gson().toJson(wheelDrivesList))
                    .putString("transmissions", new Gson().toJson(transmissionsList))
                    .putString("car_fuel_types", new Gson().toJson(fuelTypesList))
                    .putString("steering", new Gson().toJson(steeringList)).apply();
    }

    /**
     * Sets the mode and both labels, and stores the mode under "by_which_location". It then
     * empties the other mode's names, so only this mode's are searched (its saved selection stays
     * for a switch back), and refreshes the count label from the selection saved for that mode.
     * Any type other than "Province" is handled as City.
     */
    private void toggleByWhichLocation(String type) {
        byWhichLocation = type;
        byProvinceCityText.setText("By " + type);
        selectLocationText.setText(type);

        prefs.edit().putString("by_which_location", type).commit();

        if(type.equals("Province")) locationCitiesList.clear();
        else locationProvincesList.clear();

        if(type.equals("Province")) onItemsSelected("location_provinces", savedSelectedProvinces);
        else onItemsSelected("location_cities", savedSelectedCities);
    }

    /**
     * The argument names one of six targets, from price_range_start to year_range_end. The method
     * shows a dialog pre-filled with that thumb's current value. Done moves the thumb only when
     * the typed number keeps start below end.
     */
    private void openEditRangeDialog(final String which) {

        View dialogView = View.inflate(mainActivity, R.layout.dialog_range_value_edit, null);

        final TextView title = dialogView.findViewById(R.id.title);
        final EditText value = dialogView.findViewById(R.id.value);
        final CardView done = dialogView.findViewById(R.id.done);
        final CardView cancel = dialogView.findViewById(R.id.cancel);

        if(which.equals("price_range_start")) {
            title.setText("Price Range (Start)");
            // Regroups the price with commas as the user types, so large amounts stay readable.
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher is removed before setText, so its own rewrite does not trigger
                    // it again; it is re-added after.
                    value.removeTextChangedListener(this); //Stop Listener...
                    try {
                        // Commas and whitespace are stripped and the number is regrouped, with
                        // commas in any locale. Typing a 1 after "25,000" gives "25,0001", which
                        // becomes "250,001". Empty or non-numeric text throws
                        // NumberFormatException and is left as typed.
                        String formatted = String.format(Locale.US, "%,.0f", Double.parseDouble(s.toString()
                                .replaceAll(",", "")
                                .replaceAll("\\s", "")));
                        value.setText(formatted);
                        value.setSelection(value.getText().length());//bring cursor to end of string
                    }
                    catch (NumberFormatException e) {
                        Log.e("Offer Text", e.getMessage());
                    }
                    value.addTextChangedListener(this); //Restart Listener...
                }
            });

            // The initial value is set after the watcher is attached, so it appears grouped:
            // progress 25 gives "25000", shown as "25,000".
            value.setText(String.valueOf(priceRangeSeekBar.getProgressStart() * 1000));
        }

        if(which.equals("price_range_end")) {
            title.setText("Price Range (End)");
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    value.removeTextChangedListener(this); //Stop Listener...
                    try {
                        String formatted = String.format(Locale.US, "%,.0f", Double.parseDouble(s.toString()
                                .replaceAll(",", "")
                                .replaceAll("\\s", "")));
                        value.setText(formatted);
                        value.setSelection(value.getText().length());//bring cursor to end of string
                    }
                    catch (NumberFormatException e) {
                        Log.e("Offer Text", e.getMessage());
                    }
                    value.addTextChangedListener(this); //Restart Listener...
                }
            });

            value.setText(String.valueOf(priceRangeSeekBar.getProgressEnd() * 1000));
        }

        if(which.equals("mileage_range_start")) {
            title.setText("Mileage (Start)");
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    value.removeTextChangedListener(this); //Stop Listener...
                    try {
                        String formatted = String.format(Locale.US, "%,.0f", Double.parseDouble(s.toString()
                                .replaceAll(",", "")
                                .replaceAll("\\s", "")));
                        value.setText(formatted);
                        value.setSelection(value.getText().length());//bring cursor to end of string
                    }
                    catch (NumberFormatException e) {
                        Log.e("Offer Text", e.getMessage());
                    }
                    value.addTextChangedListener(this); //Restart Listener...
                }
            });

            // The mileage shows kilometres without the "Km" suffix, so Done can parse it once
            // commas are stripped.
            value.setText(String.valueOf(mileageRangeSeekBar.getProgressStart() * 1000));
        }

        if(which.equals("mileage_range_end")) {
            title.setText("Mileage (End)");
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    value.removeTextChangedListener(this); //Stop Listener...
                    try {
                        String formatted = String.format(Locale.US, "%,.0f", Double.parseDouble(s.toString()
                                .replaceAll(",", "")
                                .replaceAll("\\s", "")));
                        value.setText(formatted);
                        value.setSelection(value.getText().length());//bring cursor to end of string
                    }
                    catch (NumberFormatException e) {
                        Log.e("Offer Text", e.getMessage());
                    }
                    value.addTextChangedListener(this); //Restart Listener...
                }
            });

            value.setText(String.valueOf(mileageRangeSeekBar.getProgressEnd() * 1000));
        }

        if(which.equals("year_range_start")) {
            title.setText("Year (Start)");
            // Year fields have no watcher and show plain digits: progress 5 shows "1995".
            value.setText(String.valueOf(yearRangeSeekBar.getProgressStart() + 1990));
        }

        if(which.equals("year_range_end")) {
            title.setText("Year (End)");
            value.setText(String.valueOf(yearRangeSeekBar.getProgressEnd() + 1990));
        }

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty or unreadable value is refused, as one out of range is.
                try {
                    // The value is trial-parsed first: "25,000" becomes 25000 and passes. Empty
                    // text, letters, or a value above Integer.MAX_VALUE throws and is refused.
                    Integer.parseInt(value.getText().toString().trim().replace(",", ""));
                }
                catch (NumberFormatException e) {
                    Toast.makeText(mainActivity, "Enter a number", Toast.LENGTH_SHORT).show();
                    // An invalid value closes the dialog without changing the bar; the user has to
                    // reopen it.
                    if(editRangeDialog != null) editRangeDialog.dismiss();
                    return;
                }

                if(which.equals("price_range_start")) {
                    // Integer division drops the remainder: "25,999" becomes step 25, so the bar
                    // shows 25,000.
                    int start = Integer.valueOf(value.getText().toString().trim().replace(",", ""));

                    // The start step must stay strictly below the end step. With the end at step
                    // 30, typing 30,500 gives step 30 and is refused.
                    if(start / 1000 < priceRangeSeekBar.getProgressEnd()) {
                        priceRangeSeekBar.setProgress(start / 1000, priceRangeSeekBar.getProgressEnd(), true);
                    }
                    else {
                        Toast.makeText(mainActivity, "Can't be a value greater than the end price", Toast.LENGTH_SHORT).show();
                    }
                }

                if(which.equals("price_range_end")) {
                    int end = Integer.valueOf(value.getText().toString().trim().replace(",", ""));

                    // The end must land strictly above the start step; equal steps are refused,
                    // just as for the start.
                    if(end / 1000 > priceRangeSeekBar.getProgressStart()) {
                        priceRangeSeekBar.setProgress(priceRangeSeekBar.getProgressStart(), end / 1000, true);
                    }
                    else {
                        Toast.makeText(mainActivity, "Can't be a value less than the start price", Toast.LENGTH_SHORT).show();
                    }
                }

                if(which.equals("mileage_range_start")) {
                    int start = Integer.valueOf(value.getText().toString().trim().replace(",", ""));

                    if(start / 1000 < mileageRangeSeekBar.getProgressEnd()) {
                        mileageRangeSeekBar.setProgress(start / 1000, mileageRangeSeekBar.getProgressEnd(), true);
                    }
                    else {
                        Toast.makeText(mainActivity, "Can't be a value greater than the end mileage", Toast.LENGTH_SHORT).show();
                    }
                }

                if(which.equals("mileage_range_end")) {
                    int end = Integer.valueOf(value.getText().toString().trim().replace(",", ""));

                    if(end / 1000 > mileageRangeSeekBar.getProgressStart()) {
                        mileageRangeSeekBar.setProgress(mileageRangeSeekBar.getProgressStart(), end / 1000, true);
                    }
                    else {
                        Toast.makeText(mainActivity, "Can't be a value less than the start mileage", Toast.LENGTH_SHORT).show();
                    }
                }

                if(which.equals("year_range_start")) {
                    // The year is turned back into progress by subtracting the base year: 1995
                    // gives 5.
                    int start = Integer.valueOf(value.getText().toString()) - 1990;

                    // The same strict order as price: a start year equal to the end year is
                    // refused.
                    if(start < yearRangeSeekBar.getProgressEnd()) {
                        yearRangeSeekBar.setProgress(start, yearRangeSeekBar.getProgressEnd(), true);
                    }
                    else {
                        Toast.makeText(mainActivity, "Can't be a value greater than the end year", Toast.LENGTH_SHORT).show();
                    }
                }

                if(which.equals("year_range_end")) {
                    int end = Integer.valueOf(value.getText().toString()) - 1990;

                    if(end > yearRangeSeekBar.getProgressStart()) {
                        yearRangeSeekBar.setProgress(yearRangeSeekBar.getProgressStart(), end, true);
                    }
                    else {
                        Toast.makeText(mainActivity, "Can't be a value less than the start year", Toast.LENGTH_SHORT).show();
                    }
                }

                // Valid or refused, the dialog closes after Done; only the bar change depends on
                // the checks.
                if(editRangeDialog != null) editRangeDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editRangeDialog != null) editRangeDialog.dismiss();
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
        alertDialogBuilder.setView(dialogView);

        // Kept in the field so the Done and Cancel listeners above can dismiss this instance.
        editRangeDialog = alertDialogBuilder.create();

        // Selecting all the text means the first keystroke replaces the pre-filled value.
        value.selectAll();

        value.requestFocus();
        // Asks the window to open the soft keyboard when the dialog shows.
        editRangeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        editRangeDialog.show();
    }

    /**
     * Draws a toggle as on or off. On clears the tint, so the squared background shows untinted
     * behind blue text. Off tints the same drawable light grey behind black text.
     */
    private void toggleButtonSelection(TextView button, boolean selected) {

        if(selected) {
            button.setTextColor(ContextCompat.getColor(mainActivity, R.color.appBlueLight));
            button.setBackgroundTintList(null);
            button.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.bg_search_label_squared));
        }
        else {
            button.setTextColor(ContextCompat.getColor(mainActivity, R.color.black));
            button.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.bg_search_label_squared));
            button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mainActivity, R.color.lightGrey)));
        }
    }

    /**
     * One entry point for every selection dialog and for the restore code. Per key it rebuilds the
     * name list, writes a count or joined label, and colours it orange for "All" or blue
     * otherwise. It saves the items as JSON under the same key and keeps the list as the saved
     * selection. Null items count as an empty selection and are stored as JSON "null".
     */
    @Override
    public void onItemsSelected(String key, ArrayList<?> items) {
        if(key.equals("car_makes")) {

            carMakesList.clear();
            carModelsList.clear();

            if(items != null) {
                for(int i = 0 ; i < items.size() ; i++) {

                    // Each key casts its items to one type, so callers must send CarMakeModels for
                    // car_makes, City for location_cities, String for provinces, and the
                    // CarDetails types for body types and colours.
                    CarMakeModels carMakeModels = (CarMakeModels) items.get(i);
                    carMakesList.add(carMakeModels.getMake());

                    for(int j = 0 ; j < carMakeModels.getModels().size() ; j++) {
                        carModelsList.add(carMakeModels.getModels().get(j).getModel());
                    }
                }
            }
            // Example: 2 makes with 3 models gives "2 Makes 3 Models"; 1 make with no models gives
            // "1 Make"; nothing gives "All Makes".
            String selectionText = "";
            if(carMakesList.size() > 0) {

                if(carMakesList.size() == 1) selectionText += "1 Make";
                else selectionText += carMakesList.size() + " Makes";

                if(carModelsList.size() > 0) {

                    if(carModelsList.size() == 1) {
                        selectionText += " 1 Model";
                    }
                    else {
                        selectionText += " " + carModelsList.size() + " Models";
                    }
                }

            }
            else selectionText = "All Makes";

            selectMakeModelText.setText(selectionText);

            if(selectionText.equals("All Makes")) selectMakeModelText.setTextColor(mainActivity.getColor(R.color.appOrange));
            else selectMakeModelText.setTextColor(mainActivity.getColor(R.color.appBlue));

            // Stored under "car_make_models", the key restoreSavedParams reads, although the
            // dispatch key is "car_makes".
            prefs.edit().putString("car_make_models", new Gson().toJson(items)).commit();
            // The same list object is kept, so clearFilters clearing savedSelectedCarMakeModels
            // empties whatever the caller passed in.
            savedSelectedCarMakeModels = (ArrayList<CarMakeModels>) items;
        }

        if(key.equals("location_cities")) {

            locationCitiesList.clear();

            if(items != null) {
                for(int i = 0 ; i < items.size() ; i++) {

                    City city = (City) items.get(i);
                    locationCitiesList.add(city.getName());
                }
            }
            // Counts only: 1 gives "1 City", 3 gives "3 Cities", 0 or null gives "All".
            String selectionText = "";
            if(locationCitiesList.size() > 0) {
                if(locationCitiesList.size() == 1) selectionText = "1 City";
                else selectionText = locationCitiesList.size() + " Cities";
            }
            else {
                selectionText = "All";
            }


            selectLocationText1.setText(selectionText);

            if(selectionText.equals("All")) selectLocationText1.setTextColor(mainActivity.getColor(R.color.appOrange));
            else selectLocationText1.setTextColor(mainActivity.getColor(R.color.appBlue));

            // The full City objects are stored, since restoreSavedParams parses this key back into
            // City objects.
            prefs.edit().putString("location_cities", new Gson().toJson(items)).commit();
            savedSelectedCities = (ArrayList<City>) items;
        }

        if(key.equals("location_provinces")) {

            locationProvincesList.clear();

            if(items != null) {
                for(int i = 0 ; i < items.size() ; i++) {
                    String province = (String) items.get(i);
                    locationProvincesList.add(province);
                }
            }
            String selectionText = "";
            // The same counting as cities: 4 provinces gives "4 Provinces".
            if(locationProvincesList.size() > 0) {
                if(locationProvincesList.size() == 1) selectionText = "1 Province";
                else selectionText = locationProvincesList.size() + " Provinces";
            }
            else {
                selectionText = "All";
            }


            selectLocationText1.setText(selectionText);

            if(selectionText.equals("All")) selectLocationText1.setTextColor(mainActivity.getColor(R.color.appOrange));
            else selectLocationText1.setTextColor(mainActivity.getColor(R.color.appBlue));

            prefs.edit().putString("location_provinces", new Gson().toJson(items)).commit();
            savedSelectedProvinces = (ArrayList<String>) items;
        }

        if(key.equals("car_body_types")) {

            carBodyTypesList.clear();

            if(items != null) {
                for(int i = 0 ; i < items.size() ; i++) {

                    CarDetails.BodyType bodyType = (CarDetails.BodyType) items.get(i);
                    carBodyTypesList.add(bodyType.getType());
                }
            }
            // Body types are listed by name, joined by commas without spaces: two types A and B
            // give "A,B".
            String selectionText = "";
            if(carBodyTypesList.size() > 0) {

                for(String str : carBodyTypesList) {

                    if(selectionText.isEmpty()) {
                        selectionText += str;
                    }
                    else {
                        selectionText += "," + str;
                    }
                }
            }
            else {
                selectionText = "All";
            }

            selectBodyTypeText.setText(selectionText);

            if(selectionText.equals("All")) selectBodyTypeText.setTextColor(mainActivity.getColor(R.color.appOrange));
            else selectBodyTypeText.setTextColor(mainActivity.getColor(R.color.appBlue));

            prefs.edit().putString("car_body_types", new Gson().toJson(items)).commit();
            savedSelectedCarBodyTypes = (ArrayList<CarDetails.BodyType>) items;
        }

        if(key.equals("car_colors")) {

            carColorsList.clear();

            if(items != null) {
                for(int i = 0 ; i < items.size() ; i++) {

                    CarDetails.Color color = (CarDetails.Color) items.get(i);
                    carColorsList.add(color.getColor());
                }
            }
            String selectionText = "";
            if(carColorsList.size() > 0) {

                // Colours are joined the same way, so a long selection shows every name in one
                // label.
                for(String str : carColorsList) {

                    if(selectionText.isEmpty()) {
                        selectionText += str;
                    }
                    else {
                        selectionText += "," + str;
                    }
                }
            }
            else {
                selectionText = "All";
            }

            selectColorText.setText(selectionText);

            if(selectionText.equals("All")) selectColorText.setTextColor(mainActivity.getColor(R.color.appOrange));
            else selectColorText.setTextColor(mainActivity.getColor(R.color.appBlue));

            prefs.edit().putString("car_colors", new Gson().toJson(items)).commit();
            savedSelectedCarColors = (ArrayList<CarDetails.Color>) items;
        }
    }

    /**
     * Returns every filter to nothing selected and shows "Cleared". Toggle keys are removed rather
     * than reset to defaults. The next onResume therefore leaves every toggle off, because
     * setDefaultValues runs only on a fresh create.
     */
    private void clearFilters() {

        carMakesList.clear();
        carModelsList.clear();
        // The saved list is emptied in place, then onItemsSelected with null sets the field to
        // null and stores "null".
        if(savedSelectedCarMakeModels != null) savedSelectedCarMakeModels.clear();
        onItemsSelected("car_makes", null);

        locationProvincesList.clear();
        // Both modes' saved selections are emptied, although only the active mode's label and
        // stored JSON are rewritten below.
        if(savedSelectedProvinces != null) savedSelectedProvinces.clear();

        locationCitiesList.clear();
        if(savedSelectedCities != null) savedSelectedCities.clear();

        if(byWhichLocation.equals("Province")) {
            onItemsSelected("location_provinces", null);
        }
        else {
            onItemsSelected("location_cities", null);
        }

        // Each range map is emptied before its bar returns to the full span.
        priceRangeList.clear();
        priceRangeSeekBar.setProgress(0, priceRangeSeekBar.getMax(), true);

        mileageRangeList.clear();
        mileageRangeSeekBar.setProgress(0, mileageRangeSeekBar.getMax(), true);

        yearRangeList.clear();
        yearRangeSeekBar.setProgress(0, yearRangeSeekBar.getMax(), true);

        carBodyTypesList.clear();
        if(savedSelectedCarBodyTypes != null) savedSelectedCarBodyTypes.clear();
        onItemsSelected("car_body_types", null);

        carColorsList.clear();
        if(savedSelectedCarColors != null) savedSelectedCarColors.clear();
        onItemsSelected("car_colors", null);

        wheelDrivesList.clear();
        toggleButtonSelection(selectionWD2, false);
        toggleButtonSelection(selectionWD4, false);
        // Removing the key matters: a missing key makes the restore methods clear the list and
        // unhighlight its buttons.
        prefs.edit().remove("wheel_drives").apply();

        transmissionsList.clear();
        toggleButtonSelection(selectionTxAuto, false);
        toggleButtonSelection(selectionTxManual, false);
        prefs.edit().remove("transmissions").apply();

        fuelTypesList.clear();
        toggleButtonSelection(selectionFTPetrol, false);
        toggleButtonSelection(selectionFTDiesel, false);
        toggleButtonSelection(selectionFTElectric, false);
        toggleButtonSelection(selectionFTHybrid, false);
        prefs.edit().remove("car_fuel_types").apply();

        steeringList.clear();
        toggleButtonSelection(selectionSteeringR, false);
        toggleButtonSelection(selectionSteeringL, false);
        prefs.edit().remove("steering").apply();

        // Emptying the keyword lets the next search send the other filters again.
        keyword.setText("");

        Toast.makeText(mainActivity, "Cleared", Toast.LENGTH_SHORT).show();
    }

    /**
     * Collects only the non-empty filters into a map, serialises it to JSON and opens the results
     * screen. The keys used here are the ones restoreSavedSearchParams reads, so a stored query in
     * this form restores back into the same filters.
     */
    private void searchWithParams() {

        HashMap<String, Object> queryParams = new HashMap<>();
        // Empty lists are left out entirely, so the results side gets no key at all for a filter
        // that is unset.
        if(carMakesList.size() > 0) queryParams.put("makes", carMakesList);
        if(carModelsList.size() > 0) queryParams.put("models", carModelsList);
        // Only the location mode's list holds names: toggleByWhichLocation empties the other.
        if(locationProvincesList.size() > 0) queryParams.put("provinces", locationProvincesList);
        if(locationCitiesList.size() > 0) queryParams.put("cities", locationCitiesList);
        // A range is sent once its map holds values: a full price span gives
        // {"start":0,"end":10000000}.
        if(priceRangeList.size() > 0) queryParams.put("price_range", priceRangeList);
        if(mileageRangeList.size() > 0) queryParams.put("mileage_range", mileageRangeList);
        if(yearRangeList.size() > 0) queryParams.put("year_range", yearRangeList);
        if(carBodyTypesList.size() > 0) queryParams.put("body_types", carBodyTypesList);
        if(carColorsList.size() > 0) queryParams.put("colors", carColorsList);
        // Toggle groups are sent as their highlighted button texts, e.g. "fuel_types":
        // ["Petrol","Diesel"].
        if(wheelDrivesList.size() > 0) queryParams.put("wheel_drives", wheelDrivesList);
        if(transmissionsList.size() > 0) queryParams.put("transmissions", transmissionsList);
        if(fuelTypesList.size() > 0) queryParams.put("fuel_types", fuelTypesList);
        if(steeringList.size() > 0) queryParams.put("steering", steeringList);

        // A keyword search replaces all other filters
        String keywordSearch = keyword.getText().toString();
        if(!keywordSearch.isEmpty()) {

            // Every collected filter is discarded, so the query becomes {"keyword": text}.
            queryParams.clear();
            queryParams.put("keyword", keywordSearch);
        }

        // Field order follows the HashMap and is not fixed: {"makes":["A"],"cities":["B"]} may
        // serialise in either order.
        String queryString = new Gson().toJson(queryParams);

        Log.e("Query Params", queryString);

        Intent searchIntent = new Intent(mainActivity, ActivitySearchResults.class);
        searchIntent.putExtra("queryParams", queryString);
        // The raw keyword is also passed separately; it is empty when no keyword was typed.
        searchIntent.putExtra("keyword", keywordSearch);
        // True only when a non-empty keyword replaced the other filters.
        searchIntent.putExtra("hasKeyword", queryParams.get("keyword") != null);

        // The results screen receives only these extras; the filter state stays in this fragment
        // and in preferences.
        startActivity(searchIntent);
    }
}
