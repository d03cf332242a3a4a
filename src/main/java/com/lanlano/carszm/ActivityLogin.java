/*
 * Signs a user in. Email and password are first checked locally, then InternetCheck confirms a
 * connection before Api.loginAccount sends the account type, both inputs and any stored uuid. On
 * success the account object under the accountType key is handed to
 * CarsZM.storeAccountDetailsAndFinish, whose callback opens MainActivity in a fresh task. Other
 * links open the forgot-password screen, sign-up, or the main screen as a guest.
 */
package com.lanlano.carszm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity {

    private TextView byUser, byDealer, guest, forgotPassword, signUp;
    private EditText email, password;
    private Button btnLogin;

    /**
     * Starts as "user", and only the user toggle sets it, because the dealer toggle only shows a
     * toast. It also serves as the JSON key for reading the account object.
     */
    String accountType = "user";

    /**
     * Stays null when CarsZM.hasUUID returns false and is passed to loginAccount as it is.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        byUser = findViewById(R.id.byUser);
        byDealer = findViewById(R.id.byDealer);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        forgotPassword = findViewById(R.id.forgotPassword);
        guest = findViewById(R.id.guest);
        signUp = findViewById(R.id.signUp);
        btnLogin = findViewById(R.id.btnLogin);

        byUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleViewSelected(byDealer, false);
                toggleViewSelected(byUser, true);
                accountType = "user";
            }
        });
        byDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityLogin.this, "Dealership log in not yet available...", Toast.LENGTH_SHORT).show();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), ActivityForgotPassword1.class));
            }
        });

        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means back from the main screen does not return to login.
                startActivity(new Intent(v.getContext(), MainActivity.class));
                finish();
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), ActivitySignUp.class));
            }
        });

        if (CarsZM.hasUUID(this)) {
            uuid = CarsZM.getUUID(this);
        }
    }

    /**
     * Selected shows the button background with white text; unselected removes the background and
     * uses the app blue text colour.
     */
    private void toggleViewSelected(TextView textView, boolean selected) {
        if (selected) {
            textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.sign_in_btn_bg));
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackground(null);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.appBlue));
        }
    }

    private void login() {
        String emailInput = email.getText().toString().trim();
        String passwordInput = password.getText().toString().trim();

        // The checks run in order, and the first failure shows its toast and stops: "a@b" with an
        // empty password reports the empty password before the invalid email.
        if (emailInput.isEmpty()) {
            Toast.makeText(this, "Email cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }

        if (passwordInput.isEmpty()) {
            Toast.makeText(this, "Password cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.trim()).matches()) {
            Toast.makeText(this, "Entered email is invalid", Toast.LENGTH_SHORT).show();
            return;
        }

        loginOperation(emailInput, passwordInput);
    }

    private void loginOperation(String emailInput, String passwordInput) {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Logging in...");
        pd.show();

        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(final boolean connected) {
                if (connected) {
                    new Api(ActivityLogin.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean received, final JSONObject response) {

                            pd.dismiss();

                            if (received) {
                                try {

                                    boolean successful = response.getBoolean("successful");

                                    if (successful) {

                                        // Example: with accountType "user" this reads response →
                                        // "response" → "user".
                                        JSONObject accountObject = response.getJSONObject("response").getJSONObject(accountType);

                                        // store the account details, then open the main screen and close this activity
                                        CarsZM.storeAccountDetailsAndFinish(ActivityLogin.this, accountType, accountObject, new CarsZM.TaskCompletionListener() {
                                            @Override
                                            public void OnTaskComplete(boolean success) {
                                                Intent intent = new Intent(ActivityLogin.this, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    } else {

                                        String responseMsg = response.getString("response");
                                        Toast.makeText(ActivityLogin.this, responseMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // The dialog has already been dismissed and no message is
                                    // shown here.
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ActivityLogin.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).loginAccount(accountType, emailInput, passwordInput, uuid);
                } else {
                    // Dismisses here because the Api callback, which normally closes the dialog,
                    // never runs on this path.
                    pd.dismiss();
                    Toast.makeText(ActivityLogin.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
