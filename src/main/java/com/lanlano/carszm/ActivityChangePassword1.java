/*
 * Takes the user's current password as the first step of a password change, checks it locally,
 * then asks the server to verify it for the stored account. The button handler validates the input
 * and calls checkAccountPassword, which runs a connectivity check first and only then sends the
 * Api request. A positive reply starts ActivityChangePassword2 and closes this screen.
 */
package com.lanlano.carszm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.tasks.InternetCheck;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChangePassword1 extends AppCompatActivity {

    private SharedPreferences prefs;
    private CarsZMDatabase db;
    private Account account;

    private ActionBar ab;

    private EditText password;
    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password1);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        db = new CarsZMDatabase(this);
        // The account loaded here supplies the type and id sent with the password check.
        account = db.getCurrentAccount();

        ab = getSupportActionBar();

        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        password = findViewById(R.id.password);
        btn = findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed before the checks, so leading or trailing spaces neither count toward
                // the eight-character minimum nor reach the server.
                String sPassword = password.getText().toString().trim();

                if (sPassword.isEmpty()) {
                    Toast.makeText(ActivityChangePassword1.this, "Password can't be empty", Toast.LENGTH_SHORT).show();
                } else {
                    if (sPassword.length() < 8) {
                        Toast.makeText(ActivityChangePassword1.this, "Password must be at least 8 characters long", Toast.LENGTH_SHORT).show();
                    } else {
                        checkAccountPassword(sPassword);
                    }
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void checkAccountPassword(final String password) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Checking...");
        // The dialog is dismissed in each callback path below, before any toast or navigation.
        pd.show();

        InternetCheck iCheck = new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean connected) {
                if (connected) {
                    Api api = new Api(ActivityChangePassword1.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean gotResponse, JSONObject response) {
                            pd.dismiss();

                            if (gotResponse) {
                                try {
                                    // "response" is read before branching, so a reply with
                                    // successful true but no "response" string still falls into
                                    // the catch and shows the generic error instead of moving on.
                                    boolean successful = response.getBoolean("successful");
                                    String message = response.getString("response");
                                    if (successful) {
                                        // Finishing after starting step two removes this screen
                                        // from the back stack, so pressing back there does not
                                        // return here.
                                        startActivity(new Intent(ActivityChangePassword1.this, ActivityChangePassword2.class));
                                        finish();
                                    } else {
                                        Toast.makeText(ActivityChangePassword1.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ActivityChangePassword1.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ActivityChangePassword1.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // The server checks the password against this account; only its successful
                    // flag and message are used.
                    api.checkAccountPassword(account.getAccountType(), account.getId(), password);

                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityChangePassword1.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        iCheck.execute();
    }
}
