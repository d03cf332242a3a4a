/*
 * Launches the splash screen against TestServer and checks where it sends the user next. The
 * launch helper waits for the splash to start another activity and to be finishing. The first test
 * then checks that app data from the server was stored in the local database and the check time
 * recorded in preferences; the second, that a stored signed-in flag sends the user to the main
 * screen instead of login.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.utils.CarsZM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashScreenTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private Intent launch() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // A one-element array lets the lambda keep the started intent, since a lambda may only
        // read effectively final locals; waitFor polls until the splash has started its next
        // activity.
        Intent[] next = new Intent[1];
        TestServer.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    @Test
    public void newInstallStoresTheServersAppDataAndOpensLogin() {
        Intent next = launch();

        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        CarsZMDatabase db = new CarsZMDatabase(RuntimeEnvironment.getApplication());
        assertEquals("ZMW", db.getCurrency_ByCode("ZMW").getCode());
        assertEquals("Lusaka", db.getCity_ByName("Lusaka").getProvince().getName());
        assertTrue(db.getCarMakesModels().size() > 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains(CarsZM.APP_DATA_LAST_CHECK_TIME_MILLIS));
    }

    @Test
    public void signedInOpensTheMainScreen() {
        // The flag is committed synchronously before the activity is built, so the splash sees it
        // when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(CarsZM.PREF_SIGNED_IN, true).commit();

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
