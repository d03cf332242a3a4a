/*
 * Lets a user set a new password at the end of the forgot-password flow, using the account type
 * and email passed in the launching intent. Two text watchers check the password and its
 * confirmation on every edit and pass each result to setPasswordValidity. That method records the
 * field's state in validFields, updates the field's icon and message view, then calls
 * checkIfFormIsComplete, which enables the button only when both entries are true. After the user
 * confirms, resetPassword runs a connectivity check, then Api.changePassword, and on success
 * returns to the login screen with a fresh task.
 */
package com.lanlano.carszm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForgotPassword3 extends AppCompatActivity {

    private LinearLayout content;

    private EditText password, passwordC;
    private TextView passwordMsgView, passwordCMsgView;
    private Button btn;
    private TextWatcher twPassword, twPasswordC;

    /**
     * Holds the keys "password" and "passwordC"; true means the field currently passes its check,
     * and the button is enabled only when both are true.
     */
    private HashMap<String, Boolean> validFields;

    /**
     * Read from the launching intent and passed unchanged to changePassword; either stays null if
     * the intent has no such extra.
     */
    private String accountType, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password3);

        Intent intent = getIntent();
        if (intent != null) {
            accountType = intent.getStringExtra("accountType");
            email = intent.getStringExtra("email");
        }

        content = findViewById(R.id.content);
        password = findViewById(R.id.password);
        passwordC = findViewById(R.id.passwordC);
        passwordMsgView = findViewById(R.id.passwordMsgView);
        passwordCMsgView = findViewById(R.id.passwordCMsgView);
        btn = findViewById(R.id.btn);

        // Pads the content by the heights that the CarsZM helpers return for the status and
        // navigation bars.
        content.setPadding(0, CarsZM.getStatusBarHeight(this), 0, CarsZM.getNavigationBarHeight(this));

        validFields = new HashMap<>();

        // Both keys must be seeded as false before the first checkIfFormIsComplete, so the button
        // starts disabled (two false entries, invalidFields = 2).
        initValidFields();
        initTextWatchers();
        checkIfFormIsComplete();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage("Are you sure you want to reset your password? This change is irreversible.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the trimmed first field is sent; the button can only be
                                // enabled while the confirmation matches it.
                                resetPassword(password.getText().toString().trim());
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
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure exit without resetting your password?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Yes" leaves for the login screen; "No" only dismisses the dialog, so
                        // the activity stays open.
                        goToLogin();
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

    private void initValidFields() {
        validFields.put("password", false);
        validFields.put("passwordC", false);
    }

    private void initTextWatchers() {
        twPassword = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Both values are trimmed, so surrounding spaces never count: eight spaces
                // followed by "abc" becomes "abc", length 3.
                String pass = s.toString().trim();
                String passC = passwordC.getText().toString().trim();

                if (TextUtils.isEmpty(pass)) {
                    setPasswordValidity(false, passwordMsgView, null);
                } else {
                    // Example: 7 characters shows the length error, 8 characters marks the field
                    // valid with no message.
                    if (pass.length() < 8) {
                        setPasswordValidity(false, passwordMsgView, "Password must be at least 8 characters long");
                    } else {
                        setPasswordValidity(true, passwordMsgView, null);
                    }
                }

                // Re-checks the match whenever the first field changes, so editing it after a
                // match turns the confirmation invalid: both "secret123", then the first edited to
                // "secret12", now mismatch.
                if (!TextUtils.isEmpty(passC)) {
                    if (TextUtils.isEmpty(pass)) {
                        setPasswordValidity(false, passwordCMsgView, "Password field is empty");
                        password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
                        return;
                    }

                    if (!passC.equals(pass)) {
                        setPasswordValidity(false, passwordCMsgView, "Password don't match");
                    } else {
                        setPasswordValidity(true, passwordCMsgView, "Password match");
                    }
                } else {
                    // An empty confirmation counts as invalid but shows no message.
                    setPasswordValidity(false, passwordCMsgView, null);

                }
            }
        };

        twPasswordC = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String passC = s.toString().trim();
                String pass = password.getText().toString().trim();

                // The checks run in order (empty confirmation, empty password, mismatch), and each
                // early return stops at the first failure.
                if (TextUtils.isEmpty(passC)) {
                    setPasswordValidity(false, passwordCMsgView, null);
                    return;
                }

                if (TextUtils.isEmpty(pass)) {
                    setPasswordValidity(false, passwordCMsgView, "Password field is empty");
                    return;
                }

                if (!passC.equals(pass)) {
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
     * Picks the field by comparing v's id with passwordMsgView's id; any other view is treated as
     * the confirmation. A null msg hides the message view and sets the field's icon from valid,
     * while a non-null msg shows the message in red or green. For the first field, a valid result
     * with a message only changes the text. For the confirmation, a valid result with no message
     * leaves its icon as it was.
     */
    private void setPasswordValidity(boolean valid, View v, String msg) {
        // Any view whose id differs from passwordMsgView's is recorded under "passwordC".
        validFields.put(v.getId() == passwordMsgView.getId() ? "password" : "passwordC", valid);
        if (v.getId() == passwordMsgView.getId()) {
            if (msg != null) {
                if (passwordMsgView.getVisibility() == View.GONE)
                    passwordMsgView.setVisibility(View.VISIBLE);
                if (!valid) {
                    password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
                    passwordMsgView.setTextColor(getResources().getColor(R.color.material_red));
                }
                passwordMsgView.setText(msg);
            } else {
                if (passwordMsgView.getVisibility() == View.VISIBLE)
                    passwordMsgView.setVisibility(View.GONE);
                if (valid) {
                    password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_correct, 0);
                } else {
                    password.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }

                passwordMsgView.setText(null);
            }
        }

        if (v.getId() == passwordCMsgView.getId()) {
            if (msg != null) {
                if (passwordCMsgView.getVisibility() == View.GONE)
                    passwordCMsgView.setVisibility(View.VISIBLE);
                if (valid) {
                    passwordC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_correct, 0);
                    passwordCMsgView.setTextColor(getResources().getColor(R.color.green));
                } else {
                    passwordC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
                    passwordCMsgView.setTextColor(getResources().getColor(R.color.material_red));
                }
                passwordCMsgView.setText(msg);
            } else {
                if (passwordCMsgView.getVisibility() == View.VISIBLE)
                    passwordCMsgView.setVisibility(View.GONE);
                if (!valid) {
                    passwordC.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
                passwordCMsgView.setText(null);
            }
        }

        // Every validity change ends by refreshing the button state.
        checkIfFormIsComplete();
    }

    /**
     * Counts the false entries in validFields and enables the button only when the count is zero.
     */
    private void checkIfFormIsComplete() {
        int invalidFields = 0;
        for (Map.Entry<String, Boolean> entry : validFields.entrySet()) {
            // Logs each key and its value at error level on every call.
            Log.e(entry.getKey(), String.valueOf(entry.getValue()));
            if (!entry.getValue()) invalidFields++;
        }

        // Skips the toggle until initValidFields has seeded the map.
        if (validFields.containsKey("password"))
            btn.setEnabled(invalidFields == 0);

    }

    private void resetPassword(String password) {

        // The dialog stays up until the connectivity check fails or the Api response arrives; both
        // paths dismiss it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Changing password...");
        pd.show();

        // execute starts the check, and the callback receives whether a connection is available.
        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(final boolean connected) {
                if (connected) {
                    new Api(ActivityForgotPassword3.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean received, final JSONObject response) {
                            pd.dismiss();
                            if (received) {
                                try {

                                    // A missing "successful" key, or a missing "response" message
                                    // on failure, throws JSONException and shows the generic
                                    // server error.
                                    boolean passwordChanged = response.getBoolean("successful");

                                    if (passwordChanged) {
                                        Toast.makeText(ActivityForgotPassword3.this, "Password changed", Toast.LENGTH_SHORT).show();
                                        goToLogin();
                                    } else {
                                        String responseMsg = response.getString("response");
                                        Toast.makeText(ActivityForgotPassword3.this, responseMsg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ActivityForgotPassword3.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ActivityForgotPassword3.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).changePassword(accountType, email, password);
                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityForgotPassword3.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the activities below from the stack, so pressing
     * back from login cannot return to the reset flow; finish also closes this one.
     */
    public void goToLogin() {
        Intent intent = new Intent(this, ActivityLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
