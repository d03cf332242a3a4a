/*
 * Turns an ordered map of titles to fragments into a pager adapter. The constructor splits the map
 * into two parallel lists, so the title and fragment at index i come from the same entry.
 */
package com.lanlano.carszm.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Tab pages in insertion order; each key is its page's title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    public ViewPagerAdapter(@NonNull FragmentManager fm, LinkedHashMap<String, Fragment> fragments) {
        // Only the visible page's fragment is moved to resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = new ArrayList<>(fragments.keySet());
        this.fragments = new ArrayList<>(fragments.values());
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the instances that were handed in, never new ones.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
