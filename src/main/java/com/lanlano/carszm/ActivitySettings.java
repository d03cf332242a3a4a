package com.lanlano.carszm;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.databinding.ActivitySettingsBinding;
import com.lanlano.carszm.databinding.ActivitySettingsWebviewDialogBinding;
import com.lanlano.carszm.utils.CarsZM;

/**
 * The app's preferences (R.xml.settings) and its legal pages (R.xml.settings_legal). The layout
 * holds the SettingsFragment.
 */
public class ActivitySettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySettingsBinding binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores in the default shared preferences. The sort order of listings is kept as two values
     * that the lists send with a search: the sort number under PREF_LISTING_SORT_ORDER_PARAM ("0"
     * to "6", the entries of settingsSortByArrayValues, in the order of settingsSortByArray) and
     * its direction under PREF_LISTING_SORT_ORDER ("ASC" or "DESC").
     */
    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            addPreferencesFromResource(R.xml.settings_legal);

            findPreference(CarsZM.PREF_LISTING_SORT_ORDER_PARAM).setOnPreferenceChangeListener((preference, newValue) -> {
                // Newest first and each "highest/newest first" (0, 2, 4, 6) are descending; the
                // "lowest/oldest first" entries (1, 3, 5) ascending
                String order = Integer.parseInt((String) newValue) % 2 == 0 ? "DESC" : "ASC";
                preference.getSharedPreferences().edit().putString(CarsZM.PREF_LISTING_SORT_ORDER, order).apply();
                return true;
            });

            findPreference("privacy_policy").setOnPreferenceClickListener(preference ->
                    openLegalPage(CarsZM.PRIVACY_POLICY, CarsZM.URL_PRIVACY_POLICY));
            findPreference("terms_conditions").setOnPreferenceClickListener(preference ->
                    openLegalPage(CarsZM.TERMS_CONDITIONS, CarsZM.URL_TERMS_CONDITIONS));
        }

        private boolean openLegalPage(String title, String url) {
            ActivitySettingsWebviewDialogBinding dialogBinding = ActivitySettingsWebviewDialogBinding.inflate(getActivity().getLayoutInflater());
            // Links stay inside the dialog's WebView
            dialogBinding.webView.setWebViewClient(new WebViewClient());
            dialogBinding.webView.getSettings().setJavaScriptEnabled(true);
            dialogBinding.webView.loadUrl(url);

            new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setView(dialogBinding.getRoot())
                    .setPositiveButton("Ok", null)
                    .show();
            return true;
        }
    }
}
