/*
 * Binds listing cards from a list owned by the caller, in one card style that is fixed for the
 * adapter's lifetime, plus null rows for loading or the end of the list. Binding a card resolves
 * the image id, builds the text lines, picks the price and tag, and then shows either the
 * favourite control or the owner's tools, depending on who is signed in. Favourite toggles go to
 * the server through CarsZM and redraw the row by looking it up again in the list. Currency
 * symbols are looked up once per code and cached for the adapter's lifetime. The end-of-list flag
 * is shared by every null row.
 */
package com.lanlano.carszm.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.R;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.databinding.ListItemCarListingGridBinding;
import com.lanlano.carszm.databinding.ListItemCarListingListBinding;
import com.lanlano.carszm.databinding.ProgressBarBinding;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Currency;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.utils.CarsZM;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listing cards: viewType 0 is the list card (list_item_car_listing_list), 1 the grid card
 * (list_item_car_listing_grid). A null element is the loading row, or the end-of-list row once
 * refreshAdapter was told the list has reached its end. The adapter shows the caller's list
 * itself, so the caller may add and remove rows and notify. A tap opens the listing. The
 * favourite icon is shown to a signed-in user (currentUser not null) on other people's listings;
 * the owner's list card shows its insights and the boost and edit buttons instead.
 */
public class ListingRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_LIST = 0;
    public static final int VIEW_TYPE_GRID = 1;
    /**
     * Distinct from the two public card types so that null rows can never be confused with cards.
     */
    private static final int VIEW_TYPE_LOADING = 2;

    private Context context;
    private ArrayList<Listing> listings;
    /**
     * Set only in the constructor, so switching between list and grid means building a new
     * adapter.
     */
    private int viewType;
    /**
     * Compared by id with each listing's seller; null means a guest, who sees neither favourites
     * nor owner tools.
     */
    private Account currentUser;
    /**
     * False until refreshAdapter sets it, so null rows show a spinner by default.
     */
    private boolean hasListReachedEnd;

    private CarsZMDatabase db;
    /**
     * Per-adapter cache; a failed lookup stores null, so containsKey stops the same code from
     * being looked up again.
     */
    private HashMap<String, Currency> currencies = new HashMap<>();
    private DisplayImageOptions options;

    public ListingRvAdapter(Context context, ArrayList<Listing> listings, int viewType, Account currentUser) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and the other list reads never see
        // null.
        this.listings = listings != null ? listings : new ArrayList<>();
        this.viewType = viewType;
        this.currentUser = currentUser;
        this.db = new CarsZMDatabase(context);

        // Same one-time singleton setup as the photo strip; this adapter also caches images in
        // memory.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_grey)
                .showImageForEmptyUri(R.drawable.bg_grey)
                .showImageOnFail(R.drawable.bg_grey)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** Shows another list, e.g. the search matches or the full list again. */
    public void setSearchItems(ArrayList<Listing> listings) {
        // Leaves hasListReachedEnd unchanged; only refreshAdapter sets that flag.
        this.listings = listings != null ? listings : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void refreshAdapter(boolean hasListReachedEnd, ArrayList<Listing> listings) {
        // Set before setSearchItems because that call notifies, and binding a null row reads this
        // flag.
        this.hasListReachedEnd = hasListReachedEnd;
        setSearchItems(listings);
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-null row takes the adapter-wide card type passed to the constructor.
        return listings.get(position) == null ? VIEW_TYPE_LOADING : viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(ProgressBarBinding.inflate(inflater, parent, false));
        }
        if (viewType == VIEW_TYPE_GRID) {
            ListItemCarListingGridBinding binding = ListItemCarListingGridBinding.inflate(inflater, parent, false);
            // In a horizontal strip the grid card gets a fixed width instead of the full width.
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
            if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                // 180dp converted to pixels for the current screen density.
                binding.getRoot().getLayoutParams().width = CarsZM.dpToPx(context, 180);
            }
            return new ListingViewHolder(binding);
        }
        // Any type other than loading or grid falls through to the list card.
        return new ListingViewHolder(ListItemCarListingListBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Listing listing = listings.get(position);
        if (listing == null) {
            LoadingViewHolder holder = (LoadingViewHolder) viewHolder;
            // The spinner and the end text are exclusive: the spinner shows while more may load,
            // and the text once the end is reached.
            holder.binding.progressBar.setVisibility(hasListReachedEnd ? View.GONE : View.VISIBLE);
            holder.endText.setVisibility(hasListReachedEnd ? View.VISIBLE : View.GONE);
            return;
        }
        ListingViewHolder holder = (ListingViewHolder) viewHolder;

        int imageId = listing.getThumbnailImageId();
        // A thumbnail id of 0 means none is set, so the first image is used; with no images the id
        // stays 0.
        if (imageId == 0 && listing.getImages() != null && !listing.getImages().isEmpty()) {
            imageId = listing.getImages().get(0).getId();
        }
        ImageLoader.getInstance().displayImage(ServerConstants.LISTING_IMAGES_FOLDER_URL + imageId + ".jpg", holder.image, options);

        String makeModel = listing.getMake() + " " + listing.getModel();
        if (listing.getVariant() != null && !listing.getVariant().isEmpty()) {
            makeModel += " " + listing.getVariant();
        }
        holder.makeModelVariant.setText(makeModel);
        // Example: year 2015 and mileage 123456 give "2015 • 123,456km • " followed by the
        // transmission and fuel type; the grouping follows the default locale.
        holder.mileageTransFuel.setText(listing.getmYear() + " • " + String.format("%,d", listing.getMileage()) + "km • "
                + listing.getTransmission() + " • " + listing.getFuelType());

        String locationText = "";
        // The area is optional, giving "Area, City" or just "City".
        if (listing.getLocation().getArea() != null) locationText += listing.getLocation().getArea() + ", ";
        locationText += listing.getLocation().getCity();
        holder.location.setText(locationText);

        // Prices and tags as on the listing screen: a discounted price strikes the old one through
        // and tags the card "DEAL", unless a promotion tags it "Sponsored".
        String symbol = getCurrencySymbol(listing.getCurrency() != null ? listing.getCurrency() : CarsZM.DEFAULT_CURRENCY_CODE);
        // A dPrice of -1 means no discount. Example: a price of 150000 with a dPrice of 140000
        // shows 150,000 struck through and 140,000; a dPrice equal to or above the price shows
        // only the price. %,.0f rounds to whole units.
        boolean isDeal = listing.getdPrice() != -1 && listing.getdPrice() < listing.getPrice();
        if (isDeal) {
            holder.pPrice.setText(symbol + String.format("%,.0f", listing.getPrice()));
            holder.pPrice.setPaintFlags(holder.pPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.pPrice.setVisibility(View.VISIBLE);
            holder.price.setText(symbol + String.format("%,.0f", listing.getdPrice()));
        } else {
            holder.pPrice.setVisibility(View.GONE);
            holder.price.setText(symbol + String.format("%,.0f", listing.getPrice()));
        }
        // Sponsored takes precedence over DEAL: a promoted discounted listing shows the
        // translucent dark "Sponsored" tag.
        if (listing.isPromoActive()) {
            holder.tagContainer.setBackgroundColor(Color.parseColor("#59000000"));
            holder.tag.setText("Sponsored");
            holder.tagContainer.setVisibility(View.VISIBLE);
        } else if (isDeal) {
            holder.tagContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.material_red));
            holder.tag.setText("DEAL");
            holder.tagContainer.setVisibility(View.VISIBLE);
        } else {
            holder.tagContainer.setVisibility(View.GONE);
        }

        // Ids are compared by value; a listing without a seller is never the user's own.
        boolean isMyListing = currentUser != null && listing.getSeller() != null
                && listing.getSeller().getId() == currentUser.getId();

        // The spinner is hidden on every bind, so a recycled row, or the rebind after a toggle
        // completes, never keeps it showing.
        holder.favouriteIconPb.setVisibility(View.GONE);
        if (currentUser != null && !isMyListing) {
            holder.favouriteIconContainer.setVisibility(View.VISIBLE);
            holder.favouriteIcon.setVisibility(View.VISIBLE);
            setFavouriteIcon(holder.favouriteIcon, listing.isFavourited());
            holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavourite(holder, listing);
                }
            });
        } else {
            holder.favouriteIconContainer.setVisibility(View.GONE);
        }

        // Grid holders have no listBinding, so grid cards never show insights, boost or edit.
        if (holder.listBinding != null) {
            bindOwnerViews(holder.listBinding, listing, isMyListing);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarsZM.viewListing(context, listing.getId());
            }
        });
    }

    private void bindOwnerViews(ListItemCarListingListBinding binding, Listing listing, boolean isMyListing) {
        // Boost and edit cast the context to AppCompatActivity, so they are hidden when the
        // adapter was built with any other context.
        boolean canManage = isMyListing && context instanceof AppCompatActivity;
        // The counts are always filled in, but the insights container shows them only on the
        // owner's listings.
        binding.insightsContainer.setVisibility(isMyListing ? View.VISIBLE : View.GONE);
        binding.noOfViews.setText("Views: " + listing.getNoOfViews());
        binding.noOfInquires.setText("Inquiries: " + listing.getNoOfInquiries());
        binding.noOfOffers.setText("Offers: " + listing.getNoOfOffers());

        if (isMyListing && listing.getPromoStatus() != null) {
            binding.adStatus.setText("Ad: " + listing.getPromoStatus());
            binding.adStatus.setVisibility(View.VISIBLE);
        } else {
            binding.adStatus.setVisibility(View.GONE);
        }

        // As on the listing screen, boosting is offered while the listing is not sponsored.
        binding.btnBoostListing.setVisibility(canManage && listing.getIsSponsored() != 1 ? View.VISIBLE : View.GONE);
        // The listener is attached even while the button is hidden; it can only fire when the
        // button is visible.
        binding.btnBoostListing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarsZM.boostListing((AppCompatActivity) context, listing);
            }
        });
        binding.more.setVisibility(canManage ? View.VISIBLE : View.GONE);
        binding.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarsZM.editListing((AppCompatActivity) context, listing);
            }
        });
    }

    /**
     * As on the listing screen: the icon switches at once under a spinner, and the listing's flag
     * changes only when the server confirms; on failure the row is redrawn from the old flag.
     */
    private void toggleFavourite(ListingViewHolder holder, Listing listing) {
        holder.favouriteIconPb.setVisibility(View.VISIBLE);
        holder.favouriteIcon.setVisibility(View.GONE);
        // Shows the flipped state ahead of the server's answer; the listing's flag is still the
        // old one.
        setFavouriteIcon(holder.favouriteIcon, !listing.isFavourited());
        CarsZM.toggleListingAsAccountFavourite(context, currentUser, listing, new CarsZM.TaskCompletionListener() {
            @Override
            public void OnTaskComplete(boolean successful) {
                if (successful) {
                    // The flag flips only on success, so the toast reads the new state. On failure
                    // the flag is unchanged, and a favourited listing reports a failed removal.
                    listing.setFavourited(!listing.isFavourited());
                    Toast.makeText(context, listing.isFavourited() ? "Added to favorites" : "Removed from favorites", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, listing.isFavourited() ? "Failed to remove from favorites" : "Failed to add to favorites", Toast.LENGTH_SHORT).show();
                }
                // The row is found again at callback time because the list may have changed; if
                // the listing is gone (-1) nothing is redrawn, otherwise the rebind draws the icon
                // from the flag and hides the spinner.
                int position = listings.indexOf(listing);
                if (position >= 0) {
                    notifyItemChanged(position);
                }
            }
        });
    }

    private void setFavouriteIcon(ImageView favouriteIcon, boolean isFavourited) {
        // Favourited shows a filled orange heart; otherwise a grey outline.
        favouriteIcon.setImageDrawable(ContextCompat.getDrawable(context, isFavourited ? R.drawable.ic_favorite : R.drawable.ic_favorite_outline));
        favouriteIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, isFavourited ? R.color.appOrange : R.color.iconGrey)));
    }

    /** The symbol from the local database, else from the bundled currency arrays, else the code. */
    private String getCurrencySymbol(String code) {
        // Checks the cache first: the local database, then CarsZM's local copy, and the result is
        // stored even when it is null.
        if (!currencies.containsKey(code)) {
            Currency currency = db.getCurrency_ByCode(code);
            if (currency == null) currency = CarsZM.getLocallyStoredCurrency(context, code);
            currencies.put(code, currency);
        }
        Currency currency = currencies.get(code);
        // With no currency found, the code plus a space stands in for the symbol, e.g. "USD "
        // before the amount.
        return currency != null ? currency.getSymbol() : code + " ";
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    /** The views both cards have; listBinding is set for the list card only. */
    static class ListingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null on grid holders; bindOwnerViews is skipped when it is null.
         */
        ListItemCarListingListBinding listBinding;
        ImageView image, favouriteIcon;
        RelativeLayout tagContainer, favouriteIconContainer;
        ProgressBar favouriteIconPb;
        TextView tag, makeModelVariant, mileageTransFuel, pPrice, price, location;

        ListingViewHolder(ListItemCarListingListBinding binding) {
            super(binding.getRoot());
            listBinding = binding;
            image = binding.image;
            favouriteIcon = binding.favouriteIcon;
            tagContainer = binding.tagContainer;
            favouriteIconContainer = binding.favouriteIconContainer;
            favouriteIconPb = binding.favouriteIconPb;
            tag = binding.tag;
            makeModelVariant = binding.makeModelVariant;
            mileageTransFuel = binding.mileageTransFuel;
            pPrice = binding.pPrice;
            price = binding.price;
            location = binding.location;
        }

        ListingViewHolder(ListItemCarListingGridBinding binding) {
            super(binding.getRoot());
            image = binding.image;
            favouriteIcon = binding.favouriteIcon;
            tagContainer = binding.tagContainer;
            favouriteIconContainer = binding.favouriteIconContainer;
            favouriteIconPb = binding.favouriteIconPb;
            tag = binding.tag;
            makeModelVariant = binding.makeModelVariant;
            mileageTransFuel = binding.mileageTransFuel;
            pPrice = binding.pPrice;
            price = binding.price;
            location = binding.location;
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBarBinding binding;
        TextView endText;

        LoadingViewHolder(ProgressBarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The end text is found by id inside the progress layout instead of through a binding
            // field.
            endText = binding.getRoot().findViewById(R.id.text);
        }
    }
}
