/*
 * Shows received and sent inquiries as two swipeable tabs, passing the fragments in insertion
 * order, Received then Sent, to ViewPagerAdapter. TabLayout is bound to the pager so that tabs and
 * pages stay in step.
 */
package com.lanlano.carszm;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlano.carszm.adapters.ViewPagerAdapter;

import java.util.LinkedHashMap;

public class ActivityInquiries extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiries);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setElevation(0f);

        // Initializing the TabLayout
        tabLayout = findViewById(R.id.tabs);

        viewPager = findViewById(R.id.viewPager);

        // LinkedHashMap keeps insertion order, so "Received" comes before "Sent".
        LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
        fragments.put("Received", new FragmentInquiries_Received());
        fragments.put("Sent", new FragmentInquiries_Sent());

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(viewPagerAdapter);
        // Builds the tabs from the adapter's pages; it must run after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen; the item is still passed to super afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
