/*
 * Loads the signed-in account's offer on a listing and opens in one of two modes chosen by the
 * "which" extra: amount or message. Only that mode's input is shown. The content stays hidden
 * behind a progress view until getOffer has fetched and parsed the offer, and every failure on
 * that path closes the screen. The send button passes the matching update call to
 * ActivitySendInquiry.submit.
 */
package com.lanlano.carszm;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Offer;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;

/**
 * Revises the signed-in account's offer on a listing (extras "listingId", and "which": "offer"
 * for the amount, "message" for the message). The offer comes from getOfferForAccountForListing;
 * the change goes out with updateOfferAmount or updateOfferMessage, then RESULT_OK.
 */
public class ActivityEditOffer extends AppCompatActivity {

    /**
     * Kept so showOffer can look up the listing's currency symbol after the fetch returns.
     */
    private CarsZMDatabase db;
    private Account account;
    /**
     * Null until the server's offer has been parsed; the update calls read its id.
     */
    private Offer offer;
    /**
     * True for the amount mode, false for the message mode; fixed for the life of the screen.
     */
    private boolean isAmount;

    private LinearLayout progressView, content, offersContainer, messageContainer;
    private TextView refNumber, currentOffer, revisedOfferLabel;
    private EditText revisedOffer, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_offer);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        db = new CarsZMDatabase(this);
        account = db.getCurrentAccount();
        // -1 stands in when no listing id is passed, and is sent to the server as it is.
        int listingId = getIntent().getIntExtra("listingId", -1);
        // Any "which" other than "offer", including a missing extra, selects the message mode.
        isAmount = "offer".equals(getIntent().getStringExtra("which"));
        setTitle(isAmount ? "Revise Offer" : "Edit Offer Message");

        progressView = findViewById(R.id.progressView);
        content = findViewById(R.id.content);
        offersContainer = findViewById(R.id.offersContainer);
        messageContainer = findViewById(R.id.messageContainer);
        refNumber = findViewById(R.id.refNumber);
        currentOffer = findViewById(R.id.currentOffer);
        revisedOfferLabel = findViewById(R.id.revisedOfferLabel);
        revisedOffer = findViewById(R.id.revisedOffer);
        message = findViewById(R.id.message);
        CardView send = findViewById(R.id.send);

        // Only one of the two inputs is visible, matching the mode.
        offersContainer.setVisibility(isAmount ? View.VISIBLE : View.GONE);
        messageContainer.setVisibility(isAmount ? View.GONE : View.VISIBLE);

        send.setOnClickListener(v -> {
            if (isAmount) {
                double amount = ActivitySendOffer.parseAmount(revisedOffer.getText().toString());
                // Written as a negated test so NaN, zero and negatives are all refused, since NaN
                // > 0 is false.
                if (!(amount > 0)) {
                    revisedOffer.setError("Enter the amount you offer");
                    return;
                }
                ActivitySendInquiry.submit(this, api -> api.updateOfferAmount(offer.getId(), amount));
            } else {
                String text = message.getText().toString().trim();
                // In message mode the text is sent even when empty.
                ActivitySendInquiry.submit(this, api -> api.updateOfferMessage(offer.getId(), text));
            }
        });

        getOffer(listingId);
    }

    /** Loads the offer; without it there is nothing to revise, so the screen closes. */
    private void getOffer(int listingId) {
        // Without a connection the screen closes at once, because there is no offer to edit.
        new InternetCheck(this, isConnected -> {
            if (!isConnected) {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            new Api(this, (isSuccessful, json) -> {
                try {
                    if (!isSuccessful) {
                        Toast.makeText(this, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (!json.getBoolean("successful")) {
                        Toast.makeText(this, json.getString("response"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // The offer sits under response.offer; parsing it also supplies the
                        // listing used by showOffer.
                        offer = CarsZM.parseOfferJson(json.getJSONObject("response").getJSONObject("offer"));
                        showOffer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }).getOfferForAccountForListing(account.getAccountType(), account.getId(), listingId);
        }).execute();
    }

    private void showOffer() {
        // The symbol is looked up from the listing's currency through the local database.
        String symbol = ActivitySendOffer.getCurrencySymbol(this, db, offer.getListing().getCurrency());
        refNumber.setText("Listing: " + offer.getListing().getReferenceNo());
        // Grouped with no decimals, so an amount of 1234567.8 shows as "1,234,568" in an English
        // locale.
        currentOffer.setText(symbol + String.format("%,.0f", offer.getOfferAmount()));
        // Trimmed because the symbol may carry spaces meant to separate it from an amount.
        revisedOfferLabel.setText("Revised Offer (" + symbol.trim() + ")");
        message.setText(offer.getMessage());
        // The form is revealed only now, once the offer it edits is loaded.
        progressView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
