package com.lanlano.carszm;

/**
 * My listings, sold tab: as the available tab, for the account's sold listings.
 */
public class FragmentMyListings_Sold extends FragmentMyListings_Active {

    @Override
    int getSold() {
        return 1;
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_my_listings_sold;
    }
}
