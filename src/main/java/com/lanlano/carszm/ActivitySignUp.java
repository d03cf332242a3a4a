/*
 * Runs the account sign-up form: text watchers and the city picker write a true/false flag per
 * field into validFields, and each write calls checkIfFormIsComplete, which enables the Sign Up
 * button once every flag is true. Pressing Sign Up asks for confirmation and then calls signUpUser
 * with the trimmed entries. signUpUser checks connectivity, sends the request through Api, stores
 * the returned account and opens the profile-picture screen. The dealer tab only shows a toast, so
 * accountType stays "user" along every path shown here.
 */
package com.lanlano.carszm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.dialogs.DialogSelectLocationCity;
import com.lanlano.carszm.models.City;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Activity used for sign up
 * of users and dealers
 */

public class ActivitySignUp extends AppCompatActivity{

    /**
     * Nine digits starting with 9, matched against the whole entry by String.matches, e.g.
     * "971234567".
     */
    private static final String PHONE_NUMBER_FORMAT = "9\\d{8}";
    /**
     * Same shape starting with 7; the mobile watcher accepts an entry matching either pattern.
     */
    private static final String PHONE_NUMBER_FORMAT1 = "7\\d{8}";

    private LinearLayout content;

    private TextView typeUser, typeDealer;
    private LinearLayout companyRegNoContainer;
    private EditText companyRegNo;
    private LinearLayout companyNameContainer;
    private EditText companyName;
    private LinearLayout firstNameContainer, lastNameContainer;
    private EditText firstName, lastName;
    private EditText email;
    private EditText mobileNumber;
    private EditText password, passwordC;
    private TextView passwordMsgView, passwordCMsgView;
    private LinearLayout locationAreaContainer;
    private EditText area;
    private TextView city, province;
    private TextView agreementStatement;
    private Button btnSignUp;

    /**
     * Field key to whether its current entry passes its check; keys are "companyRegNo", "name",
     * "email", "mobileNumber", "city", "password" and "passwordC".
     */
    private HashMap<String, Boolean> validFields;

    /**
     * One watcher per kind of input; twName is attached to the company name and to both
     * personal-name fields so they share the single "name" flag.
     */
    private TextWatcher twCompanyRegNo, twName,
            twEmail, twMobileNumber,
            twPassword, twPasswordC;

    // Value will either be 'dealer' or 'user'
    String accountType = "user";

    /**
     * Set only by the city dialog callback and kept after clearForm; signUpUser is sent the city
     * TextView's text, not this object.
     */
    City selectedCity;

    DialogSelectLocationCity dialogSelectLocationCity;

    /**
     * Stays null unless CarsZM reports a stored UUID at the end of onCreate, and is passed as is
     * to Api.signUpAccount.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // Used to avoid overlapping by status bar and navigation bar
        content = findViewById(R.id.content);

        typeUser = findViewById(R.id.typeUser);
        typeDealer = findViewById(R.id.typeDealer);
        companyRegNoContainer = findViewById(R.id.companyRegNoContainer);
        companyRegNo = findViewById(R.id.companyRegNo);
        companyNameContainer = findViewById(R.id.nameContainer);
        companyName = findViewById(R.id.name);
        firstNameContainer = findViewById(R.id.firstNameContainer);
        firstName = findViewById(R.id.firstName);
        lastNameContainer = findViewById(R.id.lastNameContainer);
        lastName = findViewById(R.id.lastName);
        email = findViewById(R.id.email);
        mobileNumber = findViewById(R.id.mobileNumber);
        password = findViewById(R.id.password);
        passwordC = findViewById(R.id.passwordC);
        passwordMsgView = findViewById(R.id.passwordMsgView);
        passwordCMsgView = findViewById(R.id.passwordCMsgView);
        locationAreaContainer = findViewById(R.id.locationAreaContainer);
        area = findViewById(R.id.area);
        city = findViewById(R.id.city);
        province = findViewById(R.id.province);
        agreementStatement = findViewById(R.id.agreementStatement);
        btnSignUp = findViewById(R.id.btnSignUp);

        // Pads the root by the status-bar height on top and the navigation-bar height at the
        // bottom so the form is not drawn under either bar.
        content.setPadding(0, CarsZM.getStatusBarHeight(this), 0, CarsZM.getNavigationBarHeight(this));

        // Set terms, conditions and privacy policy view
        String agreeStatement = "By clicking Sign Up, you agree to our " +
                "<b><a href=\"http://vehicle-market.example/legal/terms_and_conditions.html\" style=\"text-decoration:none; color:inherit;\">Terms &amp; Conditions</a></b> and that you have read our " +
                "<b><a href=\"http://vehicle-market.example/legal/privacy_policy.html\" style=\"text-decoration:none; color:inherit;\">Privacy Policy</a></b>."
                ;

        // The cast relies on Html.fromHtml returning a mutable Spannable, which setSpan below
        // needs.
        Spannable spannable = (Spannable) Html.fromHtml(agreeStatement);
        // Collects the two link spans created from the anchor tags so each can be restyled.
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        // For each link, an UnderlineSpan whose updateDrawState turns underlining off is laid over
        // the same range, so the link text shows without an underline.
        for(URLSpan span : spans) {
            spannable.setSpan(new UnderlineSpan(){
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, spannable.getSpanStart(span), spannable.getSpanEnd(span), 0);
        }
        agreementStatement.setText(spannable);
        // LinkMovementMethod is what makes the URLSpans respond to taps; without it the links
        // render but do nothing.
        agreementStatement.setMovementMethod(LinkMovementMethod.getInstance());

        validFields = new HashMap<>();
        // Must run before initTextWatchers attaches listeners, since every watcher writes into
        // this map and then reads it.
        initValidFields(accountType);
        initTextWatchers();

        typeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when switching away from dealer; tapping the already selected user tab
                // leaves the form as it is.
                if(accountType.equals("dealer")){
                    toggleViewSelected(typeDealer, false);
                    toggleViewSelected(typeUser, true);

                    accountType = "user";
                    // Clearing the inputs fires their watchers, which rewrite the flags for the
                    // emptied fields to false.
                    clearForm();

                    // Show appropriate input fields
                    companyRegNoContainer.setVisibility(View.GONE);
                    companyNameContainer.setVisibility(View.GONE);
                    firstNameContainer.setVisibility(View.VISIBLE);
                    lastNameContainer.setVisibility(View.VISIBLE);
                    locationAreaContainer.setVisibility(View.GONE);
                }

            }
        });
        typeDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dealer tab does not switch accountType or change the visible fields; it only
                // shows this message.
                Toast.makeText(ActivitySignUp.this, "Dealership registration coming soon...", Toast.LENGTH_SHORT).show();
            }
        });

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each tap; the field keeps the latest one so the callback
                // can dismiss it.
                dialogSelectLocationCity = new DialogSelectLocationCity(ActivitySignUp.this, new DialogSelectLocationCity.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(City selectedCity) {
                        ActivitySignUp.this.selectedCity = selectedCity;

                        // Shows the picked city's name; this text is what the Sign Up handler
                        // later reads as the city.
                        ActivitySignUp.this.city.setText(ActivitySignUp.this.selectedCity.getName());
                        province.setText(selectedCity.getProvince().getName());

                        if(dialogSelectLocationCity != null)
                            dialogSelectLocationCity.dismiss();

                        // City has no text watcher, so its flag is set here, and
                        // checkIfFormIsComplete must be called by hand to re-evaluate the button.
                        validFields.put("city", true);
                        checkIfFormIsComplete();
                    }
                });
                dialogSelectLocationCity.show(getSupportFragmentManager(), dialogSelectLocationCity.TAG);
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sCompanyRegNo;
                String sCompanyName;
                String sFirstName, sLastName;
                String sEmail, sMobNo, sPassword;
                String sLocationAddr, sLocationCity;

                // Every entry is read and trimmed when Sign Up is tapped, before the dialog opens,
                // so edits made while the dialog is showing are not sent.
                sCompanyRegNo = companyRegNo.getText().toString().trim();
                sCompanyName = companyName.getText().toString().trim();

                sFirstName = firstName.getText().toString().trim();
                sLastName = lastName.getText().toString().trim();
                sEmail = email.getText().toString().trim();
                sMobNo = mobileNumber.getText().toString().trim();

                // The password is trimmed too, so "  secret12 " is sent as "secret12", matching
                // how the watchers measured and compared it.
                sPassword = password.getText().toString().trim();
                // Area and company fields are read for both account types; for a user they are the
                // empty or hidden inputs' text.
                sLocationAddr = area.getText().toString().trim();
                sLocationCity = city.getText().toString().trim();

                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("Are you sure you want to sign up?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Only the Yes button starts the request; No just closes the
                                // dialog.
                                signUpUser(sCompanyRegNo, sCompanyName, sFirstName, sLastName, sEmail, sMobNo, sPassword, sLocationAddr, sLocationCity);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                Dialog dialog = builder.create();
                dialog.show();
            }
        });

        // UUID lookup runs once per creation; if none is stored, uuid stays null for the request.
        if(CarsZM.hasUUID(this))
            uuid = CarsZM.getUUID(this);
    }

    /**
     * Does not call super, so Back never leaves directly; it only shows this confirmation.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit your account registration process?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(ActivitySignUp.this, ActivityLogin.class);
                        // NEW_TASK with CLEAR_TASK empties the task before the login screen
                        // starts, so Back from login cannot return to this form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Selected tabs get the sign-in button background with white text; unselected tabs lose the
     * background and use the app blue text colour.
     */
    private void toggleViewSelected(TextView view, boolean selected){
        if(selected){
            view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.sign_in_btn_bg));
            view.setTextColor(Color.WHITE);
        }
        else{
            view.setBackground(null);
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.appBlue));
        }
    }

    /**
     * Add field entries to validFields an initialize their values to false
     * @param accountType
     */
    private void initValidFields(String accountType){
        // The company registration flag is added only for dealers, so a user form never waits on a
        // field it hides.
        if(accountType.equals("dealer"))
            validFields.put("companyRegNo", false);

        // Every entry starts false, so Sign Up cannot be enabled until each flag has been set true
        // by a watcher or the city picker.
        validFields.put("name", false);
        validFields.put("email", false);
        validFields.put("mobileNumber", false);
        validFields.put("city", false);
        validFields.put("password", false);
        validFields.put("passwordC", false);
    }

    /**
     * Initialize text watch to listen for
     * changes to entires of input view
     */
    private void initTextWatchers(){
        twCompanyRegNo = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-blank text counts as valid; there is no format check on the registration
                // number.
                String entry = companyRegNo.getText().toString().trim();
                validFields.put("companyRegNo", !entry.trim().isEmpty());

                checkIfFormIsComplete();
            }
        };
        twName = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // For a user, both first and last name must be non-blank, e.g. "Ann" with an empty
                // last name leaves "name" false.
                if(accountType.equals("dealer")){
                    String entry = companyName.getText().toString().trim();
                    validFields.put("name", !entry.trim().isEmpty());
                }
                else{
                    String entry1 = firstName.getText().toString().trim();
                    String entry2 = lastName.getText().toString().trim();
                    validFields.put("name", !entry1.trim().isEmpty() && !entry2.trim().isEmpty());
                }

                checkIfFormIsComplete();
            }
        };
        twEmail = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                String entry = email.getText().toString().trim();
                validFields.put("email", (!entry.trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher((entry.trim())).matches()));

                checkIfFormIsComplete();
            }
        };
        twMobileNumber = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                String entry = mobileNumber.getText().toString().trim();
                boolean valid = false;
                // Length must be exactly 9 after trimming, e.g. "0971234567" (10 chars) fails;
                // "971234567" passes via the first pattern and "812345678" fails both.
                if(entry.length() == 9){
                    if (entry.matches(PHONE_NUMBER_FORMAT) || entry.matches(PHONE_NUMBER_FORMAT1))
                        valid = true;
                }
                validFields.put("mobileNumber", valid);

                checkIfFormIsComplete();
            }
        };
        twPassword = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // setPasswordValidity keeps the password's flag under "password" and the
            // confirmation's under "passwordC", so both must be valid.
            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the editable of the password field itself and reads the confirmation from
                // its own view so both sides are compared after trimming.
                String entry1 = editable.toString().trim();
                String entry2 = passwordC.getText().toString().trim();
                // An empty password clears its message and icon and sets its flag false without
                // showing text.
                if (TextUtils.isEmpty(entry1))
                    setPasswordValidity(false, passwordMsgView, null);
                else{
                    // Length is counted after trimming, so "abc12" gives the 8-character message
                    // and "abcd1234" is accepted.
                    if(entry1.length() < 8)
                        setPasswordValidity(false, passwordMsgView, "Password must be at least 8 characters long");
                    else
                        setPasswordValidity(true, passwordMsgView, null);
                }

                // Password confirmation entry is not empty
                if(!TextUtils.isEmpty(entry2)){
                    // Re-checks the confirmation whenever the password changes, so fixing the
                    // password can turn a mismatch into a match without touching the confirmation.
                    if (TextUtils.isEmpty(entry1)){
                        setPasswordValidity(false, passwordCMsgView, "Password field is empty");
                        // This runs after the earlier call for the empty password removed its
                        // icon, so it puts the error icon back on the password field.
                        password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
                    }
                    else{
                        if (!entry2.equals(entry1))
                            setPasswordValidity(false, passwordCMsgView, "Password don't match");
                        else {
                            setPasswordValidity(true, passwordCMsgView, "Password match");
                        }
                    }
                }
                else
                    setPasswordValidity(false, passwordCMsgView, null);
            }
        };
        twPasswordC = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors twPassword from the confirmation side: empty hides the message,
                // otherwise it needs a non-empty password and an exact match.
                String entry1 = editable.toString().trim();
                String entry2 = password.getText().toString().trim();

                if (TextUtils.isEmpty(entry1))
                    setPasswordValidity(false, passwordCMsgView, null);
                else{
                    if(TextUtils.isEmpty(entry2))
                        setPasswordValidity(false, passwordCMsgView, "Password field is empty");
                    else {
                        if (!entry1.equals(entry2))
                            setPasswordValidity(false, passwordCMsgView, "Passwords don't match");
                        else
                            setPasswordValidity(true, passwordCMsgView, "Passwords match");
                    }
                }
            }
        };

        companyRegNo.addTextChangedListener(twCompanyRegNo);
        companyName.addTextChangedListener(twName);
        // Attaching the same watcher to three fields means a change in any one re-evaluates the
        // whole "name" flag.
        firstName.addTextChangedListener(twName);
        lastName.addTextChangedListener(twName);
        email.addTextChangedListener(twEmail);
        mobileNumber.addTextChangedListener(twMobileNumber);
        password.addTextChangedListener(twPassword);
        passwordC.addTextChangedListener(twPasswordC);
    }

    /**
     * view chooses which message view and field icon to update, compared by id. A null msg hides
     * the message, while a non-null msg shows it in red or green. Every call also rewrites that
     * field's flag, "password" or "passwordC", and rechecks the form.
     */
    private void setPasswordValidity(boolean valid, View view, String msg){
        // The target view decides which flag is written; any view whose id differs from
        // passwordMsgView's writes "passwordC".
        validFields.put(view.getId() == passwordMsgView.getId() ? "password" : "passwordC", valid);

        if(view.getId() == passwordMsgView.getId()){
            // For the password field a message is only ever passed with valid false, so this
            // branch shows red text and the error icon.
            if(msg != null){
                if(passwordMsgView.getVisibility() == View.GONE)
                    passwordMsgView.setVisibility(View.VISIBLE);

                if(!valid){
                    password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
                    passwordMsgView.setTextColor(getResources().getColor(R.color.material_red));
                }

                passwordMsgView.setText(msg);
            }
            else{
                if (passwordMsgView.getVisibility() == View.VISIBLE)
                    passwordMsgView.setVisibility(View.GONE);

                // No message means either an empty field (no icon) or a valid length (tick icon).
                if (valid)
                    password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_correct, 0);
                else
                    password.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                passwordMsgView.setText(null);
            }
        }

        if(view.getId() == passwordCMsgView.getId()){
            if(msg != null){
                if (passwordCMsgView.getVisibility() == View.GONE)
                    passwordCMsgView.setVisibility(View.VISIBLE);

                // For the confirmation a message is passed in both states: green text with a tick
                // on a match, red text with an error icon otherwise.
                if(valid){
                    passwordC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_correct, 0);
                    passwordCMsgView.setTextColor(getResources().getColor(R.color.green));
                }
                else{
                    passwordC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
                    passwordCMsgView.setTextColor(getResources().getColor(R.color.material_red));
                }

                passwordCMsgView.setText(msg);
            }
            else{
                if (passwordCMsgView.getVisibility() == View.VISIBLE)
                    passwordCMsgView.setVisibility(View.GONE);

                // When cleared as valid no icon change is made, so any previous icon stays.
                if(!valid)
                    passwordC.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                passwordCMsgView.setText(null);
            }
        }

        // Every flag change ends by re-evaluating the Sign Up button.
        checkIfFormIsComplete();
    }

    /**
     * Counts false flags, then enables Sign Up only when the count is zero and the account type's
     * required keys are present; if a key is missing the button is left as it was.
     */
    private void checkIfFormIsComplete(){
        int invalidFields = 0;

        for(Map.Entry<String, Boolean> entry : validFields.entrySet()){
            // Logs every flag at error level, using the field key as the log tag.
            Log.e(entry.getKey(), String.valueOf(entry.getValue()));

            // Any entry in the map counts, including keys not listed for the current account type.
            if(!entry.getValue())
                invalidFields++;
        }

        // A dealer needs six keys present and a user five. With the user keys from initValidFields,
        // all six entries, "passwordC" among them, must be true before Sign Up is enabled.
        if(accountType.equals("dealer")){
            if(validFields.containsKey("companyRegNo") && validFields.containsKey("name") &&
                    validFields.containsKey("email") && validFields.containsKey("mobileNumber") &&
                    validFields.containsKey("city") && validFields.containsKey("password"))
                btnSignUp.setEnabled(invalidFields == 0);
        }
        else{
            if(validFields.containsKey("name") &&
                    validFields.containsKey("email") && validFields.containsKey("mobileNumber") &&
                    validFields.containsKey("city") && validFields.containsKey("password"))
                btnSignUp.setEnabled(invalidFields == 0);
        }
    }

    /**
     * Setting text to empty fires each attached watcher, so the flags for these fields become
     * false; city and province TextViews have no watcher and their flag is unchanged.
     */
    private void clearForm(){
        companyRegNo.setText("");
        companyName.setText("");

        firstName.setText("");
        lastName.setText("");

        email.setText("");
        mobileNumber.setText("");
        password.setText("");
        passwordC.setText("");

        area.setText("");
        city.setText("");
        province.setText("");
    }

    /**
     * Shows a progress dialog, runs the connectivity check, then sends the request; the dialog is
     * dismissed on each path before any message or navigation.
     */
    private void signUpUser(String companyRegNo, String companyName, String firstName, String lastName, String email, String mobileNo, String password, String area, String city){
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Creating account...");
        pd.show();

        // Check for internet connection first
        InternetCheck.InternetCheckResponse internetCheckResponse = new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean hasConnection) {
                if(hasConnection){
                    Api.ApiJsonResponse apiJsonResponse = new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean hasResponse, JSONObject jsonResponse) {
                            // Dismissed first so the dialog closes whether the response succeeds,
                            // fails or cannot be parsed.
                            pd.dismiss();

                            if(hasResponse){
                                try {
                                    // The server reply carries a "successful" boolean; on true,
                                    // "response" holds an object keyed by the account type, e.g.
                                    // response.user for a user sign-up.
                                    if(jsonResponse.getBoolean("successful")){
                                        JSONObject objAccountDetails = jsonResponse.getJSONObject("response").getJSONObject(accountType);

                                        // Proceed to store detail and proceed to next screen
                                        CarsZM.storeAccountDetailsAndFinish(ActivitySignUp.this, accountType, objAccountDetails, new CarsZM.TaskCompletionListener() {
                                            // Navigation happens once storing finishes, and the
                                            // success value passed in is not checked.
                                            @Override
                                            public void OnTaskComplete(boolean success) {
                                                // Go to account profile picture screen
                                                Intent intent = new Intent(ActivitySignUp.this, ActivityNewAccountProfilePicture.class);
                                                // Clears the task so the sign-up screens are not on
                                                // the back stack behind the profile-picture screen.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    }
                                    else{
                                        // Error occurred show message
                                        String response = jsonResponse.getString("response");
                                        // On failure "response" is read as a string and shown
                                        // directly as the toast text.
                                        Toast.makeText(ActivitySignUp.this, response, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A missing key or wrong type in the reply lands here; it is
                                    // logged and reported to Crashlytics, and no toast is shown.
                                    e.printStackTrace();

                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                            else{
                                // hasResponse false covers the case where the Api call produced no
                                // usable JSON.
                                Toast.makeText(ActivitySignUp.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();

                                FirebaseCrashlytics.getInstance().log("No response received from Sign-up");
                            }
                        }
                    };
                    // Sends the account type, all form values and the stored UUID; the field
                    // values passed in shadow the view fields of the same names.
                    new Api(ActivitySignUp.this, apiJsonResponse).signUpAccount(accountType, companyRegNo, companyName, firstName, lastName, email, mobileNo, password, area, city, uuid);
                }
                else{
                    pd.dismiss();
                    Toast.makeText(ActivitySignUp.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The connectivity check runs asynchronously; the request itself is only made from its
        // completion callback.
        new InternetCheck(this, internetCheckResponse).execute();
    }
}
