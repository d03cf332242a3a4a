/*
 * Fetches the app data in three steps: a connectivity check, then the Api call, then an
 * AppDataUpdater run that reports its progress to the bar. Any failure in those steps ends in
 * onFailed. onFailed either moves on or leaves the progress container as a tap-to-retry button,
 * and the retry runs getAppData again. openNextScreen is the only exit. It chooses the next
 * activity from the signed-in preference and then closes the splash.
 */
package com.lanlano.carszm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databinding.ActivitySplashScreenBinding;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.AppDataUpdater;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. Gets the app data (currencies, locations, car details) from the server and stores it
 * as a full update, then opens the main screen when signed in, or the log in screen otherwise.
 * Without a connection it goes on with the data stored before; on a first launch it waits for a
 * tap to try again.
 */
public class ActivitySplashScreen extends AppCompatActivity {

    private ActivitySplashScreenBinding binding;
    /**
     * The default preferences hold the last-check time that onFailed tests and the signed-in flag
     * that openNextScreen reads.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // setOnClickListener also makes the view clickable, so getAppData, called just below,
        // switches clickability off until a failure turns it back on.
        binding.progressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppData();
            }
        });

        getAppData();
    }

    private void getAppData() {
        // Stops taps while a fetch is running, so a retry cannot start a second fetch alongside
        // it.
        binding.progressContainer.setClickable(false);
        // The bar spins with no known length until the updater reports its item counts.
        binding.progress.setIndeterminate(true);
        binding.progressMsg.setText("Getting app data...");

        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                // The Api request is made only when the check reports a connection; otherwise the
                // failure message names the connection.
                if (isConnected) {
                    new Api(ActivitySplashScreen.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean isSuccessful, JSONObject json) {
                            try {
                                // isSuccessful is tested first, so a failed request never reads
                                // json. A missing "successful" or "response" key throws and ends
                                // in onFailed.
                                if (isSuccessful && json.getBoolean("successful")) {
                                    updateAppData(json.getJSONObject("response"));
                                    // Returning skips the generic failure below, because
                                    // updateAppData reports its own failures with the updater's
                                    // message.
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            onFailed("Failed to get app data.");
                        }
                    }).getAppData();
                } else {
                    onFailed("No internet connection.");
                }
            }
        }).execute();
    }

    private void updateAppData(JSONObject appData) {
        new AppDataUpdater(this, appData, true, new AppDataUpdater.AppDataUpdateCompleteListener() {
            @Override
            public void OnDataUpdateComplete(boolean isComplete, String message) {
                if (isComplete) {
                    // The time is written only after a complete update. A first launch whose
                    // update stops partway therefore still waits for a tap, and FragmentHome
                    // measures its one-day interval from this time.
                    prefs.edit().putLong(CarsZM.APP_DATA_LAST_CHECK_TIME_MILLIS, System.currentTimeMillis()).apply();
                    openNextScreen();
                } else {
                    onFailed(message);
                }
            }

            @Override
            public void OnUpdateProgress(int totalItemsProcessed, int totalItems) {
                // For example, after 40 of 120 items the bar gets a max of 120 and a progress of
                // 40, and the text reads "Updating app data: 40 of 120".
                binding.progress.setIndeterminate(false);
                binding.progress.setMax(totalItems);
                binding.progress.setProgress(totalItemsProcessed);
                binding.progressMsg.setText("Updating app data: " + totalItemsProcessed + " of " + totalItems);
            }
        }).execute();
    }

    /**
     * Data stored by an earlier launch is enough to go on with. Without any, a tap tries again.
     */
    private void onFailed(String message) {
        // The key exists only once a complete update has recorded its time, so when it is present
        // the failure message is never shown.
        if (prefs.contains(CarsZM.APP_DATA_LAST_CHECK_TIME_MILLIS)) {
            openNextScreen();
            return;
        }
        binding.progress.setIndeterminate(false);
        binding.progress.setProgress(0);
        // For example, with no connection the text reads "No internet connection. Tap to try
        // again."
        binding.progressMsg.setText(message + " Tap to try again.");
        binding.progressContainer.setClickable(true);
    }

    private void openNextScreen() {
        // A missing flag counts as signed out and leads to the log in screen.
        Class<?> next = prefs.getBoolean(CarsZM.PREF_SIGNED_IN, false) ? MainActivity.class : ActivityLogin.class;
        startActivity(new Intent(this, next));
        // Finishing keeps Back on the next screen from returning to the splash.
        finish();
    }
}
