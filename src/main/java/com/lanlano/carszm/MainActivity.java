/*
 * Hosts the app's bottom-tab navigation and runs its startup and per-resume housekeeping. onCreate
 * wires the tabs to the NavController, restores the last tab from default SharedPreferences,
 * subscribes to Firebase messaging topics, asks for notification permission and may show a
 * boost-listing dialog. onResume counts resumes in the same preferences and, once the count
 * reaches CarsZM.PREFS_APP_RESUME_COUNT_THRESHOLD, loads or shows an interstitial ad whose
 * shown-callback resets the count. It then creates a UUID if none is stored and reports
 * last-active time. Each network method first runs an InternetCheck task and only calls Api from
 * its callback.
 */
package com.lanlano.carszm;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.AppDataUpdater;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationBarView.OnItemSelectedListener {

    static final String LOG_TAG = "MainActivity";
    public BottomNavigationView navView;
    /**
     * Menu item ID of the selected bottom tab, also persisted under "fragmentPosition" so the tab
     * is restored on the next launch.
     */
    private int checkedItemId;
    private NavController navController;
    private AppBarConfiguration appBarConfiguration;
    private SharedPreferences prefs;
    /**
     * Set from CarsZM in onCreate or after createUUID succeeds; null until one is stored.
     * updateLastActive uses it only when no account is logged in.
     */
    private String uuid;

    private CarsZMDatabase db;
    private Account account;

    /**
     * Null until a load succeeds, and set back to null when an ad is shown or a load fails;
     * onResume uses null to choose between loading and showing.
     */
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    FullScreenContentCallback mFullScreenContentCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        db = new CarsZMDatabase(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here; the topic subscription, the dialog's image click, createUUID and
        // updateLastActive all use this snapshot, with null meaning no logged-in account.
        account = db.getCurrentAccount();

        navView = findViewById(R.id.nav_view);
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.tabHome, R.id.tabSearch, R.id.tabSell, R.id.tabAccount).build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);

        NavigationUI.setupWithNavController(navView, navController);
        // Replaces the listener NavigationUI just installed, so tab taps go to
        // onNavigationItemSelected, which saves the choice and navigates itself.
        navView.setOnItemSelectedListener(this);

        // Falls back to the home tab on first launch, when no position has been saved.
        checkedItemId = prefs.getInt("fragmentPosition", R.id.tabHome);
        // Behaves like a tap, and because the listener is already set, the restored tab is
        // navigated to and written back to prefs.
        navView.setSelectedItemId(checkedItemId);

        // AdMob
        MobileAds.initialize(this, initializationStatus -> {

        });

        // View the topic alerts notifications
        FirebaseMessaging.getInstance().subscribeToTopic("alerts")
                .addOnCompleteListener(task -> {
                    String msg = "Successfully subscribed to topic: alerts";
                    if (!task.isSuccessful()) {
                        msg = "Failed to subscribe to topic";
                    }
                    Log.e(LOG_TAG, msg);
                });

        // Receive messages for their account
        // [account_type]_[account_id]
        if (account != null) {
            // Per-account topic built as type, underscore, id; for example account type X with id
            // 42 subscribes to "X_42".
            FirebaseMessaging.getInstance().subscribeToTopic(account.getAccountType() + "_" + account.getId())
                    .addOnCompleteListener(task -> {
                        String msg = "Successfully subscribed to topic: " + account.getAccountType() + "_" + account.getId();
                        if (!task.isSuccessful()) {
                            msg = "Failed to subscribe to topic";
                        }
                        Log.e(LOG_TAG, msg);
                    });
        }

        // Does nothing below API 33, where posting notifications needs no runtime permission.
        askNotificationPermission();

        // Load the stored UUID
        if (CarsZM.hasUUID(this)) {
            uuid = CarsZM.getUUID(this);
        }

        // The dialog's close button saves has_viewed_boost_dialog to the default preferences;
        // tapping the image dismisses it without saving that flag.
        if (!CarsZM.hasViewedBoostDialog(this)) {
            showBoostListingDialog();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        checkedItemId = item.getItemId();

        // apply() writes asynchronously, so the tap is not blocked by disk I/O.
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("fragmentPosition", checkedItemId);
        e.apply();

        // Navigates to the destination whose ID matches the menu item; returning true marks the
        // item as selected in the bar.
        NavigationUI.onNavDestinationSelected(item, navController);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stored in preferences, so the count accumulates across app launches, not only within one
        // session.
        int resumeCount = prefs.getInt("app_resume_count", 0);

        // At or above the threshold the ad path runs and the count is not increased; it only
        // returns to 0 when an ad is actually shown.
        if (resumeCount >= CarsZM.PREFS_APP_RESUME_COUNT_THRESHOLD) {
            // No ad is ready yet, so start a load with showWhenLoaded true; the load callback shows
            // the ad as soon as it arrives instead of waiting for the next resume.
            if (mInterstitialAd == null) {
                // Each resume at the threshold without a loaded ad starts another load with
                // showWhenLoaded true.
                loadInterstitialAd(true);
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            } else {
                mInterstitialAd.show(this);
            }
        } else {
            // Below the threshold each resume adds one, for example a stored 2 is saved as 3.
            resumeCount += 1;
            prefs.edit().putInt("app_resume_count", resumeCount).apply();
        }
        Log.e("activityResumeCount", String.valueOf(resumeCount));

        // Checked on every resume, so a UUID that failed to be created is requested again next
        // time.
        if (!CarsZM.hasUUID(this)) {
            createUUID();
        }

        // Update LastActive
        updateLastActive();
    }

    // Request Notification permission
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Runs after the system permission dialog closes, with the user's choice.
                if (isGranted) {
                    // FCM SDK (and your app) can post notifications.
                    Log.e(LOG_TAG, "Notification access granted");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("You will not be able to receive any notifications, including new listings, inquiries or offers on any of your listings and any other important alerts");
                    builder.setPositiveButton("Ok", null);
                    // Asks the system again if the user picks the "Show Notifications" button.
                    builder.setNegativeButton("Show Notifications", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On Negative Button clicked
                            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });

    /**
     * Three cases: already granted only logs, a rationale-worthy state explains first and lets the
     * user opt in, otherwise the system request is launched directly.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // ContextCompat checks the permission; on API 33+ POST_NOTIFICATIONS is a runtime
            // permission.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
                Log.e(LOG_TAG, "App can show notifications");
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                //User refused to grant permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Receive notifications, including new listings, inquiries or offers on any of your listings or any other important alerts");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On Positive Button clicked
                        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    }
                });
                builder.setNegativeButton("No thanks", null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                // Used when the system does not ask for a rationale, such as on the first request.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Builds an AlertDialog around a custom card layout whose image leads to the user's listings
     * and whose close button hides it for good.
     */
    private void showBoostListingDialog() {
        View dialogLayout = View.inflate(this, R.layout.dialog_boost_listing, null);
        CardView cv = dialogLayout.findViewById(R.id.cv);
        CardView btnClose = dialogLayout.findViewById(R.id.close);
        ImageView image = dialogLayout.findViewById(R.id.image);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        AlertDialog dialog = builder.create();

        // Transparent background; card height is two thirds of the image width
        dialog.setOnShowListener(dialogInterface -> {
            AlertDialog d = (AlertDialog) dialogInterface;
            Window window = d.getWindow();
            // Alpha 0 makes the window's default background invisible, so only the card is seen.
            window.getDecorView().getBackground().setAlpha(0);

            int width = image.getWidth();
            // Height is two thirds of the image width; for example a width of 600 px gives 400.0,
            // cast to 400 on the next lines.
            double height = width * (2 / 3.0) ;
            // The cast requires the card's parent in dialog_boost_listing to be a RelativeLayout,
            // or a ClassCastException is thrown.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cv.getLayoutParams();
            params.height = (int) height;
            cv.setLayoutParams(params);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-in users go to ActivityMyListings; others see a toast. The dialog is
                    // dismissed either way.
                    if (account != null) {
                        Intent intent = new Intent(view.getContext(), ActivityMyListings.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(view.getContext(), "Log in to boost listings", Toast.LENGTH_SHORT).show();
                    }

                    dialogInterface.dismiss();
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this button records the flag, so closing via the image leaves the
                    // dialog to appear on the next launch.
                    prefs.edit().putBoolean("has_viewed_boost_dialog", true).apply();
                    dialogInterface.dismiss();
                }
            });
        });
        dialog.show();

    }

    /**
     * Chains an internet check, an Api request for data added after the given date, and an
     * AppDataUpdater run over the returned "response" object; the last-check time is saved only
     * when the updater reports that data changed.
     */
    public void fetchUpdatedAppData(String date) {

        Log.e("Fetching", "Updated App Data - Data added after " + date);

        InternetCheck taskCheckInternet = new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean hasInternet) {
                if (hasInternet) {
                    new Api(MainActivity.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean success, JSONObject response) {
                            if (success) {
                                try {
                                    // A missing key throws JSONException, caught below; a false
                                    // value ends the chain with nothing logged.
                                    boolean isSuccessful = response.getBoolean("successful");
                                    if (isSuccessful) {
                                        JSONObject appData = response.getJSONObject("response");

                                        AppDataUpdater taskAppDataUpdater = new AppDataUpdater(MainActivity.this, appData, false, new AppDataUpdater.AppDataUpdateCompleteListener() {
                                            @Override
                                            public void OnDataUpdateComplete(boolean isUpdated, String message) {
                                                if (isUpdated) {
                                                    // Records the moment the update finished, under
                                                    // CarsZM.APP_DATA_LAST_CHECK_TIME_MILLIS.
                                                    prefs.edit()
                                                            .putLong(CarsZM.APP_DATA_LAST_CHECK_TIME_MILLIS, System.currentTimeMillis())
                                                            .apply();
                                                    Log.e("App Data", "Updated.");
                                                }
                                            }

                                            @Override
                                            public void OnUpdateProgress(int step, int total) {
                                                Log.e("App Data", "Updating " + step + " of " + total);
                                            }
                                        });
                                        taskAppDataUpdater.execute();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("App Data", "Error. Not updated.");
                                }
                            } else {
                                Log.e("App Data", "Error getting data from server. Not updated.");
                            }
                        }
                    }).getAppDataAfterDate(date);
                } else {
                    Log.e("App Data", "No internet connection. Not updated.");
                }
            }
        });
        taskCheckInternet.execute();
    }

    /**
     * Asks the server for a new UUID after an internet check; on success it is stored through
     * CarsZM and copied into the uuid field, otherwise only a log entry is written.
     */
    public void createUUID() {
        Log.e("UUID", "Creating");

        InternetCheck taskCheckInternet = new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean hasInternet) {
                if (hasInternet) {
                    Api api = new Api(MainActivity.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean success, JSONObject response) {
                            if (success) {
                                try {
                                    boolean isSuccessful = response.getBoolean("successful");
                                    if (isSuccessful) {
                                        JSONObject responseJSON = response.getJSONObject("response");
                                        String uuid = responseJSON.getString("uuid");

                                        // Persists the UUID, so CarsZM.hasUUID stops onResume from
                                        // requesting another one.
                                        CarsZM.setNewUUID(MainActivity.this, uuid);

                                        // The field is refreshed from what CarsZM stored rather
                                        // than from the local variable.
                                        MainActivity.this.uuid = CarsZM.getUUID(MainActivity.this);

                                        Log.e("UUID", "Created: " + uuid);
                                    } else {
                                        Log.e("UUID", "Error. Failed to create app user.");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("UUID", "Error. Not created.");
                                }
                            } else {
                                Log.e("UUID", "Error getting data from server. Not created.");
                            }
                        }
                    });

                    // The logged-in account's ID is sent when there is one; -1 is sent when
                    // account is null.
                    if (account != null) {
                        api.createUUID(account.getId());
                    } else {
                        api.createUUID(-1);
                    }

                } else {
                    Log.e("UUID", "No internet connection. Not created.");
                }
            }
        });
        taskCheckInternet.execute();
    }

    /**
     * Reports activity for the logged-in account, or for the UUID when there is no account; the
     * server's "response" string is only logged.
     */
    public void updateLastActive() {
        Log.e("Last Active", "Updating");

        InternetCheck taskCheckInternet = new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean hasInternet) {
                if (hasInternet) {
                    Api api = new Api(MainActivity.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean success, JSONObject response) {
                            if (success) {
                                try {
                                    response.getBoolean("successful");
                                    Log.e("Last Active", response.getString("response"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.e("Last Active", "Error getting data from server.");
                            }
                        }
                    });

                    // Both values are read when the internet check completes; if account and uuid
                    // are both null, no request is sent.
                    if (account != null) {
                        api.updateAccountLastActive(account.getAccountType(), account.getId());
                    } else if (uuid != null) {
                        api.updateLastActive_UUID(uuid);
                    }

                } else {
                    Log.e("Last Active", "No internet connection");
                }
            }
        });
        taskCheckInternet.execute();
    }

    /**
     * When showWhenLoaded is true the ad is shown as soon as it loads. When false it is only kept
     * in mInterstitialAd for a later resume.
     */
    private void loadInterstitialAd(boolean showWhenLoaded) {

        // A new callback is built on each load and attached to the ad in onAdLoaded.
        mFullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("TAG", "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared so a later resume does not show the same ad again; the load with
                // showWhenLoaded false keeps a fresh ad ready for the next threshold resume.
                mInterstitialAd = null;
                loadInterstitialAd(false);
                // commit() writes synchronously; resetting to 0 makes onResume count up to the
                // threshold again before the next ad.
                prefs.edit().putInt("app_resume_count", 0).commit();
                Log.d("TAG", "The ad was shown.");
            }
        };

        // The ad unit ID comes from the string resource interstitial_ad_unit_id.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("InterstitialAd", "onAdLoaded");

                        mInterstitialAd.setFullScreenContentCallback(mFullScreenContentCallback);

                        // Passed in from the caller: true from onResume, false when preloading
                        // after an ad was shown.
                        if (showWhenLoaded) {
                            mInterstitialAd.show(MainActivity.this);
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("InterstitialAd", loadAdError.getMessage());
                        // Leaves the field null, so the next resume at the threshold starts
                        // another load.
                        mInterstitialAd = null;
                    }
                }
        );
    }

}
