package com.lanlano.carszm;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlano.carszm.adapters.ViewPagerAdapter;
import com.lanlano.carszm.utils.CarsZM;

import java.util.LinkedHashMap;

/**
 * The signed-in account's listings in two tabs, available and sold. A row's edit comes back here
 * (CarsZM.editListing starts it for a result), and a saved edit reloads both lists.
 */
public class ActivityMyListings extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_listings);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setElevation(0f);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
        fragments.put("Available", new FragmentMyListings_Active());
        fragments.put("Sold", new FragmentMyListings_Sold());

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Reloads both lists from their first page, as a listing may have moved between them. The
     * fragments are taken from the fragment manager, which holds the ones shown.
     */
    public void refreshLists() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentMyListings_Active && fragment.getView() != null) {
                ((FragmentMyListings_Active) fragment).refresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CarsZM.EDIT_LISTING_REQUEST_CODE && resultCode == RESULT_OK) {
            refreshLists();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
