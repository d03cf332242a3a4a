/*
 * Lets the user rewrite the message of an inquiry passed in as JSON, showing its listing
 * reference. On send, the trimmed text goes to ActivitySendInquiry.submit with a callback that
 * calls updateInquiry on the Api it is given.
 */
package com.lanlano.carszm;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.lanlano.carszm.models.Inquiry;

/**
 * Edits the message of an inquiry the account sent (extra "inquiry", the inquiry as Gson JSON,
 * from FragmentInquiries_Sent under EDIT_INQUIRY_REQUEST_CODE) with updateInquiry; RESULT_OK
 * when saved.
 */
public class ActivityEditInquiry extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_inquiry);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The extra is parsed once here; the inquiry's id and listing come only from this JSON.
        Inquiry inquiry = new Gson().fromJson(getIntent().getStringExtra("inquiry"), Inquiry.class);
        TextView refNumber = findViewById(R.id.refNumber);
        EditText message = findViewById(R.id.message);
        CardView send = findViewById(R.id.send);

        refNumber.setText("Listing: " + inquiry.getListing().getReferenceNo());
        message.setText(inquiry.getMessage());
        send.setOnClickListener(v -> {
            String text = message.getText().toString().trim();
            // Trimming first means a message of spaces only is refused the same as an empty one.
            if (text.isEmpty()) {
                message.setError("Write a message to the seller");
                return;
            }
            // The text and id are captured at the time of the tap, so later edits to the field do
            // not change what is sent.
            ActivitySendInquiry.submit(this, api -> api.updateInquiry(inquiry.getId(), text));
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
