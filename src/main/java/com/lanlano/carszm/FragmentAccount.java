/*
 * Shows the signed-in user's profile and account menu, or a signed-out view, inside MainActivity.
 * onCreate reads the current account from the local database once, and onCreateView binds the
 * views and fills them when that account is present. Each onResume then checks connectivity,
 * fetches the account from the server, stores it, re-reads it from the database and redraws the
 * profile. The edit screen's result is drawn from its JSON extra. Sign-out clears the database,
 * the preferences and the profile image file, then restarts at the splash screen. The account
 * field, the preferences and the database are shared by these paths.
 */
package com.lanlano.carszm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that all nine menu rows share one onClick, which tells them
 * apart by view id.
 */
public class FragmentAccount extends Fragment implements View.OnClickListener {

    private static final String TAG = "Account";

    /**
     * Holds the badge counts read in loadProfileDetails and the sign-in keys that signOut removes.
     */
    private SharedPreferences prefs;
    private CarsZMDatabase db;
    private MainActivity mainActivity;
    /**
     * Snapshot of the stored account taken in onCreate and replaced after a server refresh; null
     * means signed out and gates the menu rows, sign-out and the refresh in onResume.
     */
    private Account account;

    private ImageView profileImage;
    private TextView profileName;
    private ImageView icVerified;
    private TextView profileEmail;
    private TextView profilePhoneNumber;
    private LinearLayout profileEmailNumberContainer;
    /**
     * The three count cards are badges on the listings, inquiries and offers rows; each is shown
     * only for a positive count.
     */
    private CardView btnLogin, btnEditAccount, cvMyListingsCount, cvInquiriesCount, cvOffersCount;
    private TextView cvMyListingsCountText, cvInquiriesCountText, cvOffersCountText;
    private LinearLayout optionMyListings, optionInquiries, optionOffers, optionMyFavorites,
            optionSavedSearches, optionViewHistory, optionAbout, optionSettings, optionSignOut;

    /**
     * Runs before onCreateView, so prefs, db and account are ready when the views are filled; the
     * cast requires the host activity to be a MainActivity.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        this.db = new CarsZMDatabase(mainActivity);
        // Null when no account is stored, which the rest of the fragment treats as signed out.
        this.account = db.getCurrentAccount();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        profileImage = view.findViewById(R.id.profileImage);
        profileName = view.findViewById(R.id.profileName);
        icVerified = view.findViewById(R.id.icVerified);
        profileEmail = view.findViewById(R.id.profileEmail);
        profilePhoneNumber = view.findViewById(R.id.profilePhoneNumber);
        profileEmailNumberContainer = view.findViewById(R.id.profileEmailNumberContainer);
        btnLogin = view.findViewById(R.id.btnLogin);
        btnEditAccount = view.findViewById(R.id.btnEditAccount);
        optionMyListings = view.findViewById(R.id.optionMyListings);
        cvMyListingsCount = view.findViewById(R.id.cvMyListingsCount);
        cvMyListingsCountText = view.findViewById(R.id.cvMyListingsCountText);
        optionInquiries = view.findViewById(R.id.optionInquiries);
        cvInquiriesCount = view.findViewById(R.id.cvInquiriesCount);
        cvInquiriesCountText = view.findViewById(R.id.cvInquiriesCountText);
        optionOffers = view.findViewById(R.id.optionOffers);
        cvOffersCount = view.findViewById(R.id.cvOffersCount);
        cvOffersCountText = view.findViewById(R.id.cvOffersCountText);
        optionMyFavorites = view.findViewById(R.id.optionMyFavorites);
        optionSavedSearches = view.findViewById(R.id.optionSavedSearches);
        optionViewHistory = view.findViewById(R.id.optionViewHistory);
        optionAbout = view.findViewById(R.id.optionAbout);
        optionSettings = view.findViewById(R.id.optionSettings);
        optionSignOut = view.findViewById(R.id.optionSignOut);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(v.getContext(), ActivityLogin.class));
            }
        });

        btnEditAccount.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityEditAccount.class);
                // The request code must match the check in onActivityResult, or the edited account
                // is never shown.
                FragmentAccount.this.startActivityForResult(intent, CarsZM.EDIT_ACCOUNT_REQUEST_CODE);
            }
        });

        optionMyListings.setOnClickListener(this);
        optionInquiries.setOnClickListener(this);
        optionOffers.setOnClickListener(this);
        optionMyFavorites.setOnClickListener(this);
        optionSavedSearches.setOnClickListener(this);
        optionViewHistory.setOnClickListener(this);
        optionAbout.setOnClickListener(this);
        optionSettings.setOnClickListener(this);
        optionSignOut.setOnClickListener(this);

        // With no account, only the sign-out row is hidden here; the other views keep the state
        // the layout gives them.
        if (this.account != null) {
            CarsZM.loadProfileImage(mainActivity, this.account, profileImage);
            loadProfileDetails(mainActivity, this.account);
        } else {
            optionSignOut.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Handles only a successful return from the edit screen. The edited account is drawn but not
     * stored in the account field, so the next refresh still uses the stored type and id.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == CarsZM.EDIT_ACCOUNT_REQUEST_CODE) && (resultCode == Activity.RESULT_OK)) {
            // data can be null when the edit screen finishes without an intent, so it is checked
            // before any extra is read.
            Bundle extras = data != null ? data.getExtras() : null;

            if ((extras != null) && data.hasExtra("updatedAccount")) {
                Gson gson = new Gson();
                // The type token resolves to Account itself, so Gson parses the JSON string into
                // one Account object.
                Type type = new TypeToken<Account>(){}.getType();
                Account account = gson.fromJson(data.getStringExtra("updatedAccount"), type);
                loadProfileDetails(mainActivity, account);
            }

            CarsZM.loadProfileImage(mainActivity, this.account, profileImage);
        }
    }

    /**
     * Runs on every return to this fragment, including after the edit screen, but only when an
     * account is loaded.
     */
    @Override public void onResume() {
        super.onResume();
        if (this.account != null) getAccountInformation();
    }

    /**
     * Each if block compares the clicked id with one row's id. Listings, inquiries, offers and
     * favourites need an account and show a toast otherwise. Saved searches, history, about and
     * settings open either way.
     */
    @Override public void onClick(View v) {
        int id = v.getId();

        if (id == optionMyListings.getId()) {
            if (account != null) {
                startActivity(new Intent(v.getContext(), ActivityMyListings.class));
            } else {
                Toast.makeText(getContext(), "Log in to view listings", Toast.LENGTH_SHORT).show();
            }
        }

        if (id == optionInquiries.getId()) {
            if (account != null) {
                startActivity(new Intent(v.getContext(), ActivityInquiries.class));
            } else {
                Toast.makeText(getContext(), "Log in to view inquiries", Toast.LENGTH_SHORT).show();
            }
        }

        if (id == optionOffers.getId()) {
            if (account != null) {
                startActivity(new Intent(v.getContext(), ActivityOffers.class));
            } else {
                Toast.makeText(getContext(), "Log in to view offers", Toast.LENGTH_SHORT).show();
            }
        }

        if (id == optionMyFavorites.getId()) {
            if (account != null) {
                startActivity(new Intent(v.getContext(), ActivityMyFavorites.class));
            } else {
                Toast.makeText(getContext(), "Log in to view favourites", Toast.LENGTH_SHORT).show();
            }
        }

        if (id == optionSavedSearches.getId()) {
            startActivity(new Intent(v.getContext(), ActivitySavedSearches.class));
        }

        if (id == optionViewHistory.getId()) {
            startActivity(new Intent(v.getContext(), ActivityViewHistory.class));
        }

        if (id == optionAbout.getId()) {
            startActivity(new Intent(v.getContext(), ActivityAbout.class));
        }

        if (id == optionSettings.getId()) {
            startActivity(new Intent(v.getContext(), ActivitySettings.class));
        }

        // The sign-out row is visible only while an account is loaded, which signOut needs because
        // it reads the account's type and id.
        if (id == optionSignOut.getId()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
            alertDialog.setMessage("Are you sure you want to sign out of your account?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    signOut();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.create().show();
        }
    }

    /**
     * Loads account details in the views.
     *
     * @param context Context
     * @param account Account model object
     */
    private void loadProfileDetails(Context context, Account account) {
        // Dealers show one name; any other type shows first and last name joined by a space, e.g.
        // first "A" and last "B" give "A B". The account type must be non-null, or equals throws.
        if (account.getAccountType().equals("dealer")) {
            profileName.setText(String.format("%s", account.getName()));
        } else {
            profileName.setText(String.format("%s %s", account.getFirstName(), account.getLastName()));
        }

        // A verified flag of 1 shows the tick; any other value hides it.
        if (account.getIsVerified() == 1) {
            icVerified.setVisibility(View.VISIBLE);
        } else {
            icVerified.setVisibility(View.GONE);
        }

        profileEmail.setText(account.getEmail());
        profilePhoneNumber.setText(account.getMobileNumber());
        // These calls switch the screen to its signed-in state, the reverse of the null branch in
        // onCreateView.
        profileEmailNumberContainer.setVisibility(View.VISIBLE);
        btnEditAccount.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);
        optionSignOut.setVisibility(View.VISIBLE);

        // Counts default to 0 when a key is absent. A count of 3 shows "3" on a visible badge,
        // while 0 or less hides the badge.
        int myListingsCount = prefs.getInt("my_listings_count", 0);
        int receivedInquiriesCount = prefs.getInt("received_inquiries_count", 0);
        int receivedOffersCount = prefs.getInt("received_offers_count", 0);

        if (myListingsCount > 0) {
            cvMyListingsCountText.setText(String.valueOf(myListingsCount));
            cvMyListingsCount.setVisibility(View.VISIBLE);
        } else {
            cvMyListingsCount.setVisibility(View.GONE);
        }

        if (receivedInquiriesCount > 0) {
            cvInquiriesCountText.setText(String.valueOf(receivedInquiriesCount));
            cvInquiriesCount.setVisibility(View.VISIBLE);
        } else {
            cvInquiriesCount.setVisibility(View.GONE);
        }

        if (receivedOffersCount > 0) {
            cvOffersCountText.setText(String.valueOf(receivedOffersCount));
            cvOffersCount.setVisibility(View.VISIBLE);
        } else {
            cvOffersCount.setVisibility(View.GONE);
        }
    }

    /**
     * Gets the latest account details from the server and updates the database and the view.
     */
    private void getAccountInformation() {
        // The connectivity check runs first, and only a connected result builds the Api call. With
        // no connection a toast is shown and the views stay unchanged.
        new InternetCheck(mainActivity, new InternetCheck.InternetCheckResponse() {
            @Override public void OnInternetCheckComplete(boolean isConnected) {

                if (isConnected) {

                    Api api = new Api(mainActivity, new Api.ApiJsonResponse() {
                        @Override public void OnReceivedResponse(boolean isSuccessful, JSONObject response) {

                            // isSuccessful reports whether a response arrived; the JSON
                            // "successful" flag is the server's own result, and when it is false,
                            // "response" holds a message that is logged.
                            if (isSuccessful) {
                                try {

                                    if (response.getBoolean("successful")) {
                                        JSONObject content = response.getJSONObject("response");
                                        // The account object is keyed by account type, e.g. a
                                        // dealer's data is read from response.response.dealer.
                                        JSONObject account = content.getJSONObject(FragmentAccount.this.account.getAccountType());

                                        if (content.has("message")) {
                                            Log.e(TAG, content.getString("message"));
                                        }

                                        // After the details are stored, the account is re-read
                                        // from the database rather than parsed from the JSON, so
                                        // the screen shows what was stored. The success flag
                                        // passed back is not checked.
                                        CarsZM.storeAccountDetailsAndFinish(mainActivity, FragmentAccount.this.account.getAccountType(), account, new CarsZM.TaskCompletionListener() {
                                            @Override public void OnTaskComplete(boolean success) {

                                                if (db != null) {
                                                    FragmentAccount.this.account = db.getCurrentAccount();
                                                    loadProfileDetails(mainActivity, FragmentAccount.this.account);
                                                }
                                            }
                                        });

                                    } else {
                                        Log.e(TAG, response.getString("response"));
                                    }
                                } catch (JSONException e) {e.printStackTrace();}
                            } else {
                                Toast.makeText(mainActivity, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // The request goes out here, after the listener above is attached, using the
                    // type and id of the account loaded in this fragment.
                    api.getAccountDetails(FragmentAccount.this.account.getAccountType(), FragmentAccount.this.account.getId());

                } else {
                    Toast.makeText(mainActivity, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }

    /**
     * Unsubscribes from the Firebase Cloud Message subscription, clears data and finishes the activity.
     */
    private void signOut() {
        ProgressDialog progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setMessage("Signing out...");
        progressDialog.show();

        // The topic name is the account type and id joined by an underscore, e.g. "dealer_42". The
        // unsubscribe runs asynchronously and its result is only logged; the steps below do not
        // wait for it.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(account.getAccountType() + "_" + account.getId())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override public void onComplete(@NonNull Task<Void> task) {
                        Log.e("Firebase", (task.isSuccessful() ? "Successfully unsubscribed from topic" : "Failed to unsubscribe to topic"));
                    }
                });

        // Clears the local tables that hold the signed-in account.
        db.resetTables();
        // commit writes synchronously, so these keys are removed before the splash screen starts.
        prefs.edit().remove("signed_in").remove("update_profile_picture")
                .remove("fragmentPosition").commit();
        // Deletes everything at the profile image path so the next account does not see the old
        // picture.
        CarsZM.deleteRecursive(new File(CarsZM.getProfileImageFilePath(mainActivity)));
        progressDialog.dismiss();

        Intent intent = new Intent(getActivity(), ActivitySplashScreen.class);
        // NEW_TASK with CLEAR_TASK empties the existing task, so Back cannot return to screens
        // from the signed-in session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        mainActivity.finish();
    }
}
