/*
 * Collects a promotion request for one listing, checks the form as the user types, and sends it to
 * the server. Every checkbox listener and text watcher records valid fields by key in
 * changedFields and then calls checkChanges. checkChanges enables the submit card only once five
 * keys are present: one tier, a start date, a payment method, a valid email and a valid mobile
 * number. submitForm gathers the values into a map, turns it into JSON and asks for confirmation.
 * submitPromotion then checks connectivity before handing the JSON to Api and reading its reply.
 */
package com.lanlano.carszm;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.tasks.InternetCheck;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBoostListing extends AppCompatActivity {

    private CarsZMDatabase db;
    private Account account;
    private Listing listing;

    TextView refNo;
    TextView make;
    TextView model;
    TextView dateListed;

    CheckBox cbBronze;
    CheckBox cbSilver;
    CheckBox cbGold;
    TextView promoStartDate;
    CheckBox pAirtel;
    CheckBox pMTN;
    CheckBox pBank;
    EditText email;
    EditText mobileNumber;
    EditText remarks;
    TextView note;
    CardView btnSubmit;
    TextView btnSubmitText;

    /**
     * Keys of form fields that currently hold an acceptable value; each key appears at most once
     * because every add is guarded by contains, and the list's size drives checkChanges.
     */
    private ArrayList<String> changedFields;
    /**
     * A local mobile number is nine digits with no country prefix, starting with 9 (this pattern)
     * or 7 (the next one); the +260 prefix is stripped for display and added back on submit.
     */
    private final static String PHONE_NUMBER_FORMAT = "9\\d{8}";
    private final static String PHONE_NUMBER_FORMAT1 = "7\\d{8}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_listing);

        db = new CarsZMDatabase(this);
        account = db.getCurrentAccount();

        Intent receivingIntent = getIntent();
        if (receivingIntent.getExtras() != null) {
            String sListing = receivingIntent.getStringExtra("listing");
            if (sListing != null) {
                // The listing arrives as a JSON string under the "listing" extra and is rebuilt
                // with Gson; if the extra is absent the field stays null.
                listing = new Gson().fromJson(sListing, new TypeToken<Listing>() {
                }.getType());
            }
        }

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        // Must exist before any listener is registered, because the setText calls later in
        // onCreate already fire the watcher.
        changedFields = new ArrayList<>();

        refNo = findViewById(R.id.refNo);
        make = findViewById(R.id.make);
        model = findViewById(R.id.model);
        dateListed = findViewById(R.id.dateListed);
        cbBronze = findViewById(R.id.cbBronze);
        cbSilver = findViewById(R.id.cbSilver);
        cbGold = findViewById(R.id.cbGold);
        promoStartDate = findViewById(R.id.promoStartDate);
        pAirtel = findViewById(R.id.pAirtel);
        pMTN = findViewById(R.id.pMTN);
        pBank = findViewById(R.id.pBank);
        email = findViewById(R.id.email);
        mobileNumber = findViewById(R.id.mobileNumber);
        remarks = findViewById(R.id.remarks);
        note = findViewById(R.id.note);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmitText = findViewById(R.id.btnSubmitText);

        // Keeps the three tier boxes mutually exclusive. Checking one unchecks the other two, and
        // each of those setChecked(false) calls re-enters this listener with isChecked false and
        // removes that box's key, so at most one tier key stays in changedFields. Unchecking the
        // selected box leaves no tier key, which disables submit.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (buttonView.getId() == cbBronze.getId()) {
                    if (isChecked) {
                        cbSilver.setChecked(false);
                        cbGold.setChecked(false);

                        if (!changedFields.contains("cbBronze")) {
                            changedFields.add("cbBronze");
                        }
                    } else {
                        changedFields.remove("cbBronze");
                    }
                }

                if (buttonView.getId() == cbSilver.getId()) {
                    if (isChecked) {
                        cbBronze.setChecked(false);
                        cbGold.setChecked(false);

                        if (!changedFields.contains("cbSilver")) {
                            changedFields.add("cbSilver");
                        }
                    } else {
                        changedFields.remove("cbSilver");
                    }
                }

                if (buttonView.getId() == cbGold.getId()) {
                    if (isChecked) {
                        cbBronze.setChecked(false);
                        cbSilver.setChecked(false);

                        if (!changedFields.contains("cbGold")) {
                            changedFields.add("cbGold");
                        }
                    } else {
                        changedFields.remove("cbGold");
                    }
                }

                checkChanges();
            }
        };

        // Same exclusive pattern as the tier listener, applied to the three payment method boxes,
        // so at most one payment key is tracked at a time.
        CompoundButton.OnCheckedChangeListener pListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (buttonView.getId() == pAirtel.getId()) {
                    if (isChecked) {
                        pMTN.setChecked(false);
                        pBank.setChecked(false);

                        if (!changedFields.contains("pAirtel")) {
                            changedFields.add("pAirtel");
                        }
                    } else {
                        changedFields.remove("pAirtel");
                    }
                }

                if (buttonView.getId() == pMTN.getId()) {
                    if (isChecked) {
                        pAirtel.setChecked(false);
                        pBank.setChecked(false);

                        if (!changedFields.contains("pMTN")) {
                            changedFields.add("pMTN");
                        }
                    } else {
                        changedFields.remove("pMTN");
                    }
                }

                if (buttonView.getId() == pBank.getId()) {
                    if (isChecked) {
                        pAirtel.setChecked(false);
                        pMTN.setChecked(false);

                        if (!changedFields.contains("pBank")) {
                            changedFields.add("pBank");
                        }
                    } else {
                        changedFields.remove("pBank");
                    }
                }

                checkChanges();
            }
        };

        // One watcher is shared by the start date, email and mobile fields, so a change to any of
        // them re-checks all three; this keeps their keys correct even when the text was set by
        // code rather than typed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sPromoStartDate = promoStartDate.getText().toString().trim();
                if (TextUtils.isEmpty(sPromoStartDate)) {
                    changedFields.remove("promoStartDate");
                } else {
                    if (!changedFields.contains("promoStartDate")) {
                        changedFields.add("promoStartDate");
                    }
                }

                String sEmail = email.getText().toString().trim();
                if (TextUtils.isEmpty(sEmail)) {
                    changedFields.remove("email");
                } else {
                    // An email counts only if it matches the platform's EMAIL_ADDRESS pattern; a
                    // non-empty but malformed address removes the key just as an empty one does.
                    if (!Patterns.EMAIL_ADDRESS.matcher(sEmail.trim()).matches()) {
                        changedFields.remove("email");
                    } else {
                        if (!changedFields.contains("email")) {
                            changedFields.add("email");
                        }
                    }
                }

                String sMobileNumber = mobileNumber.getText().toString().trim();
                if (TextUtils.isEmpty(sMobileNumber)) {
                    changedFields.remove("mobile_number");
                } else {
                    // Example: nine digits starting with 9 or 7 are accepted; ten digits fail the
                    // length test; nine digits starting with 8 pass the length test but match
                    // neither pattern.
                    if (sMobileNumber.length() != 9) {
                        changedFields.remove("mobile_number");
                    } else if (!sMobileNumber.matches(PHONE_NUMBER_FORMAT) && !sMobileNumber.matches(PHONE_NUMBER_FORMAT1)) {
                        changedFields.remove("mobile_number");
                    } else {
                        if (!changedFields.contains("mobile_number")) {
                            changedFields.add("mobile_number");
                        }
                    }
                }

                checkChanges();
            }
        };

        // Listeners are attached before the fields are filled in below, so the prefilled email and
        // mobile number pass through the watcher and can already count toward the five required
        // keys.
        cbBronze.setOnCheckedChangeListener(listener);
        cbSilver.setOnCheckedChangeListener(listener);
        cbGold.setOnCheckedChangeListener(listener);

        promoStartDate.addTextChangedListener(watcher);

        pAirtel.setOnCheckedChangeListener(pListener);
        pMTN.setOnCheckedChangeListener(pListener);
        pBank.setOnCheckedChangeListener(pListener);

        email.addTextChangedListener(watcher);
        mobileNumber.addTextChangedListener(watcher);

        promoStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar c = Calendar.getInstance();
                // DatePicker months are zero-based, so one is added before formatting; month and
                // day are zero-padded and written as day/month/year, e.g. month index 2 and day 5
                // give "05/03/" followed by the year. Setting the text fires the watcher, which
                // adds the promoStartDate key.
                DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        month += 1;
                        String sYear = String.valueOf(year);
                        String sMonth = month < 10 ? "0" + month : String.valueOf(month);
                        String sDay = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

                        String date = sDay + "/" + sMonth + "/" + sYear;
                        Log.e("Selected Date", date);

                        promoStartDate.setText(date);
                    }
                };

                // The dialog opens on today's date, and setMinDate with the current time stops
                // earlier days from being picked.
                DatePickerDialog dialog = new DatePickerDialog(ActivityBoostListing.this, dateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        refNo.setText(listing.getReferenceNo());
        make.setText(listing.getMake());
        model.setText(listing.getModel());
        dateListed.setText(listing.getDateListedText());
        email.setText(account.getEmail());
        // The stored number carries the +260 prefix; stripping it leaves the nine local digits the
        // watcher validates, and submitForm prepends the prefix again.
        mobileNumber.setText(account.getMobileNumber().replaceAll("\\+260", ""));

        // Html.fromHtml returns a Spanned, cast to Spannable here so extra spans can be laid over
        // the links it creates.
        Spannable spans = (Spannable) Html.fromHtml("Once submitted, our team will process your request and contact you with the payment account details. Your promotion will be activated upon receipt of payment.<br><br>Please allow up to 24 hours for your request to be processed.<br><br>Need any further assistance? Email us at <b><a href=\"mailto:support@mail.example\" style=\"text-decoration:none; color:inherit;\">support@mail.example</a></b>");
        URLSpan[] urls = spans.getSpans(0, spans.length(), URLSpan.class);
        // Remove the underline from links in the note
        for(URLSpan span : urls) {
            // Laid over the same range as each URLSpan, this span's drawing step clears
            // underlining while the URLSpan still handles taps.
            UnderlineSpan noUnderlineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            spans.setSpan(noUnderlineSpan, spans.getSpanStart(span), spans.getSpanEnd(span), 0);
        }
        note.setText(spans);
        // LinkMovementMethod lets taps on the mail link inside the note reach its URLSpan.
        note.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Five is the number of required keys: one tier, the start date, one payment method, email and
     * mobile number; remarks are optional and never tracked. With all five present the card turns
     * orange and becomes clickable, otherwise it is greyed and disabled.
     */
    private void checkChanges() {
        Log.e("changedFields", changedFields.toString());

        if (changedFields.size() >= 5) {
            btnSubmit.setCardBackgroundColor(ContextCompat.getColor(this, R.color.appOrange));
            btnSubmitText.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setCardBackgroundColor(ContextCompat.getColor(this, R.color.lightGrey));
            btnSubmitText.setTextColor(ContextCompat.getColor(this, R.color.grey));
            btnSubmit.setEnabled(false);
        }
    }

    private void submitForm() {

        // The checked tier sets both the option label sent to the server, taken from the
        // checkbox's text, and its length in days: 3, 7 or 14. With no tier checked the label
        // stays empty and the duration -1, though the disabled button normally keeps this method
        // from running then.
        String promoOption = "";
        int promoDuration = -1;
        if (cbBronze.isChecked()) {
            promoOption = cbBronze.getText().toString();
            promoDuration = 3;
        }
        if (cbSilver.isChecked()) {
            promoOption = cbSilver.getText().toString();
            promoDuration = 7;
        }
        if (cbGold.isChecked()) {
            promoOption = cbGold.getText().toString();
            promoDuration = 14;
        }

        // Sent as displayed, in the day/month/year form written by the date picker.
        String req_promoStartDate = promoStartDate.getText().toString();

        // The payment method is the checked box's visible text, or empty if none is checked.
        String req_paymentMethod = "";
        if (pAirtel.isChecked()) {
            req_paymentMethod = pAirtel.getText().toString();
        }
        if (pMTN.isChecked()) {
            req_paymentMethod = pMTN.getText().toString();
        }
        if (pBank.isChecked()) {
            req_paymentMethod = pBank.getText().toString();
        }

        String req_email = email.getText().toString().trim();
        // Restores the country prefix removed for display, so the server receives the full number.
        String req_mobileNumber = "+260" + mobileNumber.getText().toString().trim();
        String req_remarks = remarks.getText().toString().trim();

        // Keys are the field names of the server request; Gson turns the map into a single JSON
        // object string.
        HashMap<String, Object> promoParams = new HashMap<>();
        promoParams.put("listing_id", listing.getId());
        promoParams.put("ref_number", listing.getReferenceNo());
        promoParams.put("promo_option", promoOption);
        promoParams.put("date_ad_start_request", req_promoStartDate);
        promoParams.put("ad_request_duration", promoDuration);
        promoParams.put("ad_payment_method", req_paymentMethod);
        promoParams.put("ad_contact_email", req_email);
        promoParams.put("ad_contact_mobile_number", req_mobileNumber);
        promoParams.put("ad_additional_notes", req_remarks);

        String sPromoParamsJson = new Gson().toJson(promoParams);
        Log.e("Promotion", sPromoParamsJson);

        // Nothing is sent until the user confirms; "No" only closes the dialog and leaves the form
        // as it is.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to submit this promotion?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitPromotion(sPromoParamsJson);
            }
        });
        alert.setNegativeButton("No", null);
        alert.create().show();
    }

    private void submitPromotion(String paramsJson) {
        Log.e("Boosting", "Submitting listing");

        // Made non-cancelable so the form can't be used while the check and request run; each
        // callback branch below dismisses it.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Checking...");
        pd.setCancelable(false);
        pd.show();

        // InternetCheck starts when execute is called at the end and reports through this
        // callback; the API request is only built and sent when it reports a connection.
        InternetCheck iCheck = new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean connected) {
                if (connected) {
                    pd.setMessage("Submitting....");

                    Api api = new Api(ActivityBoostListing.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean gotResponse, JSONObject response) {
                            pd.dismiss();

                            if (gotResponse) {
                                try {
                                    // On success the server's message sits inside a "response"
                                    // object and the screen closes after showing it; on failure
                                    // "response" is itself the error string. A missing key or
                                    // wrong type lands in the catch, which shows the exception
                                    // text and records it in Crashlytics.
                                    boolean successful = response.getBoolean("successful");
                                    if (successful) {
                                        JSONObject responseJSON = response.getJSONObject("response");
                                        String message = responseJSON.getString("message");
                                        Toast.makeText(ActivityBoostListing.this, message, Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        String message = response.getString("response");
                                        Toast.makeText(ActivityBoostListing.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ActivityBoostListing.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }

                            } else {
                                // With no usable reply the form stays open so the user can retry,
                                // and a breadcrumb is logged to Crashlytics.
                                Toast.makeText(ActivityBoostListing.this, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                FirebaseCrashlytics.getInstance().log("No response received from Listing Submission");
                            }
                        }
                    });

                    api.addNewListingPromo(paramsJson);

                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityBoostListing.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        iCheck.execute();
    }
}
