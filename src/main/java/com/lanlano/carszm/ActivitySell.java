package com.lanlano.carszm;

import static android.graphics.Typeface.BOLD;
import static android.graphics.Typeface.NORMAL;
import static android.graphics.Typeface.create;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.lanlano.carszm.adapters.ListingImagesRvAdapter;
import com.lanlano.carszm.adapters.SelectCarMakeRvAdapter;
import com.lanlano.carszm.adapters.SelectCarModelRvAdapter;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.dialogs.DialogSelectCarBodyType;
import com.lanlano.carszm.dialogs.DialogSelectCarColor;
import com.lanlano.carszm.dialogs.DialogSelectCarExtraFeatures;
import com.lanlano.carszm.dialogs.DialogSelectCarMake;
import com.lanlano.carszm.dialogs.DialogSelectCarModel;
import com.lanlano.carszm.dialogs.DialogSelectLocationCity;
import com.lanlano.carszm.interfaces.OnItemsSelectedListener;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.CarDetails;
import com.lanlano.carszm.models.CarMakeModels;
import com.lanlano.carszm.models.City;
import com.lanlano.carszm.models.Currency;
import com.lanlano.carszm.models.DImage;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;
import com.lanlano.carszm.utils.ImageCropper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields: the widgets, the objects chosen in dialogs (null until chosen) and
 * the photo list shared with the strip's adapter.
 */
public class ActivitySell extends AppCompatActivity {

    /**
     * Font family given to empty or reset fields; filled fields switch to the default family in
     * bold, so the weight shows which entries still lack a value.
     */
    private static final String SANS_SERIF_LIGHT = "sans-serif-light";

    public ScrollView sv;
    /**
     * imagesEmptyView is the tap target that opens the photo picker while no photos are attached;
     * imagesRv replaces it once the first crop returns, and clearForm swaps them back.
     */
    public LinearLayout imagesEmptyView;
    public RecyclerView imagesRv;
    /**
     * Shows "Photos: n/18", counting only real photos and leaving out the strip's trailing null
     * placeholder.
     */
    public TextView imagesCount;
    private EditText chassisNo;
    private TextView make, model;
    private EditText variant;
    private TextView bodyType, color;
    private EditText engineCode, engineSize;
    private RadioGroup transmissions, wheelDrives;
    /**
     * These buttons are kept so each group listener can compare the checked id and set the
     * unchecked sibling back to normal weight.
     */
    private RadioButton txAuto, txManual, wd2, wd4, steeringR, steeringL;
    private TextView fuelType, extraFeatures;
    private RadioGroup steering;
    private EditText mileage, mYear, rYear;
    private TextView currency, priceLabel;
    private EditText price;
    private CheckBox cbNegotiable, cbSale;
    private TextView dPriceLabel;
    private EditText dPrice;
    private EditText area;
    private TextView city, province;
    private EditText remarks;
    private CardView clear, submit;
    private LinearLayoutManager imagesLayoutManager;
    private ListingImagesRvAdapter imagesAdapter;
    /**
     * The selected... fields hold objects chosen in dialogs; they stay null until a choice is
     * made, and submitForm turns a null into an empty string and rejects the form.
     */
    private CarDetails.BodyType selectedCarBodyType;
    private CarDetails.Color selectedCarColor;
    /**
     * Transmission, wheel drive and steering hold the checked radio button's label text, not its
     * id, and are written only by the group listeners in onCreate.
     */
    private String selectedTransmission;
    private String selectedWheelDrive;
    private String selectedSteering;
    /**
     * Loaded once in onCreate; the fuel-type dialog lists these in order and maps the tapped index
     * straight back into this list.
     */
    ArrayList<CarDetails.FuelType> dbFuelTypes;
    private String selectedMYear;
    private String selectedRYear;
    /**
     * Refilled by each extra-features dialog result and replaced by clearForm; submitForm sends
     * only the feature names.
     */
    private ArrayList<CarDetails.ExtraFeature> selectedExtraFeatures = new ArrayList<>();
    /**
     * Loaded once in onCreate; the currency dialog's labels are built in this order, so a tapped
     * index is also an index here.
     */
    ArrayList<Currency> dbCurrencies;
    /**
     * Mirrors cbNegotiable and is sent as is_negotiable with every listing.
     */
    private boolean isNegotiable = false;
    private CarDetails.FuelType selectedCarFuelType;
    private City selectedCity;
    private CarsZMDatabase db;
    private Account account;
    /**
     * Paths of photo files to upload with the listing; created by generateImageAdditionList after
     * the first crop result, and set back to null by clearForm.
     */
    public ArrayList<String> additionImageFilePaths;
    /**
     * The chosen make together with its model list; the model dialog is built from it, so it has
     * to be set before the model field is tapped.
     */
    private CarMakeModels selectedCarMakeModels;
    private CarDetails.Model selectedCarModel;
    /**
     * Each dialog is held in a field so that its own selection callback can dismiss it; the field
     * is assigned before show(), so it is set by the time the callback runs.
     */
    DialogSelectCarBodyType dialogSelectCarBodyType;
    DialogSelectCarExtraFeatures dialogSelectCarExtraFeatures;
    private Currency selectedCurrency;
    DialogSelectLocationCity dialogSelectLocationCity;
    DialogSelectCarMake dialogSelectCarMake;
    DialogSelectCarModel dialogSelectCarModel;
    DialogSelectCarColor dialogSelectCarColor;
    /**
     * Backing list of the photo strip, shared with imagesAdapter once that exists; it may end with
     * a null placeholder entry, and null here means no crop result has come back yet.
     */
    private ArrayList<DImage> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell);

        // The database supplies the current account used when submitting, plus the fuel types and
        // currencies offered in the two list dialogs.
        db = new CarsZMDatabase(this);
        account = db.getCurrentAccount();
        dbFuelTypes = (ArrayList<CarDetails.FuelType>) db.getCarDetails("car_fuel_types");
        dbCurrencies = db.getCurrencies();

        // Shows the up arrow in the action bar; onOptionsItemSelected finishes the activity when
        // it is tapped.
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        sv = findViewById(R.id.sv);
        imagesEmptyView = findViewById(R.id.imagesEmptyView);
        imagesRv = findViewById(R.id.imagesRv);
        imagesCount = findViewById(R.id.imagesCount);
        chassisNo = findViewById(R.id.chassisNo);
        make = findViewById(R.id.make);
        model = findViewById(R.id.model);
        variant = findViewById(R.id.variant);
        bodyType = findViewById(R.id.bodyType);
        color = findViewById(R.id.color);
        engineCode = findViewById(R.id.engineCode);
        engineSize = findViewById(R.id.engineSize);
        transmissions = findViewById(R.id.transmissions);
        txAuto = findViewById(R.id.txAuto);
        txManual = findViewById(R.id.txManul);
        wheelDrives = findViewById(R.id.wheelDrives);
        wd2 = findViewById(R.id.wd2);
        wd4 = findViewById(R.id.wd4);
        fuelType = findViewById(R.id.fuelType);
        steering = findViewById(R.id.steering);
        steeringR = findViewById(R.id.steeringR);
        steeringL = findViewById(R.id.steeringL);
        mileage = findViewById(R.id.mileage);
        mYear = findViewById(R.id.mYear);
        rYear = findViewById(R.id.rYear);
        extraFeatures = findViewById(R.id.extraFeatures);
        currency = findViewById(R.id.currency);
        priceLabel = findViewById(R.id.priceLabel);
        price = findViewById(R.id.price);
        cbNegotiable = findViewById(R.id.cbNegotiable);
        cbSale = findViewById(R.id.cbSale);
        dPriceLabel = findViewById(R.id.dPriceLabel);
        dPrice = findViewById(R.id.dPrice);
        area = findViewById(R.id.area);
        city = findViewById(R.id.city);
        province = findViewById(R.id.province);
        remarks = findViewById(R.id.remarks);
        clear = findViewById(R.id.clear);
        submit = findViewById(R.id.submit);

        // The photo strip scrolls horizontally and is not reversed.
        imagesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imagesRv.setLayoutManager(imagesLayoutManager);

        // One watcher is shared by twelve fields: an edit in any of them re-checks all twelve,
        // giving empty ones the light font and filled ones bold.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (chassisNo.getText().toString().isEmpty()) {
                    chassisNo.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    chassisNo.setTypeface(null, BOLD);
                }
                if (variant.getText().toString().isEmpty()) {
                    variant.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    variant.setTypeface(null, BOLD);
                }
                if (engineCode.getText().toString().isEmpty()) {
                    engineCode.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    engineCode.setTypeface(null, BOLD);
                }
                if (engineSize.getText().toString().isEmpty()) {
                    engineSize.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    engineSize.setTypeface(null, BOLD);
                }
                if (mileage.getText().toString().isEmpty()) {
                    mileage.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    mileage.setTypeface(null, BOLD);
                }
                if (mYear.getText().toString().isEmpty()) {
                    mYear.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    mYear.setTypeface(null, BOLD);
                }
                if (rYear.getText().toString().isEmpty()) {
                    rYear.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    rYear.setTypeface(null, BOLD);
                }
                if (price.getText().toString().isEmpty()) {
                    price.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    price.setTypeface(null, BOLD);
                }
                if (dPrice.getText().toString().isEmpty()) {
                    dPrice.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    dPrice.setTypeface(null, BOLD);
                }
                if (area.getText().toString().isEmpty()) {
                    area.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    area.setTypeface(null, BOLD);
                }
                // province is filled by the city dialog rather than typed, and this branch is what
                // bolds it after a city is picked.
                if (province.getText().toString().isEmpty()) {
                    province.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    province.setTypeface(null, BOLD);
                }
                if (remarks.getText().toString().isEmpty()) {
                    remarks.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
                } else {
                    remarks.setTypeface(null, BOLD);
                }
            }
        };
        // Regroups engine size digits with commas as the user types, e.g. typing 1600 leaves
        // "1,600"; submitForm strips the commas again before sending.
        TextWatcher engineSizeCommaWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text below would trigger this watcher again.
                // We need to avoid an infinite loop.

                engineSize.removeTextChangedListener(this);

                try {
                    // Commas from the previous pass and any whitespace are removed first so
                    // already-grouped text parses: typing a 5 after "1,600" gives "1,6005", which
                    // parses as 16005 and is shown as "16,005".
                    String numberString = s.toString()
                            .replaceAll(",", "")
                            .replaceAll("\\s", "");
                    // Empty or non-numeric text throws NumberFormatException; it is logged, the
                    // text is left unchanged, and the listener is still reattached below.
                    double number = Double.parseDouble(numberString);

                    // The %,.0f format groups thousands with commas in US style and rounds away
                    // any fraction, so "1234.56" becomes "1,235" and a typed decimal point
                    // disappears.
                    String formatted = String.format(Locale.US, "%,.0f", number);
                    // Only this watcher was removed, so setText still fires the shared typeface
                    // watcher for the regrouped text.
                    engineSize.setText(formatted);

                    // Put the cursor back to the end of the line
                    engineSize.setSelection(engineSize.getText().length());

                } catch (NumberFormatException nfe) {
                    Log.e("Engine Size", nfe.getMessage());
                }

                engineSize.addTextChangedListener(this);
            }
        };
        // The same comma grouping is applied to mileage; submitForm turns the cleaned digits back
        // into an integer.
        TextWatcher mileageCommaWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text below would trigger this watcher again.
                // We need to avoid an infinite loop.

                mileage.removeTextChangedListener(this);

                try {
                    String numberString = s.toString()
                            .replaceAll(",", "")
                            .replaceAll("\\s", "");
                    double number = Double.parseDouble(numberString);

                    String formatted = String.format(Locale.US, "%,.0f", number);
                    mileage.setText(formatted);

                    // Put the cursor back to the end of the line
                    mileage.setSelection(mileage.getText().length());

                } catch (NumberFormatException nfe) {
                    Log.e("Mileage", nfe.getMessage());
                }

                mileage.addTextChangedListener(this);
            }
        };
        // The same grouping is applied to the asking price; submitForm sends the cleaned digits as
        // a double.
        TextWatcher priceCommaWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text below would trigger this watcher again.
                // We need to avoid an infinite loop.

                price.removeTextChangedListener(this);

                try {
                    String numberString = s.toString()
                            .replaceAll(",", "")
                            .replaceAll("\\s", "");
                    double number = Double.parseDouble(numberString);

                    String formatted = String.format(Locale.US, "%,.0f", number);
                    price.setText(formatted);

                    // Put the cursor back to the end of the line
                    price.setSelection(price.getText().length());

                } catch (NumberFormatException nfe) {
                    Log.e("Price", nfe.getMessage());
                }

                price.addTextChangedListener(this);
            }
        };
        // The same grouping is applied to the sale price, which is sent only while cbSale is
        // ticked.
        TextWatcher dPriceCommaWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text below would trigger this watcher again.
                // We need to avoid an infinite loop.

                dPrice.removeTextChangedListener(this);

                try {
                    String numberString = s.toString()
                            .replaceAll(",", "")
                            .replaceAll("\\s", "");
                    double number = Double.parseDouble(numberString);

                    String formatted = String.format(Locale.US, "%,.0f", number);
                    dPrice.setText(formatted);

                    // Put the cursor back to the end of the line
                    dPrice.setSelection(dPrice.getText().length());

                } catch (NumberFormatException nfe) {
                    Log.e("Price", nfe.getMessage());
                }

                dPrice.addTextChangedListener(this);
            }
        };

        // Tapping the empty placeholder opens the photo picker; the view is hidden once photos are
        // shown.
        imagesEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
        // Each tap builds a fresh make dialog; choosing a make shows its name in bold and makes
        // the model field usable.
        make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectCarMake = new DialogSelectCarMake(ActivitySell.this,
                        new SelectCarMakeRvAdapter.OnMakeSelectedListener() {
                            @Override
                            public void onMakeSelected(CarMakeModels makeModels) {
                                selectedCarMakeModels = makeModels;
                                make.setText(selectedCarMakeModels.getMake());
                                make.setTypeface(null, BOLD);

                                // Model choices depend on the make, so the model field is enabled
                                // only here.
                                model.setEnabled(true);
                                if (dialogSelectCarMake != null) {
                                    dialogSelectCarMake.dismiss();
                                }
                            }
                        });
                dialogSelectCarMake.show(getSupportFragmentManager(), dialogSelectCarMake.TAG);
            }
        });
        // Reads selectedCarMakeModels for the make id and its models, so it depends on a make
        // having been chosen; the model field is enabled only by the make callback and disabled
        // again by clearForm.
        model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectCarModel = new DialogSelectCarModel(ActivitySell.this,
                        selectedCarMakeModels.getMakeId(), selectedCarMakeModels.getModels(),
                        new SelectCarModelRvAdapter.OnModelSelectedListener() {
                            @Override
                            public void onModelSelected(CarDetails.Model carModel) {
                                selectedCarModel = carModel;
                                model.setText(selectedCarModel.getModel());
                                model.setTypeface(null, BOLD);

                                if (dialogSelectCarModel != null) {
                                    dialogSelectCarModel.dismiss();
                                }
                            }
                        });
                dialogSelectCarModel.show(getSupportFragmentManager(), dialogSelectCarModel.TAG);
            }
        });
        // Stores the chosen body type object; submitForm later sends its type name.
        bodyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectCarBodyType = new DialogSelectCarBodyType(ActivitySell.this,
                        new DialogSelectCarBodyType.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(CarDetails.BodyType carBodyType) {
                                selectedCarBodyType = carBodyType;
                                bodyType.setText(selectedCarBodyType.getType());
                                bodyType.setTypeface(null, BOLD);

                                if (dialogSelectCarBodyType != null) {
                                    dialogSelectCarBodyType.dismiss();
                                }
                            }
                        });
                dialogSelectCarBodyType.show(getSupportFragmentManager(), dialogSelectCarBodyType.TAG);
            }
        });
        // Stores the chosen colour object; submitForm later sends its colour name.
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectCarColor = new DialogSelectCarColor(ActivitySell.this,
                        new DialogSelectCarColor.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(CarDetails.Color carColor) {
                                selectedCarColor = carColor;
                                color.setText(selectedCarColor.getColor());
                                color.setTypeface(null, BOLD);

                                if (dialogSelectCarColor != null) {
                                    dialogSelectCarColor.dismiss();
                                }
                            }
                        });
                dialogSelectCarColor.show(getSupportFragmentManager(), dialogSelectCarColor.TAG);
            }
        });
        // Stores the checked button's label, bolds it and unbolds the other option; the else
        // branch treats any button that is not txAuto as txManual.
        transmissions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                // The button is looked up from the group's checked id rather than from the i
                // argument; here both name the same button.
                RadioButton rb = findViewById(rg.getCheckedRadioButtonId());
                selectedTransmission = rb.getText().toString();
                rb.setTypeface(null, BOLD);

                if (rb.getId() == txAuto.getId()) {
                    txManual.setTypeface(null, NORMAL);
                } else {
                    txAuto.setTypeface(null, NORMAL);
                }
            }
        });
        // Works like the transmission listener, for the 2WD and 4WD buttons.
        wheelDrives.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                RadioButton rb = findViewById(rg.getCheckedRadioButtonId());
                selectedWheelDrive = rb.getText().toString();
                rb.setTypeface(null, BOLD);

                if (rb.getId() == wd2.getId()) {
                    wd4.setTypeface(null, NORMAL);
                } else {
                    wd2.setTypeface(null, NORMAL);
                }
            }
        });
        // Labels are built from dbFuelTypes in the same order, so the row index passed to the item
        // click is also the index into dbFuelTypes.
        fuelType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> listItems = new ArrayList<>();
                for (CarDetails.FuelType fuelType : dbFuelTypes) {
                    listItems.add(fuelType.getType());
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle("Select Fuel Type");
                builder.setItems(listItems.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Example: if dbFuelTypes holds two entries, tapping the second row gives
                        // which = 1 and stores dbFuelTypes.get(1).
                        selectedCarFuelType = dbFuelTypes.get(which);
                        fuelType.setText(selectedCarFuelType.getType());
                        fuelType.setTypeface(null, BOLD);

                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Works like the transmission listener, for right- and left-hand steering.
        steering.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                RadioButton rb = findViewById(rg.getCheckedRadioButtonId());
                selectedSteering = rb.getText().toString();
                rb.setTypeface(null, BOLD);

                if (rb.getId() == steeringR.getId()) {
                    steeringL.setTypeface(null, NORMAL);
                } else {
                    steeringR.setTypeface(null, NORMAL);
                }
            }
        });
        // The dialog reports back a title and an untyped list; only the car_extra_features title
        // is handled, and its items are cast to extra features.
        extraFeatures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectCarExtraFeatures = new DialogSelectCarExtraFeatures(ActivitySell.this,
                        new OnItemsSelectedListener() {
                            @Override
                            public void onItemsSelected(String title, ArrayList<?> items) {
                                if (title.equals("car_extra_features")) {
                                    // The previous selection is discarded, so each dialog result
                                    // becomes the complete new set; a null list leaves it empty.
                                    selectedExtraFeatures.clear();
                                    if (items != null) {
                                        for (CarDetails.ExtraFeature extraFeature : (ArrayList<CarDetails.ExtraFeature>) items) {
                                            selectedExtraFeatures.add(extraFeature);
                                        }
                                    }

                                    // Names are joined with commas and no spaces, e.g.
                                    // "ABS,Sunroof"; an empty selection shows SELECT, still in
                                    // bold.
                                    String features;
                                    if (selectedExtraFeatures.size() > 0) {
                                        features = "";
                                        for (CarDetails.ExtraFeature feature : selectedExtraFeatures) {
                                            if (features.isEmpty()) {
                                                features = features + feature.getFeature();
                                            } else {
                                                features = features + "," + feature.getFeature();
                                            }
                                        }
                                    } else {
                                        features = "SELECT";
                                    }

                                    extraFeatures.setText(features);
                                    extraFeatures.setTypeface(null, BOLD);
                                }
                            }
                        });
                dialogSelectCarExtraFeatures.show(getSupportFragmentManager(), dialogSelectCarExtraFeatures.TAG);
            }
        });
        // Each label reads "name (code)", and the labels run parallel to dbCurrencies, so the
        // tapped index maps straight back to a Currency.
        currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> sCurrencies = new ArrayList<>();
                String sCurrency;
                for (Currency dbCurrency : dbCurrencies) {
                    sCurrency = dbCurrency.getCurrency() + " (" + dbCurrency.getCode() + ")";
                    sCurrencies.add(sCurrency);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle("Select Currency");
                builder.setItems(sCurrencies.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        selectedCurrency = dbCurrencies.get(which);
                        currency.setText(sCurrencies.get(which));
                        currency.setTypeface(null, BOLD);
                        // Both price labels take the chosen code, e.g. a code of USD gives "Price
                        // (USD)" and "Sale Price (USD)".
                        priceLabel.setText("Price (" + selectedCurrency.getCode() + ")");
                        dPriceLabel.setText("Sale Price (" + selectedCurrency.getCode() + ")");

                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Keeps isNegotiable in step with the box; when clearForm unticks a ticked box, this
        // listener runs too and resets the flag.
        cbNegotiable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isNegotiable = isChecked;

                if (isNegotiable) {
                    cbNegotiable.setTypeface(null, BOLD);
                } else {
                    cbNegotiable.setTypeface(null, NORMAL);
                }
            }
        });
        cbSale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking disables the sale-price field but keeps its text. submitForm sends
                // d_price only while the box is ticked and that text is non-empty.
                dPrice.setEnabled(isChecked);

                if (isChecked) {
                    cbSale.setTypeface(null, BOLD);
                } else {
                    cbSale.setTypeface(null, NORMAL);
                }
            }
        });
        // Stores the chosen City and writes its province name into the province text, whose
        // typeface watcher then bolds it.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectLocationCity = new DialogSelectLocationCity(ActivitySell.this,
                        new DialogSelectLocationCity.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(City dbCity) {
                                selectedCity = dbCity;
                                city.setText(selectedCity.getName());
                                city.setTypeface(null, BOLD);
                                province.setText(dbCity.getProvince().getName());

                                if (dialogSelectLocationCity != null) {
                                    dialogSelectLocationCity.dismiss();
                                }
                            }
                        });
                dialogSelectLocationCity.show(getSupportFragmentManager(), dialogSelectLocationCity.TAG);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        // Asks first, because clearing drops every entry as well as the attached photos.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage("Are you sure you want to clear the whole form?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        clearForm();
                        Toast.makeText(ActivitySell.this, "Form cleared", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton("No", null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Number fields get the typeface watcher before their comma watcher, so on each user edit
        // the typeface pass runs first, then the regrouping, whose own setText runs the typeface
        // pass again.
        chassisNo.addTextChangedListener(textWatcher);
        variant.addTextChangedListener(textWatcher);
        engineCode.addTextChangedListener(textWatcher);
        engineSize.addTextChangedListener(textWatcher);
        engineSize.addTextChangedListener(engineSizeCommaWatcher);
        mileage.addTextChangedListener(textWatcher);
        mileage.addTextChangedListener(mileageCommaWatcher);
        mYear.addTextChangedListener(textWatcher);
        rYear.addTextChangedListener(textWatcher);
        price.addTextChangedListener(textWatcher);
        price.addTextChangedListener(priceCommaWatcher);
        dPrice.addTextChangedListener(textWatcher);
        dPrice.addTextChangedListener(dPriceCommaWatcher);
        area.addTextChangedListener(textWatcher);
        province.addTextChangedListener(textWatcher);
        remarks.addTextChangedListener(textWatcher);

        // When a group is not already on the given button, check() fires its listener, which
        // stores that default label in selectedTransmission, selectedWheelDrive or
        // selectedSteering.
        transmissions.check(txAuto.getId());
        wheelDrives.check(wd2.getId());
        steering.check(steeringR.getId());
    }

    /**
     * The up arrow arrives as android.R.id.home; the activity finishes and the event still goes to
     * the superclass, because the case has no break or early return.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a successful result from the crop activity is used; a cancelled crop adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CarsZM.CROP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setImagesPathAndDisplay(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the system photo picker limited to images; the chosen uris arrive in
     * pickMultipleMedia's callback.
     */
    public void openImagePicker() {
        pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Registered in a field initializer, so the launcher exists before the activity starts, as the
     * Activity Result API requires; one selection is capped at MAX_IMAGES items.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia =
            registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(ListingImagesRvAdapter.MAX_IMAGES), uris -> {
                // Callback is invoked after the user selects media items or closes the
                // photo picker.
                if (!uris.isEmpty()) {
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());
                    // All picked uris go to the cropper as one batch; setImagesPathAndDisplay
                    // trims any excess when the crops come back.
                    cropImages((ArrayList<Uri>) uris);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
            });

    private void cropImage(Uri uri) {
        int imageId = -1;
        if (images != null) {
            imageId = images.size();
            Log.e("ImageId", String.valueOf(imageId));
        }

        Intent intent = new Intent(this, ImageCropper.class);
        intent.putExtra("hasMultipleFiles", false);
        intent.putExtra("aspectRatioX", 4);
        intent.putExtra("aspectRatioY", 3);
        intent.putExtra("filename", images == null ? "1.jpg" : imageId + ".jpg");
        intent.setData(uri);
        startActivityForResult(intent, CarsZM.CROP_REQUEST_CODE);
    }

    /**
     * Starts a batch crop. With no strip yet the batch starts at id 1; otherwise it scans the
     * strip from 1 upward.
     */
    private void cropImages(ArrayList<Uri> uris) {
        int imageId = -1;
        if (images != null) {
            imageId = 1;
            // Null entries are the strip's placeholder and are skipped; an id at or above the
            // running value raises it to that id plus one.
            for (DImage dImage : images) {
                if (dImage != null && dImage.getImage().getId() >= imageId) {
                    imageId = dImage.getImage().getId() + 1;
                }
            }
            Log.e("InitImageId", String.valueOf(imageId));
        }

        // The cropper is asked for 4:3 crops of several files, and its result returns to
        // onActivityResult under CROP_REQUEST_CODE; the uris are reversed in place before being
        // attached, which also reorders the list the picker callback passed in.
        Intent intent = new Intent(this, ImageCropper.class);
        intent.putExtra("hasMultipleFiles", true);
        intent.putExtra("aspectRatioX", 4);
        intent.putExtra("aspectRatioY", 3);
        // Cropped files are named "<id>.jpg" from this starting id: one past the highest id in the
        // strip, so that no new file overwrites a photo still shown. Example: photos 1 and 3 (2
        // was removed) give "4.jpg".
        intent.putExtra("initImageId", images == null ? 1 : imageId);

        // Reverse the picked uris before handing them to the cropper
        Collections.reverse(uris);
        intent.putParcelableArrayListExtra("uris", uris);
        startActivityForResult(intent, CarsZM.CROP_REQUEST_CODE);
    }

    /**
     * Turns the cropper's result into strip entries. Each file's id is read back from its name, so
     * the cropper's files have to be named "<id>.jpg"; e.g. ".../images/4.jpg" gives id 4.
     */
    private void setImagesPathAndDisplay(Intent data) {

        // When an adapter exists, its dImages list is the one read and extended, so this method
        // and the strip work on the same entries.
        if (imagesAdapter != null) {
            images = imagesAdapter.dImages;
        }
        if (images == null) {
            images = new ArrayList<>();
        }

        ArrayList<String> paths = new ArrayList<>();
        // A batch crop returns a list under filePaths and a single crop returns one path under
        // filePath; either way the loop below sees a list.
        if (data.getBooleanExtra("hasMultipleFiles", false)) {
            paths = data.getStringArrayListExtra("filePaths");
        } else {
            paths.add(data.getStringExtra("filePath"));
        }

        String path;
        DImage dImage;
        Listing.Image image;
        int imageId;
        String[] imagePathSplit;
        String imageIdStr;
        for (int i = 0; i < paths.size(); i++) {
            path = paths.get(i);

            // Splits on "/" and strips ".jpg" from the last part; a name that is not an integer
            // would throw NumberFormatException here.
            imagePathSplit = path.split("/");
            imageIdStr = imagePathSplit[imagePathSplit.length - 1].
                    replaceAll("\\.jpg", "");
            imageId = Integer.parseInt(imageIdStr);
            Log.e("ImageId", String.valueOf(imageId));

            // Entries made here are marked with source "file", which is the mark
            // generateImageAdditionList looks for.
            dImage = new DImage();
            dImage.setSource("file");
            image = new Listing.Image();
            image.setId(imageId);
            dImage.setImage(image);

            // Drop the trailing null placeholder before appending; photos past 18 are left out
            if (images.size() > 0 && images.get(images.size() - 1) == null) {
                images.remove(images.size() - 1);
            }
            // Stops once the strip holds MAX_IMAGES, so the later paths of a large batch are
            // ignored even though their files were produced.
            if (images.size() >= ListingImagesRvAdapter.MAX_IMAGES) {
                break;
            }
            images.add(dImage);
        }

        // A new adapter gets the list as built, with no placeholder appended here; on later
        // results the placeholder goes back on while there is room, and isListComplete tells the
        // adapter whether it is present.
        if (imagesAdapter == null) {

            imagesAdapter = new ListingImagesRvAdapter(this, images);
            imagesRv.setAdapter(imagesAdapter);

        } else {

            if (images.size() < ListingImagesRvAdapter.MAX_IMAGES) {
                images.add(null);
                imagesAdapter.isListComplete = false;
            } else {
                imagesAdapter.isListComplete = true;
            }

            imagesAdapter.notifyDataSetChanged();
        }
        imagesRv.setVisibility(View.VISIBLE);
        imagesEmptyView.setVisibility(View.GONE);
        // Scrolls to the last entry so the newly added photos, or the placeholder after them, are
        // in view.
        imagesRv.scrollToPosition(images.size() - 1);

        // Leaves the placeholder out of the count: 3 photos plus the placeholder make a list of 4
        // with isListComplete false, shown as "Photos: 3/18".
        int imageCount = imagesAdapter.isListComplete ? images.size() : images.size() - 1;
        imagesCount.setText("Photos: " + imageCount + "/18");

        // Refreshes the upload list after each result so that it covers the new files.
        generateImageAdditionList();
    }

    /**
     * Collects upload paths for every file-sourced photo in the strip, rebuilding each path from
     * the photo's id under the app's external images directory rather than using the cropper's
     * returned path. images must be non-null; its caller here runs it only after filling images.
     * Paths already present are skipped, because each call walks the whole strip.
     */
    public void generateImageAdditionList() {
        if (additionImageFilePaths == null) {
            additionImageFilePaths = new ArrayList<>();
        }

        String imagePath;
        for (DImage dImage : images) {
            if (dImage == null) {
                continue;
            }

            if (dImage.getSource().equals("file")) {
                imagePath = getExternalFilesDir("images").getPath() + File.separator + dImage.getImage().getId() + ".jpg";
                Log.e("Addition ImagePath", imagePath);
                if (!additionImageFilePaths.contains(imagePath)) {
                    additionImageFilePaths.add(imagePath);
                }
            }
        }
    }

    /**
     * Reads every entry, validates the required ones in a fixed order and asks for confirmation;
     * the JSON is fixed here, so edits made while the dialog is open are not sent.
     */
    private void submitForm() {

        // These locals shadow the widget fields of the same names, which is why the EditTexts are
        // reached through this.
        String vin = chassisNo.getText().toString();
        String make = selectedCarMakeModels != null ? selectedCarMakeModels.getMake() : "";
        String model = selectedCarModel != null ? selectedCarModel.getModel() : "";
        String variant = this.variant.getText().toString();
        String bodyType = selectedCarBodyType != null ? selectedCarBodyType.getType() : "";
        String color = selectedCarColor != null ? selectedCarColor.getColor() : "";
        String engineCode = this.engineCode.getText().toString();
        // Stripping commas and whitespace undoes the watchers' grouping, e.g. "1,600" becomes
        // "1600".
        String engineSize = this.engineSize.getText().toString().replaceAll(",", "").replaceAll("\\s", "");
        String transmission = selectedTransmission;
        String wheelDrive = selectedWheelDrive;
        String fuelType = selectedCarFuelType != null ? selectedCarFuelType.getType() : "";
        String steering = selectedSteering;
        String sMileage = mileage.getText().toString().replaceAll(",", "").replaceAll("\\s", "");
        String mYear = this.mYear.getText().toString();
        String rYear = this.rYear.getText().toString();
        // Only feature names are sent, as a list that Gson writes as a JSON array.
        ArrayList<String> extraFeatures = new ArrayList<>();
        for (CarDetails.ExtraFeature feature : selectedExtraFeatures) {
            extraFeatures.add(feature.getFeature());
        }
        String currency = selectedCurrency != null ? selectedCurrency.getCode() : "";
        String sPrice = price.getText().toString().replaceAll(",", "").replaceAll("\\s", "");
        boolean isNegotiable = this.isNegotiable;
        String sDPrice = dPrice.getText().toString().replaceAll(",", "").replaceAll("\\s", "");
        String area = this.area.getText().toString();
        String city = selectedCity != null ? selectedCity.getName() : "";
        String province = selectedCity != null ? selectedCity.getProvince().getName() : "";
        String remarks = this.remarks.getText().toString();

        // Checks run top to bottom, and the first failure shows its message and returns, so one
        // problem is reported at a time; chassis number, variant, engine code and size,
        // registration year, sale price, area and remarks are not required.
        if (make.isEmpty()) {
            Toast.makeText(this, "Make cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (model.isEmpty()) {
            Toast.makeText(this, "Model cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bodyType.isEmpty()) {
            Toast.makeText(this, "Body Type cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (color.isEmpty()) {
            Toast.makeText(this, "Color cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (transmission.isEmpty()) {
            Toast.makeText(this, "Transmission cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (wheelDrive.isEmpty()) {
            Toast.makeText(this, "Wheel Drive cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fuelType.isEmpty()) {
            Toast.makeText(this, "Fuel Type cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (steering.isEmpty()) {
            Toast.makeText(this, "Steering cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (sMileage.isEmpty()) {
            Toast.makeText(this, "Mileage cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mYear.isEmpty()) {
            Toast.makeText(this, "Manufacture Year cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // The manufacture year has to lie from 1980 up to the current calendar year inclusive, so
        // 1979 is refused, and so is next year.
        if (Integer.parseInt(mYear) > Calendar.getInstance().get(Calendar.YEAR)) {
            Toast.makeText(this, "Manufacture Year is greater than current year", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(mYear) < 1980) {
            Toast.makeText(this, "Cannot list a car older than 1990", Toast.LENGTH_SHORT).show();
            return;
        }
        // The registration year is optional, but when given it has to fall in the same range.
        if (!rYear.isEmpty()) {
            if (Integer.parseInt(rYear) > Calendar.getInstance().get(Calendar.YEAR)) {
                Toast.makeText(this, "Registration Year is greater than current year", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (!rYear.isEmpty()) {
            if (Integer.parseInt(rYear) < 1980) {
                Toast.makeText(this, "Cannot list a car older than 1990", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (currency.isEmpty()) {
            Toast.makeText(this, "Currency cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (sPrice.isEmpty()) {
            Toast.makeText(this, "Price cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (city.isEmpty()) {
            Toast.makeText(this, "City cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }

        // Optional text fields are put in only when non-empty, so the server sees them absent
        // rather than blank; location_area is always sent, even when empty.
        Map<String, Object> params = new HashMap<>();
        if (!vin.isEmpty()) {
            params.put("chassis_no", vin);
        }
        params.put("make", make);
        params.put("model", model);
        if (!variant.isEmpty()) {
            params.put("variant", variant);
        }
        params.put("body_type", bodyType);
        params.put("color", color);
        if (!engineCode.isEmpty()) {
            params.put("engine_code", engineCode);
        }
        if (!engineSize.isEmpty()) {
            params.put("engine_size", engineSize);
        }
        params.put("transmission", transmission);
        params.put("wheel_drive", wheelDrive);
        params.put("fuel_type", fuelType);
        params.put("steering", steering);
        // Numeric fields go in as Integer or Double so that Gson writes JSON numbers, e.g. mileage
        // "120000" becomes 120000.
        params.put("mileage", Integer.parseInt(sMileage));
        params.put("m_year", Integer.parseInt(mYear));
        if (!rYear.isEmpty()) {
            params.put("r_year", Integer.parseInt(rYear));
        }
        if (!extraFeatures.isEmpty()) {
            params.put("extra_features", extraFeatures);
        }
        params.put("currency", currency);
        // The price goes in as a double, so a cleaned "15000" is written as 15000.0.
        params.put("price", Double.parseDouble(sPrice));
        params.put("is_negotiable", isNegotiable);
        if (cbSale.isChecked() && !sDPrice.isEmpty()) {
            params.put("d_price", Double.parseDouble(sDPrice));
        }
        params.put("location_area", area);
        params.put("location_city", city);
        params.put("location_province", province);
        if (!remarks.isEmpty()) {
            params.put("remarks", remarks);
        }

        // The map is a HashMap, so the key order in the JSON is not fixed.
        Gson gson = new Gson();
        String listingParamsJson = gson.toJson(params);
        Log.e("Listing", listingParamsJson);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to submit this listing?");
        // Only Yes goes on to upload; No just closes the dialog and keeps the form as it is.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                submitListing(listingParamsJson);
            }
        });
        builder.setNegativeButton("No", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts the listing in two asynchronous steps, a connectivity check and then the Api call,
     * under a progress dialog that cannot be cancelled; each branch of the callbacks below
     * dismisses it.
     */
    private void submitListing(String listingJson) {
        Log.e("Listings", "Posting listing");

        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Checking...");
        pd.setCancelable(false);
        pd.show();

        InternetCheck internetCheck = new InternetCheck(
                this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                if (isConnected) {
                    // The same dialog is reused, with its message switched for the upload step.
                    pd.setMessage("Submitting....");

                    Api api = new Api(
                            ActivitySell.this,
                            new Api.ApiJsonResponse() {
                                @Override
                                public void OnReceivedResponse(boolean successful, JSONObject json) {
                                    pd.dismiss();

                                    // successful is the transport result; the server's own verdict
                                    // is the successful field inside the JSON.
                                    if (successful) {

                                        try {

                                            // The server's response text is shown whether or not
                                            // it reports success; the form is cleared only on
                                            // success, so a rejected listing stays on screen for
                                            // correction.
                                            boolean isSuccess = json.getBoolean("successful");
                                            String response = json.getString("response");
                                            Toast.makeText(ActivitySell.this, response, Toast.LENGTH_SHORT).show();
                                            if (isSuccess) {
                                                clearForm();
                                            }

                                        } catch (JSONException e) {
                                            // A reply missing either field lands here: the error
                                            // is shown and recorded in Crashlytics, and the form
                                            // is kept.
                                            e.printStackTrace();
                                            Toast.makeText(ActivitySell.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            FirebaseCrashlytics.getInstance().recordException(e);
                                        }

                                    } else {
                                        Toast.makeText(ActivitySell.this, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                        FirebaseCrashlytics.getInstance().log("No response received from Listing Submission");
                                    }
                                }
                            }
                    );
                    // Sends the account type and id, the photo file paths (null when no crop
                    // result ever came back), and the JSON built by submitForm.
                    api.addNewListing(account.getAccountType(), account.getId(), additionImageFilePaths, listingJson);

                } else {
                    pd.dismiss();
                    Toast.makeText(ActivitySell.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        internetCheck.execute();
    }

    /**
     * Resets the form to its starting state; it runs from the Clear button and after a successful
     * submission.
     */
    public void clearForm() {

        // With images null, the next crop starts file names from 1; the strip's adapter and the
        // upload list start afresh too, so the next listing carries none of these photos.
        images = null;
        imagesAdapter = null;
        additionImageFilePaths = null;
        imagesRv.setVisibility(View.GONE);
        imagesEmptyView.setVisibility(View.VISIBLE);
        imagesCount.setText("Photos: 0/18");
        chassisNo.setText("");
        chassisNo.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        // The picker-backed TextViews have no typeface watcher, so each one is set back to the
        // light font here.
        make.setText("");
        make.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        model.setText("");
        model.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        // No make is chosen any more, so the model field waits for one again.
        model.setEnabled(false);
        variant.setText("");
        variant.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        bodyType.setText("");
        bodyType.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        color.setText("");
        color.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        engineCode.setText("");
        engineCode.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        engineSize.setText("");
        engineSize.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        // Checking the defaults again runs the group listeners whenever the current choice
        // differs, which restores the stored transmission, wheel drive and steering labels.
        transmissions.check(R.id.txAuto);
        wheelDrives.check(R.id.wd2);
        fuelType.setText("");
        fuelType.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        steering.check(R.id.steeringR);
        mileage.setText("");
        mileage.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        mYear.setText("");
        mYear.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        rYear.setText("");
        rYear.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        // Extra features go back to empty text, not to the SELECT text that an empty dialog result
        // shows.
        extraFeatures.setText("");
        extraFeatures.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        price.setText("");
        price.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        // Unticking a ticked box runs its listener: isNegotiable becomes false and the sale-price
        // field is disabled.
        cbNegotiable.setChecked(false);
        cbSale.setChecked(false);
        dPrice.setText("");
        dPrice.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        area.setText("");
        area.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        city.setText("");
        city.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        province.setText("");
        province.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));
        remarks.setText("");
        remarks.setTypeface(create(SANS_SERIF_LIGHT, NORMAL));

        // Dialog selections are nulled so that submitForm treats them as missing; the radio-backed
        // labels are not nulled, because the default checks above set them.
        selectedCarMakeModels = null;
        selectedCarModel = null;
        selectedCarBodyType = null;
        selectedCarColor = null;
        selectedCarFuelType = null;
        selectedMYear = null;
        selectedRYear = null;
        // A new list replaces the old one instead of clearing it in place.
        selectedExtraFeatures = new ArrayList<>();
        selectedCity = null;
        // Scrolls back to the top so the next listing starts at the first field.
        sv.scrollTo(0, 0);
    }
}
