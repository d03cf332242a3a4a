package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static Fragment shownFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void eachTabOpensItsFragmentAndTheLastOneIsRestored() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FragmentHome.class, shownFragment(activity).getClass());

        int[] tabs = {R.id.tabSearch, R.id.tabSell, R.id.tabAccount, R.id.tabHome, R.id.tabSell};
        Class<?>[] fragments = {FragmentSearch.class, FragmentSell.class, FragmentAccount.class, FragmentHome.class, FragmentSell.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.navView.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shownFragment(activity).getClass());
        }
        controller.pause().stop().destroy();

        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tabSell, relaunched.navView.getSelectedItemId());
        assertEquals(FragmentSell.class, shownFragment(relaunched).getClass());
    }
}
