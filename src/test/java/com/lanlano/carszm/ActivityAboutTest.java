/*
 * A Robolectric test builds the about screen and checks that its version label reads "Version "
 * followed by the build's version name. It then clicks the privacy-policy view and checks that the
 * newest dialog is showing and that its web view last loaded the privacy-policy address.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanlano.carszm.utils.CarsZM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityAboutTest {

    @Test
    public void showsTheVersionAndOpensThePrivacyPolicy() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals("Version " + BuildConfig.VERSION_NAME,
                ((TextView) about.findViewById(R.id.appVersion)).getText().toString());

        about.findViewById(R.id.privacyPolicy).performClick();
        // Idling the main looper runs the work the click queued, so the dialog already exists when
        // the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.webView);
        assertEquals(CarsZM.URL_PRIVACY_POLICY, shadowOf(page).getLastLoadedUrl());
    }
}
