/*
 * Lists received offers through FragmentMessages and adds the offered amount and the asking price
 * to each row. Tapping a row opens its listing, first telling CarsZM the offer was viewed when its
 * status is still "sent". The options menu is built from the current status. Every status change
 * or deletion reaches the loaded items only after CarsZM reports success, followed by a redraw.
 */
package com.lanlano.carszm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.databinding.ListItemOffersReceivedBinding;
import com.lanlano.carszm.models.Offer;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The offers made on the account's listings. Opening a new ("sent") offer marks it as seen
 * ("pending"); each can be accepted, declined or set back to pending, its buyer contacted, or
 * deleted.
 */
public class FragmentOffers_Received extends FragmentMessages<Offer> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_offers_received;
    }

    @Override
    protected String getListKey() {
        return "offers";
    }

    @Override
    protected void requestPage(Api api, int page) {
        api.getReceivedListingOffersForAccount(account.getAccountType(), account.getId(), page);
    }

    @Override
    protected Offer parseItem(JSONObject json) throws JSONException {
        return CarsZM.parseOfferJson(json);
    }

    @Override
    protected ItemViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ListItemOffersReceivedBinding b = ListItemOffersReceivedBinding.inflate(inflater, parent, false);
        // Unlike the inquiry tabs, the offer and price views are passed, so bindOffer can fill
        // them.
        return new ItemViewHolder(b.getRoot(), b.image, b.title, b.accountImage, b.accountName, b.location,
                b.message, b.dateAdded, b.status, b.options, b.offer, b.price);
    }

    /** The offer against the listing's asking price (its sale price when lower); an empty message is left out. */
    static void bindOffer(ItemViewHolder holder, Offer offer, CarsZMDatabase db) {
        Offer.Listing listing = offer.getListing();
        String symbol = ActivitySendOffer.getCurrencySymbol(holder.itemView.getContext(), db, listing.getCurrency());
        // For example, price 50000 with dPrice 45000 asks 45000; dPrice -1 or 55000 asks 50000.
        double askingPrice = listing.getdPrice() != -1 && listing.getdPrice() < listing.getPrice() ? listing.getdPrice() : listing.getPrice();
        // %,.0f rounds to a whole number with grouping, so in an English locale 45000.6 shows as
        // the symbol followed by 45,001.
        holder.offer.setText(symbol + String.format("%,.0f", offer.getOfferAmount()));
        holder.price.setText("Asking " + symbol + String.format("%,.0f", askingPrice));
        // bindCommon has already set the text; this only hides the view when the message is empty.
        holder.message.setVisibility(offer.getMessage().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Offer offer) {
        Offer.Account sender = offer.getSender();
        bindCommon(holder, offer.getListing().getId(), offer.getListing().getImageId(), offer.getListing().getReferenceNo(),
                sender, offer.getMessage(), offer.getDateAdded(), offer.getStatus());
        bindOffer(holder, offer, db);

        // Set after bindCommon, so it replaces the tap listener that only opens the listing.
        holder.itemView.setOnClickListener(v -> {
            if (offer.getStatus().equals("sent")) {
                // The listing opens whether or not marking the offer viewed succeeded; only the
                // status change depends on it.
                CarsZM.viewOffer(v.getContext(), offer, isComplete -> {
                    if (isComplete) {
                        offer.setStatus("pending");
                        showItems();
                    }
                    CarsZM.viewListing(v.getContext(), offer.getListing().getId());
                });
            } else {
                CarsZM.viewListing(v.getContext(), offer.getListing().getId());
            }
        });

        holder.options.setOnClickListener(v -> {
            // For example, an "accepted" offer gets Decline Offer, Set as Pending, Contact and
            // Delete; a "sent" or "pending" one gets Accept Offer, Decline Offer, Contact and
            // Delete.
            ArrayList<String> options = new ArrayList<>();
            if (!offer.getStatus().equals("accepted")) options.add("Accept Offer");
            if (!offer.getStatus().equals("declined")) options.add("Decline Offer");
            if (offer.getStatus().equals("accepted") || offer.getStatus().equals("declined")) options.add("Set as Pending");
            options.add("Contact " + sender.getName());
            options.add("Delete");
            String[] items = options.toArray(new String[0]);
            new AlertDialog.Builder(v.getContext()).setItems(items, (dialog, which) -> {
                // The menu's length varies with the status, so the choice is matched by its label,
                // not its index; the contact label is matched by prefix because it holds the name.
                String option = items[which];
                if (option.equals("Accept Offer")) CarsZM.acceptOffer(v.getContext(), offer, isComplete -> onStatusChanged(offer, "accepted", isComplete));
                if (option.equals("Decline Offer")) CarsZM.declineOffer(v.getContext(), offer, isComplete -> onStatusChanged(offer, "declined", isComplete));
                if (option.equals("Set as Pending")) CarsZM.setOfferAsPending(v.getContext(), offer, isComplete -> onStatusChanged(offer, "pending", isComplete));
                if (option.startsWith("Contact ")) CarsZM.openContactAccountDialog(v.getContext(), sender.getName(), sender.getMobileNumber());
                if (option.equals("Delete")) {
                    CarsZM.deleteOffer(v.getContext(), offer, isComplete -> {
                        if (isComplete) removeItem(offer);
                    });
                }
            }).show();
        });
    }

    /**
     * Shared by the three status actions; on failure the shown status stays as it was.
     */
    private void onStatusChanged(Offer offer, String status, boolean isComplete) {
        if (isComplete) {
            offer.setStatus(status);
            showItems();
        }
    }
}
