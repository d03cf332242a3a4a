/*
 * Supplies the hooks that the generic paged list in FragmentMessages needs to show the offers this
 * account has sent: the layout, the list key, the page request, the JSON parser, the row holder
 * and the row binding. Each row is bound in two steps: the shared fields (listing image, reference
 * number, seller, message, date, status) first, then the offer amount through the received-offers
 * tab's static helper. The options menu sends edits to ActivityEditOffer and reloads from page 1
 * when that activity returns RESULT_OK. A deletion removes only its own row, and only after the
 * server call reports success.
 */
package com.lanlano.carszm;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databinding.ListItemOffersSentBinding;
import com.lanlano.carszm.models.Offer;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offers the account made, each with its listing's seller; an offer's amount or message can
 * be revised (ActivityEditOffer), or the offer deleted.
 */
public class FragmentOffers_Sent extends FragmentMessages<Offer> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_offers_sent;
    }

    @Override
    protected String getListKey() {
        // The key handed to the base class for this list; it is not used anywhere else in this
        // class.
        return "offers";
    }

    @Override
    protected void requestPage(Api api, int page) {
        // account is inherited state, so it must be set before a page is requested; page is passed
        // through as the base class numbers it.
        api.getSentListingOffersForAccount(account.getAccountType(), account.getId(), page);
    }

    @Override
    protected Offer parseItem(JSONObject json) throws JSONException {
        return CarsZM.parseOfferJson(json);
    }

    @Override
    protected ItemViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ListItemOffersSentBinding b = ListItemOffersSentBinding.inflate(inflater, parent, false);
        // The views are passed in the order the ItemViewHolder constructor takes them; the last
        // two are the offer and price views that the shared offer binding fills.
        return new ItemViewHolder(b.getRoot(), b.image, b.title, b.accountImage, b.accountName, b.location,
                b.message, b.dateAdded, b.status, b.options, b.offer, b.price);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Offer offer) {
        // The seller fills the counterpart account slot, which in the received tab is the other
        // party to the offer.
        bindCommon(holder, offer.getListing().getId(), offer.getListing().getImageId(), offer.getListing().getReferenceNo(),
                offer.getSeller(), offer.getMessage(), offer.getDateAdded(), offer.getStatus());
        // Reuses the received tab's static binder with this fragment's local database, so amounts
        // are shown the same way on both tabs.
        FragmentOffers_Received.bindOffer(holder, offer, db);

        // As on the listing screen: option 0 revises the amount ("offer"), 1 the message
        holder.options.setOnClickListener(v -> {
            String[] options = {"Revise Offer Amount", "Edit Offer Message", "Delete"};
            new AlertDialog.Builder(v.getContext()).setItems(options, (dialog, which) -> {
                if (which == 0 || which == 1) {
                    Intent intent = new Intent(v.getContext(), ActivityEditOffer.class);
                    intent.putExtra("listingId", offer.getListing().getId());
                    intent.putExtra("which", which == 0 ? "offer" : "message");
                    // The request code ties the result to onActivityResult below, which reloads
                    // the list.
                    startActivityForResult(intent, CarsZM.EDIT_OFFER_REQUEST_CODE);
                }
                if (which == 2) {
                    CarsZM.deleteOffer(v.getContext(), offer, isComplete -> {
                        // On failure the row stays, so the list never loses an offer that the
                        // server still holds.
                        if (isComplete) removeItem(offer);
                    });
                }
            }).show();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CarsZM.EDIT_OFFER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Reloads from the first page so the revised amount or message is shown; a cancelled
            // edit or any other request code leaves the list as it is.
            loadPage(1);
        }
    }
}
