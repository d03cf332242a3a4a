/*
 * Robolectric tests that drive the selling screens by tapping their views, then read back through
 * TestServer's API what the server stored. A test signs in first, because the screens act for the
 * signed-in account. It also loads the app's reference data before any form whose fields pick from
 * it. The helpers at the end act as the user and the system would: they answer the photo picker
 * and the image cropper with results, pick rows in selection sheets and list dialogs, and confirm
 * dialogs. They also lay out RecyclerViews so their rows exist. The main looper is idled after
 * each tap because dialogs, sheets and list changes are posted; server replies are polled with
 * TestServer.waitFor.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.utils.AppDataUpdater;
import com.lanlano.carszm.utils.CarsZM;
import com.lanlano.carszm.utils.CurrencyFormatEditText;
import com.lanlano.carszm.utils.ImageCropper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Selling: the sell tab, a new listing from the sell form, and the seller's listings (edit, sold
 * and back, boost, share, delete), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SellingTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    // ------------------------------------------------------------------ sell tab and sell form

    @Test
    public void guestIsAskedToLogInAndASignedInAccountOpensTheSellForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navView.setSelectedItemId(R.id.tabSell);
        idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        View sellTab = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        // Clears the starts left from building the screen, so getNextStartedActivity below sees
        // only what the taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        sellTab.findViewById(R.id.cvSell).performClick();
        assertEquals("Log in to sell your car", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        sellTab.findViewById(R.id.contactUs).performClick();
        idle();
        chooseItem("Call");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + CarsZM.SUPPORT_MOBILE_NUMBER, dial.getDataString());

        signIn("sell-tab@example.com");
        // The same view is tapped again after sign-in, so the account is checked when the view is
        // tapped, not when the tab was built.
        sellTab.findViewById(R.id.cvSell).performClick();
        assertEquals(ActivitySell.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The launch dialog's boost picture opens the signed-in account's listings
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clears the starts made while the relaunched activity was set up, so the start read next
        // is the boost tap's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        assertEquals(ActivityMyListings.class.getName(), shadowOf(relaunched).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInAccountSellsACarWithTwoPhotos() throws Exception {
        Account seller = signIn("sell-two@example.com");
        loadAppData();
        ActivitySell sell = Robolectric.buildActivity(ActivitySell.class).setup().get();

        // Nothing is sent until the required fields are filled
        sell.findViewById(R.id.submit).performClick();
        // An empty form is refused with a toast naming Make, and nothing reaches the server.
        assertEquals("Make cannot be empty", ShadowToast.getTextOfLatestToast());

        pickPhotos(sell, sell.imagesEmptyView, TestServer.photo("sell-red.jpg", Color.RED), TestServer.photo("sell-blue.jpg", Color.BLUE));
        // 18 is the photo limit the counter shows.
        assertEquals("Photos: 2/18", sell.imagesCount.getText().toString());
        fillForm(sell, "Hilux");
        sell.findViewById(R.id.wd4).performClick();
        // The price typed as 250000 is shown grouped as 250,000.
        assertEquals("250,000", ((TextView) sell.findViewById(R.id.price)).getText().toString());
        submit(sell);
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing until the success toast appears.
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your listing"));
        // A successful submit clears the form, so make reads empty.
        assertEquals("", ((TextView) sell.findViewById(R.id.make)).getText().toString());

        JSONObject listing = listings(seller, 0).getJSONObject(0);
        assertEquals("Toyota Hilux SUV White Diesel Kitwe", listing.getString("make") + " " + listing.getString("model") + " "
                + listing.getString("body_type") + " " + listing.getString("color") + " " + listing.getString("fuel_type") + " "
                + listing.getString("location_city"));
        assertEquals("Automatic 4 Wheel Drive Right", listing.getString("transmission") + " " + listing.getString("wheel_drive")
                + " " + listing.getString("steering"));
        assertEquals(85000, listing.getInt("mileage"));
        assertEquals(250000, listing.getDouble("price"), 0);
        // The cropped files are numbered from 1 in pick order and uploaded in that order.
        assertPhotos(listing, "1.jpg", "2.jpg");

        ActivityMyListings myListings = Robolectric.buildActivity(ActivityMyListings.class).setup().get();
        RecyclerView available = tab(myListings, false);
        // The list loads from the server, so the test polls until its one row arrives.
        TestServer.waitFor(() -> available.getAdapter().getItemCount() == 1);
        assertEquals("Toyota Hilux", text(rows(available).get(0), R.id.makeModelVariant));
    }

    @Test
    public void photosPickedAfterARemovalAndTheNextSaleKeepTheirOwnFiles() throws Exception {
        Account seller = signIn("sell-photos@example.com");
        loadAppData();
        ActivitySell sell = Robolectric.buildActivity(ActivitySell.class).setup().get();

        pickPhotos(sell, sell.imagesEmptyView, TestServer.photo("p-red.jpg", Color.RED),
                TestServer.photo("p-green.jpg", Color.GREEN), TestServer.photo("p-blue.jpg", Color.BLUE));
        // Removes the middle photo, the green one saved as 2.jpg.
        rows(sell.imagesRv).get(1).findViewById(R.id.remove).performClick();
        assertEquals("Photos: 2/18", sell.imagesCount.getText().toString());
        List<View> strip = rows(sell.imagesRv);
        // The strip's last child is its add slot, so new photos join after the kept ones.
        pickPhotos(sell, strip.get(strip.size() - 1), TestServer.photo("p-yellow.jpg", Color.YELLOW));
        assertEquals("Photos: 3/18", sell.imagesCount.getText().toString());
        fillForm(sell, "Corolla");
        submit(sell);
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your listing"));
        // Photos 1 and 3 are kept and the new one is 4: none overwrote another
        assertPhotos(listings(seller, 0).getJSONObject(0), "1.jpg", "3.jpg", "4.jpg");

        // The cleared form sells the next car with its own photo only
        ShadowToast.reset();
        pickPhotos(sell, sell.imagesEmptyView, TestServer.photo("p-white.jpg", Color.WHITE));
        assertEquals("Photos: 1/18", sell.imagesCount.getText().toString());
        fillForm(sell, "Hilux");
        submit(sell);
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your listing"));
        // The newest listing comes first. After the form was cleared the numbering starts again,
        // so 1.jpg now holds the white crop.
        assertPhotos(listings(seller, 0).getJSONObject(0), "1.jpg");
    }

    @Test
    public void clearingTheFormLeavesTheModelWaitingForAMake() throws Exception {
        signIn("sell-clear@example.com");
        loadAppData();
        ActivitySell sell = Robolectric.buildActivity(ActivitySell.class).setup().get();
        choose(sell, R.id.make, "Toyota");
        // Model is enabled only once a make has been chosen.
        assertTrue(sell.findViewById(R.id.model).isEnabled());

        sell.findViewById(R.id.clear).performClick();
        idle();
        // Clearing asks first, and the positive button carries it out.
        confirm();
        assertFalse(sell.findViewById(R.id.model).isEnabled());
    }

    @Test
    public void aSelectionSheetOpenWhenTheFormIsRecreatedCloses() throws Exception {
        signIn("sell-rotate@example.com");
        loadAppData();
        ActivityController<ActivitySell> controller = Robolectric.buildActivity(ActivitySell.class).setup();
        // As on a rotation: the system recreates the open sheet, which closes for want of a listener
        for (int field : new int[]{R.id.bodyType, R.id.color, R.id.extraFeatures}) {
            controller.get().findViewById(field).performClick();
            idle();
            controller.recreate();
            idle();
            // An empty fragment list means the recreated sheet removed itself.
            assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
        }
        choose(controller.get(), R.id.bodyType, "SUV");
        // After three recreations the field still opens a sheet and keeps the choice.
        assertEquals("SUV", text(controller.get().findViewById(R.id.sv), R.id.bodyType));
    }

    @Test
    public void theSalePriceIsSentOnlyWhileTheSaleBoxIsTicked() throws Exception {
        Account seller = signIn("sale@example.com");
        loadAppData();
        ActivitySell sell = Robolectric.buildActivity(ActivitySell.class).setup().get();
        fillForm(sell, "Hilux");
        // Ticking the box, typing a sale price and unticking it must keep the sale price out of
        // what is sent.
        sell.findViewById(R.id.cbSale).performClick();
        ((EditText) sell.findViewById(R.id.dPrice)).setText("200000");
        sell.findViewById(R.id.cbSale).performClick();
        submit(sell);
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your listing"));
        assertFalse(listings(seller, 0).getJSONObject(0).has("d_price"));

        // A listing on sale, taken off sale on the edit screen
        int id = TestServer.postListing(seller, "Toyota", "Corolla", 120000, Map.of("d_price", 100000));
        ActivityEditListing editor = openEditor();
        editor.findViewById(R.id.cbSale).performClick();
        submit(editor);
        // The editor finishes once the update has gone through, so the wait ends there.
        TestServer.waitFor(editor::isFinishing);
        assertFalse(listing(id).has("d_price"));
    }

    @Test
    public void pricesAreGroupedWithCommasInALocaleThatGroupsWithDots() throws Exception {
        Account seller = signIn("locale@example.com");
        loadAppData();
        TestServer.postListing(seller, "Toyota", "Corolla", 120000, null);
        ActivityEditListing editor = openEditor();
        ActivitySell sell = Robolectric.buildActivity(ActivitySell.class).setup().get();
        Locale locale = Locale.getDefault();
        // Under German defaults 2500 would be grouped as 2.500. Both fields are set while that
        // default is active, since they format as the text changes, and they must still use
        // commas.
        Locale.setDefault(Locale.GERMANY);
        try {
            ((EditText) sell.findViewById(R.id.price)).setText("2500");
            ((EditText) editor.findViewById(R.id.price)).setText("2500");
        } finally {
            // The default locale is JVM-wide, so it is restored in finally for the tests that run
            // later.
            Locale.setDefault(locale);
        }
        assertEquals("2,500", text(sell.sv, R.id.price));
        assertEquals("2,500", text(editor.sv, R.id.price));
    }

    @Test
    public void theCurrencyFieldGroupsTheDigitsAsTheyAreTyped() {
        CurrencyFormatEditText amount = new CurrencyFormatEditText(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        // Each digit goes in at the cursor, as the keyboard puts it
        for (char digit : "123456".toCharArray()) {
            // The cursor stays at the end after each regrouping, so inserting at getSelectionStart
            // appends. For example, after "123" the fourth digit gives "1234", shown as "1,234".
            amount.getText().insert(amount.getSelectionStart(), String.valueOf(digit));
            shown.add(amount.getText().toString());
        }
        assertEquals(List.of("1", "12", "123", "1,234", "12,345", "123,456"), shown);
    }

    // ------------------------------------------------------------------ my listings

    @Test
    public void editChangesThePriceDeletesOnePhotoAndAddsAnother() throws Exception {
        Account seller = signIn("edit@example.com");
        loadAppData();
        int id = TestServer.postListing(seller, "Toyota", "Corolla", 120000, null,
                TestServer.photo("e-red.jpg", Color.RED), TestServer.photo("e-blue.jpg", Color.BLUE));
        // The server's image list before editing, used to predict the new photo's id.
        JSONArray before = listing(id).getJSONArray("images");
        ActivityMyListings myListings = openMyListings();
        RecyclerView available = tab(myListings, false);

        rowOption(available, "Edit");
        // The edit screen is started for a result with the edit request code, and the test builds
        // it from that intent.
        ShadowActivity.IntentForResult edit = shadowOf(myListings).getNextStartedActivityForResult();
        assertEquals(CarsZM.EDIT_LISTING_REQUEST_CODE, edit.requestCode);
        ActivityEditListing editor = Robolectric.buildActivity(ActivityEditListing.class, edit.intent).setup().get();
        assertEquals("Photos: 2/18", editor.imagesCount.getText().toString());
        ((EditText) editor.findViewById(R.id.price)).setText("99000");
        rows(editor.imagesRv).get(0).findViewById(R.id.remove).performClick();
        List<View> strip = rows(editor.imagesRv);
        pickPhotos(editor, strip.get(strip.size() - 1), TestServer.photo("e-green.jpg", Color.GREEN));
        // One photo removed and one added leaves the count at 2.
        assertEquals("Photos: 2/18", editor.imagesCount.getText().toString());
        submit(editor);
        TestServer.waitFor(editor::isFinishing);
        // Hands the editor's result back to my listings as the system would, and the row then
        // shows the new price.
        shadowOf(myListings).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestServer.waitFor(() -> text(rows(available).get(0), R.id.details).contains("K99,000"));

        JSONObject after = listing(id);
        assertEquals(99000, after.getDouble("price"), 0);
        JSONArray images = after.getJSONArray("images");
        assertEquals(2, images.length());
        // The first image left is the one that was second before.
        assertEquals(before.getJSONObject(1).getInt("id"), images.getJSONObject(0).getInt("id"));
        // The test expects new server image ids to follow the last one. With ids 7 and 8 before, 8
        // is kept and the added photo is 9, whose cropped file should be 9.jpg.
        int added = before.getJSONObject(1).getInt("id") + 1;
        assertArrayEquals(Files.readAllBytes(photoFile(added + ".jpg").toPath()), download(images.getJSONObject(1).getInt("id")));
    }

    @Test
    public void editTakesANewPhotoAfterEveryPhotoWasRemoved() throws Exception {
        Account seller = signIn("edit-all@example.com");
        loadAppData();
        int id = TestServer.postListing(seller, "Toyota", "Corolla", 120000, null, TestServer.photo("a-red.jpg", Color.RED));
        ActivityMyListings myListings = openMyListings();
        rowOption(tab(myListings, false), "Edit");
        ActivityEditListing editor = Robolectric.buildActivity(ActivityEditListing.class,
                shadowOf(myListings).getNextStartedActivityForResult().intent).setup().get();

        rows(editor.imagesRv).get(0).findViewById(R.id.remove).performClick();
        // With no photos left the empty view shows, and it opens the picker.
        assertEquals(View.VISIBLE, editor.imagesEmptyView.getVisibility());
        pickPhotos(editor, editor.imagesEmptyView, TestServer.photo("a-green.jpg", Color.GREEN));
        assertEquals("Photos: 1/18", editor.imagesCount.getText().toString());
        submit(editor);
        TestServer.waitFor(editor::isFinishing);

        JSONArray images = listing(id).getJSONArray("images");
        assertEquals(1, images.length());
        // The first crop in this editor is saved as 1.jpg.
        assertArrayEquals(Files.readAllBytes(photoFile("1.jpg").toPath()), download(images.getJSONObject(0).getInt("id")));
    }

    @Test
    public void anUpdateWithoutNetworkLeavesTheEditScreenUsable() throws Exception {
        Account seller = signIn("edit-offline@example.com");
        loadAppData();
        TestServer.postListing(seller, "Toyota", "Corolla", 120000, null);
        ActivityEditListing editor = openEditor();
        ConnectivityManager cm = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        submit(editor);
        TestServer.waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
        // Whatever dialog the submit showed last must be closed, so the screen stays usable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editKeepsEighteenPhotosWhenMoreArePicked() throws Exception {
        Account seller = signIn("edit-many@example.com");
        loadAppData();
        String[] photos = new String[17];
        for (int i = 0; i < photos.length; i++) {
            // Red runs from 0 to 240 in steps of 15, giving each of the 17 photos different bytes.
            photos[i] = TestServer.photo("m" + i + ".jpg", Color.rgb(i * 15, 0, 0));
        }
        int id = TestServer.postListing(seller, "Toyota", "Corolla", 120000, null, photos);
        ActivityEditListing editor = openEditor();
        assertEquals("Photos: 17/18", editor.imagesCount.getText().toString());
        // The empty view opens the same picker as the strip's add slot, which lies off screen
        pickPhotos(editor, editor.imagesEmptyView, TestServer.photo("m-green.jpg", Color.GREEN),
                TestServer.photo("m-blue.jpg", Color.BLUE));
        // Picking 2 photos onto 17 ends at 18, so one of the picked photos is left out.
        assertEquals("Photos: 18/18", editor.imagesCount.getText().toString());
        submit(editor);
        TestServer.waitFor(editor::isFinishing);
        assertEquals(18, listing(id).getJSONArray("images").length());
    }

    @Test
    public void resetRefillsTheFormFromTheListing() throws Exception {
        Account seller = signIn("edit-reset@example.com");
        loadAppData();
        TestServer.postListing(seller, "Toyota", "Corolla", 120000,
                Map.of("is_negotiable", false, "extra_features", List.of("ABS")));
        ActivityEditListing editor = openEditor();
        pickPhotos(editor, editor.imagesEmptyView, TestServer.photo("r-red.jpg", Color.RED));
        editor.findViewById(R.id.cbNegotiable).performClick();
        editor.findViewById(R.id.cbSale).performClick();
        ((EditText) editor.findViewById(R.id.dPrice)).setText("100000");
        choose(editor, R.id.extraFeatures, "Airbags");
        List<Fragment> sheets = editor.getSupportFragmentManager().getFragments();
        // The multi-choice sheet is the newest fragment, and its done button applies the choice.
        sheets.get(sheets.size() - 1).requireView().findViewById(R.id.done).performClick();
        idle();
        assertEquals("Airbags", text(editor.sv, R.id.extraFeatures));

        editor.findViewById(R.id.clear).performClick();
        idle();
        confirm();
        // Reset goes back to the listing, which was posted without photos, so the picked photo is
        // dropped.
        assertEquals("Photos: 0/18", editor.imagesCount.getText().toString());
        assertEquals(View.VISIBLE, editor.imagesEmptyView.getVisibility());
        assertFalse(((CheckBox) editor.findViewById(R.id.cbNegotiable)).isChecked());
        assertFalse(((CheckBox) editor.findViewById(R.id.cbSale)).isChecked());
        assertEquals("", text(editor.sv, R.id.dPrice));
        // Extra features go back to the listing's ABS.
        assertEquals("ABS", text(editor.sv, R.id.extraFeatures));
    }

    @Test
    public void theNextPageLoadsWhenTheListIsScrolledToItsEnd() throws Exception {
        Account seller = signIn("pages@example.com");
        for (int i = 0; i < 26; i++) {
            // Prices run from 100000 to 100025, posted oldest first.
            TestServer.postListing(seller, "Toyota", "Corolla", 100000 + i, null);
        }
        RecyclerView available = tab(openMyListings(), false);
        // The first page holds 25 listings, the newest ones priced 100025 down to 100001.
        assertEquals(25, available.getAdapter().getItemCount());

        // An 800 px tall layout attaches only the top rows, so there is room to scroll; scrolling
        // 100000 px reaches the end.
        available.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        available.layout(0, 0, 1080, 800);
        available.scrollBy(0, 100000);
        // The loading row also makes 26: wait for the next page's listing in its place
        TestServer.waitFor(() -> available.getAdapter().getItemCount() == 26
                && available.getAdapter().getItemViewType(25) == available.getAdapter().getItemViewType(0));
        List<View> rows = rows(available);
        // The one listing on page 2 is the oldest, priced 100000.
        assertTrue(text(rows.get(rows.size() - 1), R.id.details).contains("K100,000"));
    }

    @Test
    public void markingSoldAndAvailableMovesTheListingBetweenTheTabs() throws Exception {
        Account seller = signIn("sold@example.com");
        int id = TestServer.postListing(seller, "Nissan", "Navara", 180000, null);
        ActivityMyListings myListings = openMyListings();
        RecyclerView available = tab(myListings, false), sold = tab(myListings, true);

        rowOption(available, "Mark as sold");
        confirm();
        TestServer.waitFor(() -> available.getAdapter().getItemCount() == 0 && sold.getAdapter().getItemCount() == 1);
        assertEquals("sold", listing(id).getString("purchase_status"));
        assertEquals("SOLD", text(rows(sold).get(0), R.id.tag));
        // A sold listing has no boost button.
        assertEquals(View.GONE, rows(sold).get(0).findViewById(R.id.btnBoostListing).getVisibility());

        rowOption(sold, "Mark as available");
        confirm();
        TestServer.waitFor(() -> available.getAdapter().getItemCount() == 1 && sold.getAdapter().getItemCount() == 0);
        assertEquals("available", listing(id).getString("purchase_status"));
    }

    @Test
    public void boostingSendsTheRequestAndTheRowShowsIt() throws Exception {
        Account seller = signIn("boost@example.com");
        TestServer.postListing(seller, "Honda", "Fit", 90000, null);
        ActivityMyListings myListings = openMyListings();

        rows(tab(myListings, false)).get(0).findViewById(R.id.btnBoostListing).performClick();
        ActivityBoostListing boost = Robolectric.buildActivity(ActivityBoostListing.class,
                shadowOf(myListings).getNextStartedActivity()).setup().get();
        boost.findViewById(R.id.cbSilver).performClick();
        boost.findViewById(R.id.promoStartDate).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        boost.findViewById(R.id.pMTN).performClick();
        // Submit must be enabled after a package, a start date and a payment method have been
        // chosen.
        assertTrue(boost.findViewById(R.id.btnSubmit).isEnabled());
        boost.findViewById(R.id.btnSubmit).performClick();
        confirm();
        TestServer.waitFor(boost::isFinishing);

        // A fresh my listings screen reads the boost request back from the server.
        View row = rows(tab(openMyListings(), false)).get(0);
        assertEquals("Promotion: Silver • MTN Mobile Money", text(row, R.id.promoOption));
        assertEquals("Status: pending", text(row, R.id.adStatus));
    }

    @Test
    public void aRowOpensSharesAndDeletesItsListing() throws Exception {
        Account seller = signIn("delete@example.com");
        int id = TestServer.postListing(seller, "Toyota", "Hilux", 300000, null);
        String ref = listing(id).getString("ref_number");
        ActivityMyListings myListings = openMyListings();
        RecyclerView available = tab(myListings, false);

        rows(available).get(0).performClick();
        // Tapping a row opens the listing and passes its id as listingId.
        assertEquals(id, shadowOf(myListings).getNextStartedActivity().getIntExtra("listingId", -1));

        rowOption(available, "Share");
        // Share starts a chooser, so the share intent itself sits in its EXTRA_INTENT.
        Intent share = shadowOf(myListings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(ref));

        rowOption(available, "Delete");
        confirm();
        TestServer.waitFor(() -> available.getAdapter().getItemCount() == 0);
        // The empty view is a sibling of the list and shows once the last row is gone.
        assertEquals(View.VISIBLE, ((View) available.getParent()).findViewById(R.id.emptyView).getVisibility());
        // After the delete, the server no longer returns the listing.
        assertFalse(TestServer.call(api -> api.getListing("user", seller.getId(), id)).getBoolean("successful"));
    }

    // ------------------------------------------------------------------ helpers

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Account signIn(String email) throws JSONException {
        // signUp's result feeds signIn, which leaves the account signed in for the screens.
        return TestServer.signIn("user", TestServer.signUp("user", email));
    }

    /** The reference data the forms pick from, as the splash screen stores it. */
    private static void loadAppData() throws JSONException {
        JSONObject appData = TestServer.call(api -> api.getAppData()).getJSONObject("response");
        // A one-element array lets the listener set the flag from inside its anonymous class.
        boolean[] done = {false};
        new AppDataUpdater(RuntimeEnvironment.getApplication(), appData, true, new AppDataUpdater.AppDataUpdateCompleteListener() {
            @Override
            public void OnDataUpdateComplete(boolean isComplete, String message) {
                done[0] = true;
            }

            @Override
            public void OnUpdateProgress(int totalItemsProcessed, int totalItems) {
            }
        }).execute();
        // The update runs asynchronously, so the test polls until the listener reports completion,
        // whatever isComplete says.
        TestServer.waitFor(() -> done[0]);
    }

    /**
     * Taps the add view, returns the files from the photo picker as it would, and crops each in
     * the image cropper, whose result goes back to the screen.
     */
    private static void pickPhotos(AppCompatActivity activity, View add, String... paths) {
        add.performClick();
        ShadowActivity screen = shadowOf(activity);
        // The tap starts the picker for a result, and the test answers it in place of a picker
        // app.
        Intent picker = screen.getNextStartedActivityForResult().intent;
        // The first path creates the ClipData and each further path is added as an item, so at
        // least one path is required.
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(new File(paths[0])));
        for (int i = 1; i < paths.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(new File(paths[i]))));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        screen.receiveResult(picker, Activity.RESULT_OK, picked);

        // Receiving the picked files makes the screen start the cropper for a result.
        Intent crop = screen.getNextStartedActivityForResult().intent;
        ImageCropper cropper = Robolectric.buildActivity(ImageCropper.class, crop).setup().get();
        // The cropper's button is tapped once per photo, and after the last tap the cropper must
        // be finishing.
        for (String ignored : paths) {
            cropper.findViewById(R.id.btn).performClick();
        }
        assertTrue(cropper.isFinishing());
        // The cropper's result goes back to the screen as the system would deliver it.
        screen.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    /** The required fields of the sell form, for a Toyota in Kitwe. */
    private static void fillForm(ActivitySell sell, String model) {
        // Make comes first because the model field waits for it; fuel type and currency are list
        // dialogs, not sheets.
        choose(sell, R.id.make, "Toyota");
        choose(sell, R.id.model, model);
        choose(sell, R.id.bodyType, "SUV");
        choose(sell, R.id.color, "White");
        sell.findViewById(R.id.fuelType).performClick();
        idle();
        chooseItem("Diesel");
        ((EditText) sell.findViewById(R.id.mileage)).setText("85000");
        ((EditText) sell.findViewById(R.id.mYear)).setText("2016");
        sell.findViewById(R.id.currency).performClick();
        idle();
        chooseItem("Zambian Kwacha (ZMW)");
        ((EditText) sell.findViewById(R.id.price)).setText("250000");
        choose(sell, R.id.city, "Kitwe");
    }

    /** Opens a field's selection sheet, searches for the label and taps its row. */
    private static void choose(AppCompatActivity activity, int field, String label) {
        activity.findViewById(field).performClick();
        idle();
        // The sheet is the newest fragment. Typing the label filters its rows, and the first row
        // whose text matches exactly is tapped.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        View sheet = fragments.get(fragments.size() - 1).requireView();
        ((EditText) sheet.findViewById(R.id.searchQuery)).setText(label);
        for (View row : rows(sheet.findViewById(R.id.rv))) {
            if (label.equals(text(row, R.id.text))) {
                row.performClick();
                idle();
                return;
            }
        }
        fail("No row " + label);
    }

    /** Taps the item of the dialog list shown last. */
    private static void chooseItem(String label) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                // With no row view, the position is passed as the item id too.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("No item " + label);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void submit(Activity form) {
        // The form asks for confirmation before sending, so submit also confirms.
        form.findViewById(R.id.submit).performClick();
        idle();
        confirm();
    }

    /** The list's rows, laid out on a tall screen. */
    private static List<View> rows(RecyclerView rv) {
        // A 4000 px tall layout lets many rows attach; only attached children are returned, not
        // every item in the adapter.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ActivityMyListings openMyListings() {
        ActivityMyListings myListings = Robolectric.buildActivity(ActivityMyListings.class).setup().get();
        idle();
        RecyclerView available = tab(myListings, false);
        // Waits for a first row, so a listing must exist before this is called.
        TestServer.waitFor(() -> available.getAdapter().getItemCount() > 0);
        return myListings;
    }

    /** The edit screen of the seller's newest listing, opened from its row in my listings. */
    private static ActivityEditListing openEditor() {
        ActivityMyListings myListings = openMyListings();
        // The first row is the newest listing.
        rowOption(tab(myListings, false), "Edit");
        return Robolectric.buildActivity(ActivityEditListing.class,
                shadowOf(myListings).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The list of the available or the sold tab. */
    private static RecyclerView tab(ActivityMyListings myListings, boolean sold) {
        idle();
        for (Fragment fragment : myListings.getSupportFragmentManager().getFragments()) {
            // The sold tab's fragment is an instance of both classes, and the available tab's only
            // of FragmentMyListings_Active, so the flag picks between them.
            if (fragment instanceof FragmentMyListings_Active && (fragment instanceof FragmentMyListings_Sold) == sold) {
                return fragment.requireView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("No tab");
    }

    private static void rowOption(RecyclerView rv, String option) {
        // Options come from the first row's more menu.
        rows(rv).get(0).findViewById(R.id.more).performClick();
        idle();
        chooseItem(option);
    }

    private static JSONArray listings(Account seller, int sold) throws JSONException {
        // sold selects available (0) or sold listings, and only page 1 is read.
        return TestServer.call(api -> api.getListingsForAccount(seller.getAccountType(), seller.getId(), sold, 1))
                .getJSONObject("response").getJSONObject("listings_details").getJSONArray("listings");
    }

    private static JSONObject listing(int id) throws JSONException {
        // The lookup passes no account (null and -1), only the listing id.
        return TestServer.call(api -> api.getListing(null, -1, id)).getJSONObject("response").getJSONObject("listing");
    }

    private static File photoFile(String name) {
        // Crops are saved under the app's external images folder.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir("images"), name);
    }

    /** The listing's photos on the server are the cropped files, in order. */
    private static void assertPhotos(JSONObject listing, String... files) throws Exception {
        JSONArray images = listing.getJSONArray("images");
        assertEquals(files.length, images.length());
        for (int i = 0; i < files.length; i++) {
            // Each file name serves as the failure message, and the files must come in the
            // server's image order.
            assertArrayEquals(files[i], Files.readAllBytes(photoFile(files[i]).toPath()), download(images.getJSONObject(i).getInt("id")));
        }
    }

    private static byte[] download(int imageId) throws IOException {
        // Fetches the image straight from its URL; a missing image throws an IOException.
        try (InputStream in = new URL(ServerConstants.LISTING_IMAGES_FOLDER_URL + imageId + ".jpg").openStream()) {
            return in.readAllBytes();
        }
    }
}
