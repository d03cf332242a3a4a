/*
 * Tests the full-screen image viewer: it opens at the position passed in the intent, its counter
 * follows the pager, and saving writes the shown image through the content resolver under a name
 * built from that image's id. The images come from TestServer, parsed and serialized to JSON as
 * the intent extra expects, and Robolectric's shadow resolver captures the inserted row and the
 * written bytes.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.utils.CarsZM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewListingImagesTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void opensAtTheTappedImageOfAllAndSavesTheShownOne() throws Exception {
        Account seller = TestServer.otherAccount("user", "vli-seller@example.com");
        // Two photos, so positions 0 and 1 exist and the counter reads out of 2.
        int listingId = TestServer.postListing(seller, "Nissan", "Note", 60000, null,
                TestServer.photo("vli1.jpg", Color.RED), TestServer.photo("vli2.jpg", Color.BLUE));
        // The images as the listing screen passes them on
        ArrayList<Listing.Image> images = CarsZM.parseListingJson(TestServer.call(api -> api.getListing(null, -1, listingId))
                .getJSONObject("response").getJSONObject("listing")).getImages();
        // Position 1 is the second image, shown as "2 / 2" since the counter is one-based.
        Intent intent = new Intent().putExtra("images", new Gson().toJson(images)).putExtra("initialPosition", 1);

        ActivityViewListingImages activity = Robolectric.buildActivity(ActivityViewListingImages.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.total);
        assertEquals("2 / 2", total.getText().toString());
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        TestServer.waitFor(() -> total.getText().toString().equals("1 / 2"));

        // The resolver's first insert in a test is row 1
        Uri saved = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // The stream is registered before the click so the saved bytes land in it and can be
        // measured.
        shadowOf(activity.getContentResolver()).registerOutputStream(saved, picture);
        activity.findViewById(R.id.save).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The name is "CarsZM_", the first image's id and ".jpg", showing that the image saved is
        // the one now shown, not the one opened at.
        assertEquals("CarsZM_" + images.get(0).getId() + ".jpg", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertTrue(picture.size() > 0);
    }
}
