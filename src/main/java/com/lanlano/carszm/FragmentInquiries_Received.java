/*
 * Lists received inquiries through FragmentMessages, which pages the requests and calls back into
 * requestPage, parseItem, isShown and bindItem. A "Show completed" check box filters the inquiries
 * already loaded on the device, with no new request. Each row's options menu changes an inquiry's
 * status, opens the contact dialog or deletes it. The list is redrawn from the loaded items only
 * after CarsZM reports the change done.
 */
package com.lanlano.carszm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databinding.ListItemInquiriesReceivedBinding;
import com.lanlano.carszm.models.Inquiry;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inquiries sent on the account's listings. A completed inquiry is hidden from the list
 * unless "Show completed" is ticked; each can be marked completed or active again, its sender
 * contacted, or deleted.
 */
public class FragmentInquiries_Received extends FragmentMessages<Inquiry> {

    /**
     * Found in onViewCreated; isShown reads it each time the list is filtered.
     */
    private CheckBox showCompleted;

    @Override
    protected int getLayout() {
        return R.layout.fragment_inquiries_received;
    }

    @Override
    protected String getListKey() {
        return "inquiries";
    }

    @Override
    protected void requestPage(Api api, int page) {
        api.getReceivedListingInquiriesForAccount(account.getAccountType(), account.getId(), page);
    }

    @Override
    protected Inquiry parseItem(JSONObject json) throws JSONException {
        return CarsZM.parseInquiryJson(json);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showCompleted = view.findViewById(R.id.cb);
        // Ticking or unticking re-filters the inquiries already loaded; no page is asked for
        // again.
        showCompleted.setOnCheckedChangeListener((buttonView, isChecked) -> showItems());
    }

    @Override
    protected boolean isShown(Inquiry inquiry) {
        // A "completed" inquiry passes only while the box is ticked; every other status always
        // passes. The status must not be null, since equals is called on it.
        return showCompleted.isChecked() || !inquiry.getStatus().equals("completed");
    }

    @Override
    protected ItemViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ListItemInquiriesReceivedBinding b = ListItemInquiriesReceivedBinding.inflate(inflater, parent, false);
        return new ItemViewHolder(b.getRoot(), b.image, b.title, b.accountImage, b.accountName, b.location,
                b.message, b.dateAdded, b.status, b.options, null, null);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Inquiry inquiry) {
        Inquiry.Account sender = inquiry.getSender();
        bindCommon(holder, inquiry.getListing().getId(), inquiry.getListing().getImageId(), inquiry.getListing().getReferenceNo(),
                sender, inquiry.getMessage(), inquiry.getDateAdded(), inquiry.getStatus());

        holder.options.setOnClickListener(v -> {
            // The status the first option moves to: a "completed" inquiry goes back to "sent"
            // (labelled Mark as Active), and any other status goes to "completed".
            String status = inquiry.getStatus().equals("completed") ? "sent" : "completed";
            String[] options = {status.equals("sent") ? "Mark as Active" : "Mark as Completed", "Contact " + sender.getName(), "Delete"};
            // which is the index in options: 0 changes the status, 1 contacts the sender, 2
            // deletes.
            new AlertDialog.Builder(v.getContext()).setItems(options, (dialog, which) -> {
                if (which == 0) {
                    CarsZM.markInquiryAs(v.getContext(), inquiry, status, isComplete -> {
                        if (isComplete) {
                            // The local copy changes only after the server call succeeds; with the
                            // box unticked, a newly completed inquiry drops out of the list here.
                            inquiry.setStatus(status);
                            showItems();
                        }
                    });
                }
                if (which == 1) {
                    CarsZM.openContactAccountDialog(v.getContext(), sender.getName(), sender.getMobileNumber());
                }
                if (which == 2) {
                    CarsZM.deleteInquiry(v.getContext(), inquiry, isComplete -> {
                        // Removed from the loaded items only when the delete succeeded.
                        if (isComplete) removeItem(inquiry);
                    });
                }
            }).show();
        });
    }
}
