/*
 * Drives a buyer's inquiries and offers on a seller's listing end to end against the local
 * TestServer. It goes through the listing screen, the send and edit screens, and the sent and
 * received tabs, with seller and buyer taking turns on the same device. Each test first calls
 * sellerAndBuyer to create both accounts and the listing, which fills the shared fields the other
 * helpers read. signInAs keeps exactly one account in the local database, so switching sides means
 * deleting the current account before signing the next one in. The tab and row helpers wait for
 * server-backed lists to finish loading and force a layout so rows exist to inspect. server()
 * queries the API directly so the UI can be checked against what the server stored.
 */
package com.lanlano.carszm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.Consumer;

/**
 * A buyer's inquiries and offers on a seller's listing, through the listing screen, the send and
 * edit screens and the received / sent tabs of ActivityInquiries and ActivityOffers.
 */
@RunWith(RobolectricTestRunner.class)
public class InquiriesOffersTest {

    /**
     * Set by sellerAndBuyer; sellerJson and buyerJson are kept so the tests can sign either side
     * back in later.
     */
    private JSONObject sellerJson, buyerJson;
    private Account seller, buyer;
    /**
     * The listing every test's inquiries and offers target.
     */
    private int listingId;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** A seller (Mwila Banda) with a listing (K250,000) and a buyer (a dealer), both signed up; the buyer is signed in. */
    private void sellerAndBuyer(String name) throws JSONException, IOException {
        // The name argument makes the emails unique to each test, so the accounts do not collide
        // on the shared TestServer.
        sellerJson = TestServer.signUp("user", name + "-seller@example.com");
        seller = signInAs("user", sellerJson);
        // A K250,000 Toyota Hilux with a blue photo named after the test; the returned id is what
        // the listing screens and API calls use.
        listingId = TestServer.postListing(seller, "Toyota", "Hilux", 250000, null, TestServer.photo(name + ".jpg", Color.BLUE));
        buyerJson = TestServer.signUp("dealer", name + "-buyer@example.com");
        // The buyer stays signed in when this returns.
        buyer = signInAs("dealer", buyerJson);
    }

    /** The buyer's inquiry and offer (K230,000), sent through the Api. */
    private void inquiryAndOffer() {
        // Sent straight through the API, bypassing the send screens, for tests that start from
        // existing items.
        TestServer.call(api -> api.addInquiry(buyer.getAccountType(), buyer.getId(), listingId, "Is it available?"));
        TestServer.call(api -> api.addOffer(buyer.getAccountType(), buyer.getId(), listingId, 230000, "Cash today"));
    }

    /** The device holds one account: the current one goes, as on signing out, and this one signs in. */
    private static Account signInAs(String accountType, JSONObject account) throws JSONException {
        CarsZMDatabase db = new CarsZMDatabase(RuntimeEnvironment.getApplication());
        Account current = db.getCurrentAccount();
        // The current account is removed first, as signing out would, so the database never holds
        // two accounts.
        if (current != null) db.deleteAccount(current.getAccountType(), current.getId());
        return TestServer.signIn(accountType, account);
    }

    /**
     * Builds the activity through setup(), so it is created, started and resumed before it is
     * returned.
     */
    private static <T extends AppCompatActivity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The tab's fragment once its list has loaded that many rows. */
    private static <F extends Fragment> F tab(AppCompatActivity activity, Class<F> type, int rows) {
        // A one-element array lets the lambda record the fragment, since a local assigned inside
        // it would not be effectively final.
        Fragment[] found = new Fragment[1];
        TestServer.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            // Waiting only on the row count is not enough: the swipe-refresh spinner must also be
            // off, so a refresh still in flight is not taken as the final list.
            return found[0] != null && list(found[0]).getAdapter().getItemCount() == rows
                    && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) found[0].requireView().findViewById(R.id.srl)).isRefreshing();
        });
        return type.cast(found[0]);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.rv);
    }

    private static View row(Fragment fragment, int position) {
        RecyclerView rv = list(fragment);
        // Robolectric does not lay views out by itself. Scrolling plus an exact 480x4000 measure
        // and layout binds the view holder; otherwise findViewHolderForAdapterPosition returns
        // null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the option with that label in the dialog now showing. */
    private static void choose(String label) {
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Options are matched by their adapter item's text; the method returns after the first
            // match.
            if (options.getAdapter().getItem(i).toString().equals(label)) {
                options.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails the test outright when no option has that label, rather than silently doing
        // nothing.
        fail("no option " + label);
    }

    /** Opens the row's options and picks one; confirms when the action asks. */
    private static void act(Fragment fragment, int position, String option, boolean confirm) {
        row(fragment, position).findViewById(R.id.options).performClick();
        idle();
        choose(option);
        // Pass true for actions that ask for confirmation, here "Mark as Completed", "Mark as
        // Active" and "Delete".
        if (confirm) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    private static JSONArray server(String key, Consumer<Api> request) throws JSONException {
        // Reads the array under response.<key> from the server's answer, giving the server's own
        // view to check the UI against.
        return TestServer.call(request).getJSONObject("response").getJSONArray(key);
    }

    private static void sendFromListing(ActivityViewListing listingScreen, int button, Class<? extends AppCompatActivity> type,
                                        Consumer<Activity> fill) {
        listingScreen.findViewById(button).performClick();
        // The send screens start for a result; the captured intent is used both to build the
        // screen and to hand the result back.
        ShadowActivity.IntentForResult request = shadowOf(listingScreen).getNextStartedActivityForResult();
        Activity screen = start(type, request.intent);
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        // The send screen shows the listing it was opened for.
        assertEquals("Toyota Hilux", text(screen.findViewById(android.R.id.content), R.id.makeModelVariant));
        fill.accept(screen);
        screen.findViewById(R.id.send).performClick();
        // Sending goes to the server, so the screen closes only after the request succeeds.
        TestServer.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Feeding RESULT_OK back to the listing screen lets it relabel its button without
        // reloading.
        shadowOf(listingScreen).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    private ActivityViewListing openListing() {
        ActivityViewListing screen = start(ActivityViewListing.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityViewListing.class).putExtra("listingId", listingId));
        // The content view becomes visible once the listing has loaded from the server.
        TestServer.waitFor(() -> screen.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void buyerSendsInquiryAndOfferAndBothSidesListThem() throws Exception {
        sellerAndBuyer("send");

        ActivityViewListing listingScreen = openListing();
        sendFromListing(listingScreen, R.id.btnInquiry, ActivitySendInquiry.class,
                screen -> ((EditText) screen.findViewById(R.id.message)).setText("Is it available?"));
        // The inquiry button's label changes once the sent result arrives.
        assertEquals("Inquiry Sent", text(listingScreen.findViewById(android.R.id.content), R.id.btnInquiryText));
        sendFromListing(listingScreen, R.id.btnOffer, ActivitySendOffer.class, screen -> {
            // The offer screen shows the listing's asking price formatted as K250,000.
            assertEquals("K250,000", text(screen.findViewById(android.R.id.content), R.id.price));
            ((EditText) screen.findViewById(R.id.offer)).setText("230,000");
            ((EditText) screen.findViewById(R.id.message)).setText("Cash today");
        });
        // With an offer in place, the offer button becomes "Revise Offer".
        assertEquals("Revise Offer", text(listingScreen.findViewById(android.R.id.content), R.id.btnOfferText));

        // Opened again, the listing shows both from the server
        View reopened = openListing().findViewById(android.R.id.content);
        assertEquals("Inquiry Sent", text(reopened, R.id.btnInquiryText));
        assertEquals("Revise Offer", text(reopened, R.id.btnOfferText));

        // The buyer's sent tabs each hold one row; the inquiry row shows the seller's name and
        // status "Sent".
        View sentInquiry = row(tab(start(ActivityInquiries.class, null), FragmentInquiries_Sent.class, 1), 0);
        assertEquals("Is it available?", text(sentInquiry, R.id.message));
        assertEquals("Mwila Banda", text(sentInquiry, R.id.accountName));
        assertEquals("Sent", text(sentInquiry, R.id.status));
        View sentOffer = row(tab(start(ActivityOffers.class, null), FragmentOffers_Sent.class, 1), 0);
        assertEquals("K230,000", text(sentOffer, R.id.offer));
        // A sent offer row shows both the amount offered and the listing's asking price.
        assertEquals("Asking K250,000", text(sentOffer, R.id.price));

        // The seller: the account tab's badges count them, the received tabs list them
        signInAs("user", sellerJson);
        MainActivity main = start(MainActivity.class, null);
        main.navView.setSelectedItemId(R.id.tabAccount);
        // The badge views exist only once the account tab has inflated, so the null check comes
        // before the visibility checks.
        TestServer.waitFor(() -> main.findViewById(R.id.cvOffersCount) != null
                && main.findViewById(R.id.cvInquiriesCount).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.cvOffersCount).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main.findViewById(android.R.id.content), R.id.cvInquiriesCountText));
        assertEquals("1", text(main.findViewById(android.R.id.content), R.id.cvOffersCountText));

        View receivedInquiry = row(tab(start(ActivityInquiries.class, null), FragmentInquiries_Received.class, 1), 0);
        assertEquals("Is it available?", text(receivedInquiry, R.id.message));
        // Received rows show the sender's account details: the dealer's name and location.
        assertEquals("Lusaka Motors", text(receivedInquiry, R.id.accountName));
        assertEquals("Plot 1, Lusaka", text(receivedInquiry, R.id.location));
        View receivedOffer = row(tab(start(ActivityOffers.class, null), FragmentOffers_Received.class, 1), 0);
        assertEquals("K230,000", text(receivedOffer, R.id.offer));
        assertEquals("Cash today", text(receivedOffer, R.id.message));
    }

    @Test
    public void sellerCompletesAndAcceptsThenBuyerRevisesAndEdits() throws Exception {
        sellerAndBuyer("revise");
        inquiryAndOffer();
        signInAs("user", sellerJson);
        // Used twice to read the received inquiry's status straight from the server.
        Consumer<Api> receivedInquiries = api -> api.getReceivedListingInquiriesForAccount("user", seller.getId(), 1);

        // A completed inquiry leaves the list until "Show completed" is ticked; it can be made active again
        FragmentInquiries_Received inquiries = tab(start(ActivityInquiries.class, null), FragmentInquiries_Received.class, 1);
        // "Mark as Completed" asks for confirmation.
        act(inquiries, 0, "Mark as Completed", true);
        // A completed inquiry drops out of the default list, leaving it empty and showing the
        // empty view.
        TestServer.waitFor(() -> list(inquiries).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, inquiries.requireView().findViewById(R.id.emptyView).getVisibility());
        assertEquals("completed", server("inquiries", receivedInquiries).getJSONObject(0).getString("status"));
        // Ticking the box shows completed inquiries again, so the row can be reached once more.
        inquiries.requireView().findViewById(R.id.cb).performClick();
        assertEquals("Completed", text(row(inquiries, 0), R.id.status));
        act(inquiries, 0, "Mark as Active", true);
        // Marking it active brings back the "Sent" status, both on screen and on the server.
        TestServer.waitFor(() -> text(row(inquiries, 0), R.id.status).equals("Sent"));
        assertEquals("sent", server("inquiries", receivedInquiries).getJSONObject(0).getString("status"));

        // Opening a new offer marks it seen (pending) and shows its listing; then it is accepted
        ActivityOffers offersScreen = start(ActivityOffers.class, null);
        FragmentOffers_Received offers = tab(offersScreen, FragmentOffers_Received.class, 1);
        // Opening a received offer marks it Pending and starts the listing screen with its listing
        // id.
        row(offers, 0).performClick();
        TestServer.waitFor(() -> text(row(offers, 0), R.id.status).equals("Pending"));
        Intent opened = shadowOf(offersScreen).getNextStartedActivity();
        assertEquals(ActivityViewListing.class.getName(), opened.getComponent().getClassName());
        assertEquals(listingId, opened.getIntExtra("listingId", -1));
        // Accepting needs no confirmation.
        act(offers, 0, "Accept Offer", false);
        TestServer.waitFor(() -> text(row(offers, 0), R.id.status).equals("Accepted"));
        assertEquals("accepted", server("offers", api -> api.getReceivedListingOffersForAccount("user", seller.getId(), 1))
                .getJSONObject(0).getString("status"));

        // The buyer revises the amount (the offer is new to the seller again) and edits the messages
        signInAs("dealer", buyerJson);
        ActivityOffers buyerOffers = start(ActivityOffers.class, null);
        FragmentOffers_Sent sentOffers = tab(buyerOffers, FragmentOffers_Sent.class, 1);
        // The buyer sees the seller's acceptance on the sent offer.
        assertEquals("Accepted", text(row(sentOffers, 0), R.id.status));
        act(sentOffers, 0, "Revise Offer Amount", false);
        // Revising opens ActivityEditOffer for a result; the screen is built from that intent.
        ShadowActivity.IntentForResult revise = shadowOf(buyerOffers).getNextStartedActivityForResult();
        ActivityEditOffer editOffer = start(ActivityEditOffer.class, revise.intent);
        TestServer.waitFor(() -> editOffer.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("K230,000", text(editOffer.findViewById(R.id.content), R.id.currentOffer));
        ((EditText) editOffer.findViewById(R.id.revisedOffer)).setText("240000");
        editOffer.findViewById(R.id.send).performClick();
        TestServer.waitFor(editOffer::isFinishing);
        // The edit screen's own result code is forwarded so the sent tab reloads.
        shadowOf(buyerOffers).receiveResult(revise.intent, shadowOf(editOffer).getResultCode(), null);
        TestServer.waitFor(() -> text(row(sentOffers, 0), R.id.offer).equals("K240,000"));
        // A revised amount resets the status to "Sent", so the offer is new to the seller again.
        assertEquals("Sent", text(row(sentOffers, 0), R.id.status));

        // With which set to "message", the edit screen shows only the message and hides the offer
        // amount fields.
        ActivityEditOffer editMessage = start(ActivityEditOffer.class, new Intent(RuntimeEnvironment.getApplication(), ActivityEditOffer.class)
                .putExtra("listingId", listingId).putExtra("which", "message"));
        TestServer.waitFor(() -> editMessage.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, editMessage.findViewById(R.id.offersContainer).getVisibility());
        EditText offerMessage = editMessage.findViewById(R.id.message);
        assertEquals("Cash today", offerMessage.getText().toString());
        offerMessage.setText("Cash today, or a bank transfer");
        editMessage.findViewById(R.id.send).performClick();
        TestServer.waitFor(editMessage::isFinishing);
        JSONObject offer = server("offers", api -> api.getSentListingOffersForAccount(buyer.getAccountType(), buyer.getId(), 1)).getJSONObject(0);
        assertEquals("Cash today, or a bank transfer", offer.getString("message"));
        // The server keeps the revised amount alongside the new message; the delta is 0, so the
        // value must be exactly 240000.
        assertEquals(240000, offer.getDouble("offer_amount"), 0);

        ActivityInquiries buyerInquiries = start(ActivityInquiries.class, null);
        FragmentInquiries_Sent sentInquiries = tab(buyerInquiries, FragmentInquiries_Sent.class, 1);
        act(sentInquiries, 0, "Edit Inquiry", false);
        // Editing an inquiry follows the same for-result pattern as revising an offer.
        ShadowActivity.IntentForResult edit = shadowOf(buyerInquiries).getNextStartedActivityForResult();
        ActivityEditInquiry editInquiry = start(ActivityEditInquiry.class, edit.intent);
        EditText inquiryMessage = editInquiry.findViewById(R.id.message);
        assertEquals("Is it available?", inquiryMessage.getText().toString());
        inquiryMessage.setText("Can I see it on Saturday?");
        editInquiry.findViewById(R.id.send).performClick();
        TestServer.waitFor(editInquiry::isFinishing);
        shadowOf(buyerInquiries).receiveResult(edit.intent, shadowOf(editInquiry).getResultCode(), null);
        // The sent row shows the new message once the result has reloaded the list.
        TestServer.waitFor(() -> text(row(sentInquiries, 0), R.id.message).equals("Can I see it on Saturday?"));
    }

    @Test
    public void sellerDeclinesAndResetsThenBothSidesDelete() throws Exception {
        sellerAndBuyer("delete");
        inquiryAndOffer();
        signInAs("user", sellerJson);

        FragmentOffers_Received offers = tab(start(ActivityOffers.class, null), FragmentOffers_Received.class, 1);
        // Decline and "Set as Pending" need no confirmation; each status change is awaited on the
        // row.
        act(offers, 0, "Decline Offer", false);
        TestServer.waitFor(() -> text(row(offers, 0), R.id.status).equals("Declined"));
        act(offers, 0, "Set as Pending", false);
        TestServer.waitFor(() -> text(row(offers, 0), R.id.status).equals("Pending"));
        // The server agrees with the row: the status is back to "pending".
        assertEquals("pending", server("offers", api -> api.getReceivedListingOffersForAccount("user", seller.getId(), 1))
                .getJSONObject(0).getString("status"));

        FragmentInquiries_Received inquiries = tab(start(ActivityInquiries.class, null), FragmentInquiries_Received.class, 1);
        // The seller's delete is checked from the buyer's side: the buyer's sent list on the
        // server is empty too.
        act(inquiries, 0, "Delete", true);
        TestServer.waitFor(() -> list(inquiries).getAdapter().getItemCount() == 0);
        assertEquals(0, server("inquiries", api -> api.getSentListingInquiriesForAccount(buyer.getAccountType(), buyer.getId(), 1)).length());

        signInAs("dealer", buyerJson);
        FragmentOffers_Sent sentOffers = tab(start(ActivityOffers.class, null), FragmentOffers_Sent.class, 1);
        // The buyer's deletion removes the offer from the seller's received list on the server as
        // well.
        act(sentOffers, 0, "Delete", true);
        TestServer.waitFor(() -> list(sentOffers).getAdapter().getItemCount() == 0);
        assertEquals(0, server("offers", api -> api.getReceivedListingOffersForAccount("user", seller.getId(), 1)).length());
        // With no offer left, the listing's button returns to "Make Offer".
        assertEquals("Make Offer", text(openListing().findViewById(android.R.id.content), R.id.btnOfferText));
    }

    @Test
    public void sendAndEditScreensRefuseWhatTheServerWouldNot() throws Exception {
        sellerAndBuyer("refuse");
        ActivityViewListing listingScreen = openListing();
        listingScreen.findViewById(R.id.btnOffer).performClick();
        // Each click records its own for-result intent, taken right after the click, so the two
        // screens get the right intents.
        Intent offerIntent = shadowOf(listingScreen).getNextStartedActivityForResult().intent;
        listingScreen.findViewById(R.id.btnInquiry).performClick();
        Intent inquiryIntent = shadowOf(listingScreen).getNextStartedActivityForResult().intent;

        // Nothing typed: nothing is sent
        ActivitySendInquiry sendInquiry = start(ActivitySendInquiry.class, inquiryIntent);
        // No message is typed, so this send must be refused on the form.
        sendInquiry.findViewById(R.id.send).performClick();
        ActivitySendOffer sendOffer = start(ActivitySendOffer.class, offerIntent);
        ((EditText) sendOffer.findViewById(R.id.offer)).setText("0");
        sendOffer.findViewById(R.id.send).performClick();
        idle();
        // Both refusals show as field errors, and the server queries below confirm that nothing
        // reached the server.
        assertNotNull(((EditText) sendInquiry.findViewById(R.id.message)).getError());
        assertNotNull(((EditText) sendOffer.findViewById(R.id.offer)).getError());
        assertEquals(0, server("inquiries", api -> api.getSentListingInquiriesForAccount(buyer.getAccountType(), buyer.getId(), 1)).length());
        assertEquals(0, server("offers", api -> api.getSentListingOffersForAccount(buyer.getAccountType(), buyer.getId(), 1)).length());

        // No offer yet: the edit screen says so and closes
        ActivityEditOffer editOffer = start(ActivityEditOffer.class, new Intent(RuntimeEnvironment.getApplication(), ActivityEditOffer.class)
                .putExtra("listingId", listingId).putExtra("which", "offer"));
        // Opening the offer editor with no offer on the listing shows a toast and closes the
        // screen.
        TestServer.waitFor(editOffer::isFinishing);
        assertEquals("No offer found", ShadowToast.getTextOfLatestToast());

        // A second inquiry is refused by the server: the screen stays with the server's reason
        TestServer.call(api -> api.addInquiry(buyer.getAccountType(), buyer.getId(), listingId, "Is it available?"));
        ((EditText) sendInquiry.findViewById(R.id.message)).setText("Still there?");
        sendInquiry.findViewById(R.id.send).performClick();
        // The server's refusal reason is shown as a toast, and the screen stays open.
        TestServer.waitFor(() -> "You have already sent an inquiry on this listing".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sendInquiry.isFinishing());
        // Only the API's inquiry exists on the server.
        assertEquals(1, server("inquiries", api -> api.getSentListingInquiriesForAccount(buyer.getAccountType(), buyer.getId(), 1)).length());
    }

    @Test
    public void sentInquiriesLoadPageByPage() throws Exception {
        sellerAndBuyer("pages");
        // 26 inquiries, one more than the first page holds (25 rows). Only the first goes to the
        // original listing; the rest each get a new listing priced 250001 to 250025, since the
        // server refuses a second inquiry on the same listing.
        for (int i = 0; i < 26; i++) {
            int id = i == 0 ? listingId : TestServer.postListing(seller, "Toyota", "Hilux", 250000 + i, null);
            TestServer.call(api -> api.addInquiry(buyer.getAccountType(), buyer.getId(), id, "Inquiry " + id));
        }

        // The first load stops at 25 rows.
        FragmentInquiries_Sent sent = tab(start(ActivityInquiries.class, null), FragmentInquiries_Sent.class, 25);
        // Newest first: the first listing's inquiry comes on the second page, when the list reaches its end
        row(sent, 24);
        TestServer.waitFor(() -> list(sent).getAdapter().getItemCount() == 26);
        // Newest comes first, so the 26th row, on the second page, is the inquiry on the original
        // listing.
        assertEquals("Inquiry " + listingId, text(row(sent, 25), R.id.message));
        // With rows present, the empty view is not shown.
        assertTrue(sent.requireView().findViewById(R.id.emptyView).getVisibility() != View.VISIBLE);
    }
}
