package com.lanlano.carszm;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.databinding.ActivityAboutBinding;
import com.lanlano.carszm.utils.CarsZM;

import java.util.Calendar;

/**
 * The app's version, the ways to reach the team (call, message, email), the legal pages and the
 * social links.
 */
public class ActivityAbout extends AppCompatActivity implements View.OnClickListener {

    /**
     * View binding inflated in onCreate; every view reference below goes through it, so it must be
     * set before the click listeners are attached.
     */
    private ActivityAboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBar ab = getSupportActionBar();
        // The action bar can be absent under a theme without one, so the up arrow is enabled only
        // when it exists.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        binding.appVersion.setText("Version " + BuildConfig.VERSION_NAME);
        // The year comes from the device clock each time the screen is created, so a device set to
        // 2031 shows "© 2031".
        binding.copyrightMsg.setText("© " + Calendar.getInstance().get(Calendar.YEAR) + " " + getString(R.string.app_name) + ". All rights reserved.");

        // Every row that reacts to a tap is listed here and shares this activity as its listener;
        // a row left out of this array never reaches onClick.
        View[] options = {binding.contactUs, binding.sendFeedback, binding.reportProblem, binding.sendRecommendation,
                binding.privacyPolicy, binding.termsAndConditions, binding.thirdPartyLicenses,
                binding.socialFacebook, binding.socialTwitter, binding.socialInstagram};
        for (View option : options) {
            option.setOnClickListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one row id from the options array; an id not listed falls through
        // and does nothing.
        int id = v.getId();

        if (id == R.id.contactUs) {
            CarsZM.openContactAccountDialog(this, getString(R.string.app_name), CarsZM.SUPPORT_MOBILE_NUMBER);
        } else if (id == R.id.sendFeedback) {
            CarsZM.sendEmail(this, getString(R.string.app_name) + " " + getString(R.string.feedback), CarsZM.SUPPORT_EMAIL);
        } else if (id == R.id.reportProblem) {
            // The subject carries the version name, so a report sent from version 2.1 reads "...
            // Problem Report (version 2.1)".
            CarsZM.sendEmail(this, getString(R.string.app_name) + " Problem Report (version " + BuildConfig.VERSION_NAME + ")", CarsZM.SUPPORT_EMAIL);
        } else if (id == R.id.sendRecommendation) {
            // The text links to both store pages, so it suits recipients on either platform.
            String message = "Buy and sell cars with the " + getString(R.string.app_name) + " app. Get it on Android: "
                    + CarsZM.APP_LINK_ANDROID + " or on iPhone: " + CarsZM.APP_LINK_IOS;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            // Wrapping the intent in a chooser asks the user to pick the sharing app each time.
            startActivity(Intent.createChooser(sendIntent, "Share with..."));
        } else if (id == R.id.privacyPolicy) {
            CarsZM.openLegalDialog(this, CarsZM.PRIVACY_POLICY);
        } else if (id == R.id.termsAndConditions) {
            CarsZM.openLegalDialog(this, CarsZM.TERMS_CONDITIONS);
        } else if (id == R.id.thirdPartyLicenses) {
            // A null listener on the positive button just closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("Third-party Licenses")
                    .setMessage("Android Jetpack (AndroidX), Material Components for Android, Retrofit, OkHttp, Gson, "
                            + "Universal Image Loader and PermissionsDispatcher: licensed under the Apache License, Version 2.0.\n\n"
                            + "https://www.apache.org/licenses/LICENSE-2.0")
                    .setPositiveButton("Ok", null)
                    .show();
        } else if (id == R.id.socialFacebook) {
            CarsZM.openLink(this, CarsZM.URL_SOCIAL_FACEBOOK);
        } else if (id == R.id.socialTwitter) {
            CarsZM.openLink(this, CarsZM.URL_SOCIAL_TWITTER);
        } else if (id == R.id.socialInstagram) {
            CarsZM.openLink(this, CarsZM.URL_SOCIAL_INSTAGRAM);
        }
    }
}
