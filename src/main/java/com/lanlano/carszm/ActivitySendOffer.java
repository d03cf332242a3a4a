/*
 * Collects an offer amount and a message and sends them with addOffer, reusing the inquiry
 * screen's summary header and its submit flow. The price shown and its label follow the same
 * sale-price rule as the inquiry screen. The amount is parsed and checked before submit is called.
 * parseAmount and getCurrencySymbol are static so that other screens can call them, as the inquiry
 * screen does for the symbol.
 */
package com.lanlano.carszm;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.databinding.ActivitySendOfferBinding;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Currency;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.utils.CarsZM;

/**
 * A buyer's offer on a listing (extra "listing", the listing as Gson JSON): the asking price, the
 * amount offered and a message, sent with addOffer. RESULT_OK tells the listing screen that the
 * offer went out.
 */
public class ActivitySendOffer extends AppCompatActivity {

    private ActivitySendOfferBinding binding;
    private Account account;
    private Listing listing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySendOfferBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        CarsZMDatabase db = new CarsZMDatabase(this);
        account = db.getCurrentAccount();
        listing = new Gson().fromJson(getIntent().getStringExtra("listing"), Listing.class);

        ActivitySendInquiry.showListingSummary(listing, binding.image, binding.makeModelVariant, binding.refNumber);
        String symbol = getCurrencySymbol(this, db, listing.getCurrency());
        // A deal needs a dPrice that is set (not -1) and below the asking price; then the label
        // reads "Sale Price" and the sale amount is shown.
        boolean isDeal = listing.getdPrice() != -1 && listing.getdPrice() < listing.getPrice();
        binding.priceLabel.setText(isDeal ? "Sale Price" : "Asking Price");
        binding.price.setText(symbol + String.format("%,.0f", isDeal ? listing.getdPrice() : listing.getPrice()));
        // The code fallback of getCurrencySymbol ends in a space, so it is trimmed here: a code
        // such as "USD" gives "Your Offer (USD)".
        binding.offerLabel.setText("Your Offer (" + symbol.trim() + ")");

        binding.send.setOnClickListener(v -> {
            double amount = parseAmount(binding.offer.getText().toString());
            // Written as !(amount > 0), so it rejects 0, negatives, the -1 of an unparsable entry
            // and NaN.
            if (!(amount > 0)) {
                binding.offer.setError("Enter the amount you offer");
                return;
            }
            String message = binding.message.getText().toString().trim();
            ActivitySendInquiry.submit(this, api -> api.addOffer(account.getAccountType(), account.getId(), listing.getId(), amount, message));
        });
    }

    /** The amount typed, with any thousands separators; -1 when it isn't a number. */
    static double parseAmount(String text) {
        try {
            // Commas are dropped before parsing: "12,500" gives 12500.0, while a blank or
            // non-numeric entry throws and returns -1.
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The symbol from the local database, else from the bundled currency arrays, else the code. */
    static String getCurrencySymbol(Context context, CarsZMDatabase db, String code) {
        // A listing with no currency code is priced in the app's default currency.
        if (code == null) code = CarsZM.DEFAULT_CURRENCY_CODE;
        Currency currency = db.getCurrency_ByCode(code);
        if (currency == null) currency = CarsZM.getLocallyStoredCurrency(context, code);
        // Without a known currency the code itself stands in as the prefix, followed by a space so
        // that it reads like a symbol before the number.
        return currency != null ? currency.getSymbol() : code + " ";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Going back sets no result, so the listing screen receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
