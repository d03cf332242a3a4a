/*
 * Fills a RecyclerView with the user's own listings, and each null element in the list renders as
 * a progress row instead of a listing. onBindViewHolder builds each row from its Listing alone:
 * the image URL, title, price line, tag, counts and promotion block. It also wires three taps: the
 * row, Boost and the options button. The options dialog passes the shared onListChanged listener
 * on to the mark and delete calls, so the screen that owns the list learns when the server changed
 * it. The adapter keeps the caller's list itself, not a copy, so any change to that list must be
 * followed by a notify call.
 */
package com.lanlano.carszm.adapters;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.R;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.databinding.ListItemMyListingsBinding;
import com.lanlano.carszm.databinding.ProgressBarBinding;
import com.lanlano.carszm.models.Currency;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.utils.CarsZM;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The rows of my listings (list_item_my_listings): the listing with its counts and its latest
 * promotion request. A tap opens the listing, Boost opens the boost screen, and the options button
 * edits, marks sold or available, shares or deletes it. A null element is the loading row.
 * onListChanged hears of a listing marked or deleted on the server.
 */
public class MyListingsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType; onCreateViewHolder picks the row layout from it.
     */
    private static final int VIEW_TYPE_LISTING = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    /**
     * Used to build dialogs and resolve colors, and passed to every CarsZM helper the row calls.
     */
    private AppCompatActivity activity;
    /**
     * The caller's list itself; null entries are loading rows, and getItemCount counts them too.
     */
    private ArrayList<Listing> listings;
    /**
     * Passed unchanged to CarsZM.markListingAs and CarsZM.deleteListing from the options dialog.
     */
    private CarsZM.TaskCompletionListener onListChanged;
    /**
     * Read only by getCurrencySymbol, once for each bound row.
     */
    private CarsZMDatabase db;
    /**
     * Every row's image uses these options: the grey background while loading, for an empty URI
     * and on failure, with disk caching on.
     */
    private DisplayImageOptions options;

    public MyListingsRvAdapter(AppCompatActivity activity, ArrayList<Listing> listings, CarsZM.TaskCompletionListener onListChanged) {
        this.activity = activity;
        this.listings = listings;
        this.onListChanged = onListChanged;
        this.db = new CarsZMDatabase(activity);

        // ImageLoader is a process-wide singleton, so init runs only when nothing has initialised
        // it yet; a second adapter reuses the first configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        }
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_grey)
                .showImageForEmptyUri(R.drawable.bg_grey)
                .showImageOnFail(R.drawable.bg_grey)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getItemViewType(int position) {
        // Decided per element, so nulls and listings may sit in the list in any order.
        return listings.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_LISTING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_LOADING) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // progress bar; it needs no fields because nothing is bound to it.
            return new RecyclerView.ViewHolder(ProgressBarBinding.inflate(inflater, parent, false).getRoot()) {};
        }
        return new ListingViewHolder(ListItemMyListingsBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Listing listing = listings.get(position);
        // Loading rows have nothing to bind.
        if (listing == null) {
            return;
        }
        ListItemMyListingsBinding binding = ((ListingViewHolder) viewHolder).binding;
        // The constant is compared first, so a null purchase status counts as not sold instead of
        // throwing.
        boolean isSold = "sold".equals(listing.getPurchaseStatus());

        // A thumbnail id of 0 means none was set, and the first image's id is used instead; with
        // no images either, the id stays 0 and the URL is built with it.
        int imageId = listing.getThumbnailImageId();
        if (imageId == 0 && listing.getImages() != null && !listing.getImages().isEmpty()) {
            imageId = listing.getImages().get(0).getId();
        }
        // The URL is the folder URL, the id and ".jpg", e.g. id 57 ends in "57.jpg".
        ImageLoader.getInstance().displayImage(ServerConstants.LISTING_IMAGES_FOLDER_URL + imageId + ".jpg", binding.image, options);

        // A null or empty variant adds nothing: make "X", model "Y" and variant "Z" give "X Y Z",
        // and without the variant give "X Y".
        String productName = listing.getMake() + " " + listing.getModel()
                + (listing.getVariant() != null && !listing.getVariant().isEmpty() ? " " + listing.getVariant() : "");
        binding.makeModelVariant.setText(productName);

        // A listing with no currency code falls back to CarsZM.DEFAULT_CURRENCY_CODE before the
        // symbol lookup.
        String symbol = getCurrencySymbol(listing.getCurrency() != null ? listing.getCurrency() : CarsZM.DEFAULT_CURRENCY_CODE);
        // The price gets grouping and no decimals, rounding half up, e.g. 249999.5 gives "250,000"
        // (the separator follows the default locale). It follows the symbol with no space; the
        // code fallback in getCurrencySymbol brings its own space.
        String details = "Ref: " + listing.getReferenceNo() + "\n" + symbol + String.format("%,.0f", listing.getPrice());
        // The "Listed" line is left off when the date is unknown.
        if (listing.getDateListed() != null) {
            details += "\nListed: " + CarsZM.DISPLAY_DATE_FORMAT.format(listing.getDateListed());
        }
        binding.details.setText(details);

        // Sold is checked before the promotion, so a sold listing that is still promoted shows a
        // red SOLD tag, not Sponsored.
        if (isSold) {
            binding.tagContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.material_red));
            binding.tag.setText("SOLD");
            binding.tagContainer.setVisibility(View.VISIBLE);
        } else if (listing.isPromoActive()) {
            // ARGB with alpha 0x59 of 0xFF, a black about 35% opaque.
            binding.tagContainer.setBackgroundColor(Color.parseColor("#59000000"));
            binding.tag.setText("Sponsored");
            binding.tagContainer.setVisibility(View.VISIBLE);
        } else {
            // Rows are recycled, so every branch sets the visibility; otherwise the tag of a
            // previous listing could stay on screen.
            binding.tagContainer.setVisibility(View.GONE);
        }

        binding.noOfViews.setText("Views: " + listing.getNoOfViews());
        binding.noOfInquires.setText("Inquiries: " + listing.getNoOfInquiries());
        binding.noOfOffers.setText("Offers: " + listing.getNoOfOffers());

        // As on the listing screen, an available listing can be boosted while it is not sponsored.
        binding.btnBoostListing.setVisibility(!isSold && listing.getIsSponsored() != 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, so a recycled row always boosts the listing it now
        // shows.
        binding.btnBoostListing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarsZM.boostListing(activity, listing);
            }
        });

        // The promotion block needs a promotion record; without one the block is hidden.
        Listing.PromotionDetails promo = listing.getPromotionDetails();
        if (promo != null) {
            // The payment method is appended after a bullet only when it is present.
            binding.promoOption.setText("Promotion: " + promo.getPromoOption()
                    + (promo.getAdPaymentMethod() != null ? " • " + promo.getAdPaymentMethod() : ""));
            binding.promoDateAdded.setText("Requested: " + promo.getDateAddedText());
            binding.adStatus.setText("Status: " + promo.getAdStatus());
            // The run dates show only when both the start and end texts exist; otherwise the
            // requested start date is shown.
            if (promo.getDateAdStartText() != null && promo.getDateAdEndText() != null) {
                binding.adDateRange.setText("Runs: " + promo.getDateAdStartText() + " to " + promo.getDateAdEndText());
            } else {
                binding.adDateRange.setText("Start requested: " + promo.getDateAdStartRequest());
            }
            // Uses the same symbol as the price; the text is set even for 0, but the line is
            // hidden unless something was paid.
            binding.adTotalPaid.setText("Paid: " + symbol + String.format("%,.0f", promo.getAdTotalPaid()));
            binding.adTotalPaid.setVisibility(promo.getAdTotalPaid() > 0 ? View.VISIBLE : View.GONE);
            binding.promoDetailsContainer.setVisibility(View.VISIBLE);
        } else {
            binding.promoDetailsContainer.setVisibility(View.GONE);
        }

        // productName and isSold are captured at bind time, so the dialog title and the
        // sold/available toggle match what this row shows.
        binding.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptions(listing, productName, isSold);
            }
        });
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarsZM.viewListing(activity, listing.getId());
            }
        });
    }

    /**
     * The second item's label and action both depend on isSold, and the dialog title is the row's
     * product name.
     */
    private void openOptions(Listing listing, String productName, boolean isSold) {
        String[] options = {"Edit", isSold ? "Mark as available" : "Mark as sold", "Share", "Delete"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(productName);
        // Positions follow the options array.
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    CarsZM.editListing(activity, listing);
                }
                if (which == 1) {
                    // Sends the opposite of the current state: a sold listing is marked
                    // "available", any other listing "sold".
                    CarsZM.markListingAs(activity, listing, isSold ? "available" : "sold", onListChanged);
                }
                if (which == 2) {
                    CarsZM.shareListing(activity, listing);
                }
                if (which == 3) {
                    // Only mark and delete receive onListChanged; edit and share do not report
                    // back through it.
                    CarsZM.deleteListing(activity, listing, onListChanged);
                }
            }
        });
        builder.create().show();
    }

    /** The symbol from the local database, else from the bundled currency arrays, else the code. */
    private String getCurrencySymbol(String code) {
        Currency currency = db.getCurrency_ByCode(code);
        if (currency == null) {
            currency = CarsZM.getLocallyStoredCurrency(activity, code);
        }
        // When neither source knows the code, the code plus a space is used as the symbol, e.g.
        // "ABC" gives a price line of "ABC 250,000".
        return currency != null ? currency.getSymbol() : code + " ";
    }

    @Override
    public int getItemCount() {
        // Loading rows are included in the count.
        return listings.size();
    }

    /**
     * Holds the generated binding, so onBindViewHolder reaches the row's views without
     * findViewById.
     */
    static class ListingViewHolder extends RecyclerView.ViewHolder {
        ListItemMyListingsBinding binding;

        ListingViewHolder(ListItemMyListingsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
