/*
 * Edits an existing car listing. onCreate parses the listing passed as Gson JSON in the "listing"
 * extra, binds the form views, and wires the selection dialogs and text watchers; setDetails then
 * fills every field from that listing and from local database lookups. Photos go from the system
 * photo picker through cropImages to the ImageCropper activity, then back through onActivityResult
 * into setImagesPathAndDisplay. That method appends them to the list shared with
 * ListingImagesRvAdapter and queues their file paths for upload. submitForm validates and builds a
 * JSON body; after confirmation, submitListing checks connectivity and sends the update.
 */
package com.lanlano.carszm;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a "listing" extra: setDetails reads the parsed listing without a null check, and
 * submitListing and setImagesPathAndDisplay use its id.
 */
public class ActivityEditListing extends AppCompatActivity {

    /**
     * Public, and scrolled back to the top by resetForm.
     */
    public ScrollView sv;
    /**
     * A tappable placeholder that opens the photo picker. It is shown while no photos are listed
     * and is swapped for imagesRv once photos exist.
     */
    public LinearLayout imagesEmptyView;
    public RecyclerView imagesRv;
    private LinearLayoutManager imagesLayoutManager;
    private ListingImagesRvAdapter imagesAdapter;
    /**
     * Shows "Photos: n/18", where n leaves out the trailing null entry that images holds while the
     * adapter's isListComplete is false.
     */
    public TextView imagesCount;

    private EditText chassisNo,variant,engineCode,engineSize,mileage,mYear,rYear,price,dPrice,area,remarks;
    private TextView make,model,currency,bodyType,color,fuelType,extraFeatures,priceLabel,dPriceLabel,province,city;
    /**
     * Transmission, wheel drive and steering hold the text of the checked radio button in each
     * group. Only the group listeners in onCreate set them, and setDetails triggers those
     * listeners by checking a button. submitForm sends these strings unchanged.
     */
    private String selectedTransmission,selectedWheelDrive,selectedSteering,selectedMYear,selectedRYear;
    private RadioGroup transmissions,wheelDrives,steering;
    private RadioButton txAuto,txManual,wd2,wd4,steeringR,steeringL;
    private CheckBox cbNegotiable,cbSale;
    private CardView reset,submit;

    /**
     * Make, model, body type, color, fuel type, city and currency are sent from these chosen
     * objects, not from their label text. A label changed without its field is therefore not
     * submitted.
     */
    private CarDetails.Model selectedCarModel;
    private CarMakeModels selectedCarMakeModels;
    private CarDetails.BodyType selectedCarBodyType;
    private CarDetails.Color selectedCarColor;
    private CarDetails.FuelType selectedCarFuelType;
    private City selectedCity;
    private Currency selectedCurrency;
    /**
     * Starts empty so submitForm can iterate it before any feature dialog returns. setDetails
     * replaces it with a copy of the listing's features, and the feature dialog clears and refills
     * it in place.
     */
    private ArrayList<CarDetails.ExtraFeature> selectedExtraFeatures=new ArrayList<>();
    /**
     * Mirrors cbNegotiable through its change listener; submitForm sends it as is_negotiable.
     */
    private boolean isNegotiable=false;
    /**
     * Photos shown in the strip. Entries from the listing carry source "url" and freshly cropped
     * ones carry "file". While room remains, a null entry may sit at the end.
     * setImagesPathAndDisplay re-reads this list from the adapter before changing it.
     */
    private ArrayList<DImage> images;

    private Account account;
    private CarsZMDatabase db;

    /**
     * Loaded once in onCreate. The fuel dialog lists names in this order, so the tapped index maps
     * straight back to an entry.
     */
    ArrayList<CarDetails.FuelType> dbFuelTypes;
    /**
     * Loaded once in onCreate. The currency dialog builds its labels in this order, so the tapped
     * index selects the matching Currency.
     */
    ArrayList<Currency> dbCurrencies;

    /**
     * Parsed from the launching Intent. Its id keys the update request, the map sent as "id" and
     * every new image record.
     */
    private Listing listing;

    /**
     * Absolute paths of cropped photos still to upload. It is null until the first crop result and
     * again after resetForm. generateImageAdditionList fills it without duplicates.
     */
    public ArrayList<String> additionImageFilePaths;
    /**
     * Ids of photos to delete, passed to updateListing with the update. resetForm sets it back to
     * null.
     */
    public ArrayList<Integer> deletionImageIds;


    /**
     * Kept in fields so each selection callback can dismiss the dialog that delivered it. A new
     * dialog is built on every tap, replacing the previous reference.
     */
    DialogSelectCarMake dialogSelectCarMake;
    DialogSelectCarModel dialogSelectCarModel;
    DialogSelectCarBodyType dialogSelectCarBodyType;
    DialogSelectCarColor dialogSelectCarColor;
    DialogSelectCarExtraFeatures dialogSelectCarExtraFeatures;
    DialogSelectLocationCity dialogSelectLocationCity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_listing);

        // The database supplies the signed-in account that submitListing sends. It also provides
        // the lookups setDetails uses to turn stored names back into selectable objects.
        db=new CarsZMDatabase(ActivityEditListing.this);
        account = db.getCurrentAccount();

        // The raw cast turns the returned list into a list of fuel types without a type check.
        dbFuelTypes=(ArrayList) db.getCarDetails("car_fuel_types");
        dbCurrencies=db.getCurrencies();

        String listingJson;
        Intent iListings = getIntent();
        // When there are no extras, or no "listing" string among them, listing is left null.
        if(iListings.getExtras()!=null) {
            listingJson = iListings.getStringExtra("listing");
            if (listingJson != null) {
                // The anonymous TypeToken subclass hands Gson the Listing type. For a non-generic
                // class this gives the same result as Listing.class.
                listing = new Gson().fromJson(listingJson, new TypeToken<Listing>() {}.getType());
            }
        }

        // Shows the up arrow; onOptionsItemSelected finishes the screen when it is pressed.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        sv=findViewById(R.id.sv);

        imagesEmptyView=findViewById(R.id.imagesEmptyView);
        imagesRv=findViewById(R.id.imagesRv);
        imagesCount = findViewById(R.id.imagesCount);

        chassisNo=findViewById(R.id.chassisNo);
        make=findViewById(R.id.make);
        model=findViewById(R.id.model);
        variant=findViewById(R.id.variant);
        bodyType=findViewById(R.id.bodyType);
        color=findViewById(R.id.color);
        engineCode=findViewById(R.id.engineCode);
        engineSize=findViewById(R.id.engineSize);
        transmissions=findViewById(R.id.transmissions);
        txAuto=findViewById(R.id.txAuto);
        txManual=findViewById(R.id.txManul);
        wheelDrives=findViewById(R.id.wheelDrives);
        wd2=findViewById(R.id.wd2);
        wd4=findViewById(R.id.wd4);
        fuelType=findViewById(R.id.fuelType);
        steering=findViewById(R.id.steering);
        steeringR=findViewById(R.id.steeringR);
        steeringL=findViewById(R.id.steeringL);
        mileage=findViewById(R.id.mileage);
        mYear=findViewById(R.id.mYear);
        rYear=findViewById(R.id.rYear);
        extraFeatures=findViewById(R.id.extraFeatures);
        currency=findViewById(R.id.currency);
        priceLabel=findViewById(R.id.priceLabel);
        price=findViewById(R.id.price);
        cbNegotiable=findViewById(R.id.cbNegotiable);
        cbSale=findViewById(R.id.cbSale);
        dPriceLabel=findViewById(R.id.dPriceLabel);
        dPrice=findViewById(R.id.dPrice);
        area=findViewById(R.id.area);
        city=findViewById(R.id.city);
        province=findViewById(R.id.province);
        remarks=findViewById(R.id.remarks);
        reset=findViewById(R.id.clear);
        submit=findViewById(R.id.submit);



        // Photos scroll horizontally in a single row.
        imagesLayoutManager=new LinearLayoutManager(ActivityEditListing.this,LinearLayoutManager.HORIZONTAL,false);
        imagesRv.setLayoutManager(imagesLayoutManager);

        // Shared by twelve fields. Any change in one of them restyles all of them: light
        // sans-serif when empty, bold otherwise. Text set by setDetails or resetForm therefore
        // gets the same styling as typed text.
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                //Text style
                if(chassisNo.getText().toString().isEmpty()){
                    chassisNo.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    chassisNo.setTypeface(null,Typeface.BOLD);
                }
                if(variant.getText().toString().isEmpty()){
                    variant.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    variant.setTypeface(null,Typeface.BOLD);
                }
                if(engineCode.getText().toString().isEmpty()){
                    engineCode.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    engineCode.setTypeface(null,Typeface.BOLD);
                }
                if(engineSize.getText().toString().isEmpty()){
                    engineSize.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    engineSize.setTypeface(null,Typeface.BOLD);
                }
                if(mileage.getText().toString().isEmpty()){
                    mileage.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    mileage.setTypeface(null,Typeface.BOLD);
                }
                if(mYear.getText().toString().isEmpty()){
                    mYear.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    mYear.setTypeface(null,Typeface.BOLD);
                }
                if(rYear.getText().toString().isEmpty()){
                    rYear.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    rYear.setTypeface(null,Typeface.BOLD);
                }
                if(price.getText().toString().isEmpty()){
                    price.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    price.setTypeface(null,Typeface.BOLD);
                }
                if(dPrice.getText().toString().isEmpty()){
                    dPrice.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    dPrice.setTypeface(null,Typeface.BOLD);
                }
                if(area.getText().toString().isEmpty()){
                    area.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    area.setTypeface(null,Typeface.BOLD);
                }
                if(province.getText().toString().isEmpty()){
                    province.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    province.setTypeface(null,Typeface.BOLD);
                }
                if(remarks.getText().toString().isEmpty()){
                    remarks.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                }else{
                    remarks.setTypeface(null,Typeface.BOLD);
                }
            }
        };

        // Reformats the engine size with thousands separators after each edit, e.g. typing "12345"
        // shows "12,345".
        TextWatcher engineSizeWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Detaching first stops the setText below from re-entering this watcher endlessly.
                // It is reattached at the end whether or not parsing worked.
                engineSize.removeTextChangedListener(this);

                try {
                    // Existing commas and whitespace are stripped first, so "1,2345" re-groups to
                    // "12,345" instead of failing to parse.
                    String userInput= s.toString().replaceAll(",", "").replaceAll("\\s","");

                    // "%,.0f" in Locale.US groups thousands with commas and rounds away any
                    // fraction. For example "1500.6" becomes "1,501" and "12." becomes "12", so
                    // the field keeps whole numbers only.
                    String formattedString = String.format(Locale.US, "%,.0f", Double.parseDouble(userInput));

                    //setting text after format to EditText
                    engineSize.setText(formattedString);
                    // Replacing the text moves the cursor, so it is put back at the end where
                    // typing continues.
                    engineSize.setSelection(engineSize.getText().length());
                } catch (NumberFormatException nfe) {
                    // Empty or non-numeric text, such as a fully cleared field, ends up here and
                    // is left as typed.
                    Log.e("Engine Size",nfe.getMessage());
                }

                engineSize.addTextChangedListener(this);
            }
        };
        // Applies the same formatting to mileage; submitForm strips the commas again before
        // parsing an int.
        TextWatcher mileageWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                mileage.removeTextChangedListener(this);

                try {
                    String userInput= s.toString().replaceAll(",", "").replaceAll("\\s","");

                    String formattedString = String.format(Locale.US, "%,.0f", Double.parseDouble(userInput));

                    //setting text after format to EditText
                    mileage.setText(formattedString);
                    mileage.setSelection(mileage.getText().length());
                } catch (NumberFormatException nfe) {
                    Log.e("Mileage",nfe.getMessage());
                }

                mileage.addTextChangedListener(this);
            }
        };
        // Applies the same formatting to price; submitForm strips the commas and parses a double.
        TextWatcher priceWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                price.removeTextChangedListener(this);

                try {
                    String userInput= s.toString().replaceAll(",", "").replaceAll("\\s","");

                    String formattedString = String.format(Locale.US, "%,.0f", Double.parseDouble(userInput));

                    //setting text after format to EditText
                    price.setText(formattedString);
                    price.setSelection(price.getText().length());
                } catch (NumberFormatException nfe) {
                    Log.e("Price",nfe.getMessage());
                }

                price.addTextChangedListener(this);
            }
        };
        // Applies the same formatting to the sale price, which submitForm parses as a double when
        // the sale box is checked.
        TextWatcher dPriceWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                dPrice.removeTextChangedListener(this);

                try {
                    String userInput= s.toString().replaceAll(",", "").replaceAll("\\s","");

                    String formattedString = String.format(Locale.US, "%,.0f", Double.parseDouble(userInput));

                    //setting text after format to EditText
                    dPrice.setText(formattedString);
                    dPrice.setSelection(dPrice.getText().length());
                } catch (NumberFormatException nfe) {
                    Log.e("Price",nfe.getMessage());
                }

                dPrice.addTextChangedListener(this);
            }
        };

        // Opens the picker only from the empty placeholder; once photos exist, that view is
        // hidden.
        imagesEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });

        make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a make stores it with its models and enables the model field, because
                // the model dialog reads its make id and model list from selectedCarMakeModels.
                dialogSelectCarMake=new DialogSelectCarMake(ActivityEditListing.this, new SelectCarMakeRvAdapter.OnMakeSelectedListener() {
                    @Override
                    public void onMakeSelected(CarMakeModels carMakeModels) {
                        selectedCarMakeModels= carMakeModels;
                        make.setText(selectedCarMakeModels.getMake());
                        make.setTypeface(null,Typeface.BOLD);
                        model.setEnabled(true);
                        if(dialogSelectCarMake!=null){
                            dialogSelectCarMake.dismiss();
                        }
                    }
                });

                dialogSelectCarMake.show(getSupportFragmentManager(),dialogSelectCarMake.TAG);
            }
        });

        model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs selectedCarMakeModels to be set. The make dialog and setDetails both set
                // it before enabling this field.
                dialogSelectCarModel=new DialogSelectCarModel(ActivityEditListing.this, selectedCarMakeModels.getMakeId(), selectedCarMakeModels.getModels(),new SelectCarModelRvAdapter.OnModelSelectedListener() {
                    @Override
                    public void onModelSelected(CarDetails.Model model_) {
                        selectedCarModel=model_;
                        model.setText(selectedCarModel.getModel());
                        model.setTypeface(null,Typeface.BOLD);
                        if (dialogSelectCarModel!=null){
                            dialogSelectCarModel.dismiss();
                        }
                    }
                });

                dialogSelectCarModel.show(getSupportFragmentManager(),dialogSelectCarModel.TAG);
            }
        });

        bodyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen object, not the label, is what submitForm sends, so both are updated
                // together before the dialog is dismissed.
                dialogSelectCarBodyType=new DialogSelectCarBodyType(ActivityEditListing.this, new DialogSelectCarBodyType.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(CarDetails.BodyType bodyType_) {
                        selectedCarBodyType=bodyType_;
                        bodyType.setText(selectedCarBodyType.getType());
                        bodyType.setTypeface(null,Typeface.BOLD);

                        if(dialogSelectCarBodyType!=null){
                            dialogSelectCarBodyType.dismiss();
                        }
                    }
                });
                dialogSelectCarBodyType.show(getSupportFragmentManager(),dialogSelectCarBodyType.TAG);
            }
        });

        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same pattern as body type: store the chosen color, show it in bold
                // and dismiss the dialog.
                dialogSelectCarColor = new DialogSelectCarColor(ActivityEditListing.this, new DialogSelectCarColor.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(CarDetails.Color color_) {
                        selectedCarColor=color_;
                        color.setText(selectedCarColor.getColor());
                        color.setTypeface(null,Typeface.BOLD);

                        if(dialogSelectCarColor!=null){
                            dialogSelectCarColor.dismiss();
                        }
                    }
                });
                dialogSelectCarColor.show(getSupportFragmentManager(),dialogSelectCarColor.TAG);
            }
        });

        // The checked button's own text becomes the submitted value. setDetails compares the
        // listing's stored string against these same texts, so both must match.
        transmissions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
                selectedTransmission =radioButton.getText().toString();
                radioButton.setTypeface(null,Typeface.BOLD);
                // Each group has only two buttons, so the one not checked goes back to normal
                // weight.
                if(radioButton.getId() == txAuto.getId()){txManual.setTypeface(null,Typeface.NORMAL);}else{txAuto.setTypeface(null,Typeface.NORMAL);}
            }
        });

        wheelDrives.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
                selectedWheelDrive=radioButton.getText().toString();
                radioButton.setTypeface(null,Typeface.BOLD);
                if(radioButton.getId() == wd2.getId()){wd4.setTypeface(null,Typeface.NORMAL);}else{wd2.setTypeface(null,Typeface.NORMAL);}
            }
        });

        fuelType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are collected in dbFuelTypes order, so which indexes the same entry.
                ArrayList<String> sFuelTypes=new ArrayList<>();
                for(CarDetails.FuelType fuelType_:dbFuelTypes){
                    sFuelTypes.add(fuelType_.getType());
                }
                AlertDialog.Builder builder=new AlertDialog.Builder(v.getContext());
                builder.setTitle("Select Fuel Type");
                builder.setItems(sFuelTypes.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedCarFuelType=dbFuelTypes.get(which);
                        fuelType.setText(selectedCarFuelType.getType());
                        fuelType.setTypeface(null,Typeface.BOLD);
                        dialog.dismiss();
                    }
                });

                AlertDialog alert=builder.create();
                alert.show();
            }
        });

        steering.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
                selectedSteering= radioButton.getText().toString();
                radioButton.setTypeface(null,Typeface.BOLD);
                if(radioButton.getId() == steeringR.getId()){steeringL.setTypeface(null,Typeface.NORMAL);}else{steeringR.setTypeface(null,Typeface.NORMAL);}
            }
        });

        extraFeatures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The features dialog reports its whole selection at once under a key, replacing
                // the previous selection rather than adding to it.
                dialogSelectCarExtraFeatures= new DialogSelectCarExtraFeatures(ActivityEditListing.this, new OnItemsSelectedListener() {
                    @Override
                    public void onItemsSelected(String key, ArrayList<?> items) {
                        // Only results under the "car_extra_features" key are handled; others are
                        // ignored.
                        if(key.equals("car_extra_features")){
                            selectedExtraFeatures.clear();
                            if(items!=null) {
                                for (CarDetails.ExtraFeature item : (ArrayList<CarDetails.ExtraFeature>) items) {
                                    selectedExtraFeatures.add(item);
                                }
                            }

                            // Joins names with bare commas, e.g. "ABS" and "Sunroof" give
                            // "ABS,Sunroof". With none selected, the label reads "SELECT" but is
                            // still set bold.
                            String sFeatures="";
                            if(selectedExtraFeatures.size()>0) {
                                for (CarDetails.ExtraFeature feature:selectedExtraFeatures){
                                    if(sFeatures.isEmpty()){
                                        sFeatures +=feature.getFeature();
                                    }else{
                                        sFeatures +=","+feature.getFeature();
                                    }
                                }
                            }else{
                                sFeatures = "SELECT";
                            }
                            extraFeatures.setText(sFeatures);
                            extraFeatures.setTypeface(null,Typeface.BOLD);

                        }
                    }
                });
                dialogSelectCarExtraFeatures.show(getSupportFragmentManager(),dialogSelectCarExtraFeatures.TAG);
            }
        });

        currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry reads "name (code)", and the same string becomes the field label once
                // picked.
                ArrayList<String> sCurrencies=new ArrayList<>();
                for(Currency currency_:dbCurrencies){
                    sCurrencies.add(currency_.getCurrency() +" ("+currency_.getCode()+")");
                }
                AlertDialog.Builder builder=new AlertDialog.Builder(v.getContext());
                builder.setTitle("Select Currency");
                builder.setItems(sCurrencies.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedCurrency=dbCurrencies.get(which);
                        currency.setText(sCurrencies.get(which));
                        currency.setTypeface(null,Typeface.BOLD);
                        // Both price labels carry the chosen code, e.g. "Price (ZMW)" and "Sale
                        // Price (ZMW)".
                        priceLabel.setText("Price ("+selectedCurrency.getCode()+")");
                        dPriceLabel.setText("Sale Price ("+selectedCurrency.getCode()+")");
                        dialog.dismiss();
                    }
                });

                AlertDialog alert=builder.create();
                alert.show();
            }
        });

        cbNegotiable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept in a field because submitForm reads isNegotiable, not the checkbox.
                isNegotiable=isChecked;
                if(isChecked){cbNegotiable.setTypeface(null,Typeface.BOLD);}else{cbNegotiable.setTypeface(null,Typeface.NORMAL);}
            }
        });

        cbSale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The sale price can be typed only while the box is checked. submitForm likewise
                // sends d_price only when the box is checked and the field is not blank.
                dPrice.setEnabled(isChecked);
                if(isChecked){cbSale.setTypeface(null,Typeface.BOLD);}else{cbSale.setTypeface(null,Typeface.NORMAL);}
            }
        });

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a city also fills province from that city's province. That text change
                // restyles province through the shared watcher.
                dialogSelectLocationCity = new DialogSelectLocationCity(ActivityEditListing.this, new DialogSelectLocationCity.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(City city_) {
                        selectedCity=city_;
                        city.setText(selectedCity.getName());
                        city.setTypeface(null,Typeface.BOLD);
                        province.setText(city_.getProvince().getName());

                        if(dialogSelectLocationCity!=null){
                            dialogSelectLocationCity.dismiss();
                        }
                    }
                });

                dialogSelectLocationCity.show(getSupportFragmentManager(),dialogSelectLocationCity.TAG);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks first, because resetForm discards every edit and the pending photo
                // additions and deletions.
                AlertDialog.Builder builder=new AlertDialog.Builder(v.getContext());
                builder.setMessage("Are you sure you want to clear the whole form?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetForm();
                        Toast.makeText(ActivityEditListing.this,"Reset",Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton("No",null);
                builder.create().show();
            }
        });

        // Registered only after every view is bound and before setDetails, so prefilled values are
        // restyled and thousands-formatted as they are set. Where a field has two watchers, the
        // style watcher is added before the formatter.
        chassisNo.addTextChangedListener(textWatcher);
        variant.addTextChangedListener(textWatcher);
        engineCode.addTextChangedListener(textWatcher);
        engineSize.addTextChangedListener(textWatcher);
        engineSize.addTextChangedListener(engineSizeWatcher);
        mileage.addTextChangedListener(textWatcher);
        mileage.addTextChangedListener(mileageWatcher);
        mYear.addTextChangedListener(textWatcher);
        rYear.addTextChangedListener(textWatcher);
        price.addTextChangedListener(textWatcher);
        price.addTextChangedListener(priceWatcher);
        dPrice.addTextChangedListener(textWatcher);
        dPrice.addTextChangedListener(dPriceWatcher);
        area.addTextChangedListener(textWatcher);
        province.addTextChangedListener(textWatcher);
        remarks.addTextChangedListener(textWatcher);

        // Must run last. It checks radio buttons and checkboxes whose listeners are attached
        // above, and those listeners fill selectedTransmission, selectedWheelDrive,
        // selectedSteering and isNegotiable.
        setDetails(listing);

    }

    /**
     * Fills every field from listing_, turning stored names into database objects so that later
     * dialogs and submitForm see the same state as a manual choice. Each lookup result is used
     * without a null check, so the listing's make, model, body type, color, fuel type and city
     * names must exist in the local database.
     */
    private void setDetails(Listing listing_){
        if(listing_.getImages()!=null &&listing_.getImages().size()>0){
            // Server photos become DImage entries with source "url". No trailing null is appended
            // here.
            images=new ArrayList<>();
            for (Listing.Image image:listing_.getImages()) {
                DImage dImage=new DImage();
                dImage.setSource("url");
                dImage.setImage(image);
                images.add(dImage);
            }

            imagesAdapter=new ListingImagesRvAdapter(ActivityEditListing.this,images);
            imagesRv.setAdapter(imagesAdapter);
            imagesRv.setVisibility(View.VISIBLE);
            imagesEmptyView.setVisibility(View.GONE);
            // Counts all entries when the adapter reports the list complete, otherwise one fewer,
            // matching the count in setImagesPathAndDisplay.
            int count = (imagesAdapter.isListComplete)?images.size():images.size()-1;
            imagesCount.setText("Photos: " + count +"/18");
        }

        chassisNo.setText(listing_.getChassisNo());

        // Only the id and name are set on this CarMakeModels; its models are not loaded here. The
        // model dialog receives whatever getModels returns for it.
        CarMakeModels carMakeModels=new CarMakeModels();

        CarDetails.Make make_=db.getCarMake_ByName(listing_.getMake());
        carMakeModels.setMakeId(make_.getId());
        carMakeModels.setMake(make_.getMake());
        selectedCarMakeModels=carMakeModels;
        make.setText(carMakeModels.getMake());
        make.setTypeface(null,Typeface.BOLD);
        model.setEnabled(true);

        selectedCarModel=db.getCarModel_ByName(listing_.getModel());
        model.setText(selectedCarModel.getModel());
        model.setTypeface(null,Typeface.BOLD);

        if(listing_.getVariant()!=null){
            variant.setText(listing_.getVariant());
        }

        selectedCarBodyType=db.getCarBodyType_ByName(listing_.getBodyType());
        bodyType.setText(selectedCarBodyType.getType());
        bodyType.setTypeface(null,Typeface.BOLD);

        selectedCarColor=db.getCarColor_ByName(listing_.getColor());
        color.setText(selectedCarColor.getColor());
        color.setTypeface(null,Typeface.BOLD);

        if(listing_.getEngineCode()!=null){
            engineCode.setText(listing_.getEngineCode());
        }

        if(listing_.getEngineSize()!=null){
            engineSize.setText(listing_.getEngineSize());
        }

        // Any transmission other than the auto button's text checks manual; the same two-way rule
        // applies to wheel drive and steering below. Checking a button fires the group listener,
        // which stores the value and sets the typefaces.
        if(listing_.getTransmission().equals(txAuto.getText().toString())){transmissions.check(txAuto.getId());}else{transmissions.check(txManual.getId());}
        if(listing_.getWheelDrive().equals(wd2.getText().toString())){wheelDrives.check(wd2.getId());}else{wheelDrives.check(wd4.getId());}

        selectedCarFuelType=db.getCarFuelType_ByName(listing_.getFuelType());
        fuelType.setText(selectedCarFuelType.getType());
        fuelType.setTypeface(null,Typeface.BOLD);

        if(listing_.getSteering().equals(steeringR.getText().toString())){steering.check(steeringR.getId());}else{steering.check(steeringL.getId());}

        // Mileage is always set, so mileageWatcher shows a stored 85000 as "85,000".
        mileage.setText(String.valueOf(listing_.getMileage()));

        // A value of -1 marks an unknown year, which leaves the field empty.
        if(listing_.getmYear()!=-1){
            mYear.setText(String.valueOf(listing_.getmYear()));
        }
        if(listing_.getrYear()!=-1){
            rYear.setText(String.valueOf(listing_.getrYear()));
        }

        // Null features become an empty list, so that submitForm can iterate without a null check.
        // A copy, so that a new selection leaves the listing's own list for a reset.
        selectedExtraFeatures=(listing_.getFeatures()!=null)?new ArrayList<>(listing_.getFeatures()):new ArrayList<CarDetails.ExtraFeature>();
        // Builds the same comma-joined label, or "SELECT", as the feature dialog callback does.
        String sFeatures="";
        if(!selectedExtraFeatures.isEmpty()) {
            for (CarDetails.ExtraFeature feature:selectedExtraFeatures){
                if(sFeatures.isEmpty()){
                    sFeatures +=feature.getFeature();
                }else{
                    sFeatures +=","+feature.getFeature();
                }
            }
        }else{
            sFeatures = "SELECT";
        }
        extraFeatures.setText(sFeatures);
        extraFeatures.setTypeface(null,Typeface.BOLD);

        // A listing without a currency falls back to the code "ZMW". If the database has no row
        // for the code, CarsZM supplies one from local storage.
        String sLocallyStoredCurrencyCode = (listing_.getCurrency()!=null)? listing_.getCurrency() : "ZMW";
        Currency locallyStoredCurrency = db.getCurrency_ByCode(sLocallyStoredCurrencyCode);
        selectedCurrency = (locallyStoredCurrency!=null)? locallyStoredCurrency : CarsZM.getLocallyStoredCurrency(ActivityEditListing.this,sLocallyStoredCurrencyCode);
        currency.setText(selectedCurrency.getCurrency()+" ("+ selectedCurrency.getCode()+")");
        priceLabel.setText("Price ("+ selectedCurrency.getCode()+")");
        // Passes through priceWatcher, so a stored 250000 shows as "250,000".
        price.setText(String.valueOf(listing_.getPrice()));

        dPriceLabel.setText("Sale Price ("+ selectedCurrency.getCode()+")");

        isNegotiable= listing_.isNegotiable();
        // setChecked also fires the listener, which sets isNegotiable and the same typeface again.
        if(isNegotiable){cbNegotiable.setChecked(true);cbNegotiable.setTypeface(null,Typeface.BOLD);}else{cbNegotiable.setChecked(false);cbNegotiable.setTypeface(null,Typeface.NORMAL);}

        // A value of -1 means no sale price: the box is unchecked and the field emptied. Otherwise
        // checking the box enables dPrice through its listener, and the value is formatted by
        // dPriceWatcher.
        if(listing_.getdPrice()!=-1){
            cbSale.setChecked(true);
            cbSale.setTypeface(null,Typeface.BOLD);
            dPrice.setText(String.valueOf(listing_.getdPrice()));
        }else{
            cbSale.setChecked(false);
            cbSale.setTypeface(null,Typeface.NORMAL);
            dPrice.setText("");
        }

        if(listing_.getLocation().getArea()!=null){
            area.setText(listing_.getLocation().getArea());
        }
        // The province shown is taken from the looked-up city, not from the listing's stored
        // province.
        selectedCity=db.getCity_ByName(listing_.getLocation().getCity());
        city.setText(selectedCity.getName());
        city.setTypeface(null,Typeface.BOLD);
        province.setText(selectedCity.getProvince().getName());
        if(listing_.getRemarks()!=null){
            remarks.setText(listing_.getRemarks());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==CarsZM.CROP_REQUEST_CODE && resultCode==RESULT_OK) {
            setImagesPathAndDisplay(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Launches the system photo picker for images only; the result arrives in pickMultipleMedia.
     */
    public void openImagePicker(){
        pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts, as the Activity Result API requires. The picker caps a selection at
     * MAX_IMAGES, and an empty list means nothing was picked.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia =
            registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(ListingImagesRvAdapter.MAX_IMAGES), uris -> {
                if (!uris.isEmpty()) {
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());
                    cropImages((ArrayList) uris);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
            });

    /**
     * Sends one image to ImageCropper, naming the file after the id of the last real photo plus
     * one. It reads one entry earlier when a trailing null is present. With ids 1, 2, 3 and a
     * null, get(size-2) gives 3 and the file is "4.jpg". With no photo list, the name is "1.jpg".
     */
    private void cropImage(Uri uri) {
        int initImageId=-1;
        if(images!=null){
            initImageId=(imagesAdapter.isListComplete)?images.get(images.size()-1).getImage().getId()+1:images.get(images.size()-2).getImage().getId()+1;
        }
        Log.e("ImageId",String.valueOf(initImageId));
        Intent iCropper=new Intent(ActivityEditListing.this, ImageCropper.class);
        iCropper.putExtra("hasMultipleFiles",false);
        iCropper.putExtra("aspectRatioX",4);
        iCropper.putExtra("aspectRatioY",3);
        iCropper.putExtra("filename", (images==null)?"1.jpg":initImageId+".jpg");
        iCropper.setData(uri);
        startActivityForResult(iCropper,CarsZM.CROP_REQUEST_CODE);
    }
    /**
     * Sends every picked image to ImageCropper in one launch, along with the id the first file
     * should take. setImagesPathAndDisplay later reads each photo's id back from its file name.
     */
    private void cropImages(ArrayList<Uri> uris_) {

        int initImageId=-1;
        if(images!=null){
            // Skip the trailing null slot when the list is not complete, so that get(size-1) reads
            // the last real photo; with every photo removed the names start again from 1.
            int size = (imagesAdapter.isListComplete)?images.size():images.size()-1;
            // For example, with ids 1 to 5 plus a null, size is 5, get(4) has id 5, and new files
            // start at 6.
            initImageId=(size>0)?images.get(size-1).getImage().getId()+1:1;
            Log.e("InitImageId",String.valueOf(initImageId));
        }
        Intent iCropper=new Intent(ActivityEditListing.this, ImageCropper.class);
        iCropper.putExtra("hasMultipleFiles",true);
        iCropper.putExtra("aspectRatioX",4);
        iCropper.putExtra("aspectRatioY",3);
        // With no photo list yet, numbering starts at 1.
        iCropper.putExtra("initImageId", (images==null)?1:initImageId);
        // Reverses the list in place, so the cropper receives the URIs in reverse of picker order.
        Collections.reverse(uris_);
        iCropper.putParcelableArrayListExtra("uris",uris_);
        startActivityForResult(iCropper,CarsZM.CROP_REQUEST_CODE);


    }

    /**
     * Turns crop results into "file" photo entries, appends them to the shared list within
     * MAX_IMAGES, refreshes the strip and counter, then queues the new files for upload.
     */
    private void setImagesPathAndDisplay(Intent data){

        if(imagesAdapter!=null){
            // The adapter's list reflects changes made in the strip, so it is taken over before
            // appending.
            images = imagesAdapter.dImages;
        }
        images=(images!=null)?images:new ArrayList<DImage>();

        ArrayList<String> filePaths=new ArrayList<>();
        // The cropper reports either a "filePaths" list or a single "filePath", depending on the
        // "hasMultipleFiles" flag.
        if(data.getBooleanExtra("hasMultipleFiles",false)){
            filePaths=data.getStringArrayListExtra("filePaths");
        }else{
            filePaths.add(data.getStringExtra("filePath"));
        }

        for(int i=0; i<filePaths.size(); i++){
            // The id comes from the file name: ".../7.jpg" gives "7.jpg" and then 7. Names must
            // therefore be digits followed by .jpg, or parseInt throws.
            String[] pathSplits= filePaths.get(i).split("/");
            String fileName=pathSplits[pathSplits.length-1];

            int imageId=Integer.parseInt(fileName.replaceAll("\\.jpg",""));
            Log.e("ImageId",String.valueOf(imageId));

            DImage dImage=new DImage();
            dImage.setSource("file");
            Listing.Image image=new Listing.Image();
            image.setId(imageId);
            // New photos are tied to the listing being edited.
            image.setListingId(listing.getId());

            dImage.setImage(image);

            // Drop the null slot before appending, so real photos stay in order and at most one
            // null remains at the end. Photos past the 18th are left out.
            if(images.size()>0 && images.get(images.size()-1)==null){
                images.remove(images.size()-1);
            }
            if(images.size()>=ListingImagesRvAdapter.MAX_IMAGES) break;
            images.add(dImage);

        }


        // A first adapter gets the list as built, with no null appended. An existing adapter gets
        // a trailing null while the list is below MAX_IMAGES, with isListComplete set to match,
        // and is then told to redraw.
        if(imagesAdapter==null){
            imagesAdapter=new ListingImagesRvAdapter(ActivityEditListing.this,images);
            imagesRv.setAdapter(imagesAdapter);
        }else{
            if(images.size()<ListingImagesRvAdapter.MAX_IMAGES){
                images.add(null);
                imagesAdapter.isListComplete=false;
            }else{
                imagesAdapter.isListComplete=true;
            }
            imagesAdapter.notifyDataSetChanged();
        }
        imagesRv.setVisibility(View.VISIBLE);
        imagesEmptyView.setVisibility(View.GONE);
        // Scrolls to the newest entry, which is the trailing null when one was added.
        imagesRv.scrollToPosition(images.size()-1);
        // For example, six real photos and a null give "Photos: 6/18".
        int count = (imagesAdapter.isListComplete)?images.size():images.size()-1;
        imagesCount.setText("Photos: " + count +"/18");

        // Runs after every crop result so new "file" photos are queued for upload.
        generateImageAdditionList();

    }

    /**
     * Queues the path of each "file" photo in images, skipping nulls and "url" photos. The path is
     * rebuilt from the app's external "images" directory and the photo id, so it matches only
     * files the cropper wrote there under that name. The contains check keeps a path from being
     * queued twice when this runs after later crops.
     */
    public void generateImageAdditionList(){
        additionImageFilePaths=(additionImageFilePaths!=null)?additionImageFilePaths:new ArrayList<String>();
        for(DImage dImage:images){
            if(dImage!=null && dImage.getSource().equals("file")){
                String imagePath= getExternalFilesDir("images").getPath() +File.separator + dImage.getImage().getId() +".jpg";
                Log.e("Addition ImagePath",imagePath);
                if(!additionImageFilePaths.contains(imagePath)){
                    additionImageFilePaths.add(imagePath);
                }
            }
        }
    }

    private void submitForm(){

        // Reads every value first. Dialog-backed fields come from the selected objects and fall
        // back to "" when nothing was chosen.
        String sChassisNo= chassisNo.getText().toString();
        String sMake=(selectedCarMakeModels!=null)?selectedCarMakeModels.getMake():"";
        String sModel=(selectedCarModel!=null)?selectedCarModel.getModel():"";
        String sVariant=variant.getText().toString();
        String sBodyType=(selectedCarBodyType!=null)?selectedCarBodyType.getType():"";
        String sColor=(selectedCarColor!=null)?selectedCarColor.getColor():"";
        String sEngineCode=engineCode.getText().toString();
        // Strips the separators the watchers inserted, so "1,500" becomes "1500" before parsing.
        String sEngineSize=engineSize.getText().toString().replaceAll(",", "").replaceAll("\\s","");
        String sTransmission= selectedTransmission;
        String sWheelDrive= selectedWheelDrive;
        String sFuelType=(selectedCarFuelType!=null)?selectedCarFuelType.getType():"";
        String sSteering= selectedSteering;
        String sMileage=mileage.getText().toString().replaceAll(",", "").replaceAll("\\s","");
        String sMYear= mYear.getText().toString();
        String sRYear= rYear.getText().toString();
        ArrayList<String> sExtraFeatures=new ArrayList<>();
        for(CarDetails.ExtraFeature extraFeature : selectedExtraFeatures){
            sExtraFeatures.add(extraFeature.getFeature());
        }
        String sCurrency=(selectedCurrency!=null)?selectedCurrency.getCode():"";
        String sPrice=price.getText().toString().replaceAll(",", "").replaceAll("\\s","");
        boolean sIsNegotiable= isNegotiable;
        String sDPrice=dPrice.getText().toString().replaceAll(",", "").replaceAll("\\s","");
        String sArea=area.getText().toString();
        String sCity=(selectedCity!=null)?selectedCity.getName():"";
        String sProvince=(selectedCity!=null)?selectedCity.getProvince().getName():"";
        String sRemarks=remarks.getText().toString();

        // Checks run in this order, and the first failure shows a toast and returns, so only one
        // problem is reported per tap.
        if(sMake.isEmpty()){
            Toast.makeText(this,"Make cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if(sModel.isEmpty()){
            Toast.makeText(this,"Model cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if(sBodyType.isEmpty()){
            Toast.makeText(this,"Body Type cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if(sColor.isEmpty()){
            Toast.makeText(this,"Color cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if(sTransmission.isEmpty()){
            Toast.makeText(this,"Transmission cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if(sWheelDrive.isEmpty()){
            Toast.makeText(this,"Wheel Drive cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if(sFuelType.isEmpty()){
            Toast.makeText(this,"Fuel Type cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if (sSteering.isEmpty()){
            Toast.makeText(this,"Steering cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if(sMileage.isEmpty()){
            Toast.makeText(this,"Mileage cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if (sMYear.isEmpty()){
            Toast.makeText(this,"Manufacture Year cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if(Integer.parseInt(sMYear)>Calendar.getInstance().get(Calendar.YEAR)){
            Toast.makeText(this,"Manufacture Year is greater than current year",Toast.LENGTH_SHORT).show();
            return;
        }else if (Integer.parseInt(sMYear) < 1980){
            Toast.makeText(this,"Cannot list a car older than 1990",Toast.LENGTH_SHORT).show();
            return;
        }else if (!sRYear.isEmpty() && Integer.parseInt(sRYear)>Calendar.getInstance().get(Calendar.YEAR)){
            Toast.makeText(this,"Registration Year is greater than current year",Toast.LENGTH_SHORT).show();
            return;
        }else if (!sRYear.isEmpty() && Integer.parseInt(sRYear) < 1980){
            Toast.makeText(this,"Cannot list a car older than 1990",Toast.LENGTH_SHORT).show();
            return;
        }else if (sCurrency.isEmpty()){
            Toast.makeText(this,"Currency cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if (sPrice.isEmpty()){
            Toast.makeText(this,"Price cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else if(sCity.isEmpty()){
            Toast.makeText(this,"City cannot be empty",Toast.LENGTH_SHORT).show();
            return;
        }else{

            // Optional fields are added only when non-empty, so the server sees them as absent.
            // location_area is always sent, even when blank. Mileage and years go as ints and
            // prices as doubles.
            Map<String,Object> listingParams=new HashMap<>();
            listingParams.put("id",listing.getId());
            if(!sChassisNo.isEmpty()) listingParams.put("chassis_no",sChassisNo);
            listingParams.put("make",sMake);
            listingParams.put("model",sModel);
            if (!sVariant.isEmpty()) listingParams.put("variant",sVariant);
            listingParams.put("body_type",sBodyType);
            listingParams.put("color",sColor);
            if (!sEngineCode.isEmpty()) listingParams.put("engine_code",sEngineCode);
            if (!sEngineSize.isEmpty()) listingParams.put("engine_size",sEngineSize);
            listingParams.put("transmission",sTransmission);
            listingParams.put("wheel_drive",sWheelDrive);
            listingParams.put("fuel_type",sFuelType);
            listingParams.put("steering",sSteering);
            listingParams.put("mileage",Integer.parseInt(sMileage));
            listingParams.put("m_year",Integer.parseInt(sMYear));
            if (!sRYear.isEmpty()) listingParams.put("r_year",Integer.parseInt(sRYear));
            if (!sExtraFeatures.isEmpty()) listingParams.put("extra_features",sExtraFeatures);
            listingParams.put("currency",sCurrency);
            listingParams.put("price",Double.parseDouble(sPrice));
            listingParams.put("is_negotiable",sIsNegotiable);
            // d_price is sent only when the sale box is checked and a value has been typed.
            if (cbSale.isChecked() && !sDPrice.isEmpty()) listingParams.put("d_price",Double.parseDouble(sDPrice));
            listingParams.put("location_area",sArea);
            listingParams.put("location_city",sCity);
            listingParams.put("location_province",sProvince);
            if(!sRemarks.isEmpty()) listingParams.put("remarks",sRemarks);

            // Gson turns the map into the JSON body. Key order follows the HashMap and is not
            // fixed.
            String sListingParamsJson = new Gson().toJson(listingParams);
            Log.e("Listing",sListingParamsJson);

            // Nothing is sent until the user confirms.
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to update this listing?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitListing(sListingParamsJson);
                }
            });
            builder.setNegativeButton("No",null);
            builder.create().show();
        }
    }


    /**
     * Shows progress, checks connectivity, then posts the update. On a successful server reply it
     * returns RESULT_OK and closes.
     */
    private void submitListing(String sListingParamsJson) {
        Log.e("Listings","Updating listing");

        // Not cancelable, and dismissed on every path below: offline, failed request, or a reply
        // that was received.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Checking...");
        pd.setCancelable(false);
        pd.show();

        // InternetCheck runs through execute and reports back via OnInternetCheckComplete before
        // any request is made.
        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                if(isConnected) {
                    pd.setMessage("Updating....");
                    // Sends the account type and id, the listing id, the queued photo paths, the
                    // deletion ids and the JSON body. Either list may still be null here.
                    new Api(ActivityEditListing.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean isSuccessful, JSONObject response) {
                            pd.dismiss();
                            if (isSuccessful) {
                                try {
                                    // The reply must carry "successful" and "response". The
                                    // message is shown either way, and a missing key falls through
                                    // to the JSONException toast.
                                    boolean success = response.getBoolean("successful");
                                    String message = response.getString("response");
                                    Toast.makeText(ActivityEditListing.this, message, Toast.LENGTH_SHORT).show();

                                    if(success){
                                        // RESULT_OK tells the launching screen the update went
                                        // through, just before this one closes.
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ActivityEditListing.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // When the request itself fails, the screen stays open with the
                                // form intact, so the user can submit again.
                                Toast.makeText(ActivityEditListing.this, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).updateListing(account.getAccountType(),account.getId(),listing.getId(),additionImageFilePaths,deletionImageIds,sListingParamsJson);

                }else{
                    pd.dismiss();
                    Toast.makeText(ActivityEditListing.this,"No internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Drops the pending photo additions and deletions, and the photos shown, and refills the form
     * from the listing this screen was opened with, not from blank values.
     */
    public void resetForm(){
        // Clearing the adapter reference makes setDetails build a fresh adapter when the listing
        // has photos. Without photos, the strip stays hidden behind the empty view.
        additionImageFilePaths= null;
        deletionImageIds= null;
        images= null;
        imagesAdapter= null;
        imagesRv.setVisibility(View.GONE);
        imagesEmptyView.setVisibility(View.VISIBLE);
        imagesCount.setText("Photos: 0/18");
        // The refill runs the watchers and radio listeners again, so styles and selected values
        // match the listing.
        setDetails(listing);
        // Returns to the top of the form.
        sv.scrollTo(0,0);
    }
}
