/*
 * Lists sent inquiries through FragmentMessages, showing each listing's seller as the other party.
 * The options menu either opens ActivityEditInquiry with the inquiry as JSON and reloads the list
 * when it returns RESULT_OK, or deletes the inquiry and drops it from the loaded items once CarsZM
 * reports success.
 */
package com.lanlano.carszm;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databinding.ListItemInquiriesSentBinding;
import com.lanlano.carszm.models.Inquiry;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inquiries the account sent, each with its listing's seller; an inquiry can be edited
 * (ActivityEditInquiry) or deleted.
 */
public class FragmentInquiries_Sent extends FragmentMessages<Inquiry> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_inquiries_sent;
    }

    @Override
    protected String getListKey() {
        // Same array key as the received tab; only the request differs.
        return "inquiries";
    }

    @Override
    protected void requestPage(Api api, int page) {
        api.getSentListingInquiriesForAccount(account.getAccountType(), account.getId(), page);
    }

    @Override
    protected Inquiry parseItem(JSONObject json) throws JSONException {
        return CarsZM.parseInquiryJson(json);
    }

    @Override
    protected ItemViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ListItemInquiriesSentBinding b = ListItemInquiriesSentBinding.inflate(inflater, parent, false);
        return new ItemViewHolder(b.getRoot(), b.image, b.title, b.accountImage, b.accountName, b.location,
                b.message, b.dateAdded, b.status, b.options, null, null);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Inquiry inquiry) {
        // For a sent inquiry the other party shown is the seller, not the sender.
        bindCommon(holder, inquiry.getListing().getId(), inquiry.getListing().getImageId(), inquiry.getListing().getReferenceNo(),
                inquiry.getSeller(), inquiry.getMessage(), inquiry.getDateAdded(), inquiry.getStatus());

        holder.options.setOnClickListener(v -> {
            String[] options = {"Edit Inquiry", "Delete"};
            new AlertDialog.Builder(v.getContext()).setItems(options, (dialog, which) -> {
                if (which == 0) {
                    Intent intent = new Intent(v.getContext(), ActivityEditInquiry.class);
                    // The inquiry travels as a Gson JSON string under the extra "inquiry", not as
                    // the object itself.
                    intent.putExtra("inquiry", new Gson().toJson(inquiry));
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, CarsZM.EDIT_INQUIRY_REQUEST_CODE);
                }
                if (which == 1) {
                    CarsZM.deleteInquiry(v.getContext(), inquiry, isComplete -> {
                        if (isComplete) removeItem(inquiry);
                    });
                }
            }).show();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code leaves the list as it is.
        if (requestCode == CarsZM.EDIT_INQUIRY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The edited inquiry is not patched locally; page 1 reloads and replaces every loaded
            // item.
            loadPage(1);
        }
    }
}
