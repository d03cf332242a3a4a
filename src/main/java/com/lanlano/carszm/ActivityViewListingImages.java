package com.lanlano.carszm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityViewListingImages extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_listing_images);
    }
}
