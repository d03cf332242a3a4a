/*
 * Shows a listing's summary and price and sends the buyer's message to its seller. The two static
 * helpers also serve the offer screen: showListingSummary fills the shared header views, and
 * submit runs a request under a progress dialog. onCreate first reads the current account and the
 * listing, because the summary, the price and the send handler all use them. On send, submit
 * checks the connection, builds an Api whose callback handles the answer, and gives it to the
 * caller's lambda, which chooses the call and its arguments.
 */
package com.lanlano.carszm;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.databinding.ActivitySendInquiryBinding;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.tasks.InternetCheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;

import java.util.function.Consumer;

/**
 * A buyer's inquiry on a listing (extra "listing", the listing as Gson JSON): the listing's
 * summary and a message for its seller, sent with addInquiry. RESULT_OK tells the listing screen
 * that the inquiry went out.
 */
public class ActivitySendInquiry extends AppCompatActivity {

    private ActivitySendInquiryBinding binding;
    private Account account;
    private Listing listing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySendInquiryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        CarsZMDatabase db = new CarsZMDatabase(this);
        account = db.getCurrentAccount();
        // The listing is rebuilt from the Gson JSON in the extra; its id is what the inquiry is
        // sent against.
        listing = new Gson().fromJson(getIntent().getStringExtra("listing"), Listing.class);

        showListingSummary(listing, binding.image, binding.makeModelVariant, binding.refNumber);
        // A sale price strikes the old one through, as on the listing screen
        String symbol = ActivitySendOffer.getCurrencySymbol(this, db, listing.getCurrency());
        // A dPrice of -1 means there is no sale price. A sale price counts only when it is below
        // the asking price: price 120000 with dPrice 95000 shows "120,000" struck through above
        // "95,000". "%,.0f" rounds to whole units with grouping.
        if (listing.getdPrice() != -1 && listing.getdPrice() < listing.getPrice()) {
            binding.pPrice.setText(symbol + String.format("%,.0f", listing.getPrice()));
            binding.pPrice.setPaintFlags(binding.pPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            binding.pPrice.setVisibility(View.VISIBLE);
            binding.price.setText(symbol + String.format("%,.0f", listing.getdPrice()));
        } else {
            // With no sale price, or one not below the asking price, only the asking price shows.
            binding.pPrice.setVisibility(View.GONE);
            binding.price.setText(symbol + String.format("%,.0f", listing.getPrice()));
        }

        binding.send.setOnClickListener(v -> {
            String message = binding.message.getText().toString().trim();
            // A message that is blank after trimming puts an error on the field and sends nothing.
            if (message.isEmpty()) {
                binding.message.setError("Write a message to the seller");
                return;
            }
            // The lambda only chooses the endpoint and its arguments; submit supplies the Api,
            // with the callback that shows the answer and finishes the screen.
            submit(this, api -> api.addInquiry(account.getAccountType(), account.getId(), listing.getId(), message));
        });
    }

    /** The listing's first photo, its make, model and variant, and its reference number. */
    static void showListingSummary(Listing listing, ImageView image, TextView makeModelVariant, TextView refNumber) {
        // The ImageLoader singleton must be initialised before displayImage; the first screen to
        // get here initialises it with the default configuration, and later calls reuse it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(image.getContext()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_grey)
                .showImageForEmptyUri(R.drawable.bg_grey)
                .showImageOnFail(R.drawable.bg_grey)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // A thumbnail id of 0 falls back to the first image's id. If there is none, 0 stays in the
        // URL and the grey fail image covers the load.
        int imageId = listing.getThumbnailImageId();
        if (imageId == 0 && listing.getImages() != null && !listing.getImages().isEmpty()) {
            imageId = listing.getImages().get(0).getId();
        }
        // The URL is the folder URL, the id and ".jpg": id 57 gives ".../57.jpg".
        ImageLoader.getInstance().displayImage(ServerConstants.LISTING_IMAGES_FOLDER_URL + imageId + ".jpg", image, options);

        String makeModel = listing.getMake() + " " + listing.getModel();
        // The variant is added only when present, so no trailing space is left without one.
        if (listing.getVariant() != null && !listing.getVariant().isEmpty()) {
            makeModel += " " + listing.getVariant();
        }
        makeModelVariant.setText(makeModel);
        refNumber.setText("Ref: " + listing.getReferenceNo());
    }

    /**
     * Sends the request of the inquiry and offer screens under a progress dialog and shows the
     * server's answer; when it succeeds, the screen finishes with RESULT_OK.
     */
    static void submit(AppCompatActivity activity, Consumer<Api> request) {
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("Sending...");
        // Not cancellable, so the screen can't be used mid-request; each path below dismisses it:
        // no connection, a failed request, or any answer.
        pd.setCancelable(false);
        pd.show();
        new InternetCheck(activity, isConnected -> {
            if (!isConnected) {
                pd.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
                return;
            }
            request.accept(new Api(activity, (isSuccessful, json) -> {
                pd.dismiss();
                // A request that failed to complete gets the generic message, and the screen stays
                // open to retry.
                if (!isSuccessful) {
                    Toast.makeText(activity, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The server's "response" text is shown whether it succeeded or not; only
                    // "successful" true finishes with RESULT_OK. A missing key lands in the catch
                    // and leaves the screen open.
                    Toast.makeText(activity, json.getString("response"), Toast.LENGTH_SHORT).show();
                    if (json.getBoolean("successful")) {
                        activity.setResult(RESULT_OK);
                        activity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }));
        }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing here sets no result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
