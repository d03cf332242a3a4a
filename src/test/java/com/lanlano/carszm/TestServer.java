package com.lanlano.carszm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.StubServer;

/**
 * The stand-in server for the tests: started once for the whole run, on the port that the build
 * reserved (carszm.port); the build also points the app at it (carszm.server).
 */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized void start() {
        // Robolectric loads this class again for each sandbox: the property marks a running server
        if (System.getProperty("carszm.started") == null) {
            StubServer.start(Integer.parseInt(System.getProperty("carszm.port")));
            System.setProperty("carszm.started", "true");
        }
    }

    /** Runs the main looper, where the app's answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Robolectric's clocks stand still while the test waits: count real sleeps instead
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 3000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one request through the app's Api and returns the server's answer (null when none came). */
    public static JSONObject call(Consumer<Api> request) {
        JSONObject[] answer = new JSONObject[1];
        boolean[] done = {false};
        request.accept(new Api(RuntimeEnvironment.getApplication(), (isSuccessful, json) -> {
            answer[0] = json;
            done[0] = true;
        }));
        waitFor(() -> done[0]);
        return answer[0];
    }

    /** A new account of that type in Lusaka, signed up through the Api: its JSON as the server gave it. */
    public static JSONObject signUp(String accountType, String email) throws JSONException {
        boolean dealer = accountType.equals("dealer");
        JSONObject json = call(api -> api.signUpAccount(accountType, dealer ? "REG-1" : null, dealer ? "Lusaka Motors" : null,
                "Mwila", "Banda", email, "971234567", "password1", "Plot 1", "Lusaka", null));
        return json.getJSONObject("response").getJSONObject(accountType);
    }

    /** Signs the account in on this device, as the log in screen does; returns it as stored. */
    public static Account signIn(String accountType, JSONObject account) throws JSONException {
        CarsZM.storeAccountDetailsAndFinish(Robolectric.buildActivity(ActivityLogin.class).get(), accountType, account, flag -> { });
        return new CarsZMDatabase(RuntimeEnvironment.getApplication()).getCurrentAccount();
    }

    /** A new account signed up through the Api and not signed in on this device, e.g. another seller. */
    public static Account otherAccount(String accountType, String email) throws JSONException {
        Account account = new Account();
        account.setId(signUp(accountType, email).getInt("id"));
        account.setAccountType(accountType);
        return account;
    }

    /** A JPEG file of one colour, as the image cropper leaves a photo. */
    public static String photo(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("images"), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * A listing posted through the Api by the account, with the fields the sell screen sends (in
     * Lusaka) and the given extra fields and photos; returns its id.
     */
    public static int postListing(Account seller, String make, String model, double price, Map<String, Object> extra,
                                  String... photoPaths) throws JSONException {
        Map<String, Object> params = new HashMap<>();
        params.put("make", make);
        params.put("model", model);
        params.put("body_type", "SUV");
        params.put("color", "White");
        params.put("transmission", "Automatic");
        params.put("wheel_drive", "4 Wheel Drive");
        params.put("fuel_type", "Diesel");
        params.put("steering", "Right");
        params.put("mileage", 85000);
        params.put("m_year", 2015);
        params.put("currency", "ZMW");
        params.put("price", price);
        params.put("is_negotiable", true);
        params.put("location_area", "Kabulonga");
        params.put("location_city", "Lusaka");
        params.put("location_province", "Lusaka");
        if (extra != null) {
            params.putAll(extra);
        }
        List<String> photos = photoPaths.length == 0 ? null : new ArrayList<>(List.of(photoPaths));
        JSONObject json = call(api -> api.addNewListing(seller.getAccountType(), seller.getId(),
                photos == null ? null : new ArrayList<>(photos), new Gson().toJson(params)));
        assertTrue(json.toString(), json.getBoolean("successful"));
        // The seller's available listings come newest first
        return call(api -> api.getListingsForAccount(seller.getAccountType(), seller.getId(), 0, 1))
                .getJSONObject("response").getJSONObject("listings_details").getJSONArray("listings")
                .getJSONObject(0).getInt("id");
    }
}
