/*
 * Deletes the signed-in account after two server calls. The typed password is first verified with
 * Api.checkAccountPassword, and only a successful verdict triggers Api.deleteAccount. The button
 * checks the password locally and asks for confirmation before any request, and each request waits
 * for InternetCheck to report a connection. When deletion succeeds, the code drops the account's
 * push topic, resets the local database tables, removes sign-in preferences and the profile image
 * files, then opens the login screen in a fresh task.
 */
package com.lanlano.carszm;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDeleteAccount extends AppCompatActivity {

    private ActionBar ab;
    private CarsZMDatabase db;
    private SharedPreferences prefs;
    /**
     * Loaded once in onCreate; its type and id identify the account in both requests and in the
     * push topic name.
     */
    private Account account;

    private EditText password;

    /**
     * CardView that acts as the delete button.
     */
    private CardView btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        db = new CarsZMDatabase(this);
        account = db.getCurrentAccount();

        ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        password = findViewById(R.id.password);
        btn = findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before both checks and before being sent, so "  pass " counts as 4
                // characters and is refused locally with no request.
                final String sPassword = password.getText().toString().trim();

                if (sPassword.isEmpty()) {
                    Toast.makeText(ActivityDeleteAccount.this, "Password can't be empty", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Passwords under 8 characters after trimming are refused without contacting the
                // server.
                if (sPassword.length() < 8) {
                    Toast.makeText(ActivityDeleteAccount.this, "Password must be at least 8 characters long", Toast.LENGTH_SHORT).show();
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDeleteAccount.this);
                // Html.fromHtml renders the line breaks and the bold CAUTION in the dialog text.
                builder.setMessage(Html.fromHtml("Are you sure you want to completely delete your Cars-ZM account and all it's data?<br><br><b>CAUTION</b>: This action is irreversible."))
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The password captured at click time is passed on; deletion
                                // itself starts only if the server accepts it.
                                checkAccountPassword(sPassword);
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
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen directly, with no confirmation dialog.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * First step: asks the server whether the password is right for this account. The progress
     * dialog is closed as soon as any reply arrives.
     */
    private void checkAccountPassword(final String password) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Checking...");
        pd.show();

        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean connected) {
                if (connected) {
                    new Api(ActivityDeleteAccount.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean success, JSONObject response) {
                            pd.dismiss();
                            if (success) {
                                try {
                                    boolean isSuccessful = response.getBoolean("successful");
                                    String message = response.getString("response");

                                    if (isSuccessful) {
                                        // A correct password moves straight on to deletion, which
                                        // shows its own progress dialog.
                                        deleteAccount();
                                    } else {
                                        Toast.makeText(ActivityDeleteAccount.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ActivityDeleteAccount.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ActivityDeleteAccount.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).checkAccountPassword(account.getAccountType(), account.getId(), password);
                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityDeleteAccount.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Second step. Its progress dialog stays up through the local cleanup and is dismissed on
     * every path before the screen leaves or a toast appears.
     */
    private void deleteAccount() {
        final ProgressDialog pd = new ProgressDialog(ActivityDeleteAccount.this);
        pd.setMessage("Deleting account...");
        pd.show();

        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean connected) {
                if (connected) {
                    new Api(ActivityDeleteAccount.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean success, JSONObject response) {

                            if (success) {
                                try {
                                    boolean isSuccessful = response.getBoolean("successful");
                                    String message = response.getString("response");

                                    if (isSuccessful) {
                                        Toast.makeText(ActivityDeleteAccount.this, "Account deleted", Toast.LENGTH_SHORT).show();

                                        // The topic name is the account type and id joined by an
                                        // underscore. Unsubscribing runs asynchronously, its
                                        // result is only logged, and the cleanup below does not
                                        // wait for it.
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(account.getAccountType() + "_" + account.getId())
                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(Task<Void> task) {
                                                        String msg = task.isSuccessful()
                                                                ? "Successfully unsubscribed from topic"
                                                                : "Failed to unsubscribe to topic";
                                                        Log.e("Firebase", msg);
                                                    }
                                                });

                                        // Local data is cleared only after the server has reported
                                        // the deletion as successful.
                                        db.resetTables();
                                        // commit() writes synchronously, so these keys are gone
                                        // before the login screen starts.
                                        prefs.edit().remove("signed_in")
                                                .remove("update_profile_picture")
                                                .remove("fragmentPosition")
                                                .commit();

                                        // Removes the locally stored profile image files.
                                        CarsZM.deleteRecursive(new File(CarsZM.getProfileImageFilePath(ActivityDeleteAccount.this)));

                                        pd.dismiss();

                                        Intent intent = new Intent(ActivityDeleteAccount.this, ActivityLogin.class);
                                        // These flags clear the existing task, so Back from the
                                        // login screen cannot return to the signed-in screens.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);

                                        finish();
                                    } else {
                                        pd.dismiss();
                                        Toast.makeText(ActivityDeleteAccount.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    pd.dismiss();
                                    e.printStackTrace();
                                    // Unlike the other failures, a malformed reply shows the
                                    // exception text to the user.
                                    Toast.makeText(ActivityDeleteAccount.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                pd.dismiss();
                                Toast.makeText(ActivityDeleteAccount.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).deleteAccount(account.getAccountType(), account.getId());
                } else {
                    // Offline: nothing is deleted on the server or locally.
                    pd.dismiss();
                    Toast.makeText(ActivityDeleteAccount.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
