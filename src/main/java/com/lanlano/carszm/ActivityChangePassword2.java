/*
 * Lets the signed-in account set a new password, checking both fields as the user types and
 * sending the change only after a confirmation dialog. Each TextWatcher judges its field and calls
 * setPasswordValidity. That method records the verdict in validFields, updates the message view
 * and icon, and calls checkIfFormIsComplete to enable or disable the button. The account is read
 * from CarsZMDatabase once in onCreate, and its type and id are sent with the trimmed new password
 * to Api.changePassword. That request runs only after InternetCheck reports a connection, and a
 * progress dialog covers the wait until the reply or the offline result arrives.
 */
package com.lanlano.carszm;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.tasks.InternetCheck;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChangePassword2 extends AppCompatActivity {

    private ActionBar ab;
    private CarsZMDatabase db;
    private SharedPreferences prefs;
    /**
     * Current account, loaded in onCreate; its type and id identify whose password is changed.
     */
    private Account account;

    /**
     * Submit button; it is enabled only when every entry in validFields is true.
     */
    private Button btn;

    private EditText password, passwordC;

    private TextView passwordMsgView, passwordCMsgView;

    /**
     * Per-field verdicts keyed "password" and "passwordC"; setPasswordValidity writes them and
     * checkIfFormIsComplete reads them.
     */
    private HashMap<String, Boolean> validFields;

    private TextWatcher twPassword, twPasswordC;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password2);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        db = new CarsZMDatabase(this);
        // Read once here, so the request uses the account that was current when the screen opened.
        account = db.getCurrentAccount();

        ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        password = findViewById(R.id.password);
        passwordC = findViewById(R.id.passwordC);

        passwordMsgView = findViewById(R.id.passwordMsgView);
        passwordCMsgView = findViewById(R.id.passwordCMsgView);

        btn = findViewById(R.id.btn);

        validFields = new HashMap<>();

        // initValidFields must run before checkIfFormIsComplete so that "password" and "passwordC"
        // exist as false and the button starts disabled. With an empty map the button state would
        // be left untouched.
        initValidFields();
        initTextWatchers();

        checkIfFormIsComplete();

        // The click only asks for confirmation; the request starts from the dialog's Yes button.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage("Are you sure you want to change your password? This change is irreversible.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is read again at confirmation time, and trimming means
                                // surrounding spaces are never part of the new password.
                                changePassword(password.getText().toString().trim());
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through onBackPressed, so it shows the same exit confirmation instead
        // of closing directly.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call super, so Back leaves the screen only when the user picks Yes and finish()
     * runs.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit without changing your password?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Both fields start invalid until a watcher has judged their text.
     */
    private void initValidFields() {
        validFields.put("password", false);
        validFields.put("passwordC", false);
    }

    private void initTextWatchers() {
        // Watcher on the first field. It judges the field's length, then rechecks the
        // confirmation, since editing this field can make an already typed confirmation match or
        // stop matching.
        twPassword = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString().trim();
                String pwdC = passwordC.getText().toString().trim();


                // Length is measured after trimming: "  abc1234 " becomes "abc1234", which has 7
                // characters, so it is rejected with the 8-character message. Empty input is
                // invalid but shows no message.
                if (TextUtils.isEmpty(pwd)) {
                    setPasswordValidity(false, passwordMsgView, null);
                } else if (pwd.length() < 8) {
                    setPasswordValidity(false, passwordMsgView, "Password must be at least 8 characters long");
                } else {
                    setPasswordValidity(true, passwordMsgView, null);
                }

                // The confirmation is rechecked only when it holds text; an empty confirmation is
                // just marked invalid with no message.
                if (!TextUtils.isEmpty(pwdC)) {
                    if (TextUtils.isEmpty(pwd)) {
                        setPasswordValidity(false, passwordCMsgView, "Password field is empty");
                        // The first call above cleared this field's icon because its message was
                        // null; this puts the error icon back so the empty first field is flagged.
                        password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
                        return;
                    }

                    if (!pwdC.equals(pwd)) {
                        setPasswordValidity(false, passwordCMsgView, "Password don't match");
                    } else {
                        setPasswordValidity(true, passwordCMsgView, "Password match");
                    }
                } else {
                    setPasswordValidity(false, passwordCMsgView, null);
                }
            }
        };

        // Watcher on the confirmation field. It checks only emptiness and equality with the first
        // field; the length rule lives in the "password" entry, so the button still stays disabled
        // for short passwords.
        twPasswordC = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwdC = s.toString().trim();
                String pwd = password.getText().toString().trim();

                if (TextUtils.isEmpty(pwdC)) {
                    setPasswordValidity(false, passwordCMsgView, null);
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    setPasswordValidity(false, passwordCMsgView, "Password field is empty");
                    return;
                }

                // The comparison is exact and case-sensitive after trimming both sides, e.g.
                // "Secret123" and "secret123" do not match.
                if (!pwdC.equals(pwd)) {
                    setPasswordValidity(false, passwordCMsgView, "Passwords don't match");
                } else {
                    setPasswordValidity(true, passwordCMsgView, "Passwords match");
                }
            }
        };

        password.addTextChangedListener(twPassword);
        passwordC.addTextChangedListener(twPasswordC);
    }

    /**
     * Records the verdict, updates the message view matching view (passwordMsgView or
     * passwordCMsgView) and that field's right-hand icon, then refreshes the button. A null
     * message hides the message view and a non-null one shows it. Each field has its own entry,
     * "password" or "passwordC", so the button needs both to be valid.
     */
    private void setPasswordValidity(boolean valid, View view, String message) {
        // Any view other than passwordMsgView is recorded under "passwordC".
        validFields.put(view.getId() == passwordMsgView.getId() ? "password" : "passwordC", valid);
        if (view.getId() == passwordMsgView.getId()) {
            if (message != null) {
                if (passwordMsgView.getVisibility() == View.GONE) {
                    passwordMsgView.setVisibility(View.VISIBLE);
                }

                // Callers give this field a message only together with valid false, so a
                // valid-with-message case would leave icon and colour unchanged.
                if (!valid) {
                    password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);

                    passwordMsgView.setTextColor(getResources().getColor(R.color.material_red));
                }

                passwordMsgView.setText(message);
            } else {
                if (passwordMsgView.getVisibility() == View.VISIBLE) {
                    passwordMsgView.setVisibility(View.GONE);
                }

                // Without a message, the icon alone shows the verdict: a tick when valid, no icon
                // when invalid.
                if (valid) {
                    password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_correct, 0);
                } else {
                    password.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                passwordMsgView.setText(null);
            }
        }

        if (view.getId() == passwordCMsgView.getId()) {
            if (message != null) {
                if (passwordCMsgView.getVisibility() == View.GONE) {
                    passwordCMsgView.setVisibility(View.VISIBLE);
                }

                if (valid) {
                    passwordC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_correct, 0);
                    passwordCMsgView.setTextColor(getResources().getColor(R.color.green));
                } else {
                    passwordC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
                    passwordCMsgView.setTextColor(getResources().getColor(R.color.material_red));
                }

                passwordCMsgView.setText(message);
            } else {
                if (passwordCMsgView.getVisibility() == View.VISIBLE) {
                    passwordCMsgView.setVisibility(View.GONE);
                }

                // Callers pass a null message here only with valid false; a valid confirmation
                // always arrives with a message and gets its tick in the branch above.
                if (!valid) {
                    passwordC.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                passwordCMsgView.setText(null);
            }
        }

        // Every verdict change refreshes the button, so its state follows the latest edit of
        // either field.
        checkIfFormIsComplete();
    }

    /**
     * Counts false entries and enables the button only when there are none. For example,
     * {"password": false, "passwordC": true} gives 1 invalid field, so the button is disabled.
     */
    private void checkIfFormIsComplete() {
        int invalidFields = 0;

        // HashMap iteration order is unspecified, but only the count of false entries matters.
        // Each entry is also written to the error log.
        for (Map.Entry<String, Boolean> entry : validFields.entrySet()) {
            Log.e(entry.getKey(), String.valueOf(entry.getValue()));
            if (!entry.getValue()) {
                invalidFields++;
            }
        }

        // With no "password" entry the button is left as it is; once initValidFields has run, this
        // check always passes.
        if (validFields.containsKey("password")) {
            if (invalidFields > 0) {
                btn.setEnabled(false);
            } else {
                btn.setEnabled(true);
            }
        }
    }

    /**
     * Shows a progress dialog, checks connectivity, then sends the request. Every outcome
     * dismisses the dialog before showing a toast.
     */
    private void changePassword(final String newPassword) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Changing password...");
        pd.show();

        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean connected) {
                if (connected) {
                    new Api(ActivityChangePassword2.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean success, JSONObject response) {
                            // The dialog is dismissed before parsing, so a malformed response
                            // still leaves the screen usable. A JSONException shows the error
                            // message to the user.
                            pd.dismiss();
                            // A false success flag means no usable reply arrived, so the JSON body
                            // is skipped and a generic error is shown.
                            if (success) {
                                try {
                                    boolean isSuccessful = response.getBoolean("successful");
                                    // "response" is read even when the change succeeded. A reply
                                    // with successful true but no "response" key therefore lands
                                    // in the JSONException branch, and the screen stays open.
                                    String message = response.getString("response");

                                    if (isSuccessful) {
                                        Toast.makeText(ActivityChangePassword2.this, "Password changed", Toast.LENGTH_SHORT).show();
                                        // The screen closes only after the server confirms the
                                        // change.
                                        finish();
                                    } else {
                                        Toast.makeText(ActivityChangePassword2.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ActivityChangePassword2.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ActivityChangePassword2.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).changePassword(account.getAccountType(), account.getId(), newPassword);
                } else {
                    // Offline: the request is never sent.
                    pd.dismiss();
                    Toast.makeText(ActivityChangePassword2.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
