/*
 * Runs the first step of password recovery: the user picks an account type and types an email, and
 * the screen asks the server whether that account exists before asking it to send a reset code. A
 * tap on btn checks the email locally. Then checkAccountExistence and
 * sendPasswordResetVerificationCode run in sequence, and the second starts only from the success
 * branch of the first. Each shows a progress dialog, runs InternetCheck, and calls Api only when
 * the result is connected. On success the account type and trimmed email go as extras to
 * ActivityForgotPassword2.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForgotPassword1 extends AppCompatActivity {
    private LinearLayout content;
    private TextView typeUser, typeDealer;
    private EditText email;
    private Button btn;

    /**
     * Sent with both server requests and forwarded to the next screen. Only the user tab's
     * listener assigns it, and always to "user", so on this screen it keeps that value.
     */
    String accountType = "user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password1);

        content = findViewById(R.id.content);
        typeUser = findViewById(R.id.typeUser);
        typeDealer = findViewById(R.id.typeDealer);
        email = findViewById(R.id.email);
        btn = findViewById(R.id.btn);

        // Pads the top and bottom by the heights CarsZM reports for the status and navigation
        // bars.
        content.setPadding(0, CarsZM.getStatusBarHeight(this), 0, CarsZM.getNavigationBarHeight(this));

        typeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the highlight off the dealer tab and gives it to the user tab, so only one
                // tab looks selected.
                toggleViewSelected(typeDealer, false);
                toggleViewSelected(typeUser, true);

                accountType = "user";
            }
        });

        typeDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows a notice. Neither the highlight nor accountType changes, so requests
                // still go out as "user".
                Toast.makeText(ActivityForgotPassword1.this, "Dealership accounts not yet available...", Toast.LENGTH_SHORT).show();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sEmail = email.getText().toString();
                // Whitespace-only input counts as empty. For example, "   " stops here with a
                // toast and no request is sent.
                if (sEmail.trim().isEmpty()) {
                    Toast.makeText(ActivityForgotPassword1.this, "Email can't be empty", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!Patterns.EMAIL_ADDRESS.matcher(sEmail.trim()).matches()) {
                    Toast.makeText(ActivityForgotPassword1.this, "Typed email is not valid", Toast.LENGTH_SHORT).show();
                    return;
                }

                checkAccountExistence(accountType, sEmail.trim());
            }
        });
    }

    /**
     * Selected tabs get the sign_in_btn_bg drawable and white text. Deselected tabs lose their
     * background and show appBlue text.
     */
    private void toggleViewSelected(TextView v, boolean selected) {
        if (selected) {
            v.setBackground(ContextCompat.getDrawable(v.getContext(), R.drawable.sign_in_btn_bg));
            v.setTextColor(Color.WHITE);
        } else {
            v.setBackground(null);
            v.setTextColor(ContextCompat.getColor(v.getContext(), R.color.appBlue));
        }
    }

    /**
     * First network step. The dialog is dismissed on every branch that reaches a callback: when
     * there is no connection, or as soon as Api answers and before the answer is read. A
     * "successful": true reply passes the same type and email on to
     * sendPasswordResetVerificationCode. A false reply shows the top-level "response" string as it
     * is.
     */
    private void checkAccountExistence(String accountType, String accountEmail) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Checking...");
        pd.show();
        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean connected) {
                if (connected) {
                    new Api(ActivityForgotPassword1.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean responseReceived, JSONObject response) {
                            pd.dismiss();
                            if (responseReceived) {
                                try {
                                    if (response.getBoolean("successful")) {
                                        sendPasswordResetVerificationCode(accountType, accountEmail);
                                    } else {
                                        String errorMsg = response.getString("response");
                                        Toast.makeText(ActivityForgotPassword1.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // If the reply lacks "successful" or the expected field, the
                                    // flow ends here; the dialog is already gone and no toast
                                    // appears.
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ActivityForgotPassword1.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).checkAccountExistence(accountType, accountEmail);
                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityForgotPassword1.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Second network step, reached only after the account check succeeds. Its failure reply nests
     * the text under response.message, not in the plain string that checkAccountExistence reads.
     */
    private void sendPasswordResetVerificationCode(String accountType, String accountEmail) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Sending reset code...");
        pd.show();
        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean connected) {
                if (connected) {
                    new Api(ActivityForgotPassword1.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean responseReceived, JSONObject response) {
                            pd.dismiss();
                            if (responseReceived) {
                                try {
                                    if (response.getBoolean("successful")) {
                                        Toast.makeText(ActivityForgotPassword1.this, "Reset code has been sent to your email", Toast.LENGTH_SHORT).show();

                                        // This screen is not finished, so going back from the code
                                        // screen returns here.
                                        Intent intent = new Intent(ActivityForgotPassword1.this, ActivityForgotPassword2.class);
                                        intent.putExtra("accountType", accountType);
                                        intent.putExtra("email", accountEmail);
                                        startActivity(intent);
                                    } else {
                                        String errorMsg = response.getJSONObject("response").getString("message");
                                        Toast.makeText(ActivityForgotPassword1.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ActivityForgotPassword1.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).sendPasswordResetCode(accountType, accountEmail);
                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityForgotPassword1.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
