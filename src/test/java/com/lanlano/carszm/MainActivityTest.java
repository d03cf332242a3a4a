/*
 * Robolectric tests of what MainActivity does when it starts and resumes: tab navigation, the
 * install's UUID and topics, the interstitial count, the boost dialog and the notification
 * permission. setUp starts TestServer before each test. Each test builds the activity, then either
 * idles the main looper so posted work such as navigation and dialogs runs, or polls
 * TestServer.waitFor for network results. It then checks views, SharedPreferences, Log output or
 * the server. Several tests relaunch the activity within one test to see what the first run
 * stored, relying on preferences, logs and shown dialogs lasting until the test ends.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.utils.CarsZM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * The NavHostFragment's child manager marks the current destination as its primary navigation
     * fragment, which is how the fragment of the shown tab is found.
     */
    private static Fragment shownFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void eachTabOpensItsFragmentAndTheLastOneIsRestored() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Navigation commits its fragment transactions through the main looper, so the looper is
        // idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FragmentHome.class, shownFragment(activity).getClass());

        // tabs and fragments pair by index. The run ends on Sell rather than the default Home, and
        // the relaunch gets no saved instance state, so the last check passes only if the chosen
        // tab is stored elsewhere.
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

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Exact message match against everything ShadowLog recorded for the tag during this test.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> message.equals(log.msg));
    }

    @Test
    public void aNewInstallGetsItsUuidFromTheServerAndSubscribesToAlerts() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The UUID arrives from the server asynchronously, so the test polls for it instead of
        // idling the looper.
        TestServer.waitFor(() -> CarsZM.hasUUID(RuntimeEnvironment.getApplication()));
        String uuid = CarsZM.getUUID(RuntimeEnvironment.getApplication());
        assertTrue(logged(MainActivity.LOG_TAG, "Successfully subscribed to topic: alerts"));

        // Later resumes keep the stored UUID and report the install as active to the server
        controller.pause().resume();
        TestServer.waitFor(() -> logged("Last Active", "Last active time updated"));
        assertEquals(uuid, CarsZM.getUUID(RuntimeEnvironment.getApplication()));
        // The test calls the server directly with the stored UUID, and the call must report
        // successful.
        assertTrue(TestServer.call(api -> api.updateLastActive_UUID(uuid)).getBoolean("successful"));
    }

    @Test
    public void aSignedInAccountGetsItsOwnTopicAndItsLastActiveTime() throws Exception {
        Account account = TestServer.signIn("user", TestServer.signUp("user", "main.last.active@example.com"));
        String signedUp = TestServer.call(api -> api.getAccountDetails("user", account.getId()))
                .getJSONObject("response").getJSONObject("user").getString("last_active");
        Thread.sleep(1100); // the server keeps whole seconds

        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> logged("Last Active", "Last active time updated"));
        assertTrue(logged(MainActivity.LOG_TAG, "Successfully subscribed to topic: user_" + account.getId()));
        String lastActive = TestServer.call(api -> api.getAccountDetails("user", account.getId()))
                .getJSONObject("response").getJSONObject("user").getString("last_active");
        // Both timestamps are printed if the check fails.
        assertTrue(lastActive + " after " + signedUp, lastActive.compareTo(signedUp) > 0);
    }

    @Test
    public void theInterstitialIsShownAfterFiveResumesAndTheCountStartsAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 4; i++) {
            controller.pause().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, prefs().getInt("app_resume_count", 0));
        assertFalse(logged("TAG", "The ad was shown."));

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("TAG", "The ad was shown."));
        // The default of -1 makes this fail if the key was removed rather than set to 0.
        assertEquals(0, prefs().getInt("app_resume_count", -1));
    }

    @Test
    public void theBoostDialogComesBackUntilItIsClosed() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog boost = ShadowDialog.getLatestDialog();
        assertTrue(boost.isShowing());
        // A guest tapping the picture is asked to log in; the dialog is not marked as seen
        boost.findViewById(R.id.image).performClick();
        assertFalse(boost.isShowing());
        assertEquals("Log in to boost listings", ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(boost, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.close).performClick();
        assertFalse(again.isShowing());

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationsAreAskedForAndExplainedWhenRefused() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() itself requests POST_NOTIFICATIONS, and the shadow records the request with its
        // code for the reply below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);

        // The denial is fed back through the activity's own callback, using the recorded request
        // code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogSaying("You will not be able to receive any notifications").isShowing());

        // Once refused, the next launch explains why before asking again
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each activity's shadow keeps its own requests, so null here means the relaunch has not
        // asked yet; it asks only after the rationale dialog's positive button.
        assertNull(shadowOf(relaunched).getLastRequestedPermission());
        ((AlertDialog) dialogSaying("Receive notifications")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(relaunched).getLastRequestedPermission().requestedPermissions);
    }

    /** The last dialog shown whose message starts with the text (the boost dialog shows too). */
    private static Dialog dialogSaying(String text) {
        // Searches from newest to oldest, so a repeated message returns its last showing; dialogs
        // without an android.R.id.message view are passed over.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).findViewById(android.R.id.message);
            if (message != null && message.getText().toString().startsWith(text)) {
                return shown.get(i);
            }
        }
        // An AssertionError makes a missing dialog fail the test the way an assertion would.
        throw new AssertionError("No dialog says " + text);
    }
}
