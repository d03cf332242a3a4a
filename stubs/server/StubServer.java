/*
 * Stand-in for the CarsZM app's back-end server. The real server can't be had, so this
 * small replacement does the same work in memory: accounts, listings with their photos, search,
 * favourites, views, inquiries, offers, promotion requests and the app's reference data, which it
 * loads from stubs/server/seed.json (or the file named by the system property carszm.seed).
 * It uses the JDK's HTTP server and Gson only, so it runs inside a test JVM or on its own:
 *
 *   java -cp <classes>:<gson.jar> -Dcarszm.port=8080 server.StubServer
 *
 * and the app is pointed at it with -Dcarszm.server=http://127.0.0.1:8080/ (ServerConstants).
 *
 * Every API answer is HTTP 200 with {"successful": true|false, "response": <payload or message>};
 * a wrong Token header gets 401 and an unknown route 404, both with the same envelope.
 * Date-times are "yyyy-MM-dd HH:mm:ss" in Zambian time (UTC+2).
 *
 * Wire form of the multipart listing calls (ApiService's Part slots carry these parts):
 *   addNewListing   POST api/listing
 *     accountType  -> text part "account_type"   (user | dealer)
 *     accountId    -> text part "account_id"     (decimal)
 *     images[]     -> one file part per photo, name "images[]", filename "<n>.jpg", in display
 *                     order (no parts when there are no photos)
 *     listingJson  -> text part "listing_json"   (the JSON string the screen built)
 *   updateListing   POST api/listing/{id}/update
 *     accountType, accountId, images[], listingJson as above (listing_json also holds "id")
 *     deletedImageIds -> text part "deleted_image_ids", a JSON array of server image ids,
 *                     e.g. [12,15] (omitted or [] when none)
 *   uploadProfileImage and updateAccountDetails: the picture is a file part named
 *     "profile_picture" (ServerConstants.ACCOUNT_PROFILE_PICTURE), filename PROFILE_IMAGE.png.
 * The server takes every part that has a filename as an uploaded image, whatever its name.
 *
 * Files: listing photos at /res/images/listing_images/{imageId}.jpg, profile pictures at
 * /users/{id}/PROFILE_IMAGE.png and /dealers/{id}/PROFILE_IMAGE.png, and the seed's carousel
 * images as solid-colour placeholders at /res/images/carousel_images/{id}.png.
 * The password reset code is printed to System.out as "password reset code for <email>: <code>".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlano.carszm.api.ServerConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer {
    static final int PAGE_SIZE = 25;
    static final int TIMELINE_SIZE = 10;
    static final ZoneOffset CAT = ZoneOffset.ofHours(2);
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final long RESET_CODE_LIFETIME_MILLIS = 15 * 60 * 1000L;
    /** The search sliders' ends; a range reaching one of them sets no bound on that side. */
    static final int PRICE_MAX = 10_000_000, MILEAGE_MAX = 500_000, YEAR_MIN = 1990;
    /** The app-data sections, in the order the app needs (provinces before cities). */
    static final String[] APP_DATA_SECTIONS = {"currencies", "location_provinces", "location_cities",
            "car_makes", "car_models", "car_body_types", "car_colors", "car_fuel_types", "car_extra_features"};
    /** Sort indexes 0-6: newest, price up, price down, mileage up, mileage down, year up, year down. */
    static final String[] SORT_COLUMNS = {"date_listed", "price", "price", "mileage", "mileage", "m_year", "m_year"};
    static final Set<String> INT_PARAMS = Set.of("id", "aid", "uid", "page", "sold");

    static final class Account {
        int id, verified, approved;
        String type, companyRegNo, name, firstName, lastName, email, mobile, password, address, city,
                province, dateJoined, lastActive;
        byte[] picture;
    }

    static final class Listing {
        int id, accountId, views;
        String accountType, ref, purchaseStatus = "available", dateListed, datePurchased;
        JsonObject details;
        List<Integer> featureIds = new ArrayList<>();
        List<Image> images = new ArrayList<>();
    }

    static final class Image {
        int id, listingId, sortOrder;
        String dateAdded, contentType;
        byte[] data;
    }

    /** An inquiry, or an offer when isOffer is set. */
    static final class Message {
        int id, listingId, senderId;
        boolean isOffer;
        double amount;
        String senderType, message, status, dateAdded;
    }

    static final class Promo {
        int id, listingId;
        String status, dateAdded;
        JsonObject details;
    }

    /** A favourite or a view of a listing, by an account or (type null) by an install's UUID. */
    static final class Mark {
        String type;
        int accountId, listingId;
        long seq;
        String day; // of the last view counted
    }

    static final class Install {
        String uuid, os, created, lastActive;
        Integer userId;
    }

    static final class Reset {
        String code;
        long created, verifiedAt;
    }

    static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    static final class Req {
        String method;
        String[] seg;
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        String f(String name) {
            return form.get(name);
        }

        /** A form field trimmed, with "" read as absent. */
        String t(String name) {
            String v = form.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        int i(String name) {
            return Integer.parseInt(p.get(name));
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 1, nextListingId = 1, nextImageId = 1, nextMessageId = 1, nextPromoId = 1;
    private long nextSeq = 1;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Listing> listings = new LinkedHashMap<>();
    private final Map<Integer, Image> images = new HashMap<>();
    private final Map<Integer, Message> inquiries = new LinkedHashMap<>();
    private final Map<Integer, Message> offers = new LinkedHashMap<>();
    private final Map<Integer, Promo> promos = new LinkedHashMap<>();
    private final Map<String, Mark> favourites = new HashMap<>();
    private final Map<String, Mark> views = new HashMap<>();
    private final Map<String, Mark> uuidViews = new HashMap<>();
    private final Map<String, Install> installs = new HashMap<>();
    private final Map<String, Reset> resets = new HashMap<>();

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(Integer.getInteger("carszm.port", 8080));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("CarsZM stand-in server listening on http://127.0.0.1:" + server.port()
                + "/ (API under /api/); Ctrl-C stops it");
        new CountDownLatch(1).await();
    }

    /** Starts a server on the port (0 picks a free one); its threads are daemons. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        Path seedFile = Path.of(System.getProperty("carszm.seed", "stubs/server/seed.json"));
        seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/")) {
                Req r = parse(ex, path.substring(5));
                int status = 200;
                JsonObject body;
                if (!ServerConstants.TOKEN.equals(ex.getRequestHeaders().getFirst("Token"))) {
                    status = 401;
                    body = fail("Invalid token");
                } else {
                    synchronized (this) {
                        body = dispatch(r);
                    }
                    if (body == null) {
                        status = 404;
                        body = fail("No such endpoint: " + r.method + " " + path);
                    }
                }
                System.out.println(r.method + " " + path + " -> " + status);
                send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                Object[] file;
                synchronized (this) {
                    file = ex.getRequestMethod().equals("GET") ? file(path) : null;
                }
                if (file == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, (String) file[0], (byte[]) file[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    fail("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Req parse(HttpExchange ex, String apiPath) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.seg = apiPath.split("/", -1);
        for (int i = 0; i < r.seg.length; i++) {
            // A path segment keeps a literal '+', unlike a form value.
            r.seg[i] = URLDecoder.decode(r.seg[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return r;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                r.form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) return r;
            for (Part part : multipart(body, m.group(1))) {
                if (part.filename != null) r.files.add(part);
                else if (part.name != null) r.form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter may open the body without the CRLF before it.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher name = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"").matcher(line.substring(20));
                    if (name.find()) part.name = name.group(1);
                    Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                    if (file.find()) part.filename = file.group(1);
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headerEnd + 4, next);
            parts.add(part);
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Matches the request against a route like "listing/{id}/views", filling r.p. */
    private static boolean on(Req r, String method, String pattern) {
        if (!r.method.equals(method)) return false;
        String[] pat = pattern.split("/");
        if (pat.length != r.seg.length) return false;
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < pat.length; i++) {
            String s = r.seg[i];
            if (pat[i].startsWith("{")) {
                String name = pat[i].substring(1, pat[i].length() - 1);
                if (name.equals("type") && !s.equals("user") && !s.equals("dealer")) return false;
                if (INT_PARAMS.contains(name) && !s.matches("-?\\d{1,9}")) return false;
                found.put(name, s);
            } else if (!pat[i].equals(s)) {
                return false;
            }
        }
        r.p.clear();
        r.p.putAll(found);
        return true;
    }

    private JsonObject dispatch(Req r) {
        if (on(r, "POST", "app/v2/timeline/guest")) return timeline(null);
        if (on(r, "POST", "app/v2/timeline/{type}/id/{aid}")) {
            Account a = account(r.p.get("type"), r.i("aid"));
            return a == null ? fail("Account not found") : timeline(a);
        }
        if (on(r, "GET", "app/data/all")) return ok(appData(null));
        if (on(r, "POST", "app/data/all_after_date")) return ok(appData(parseDateTime(r.t("datetime"))));
        if (on(r, "GET", "app/uuid/new/{os}/{uid}")) return createUuid(r);
        if (on(r, "GET", "app/uuid/{uuid}/update/last_active")) return installLastActive(r);
        if (on(r, "POST", "{type}/register")) return register(r);
        if (on(r, "POST", "{type}/login")) return login(r);
        if (on(r, "GET", "{type}/id/{id}")) return accountDetails(r);
        if (on(r, "POST", "{type}/id/{id}")) return updateAccount(r);
        if (on(r, "DELETE", "{type}/id/{id}")) return deleteAccount(r);
        if (on(r, "POST", "{type}/id/{id}/check/password")) return checkPassword(r);
        if (on(r, "POST", "{type}/id/{id}/upload/profile_image")) return uploadProfileImage(r);
        if (on(r, "GET", "{type}/id/{id}/update/last_active")) return accountLastActive(r);
        if (on(r, "PUT", "{type}/id/{id}/change/password")) return changePassword(r);
        if (on(r, "POST", "{type}/send/password_reset_code")) return sendResetCode(r);
        if (on(r, "GET", "{type}/email/{email}/verify/password_reset_code/{code}")) return verifyResetCode(r);
        if (on(r, "PUT", "{type}/email/{email}/change/password")) return resetPassword(r);
        if (on(r, "GET", "accounts/{type}/check/email/{email}")) return checkEmail(r);
        if (on(r, "POST", "listings/recently_viewed/{page}")) return recentlyViewed(r);
        if (on(r, "POST", "listings/deals/{page}")) {
            Account viewer = viewer(r.f("account_type"), r.f("account_id"));
            return ok(page(section("deals", viewer), r.i("page"), viewer));
        }
        if (on(r, "POST", "listings/{page}")) return search(r);
        if (on(r, "POST", "listings/{which}")) return sectionListings(r);
        if (on(r, "GET", "listings/{type}/{aid}/{page}/{sold}")) return accountListings(r);
        if (on(r, "GET", "listings/{type}/{aid}/favourites/paged/{page}")) return favouriteListings(r);
        if (on(r, "DELETE", "listings/{type}/{aid}/favourites/{id}")) return deleteFavourite(r);
        if (on(r, "POST", "listings/{type}/{aid}/favourites")) return addFavourite(r);
        if (on(r, "GET", "listings/{type}/{aid}/inquiries/paged/{page}")) return messages(r, false, true);
        if (on(r, "GET", "listings/{type}/{aid}/offers/paged/{page}")) return messages(r, true, true);
        if (on(r, "GET", "inquiries/{type}/{aid}/{page}")) return messages(r, false, false);
        if (on(r, "GET", "offers/{type}/{aid}/{page}")) return messages(r, true, false);
        if (on(r, "POST", "listing")) return saveListing(r, null);
        if (on(r, "POST", "listing/{id}/update")) {
            Listing l = listings.get(r.i("id"));
            return l == null ? fail("Listing not found") : saveListing(r, l);
        }
        if (on(r, "POST", "listing_promo")) return addPromo(r);
        if (on(r, "POST", "listing/{id}")) return getListing(r);
        if (on(r, "DELETE", "listing/{id}")) return deleteListing(r);
        if (on(r, "PUT", "listing/{id}/update/purchase_status")) return purchaseStatus(r);
        if (on(r, "POST", "listing/{id}/views") || on(r, "PUT", "listing/{id}/views")) return addView(r);
        if (on(r, "PUT", "listing/{id}/uuid_views")) return addUuidView(r);
        if (on(r, "POST", "listing/{id}/inquiry")) return addMessage(r, false);
        if (on(r, "POST", "listing/{id}/offer")) return addMessage(r, true);
        if (on(r, "GET", "listing/{id}/offer/{type}/{aid}")) return offerForListing(r);
        if (on(r, "PUT", "offer/{id}/message")) return updateMessage(r, offers, "message");
        if (on(r, "PUT", "offer/{id}/amount")) return updateMessage(r, offers, "amount");
        if (on(r, "PUT", "offer/{id}/status")) return updateMessage(r, offers, "status");
        if (on(r, "DELETE", "offer/{id}")) return deleteMessage(r, offers);
        if (on(r, "PUT", "inquiry/{id}")) return updateMessage(r, inquiries, "message");
        if (on(r, "PUT", "inquiry/{id}/status")) return updateMessage(r, inquiries, "status");
        if (on(r, "DELETE", "inquiry/{id}")) return deleteMessage(r, inquiries);
        return null;
    }

    private Object[] file(String path) {
        Matcher m = Pattern.compile("/res/images/listing_images/(\\d{1,9})\\.jpg").matcher(path);
        if (m.matches()) {
            Image image = images.get(Integer.parseInt(m.group(1)));
            return image == null ? null : new Object[]{image.contentType, image.data};
        }
        m = Pattern.compile("/(users|dealers)/(\\d{1,9})/PROFILE_IMAGE\\.png").matcher(path);
        if (m.matches()) {
            Account a = account(m.group(1).equals("users") ? "user" : "dealer", Integer.parseInt(m.group(2)));
            return a == null || a.picture == null ? null : new Object[]{"image/png", a.picture};
        }
        m = Pattern.compile("/res/images/carousel_images/(\\d{1,9})\\.png").matcher(path);
        if (m.matches()) {
            JsonObject item = byId("carousel_images", Integer.parseInt(m.group(1)));
            return item == null ? null : new Object[]{"image/png", solidPng(item.get("color").getAsString())};
        }
        return null;
    }

    // ---------------------------------------------------------------- envelope and helpers

    static JsonObject ok(JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("successful", true);
        o.add("response", response);
        return o;
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("successful", true);
        o.addProperty("response", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("successful", false);
        o.addProperty("response", message);
        return o;
    }

    static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static void put(JsonObject o, String key, String value) {
        if (value != null) o.addProperty(key, value);
    }

    static String now() {
        return LocalDateTime.now(CAT).format(DATE_TIME);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonPrimitive()) out.add(item.getAsString());
            }
        }
        return out;
    }

    static boolean containsIgnoreCase(List<String> list, String value) {
        return value != null && list.stream().anyMatch(value::equalsIgnoreCase);
    }

    static JsonObject parseObject(String json) {
        try {
            JsonElement e = json == null ? null : JsonParser.parseString(json);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Accepts "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or epoch milliseconds; null when none parses. */
    static LocalDateTime parseDateTime(String text) {
        if (text == null) return null;
        try {
            if (text.matches("\\d{10,}")) return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(text)), CAT);
            if (text.length() == 10) return LocalDate.parse(text).atStartOfDay();
            return LocalDateTime.parse(text, DATE_TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Stores a Zambian mobile number as +260 and nine digits; null when it is not one. */
    static String mobile(String text) {
        if (text == null) return null;
        String digits = text.replaceAll("[\\s+()-]", "");
        if (digits.matches("\\d{9}")) return "+260" + digits;
        if (digits.matches("0\\d{9}")) return "+260" + digits.substring(1);
        if (digits.matches("260\\d{9}")) return "+" + digits;
        return null;
    }

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    // ---------------------------------------------------------------- reference data

    private JsonObject byId(String section, int id) {
        for (JsonElement e : seed.getAsJsonArray(section)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject find(String section, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : seed.getAsJsonArray(section)) {
            if (e.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject model(String make, String model) {
        JsonObject m = find("car_makes", "make", make);
        if (m == null || model == null) return null;
        for (JsonElement e : seed.getAsJsonArray("car_models")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("make_id").getAsInt() == m.get("id").getAsInt() && o.get("model").getAsString().equalsIgnoreCase(model.trim())) {
                return o;
            }
        }
        return null;
    }

    /** The city's seed record and its province's name, or null for an unknown city. */
    private String[] city(String name) {
        JsonObject c = find("location_cities", "name", name);
        if (c == null) return null;
        JsonObject p = byId("location_provinces", c.get("province_id").getAsInt());
        return new String[]{c.get("name").getAsString(), p.get("name").getAsString()};
    }

    /** Every app-data section, holding the items changed after the date (all when it is null). */
    private JsonObject appData(LocalDateTime after) {
        LocalDateTime seedDate = LocalDateTime.parse(seed.get("date_modified").getAsString(), DATE_TIME);
        JsonObject out = new JsonObject();
        for (String section : APP_DATA_SECTIONS) {
            JsonArray items = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray(section)) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                JsonElement modified = item.remove("date_modified");
                LocalDateTime date = modified == null ? seedDate : LocalDateTime.parse(modified.getAsString(), DATE_TIME);
                if (after == null || date.isAfter(after)) items.add(item);
            }
            out.add(section, items);
        }
        return out;
    }

    private JsonArray carousel() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("carousel_images")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("color");
            if (item.get("is_visible").getAsInt() == 1) out.add(item);
        }
        return out;
    }

    /** A 160x90 PNG of one colour ("#RRGGBB"), built by hand. */
    static byte[] solidPng(String color) {
        int rgb = Integer.parseInt(color.substring(1), 16), width = 160, height = 90;
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) zipped.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- accounts

    private Account account(String type, int id) {
        Account a = accounts.get(id);
        return a != null && a.type.equals(type) ? a : null;
    }

    /** The viewer named by account_type/account_id fields, or null for a guest. */
    private Account viewer(String type, String id) {
        try {
            return type == null || id == null ? null : account(type, Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Account byEmail(String type, String email) {
        for (Account a : accounts.values()) {
            if (a.type.equals(type) && a.email.equalsIgnoreCase(email.trim())) return a;
        }
        return null;
    }

    static String displayName(Account a) {
        if (a.type.equals("dealer") && a.name != null) return a.name;
        return (a.firstName + " " + a.lastName).trim();
    }

    private JsonObject accountJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("account_type", a.type);
        put(o, "company_reg_no", a.companyRegNo);
        o.addProperty("name", displayName(a));
        o.addProperty("first_name", a.firstName == null ? "" : a.firstName);
        o.addProperty("last_name", a.lastName == null ? "" : a.lastName);
        o.addProperty("email", a.email);
        o.addProperty("mobile_number", a.mobile);
        put(o, "location_address", a.address);
        o.addProperty("location_city", a.city);
        o.addProperty("location_province", a.province);
        o.addProperty("is_account_activated", 1);
        o.addProperty("is_account_approved", a.approved);
        o.addProperty("is_verified", a.verified);
        o.addProperty("date_joined", a.dateJoined);
        o.addProperty("last_active", a.lastActive);
        o.addProperty("my_listings_count", listings.values().stream().filter(l -> owns(a, l)).count());
        o.addProperty("received_inquiries_count", inquiries.values().stream()
                .filter(q -> q.status.equals("sent") && owns(a, listings.get(q.listingId))).count());
        o.addProperty("received_offers_count", offers.values().stream()
                .filter(q -> q.status.equals("sent") && owns(a, listings.get(q.listingId))).count());
        return o;
    }

    /** The short account form inside listings, inquiries and offers. */
    private JsonObject partyJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("account_type", a.type);
        o.addProperty("name", displayName(a));
        o.addProperty("mobile_number", a.mobile);
        o.addProperty("is_verified", a.verified);
        put(o, "location_address", a.address);
        o.addProperty("location_city", a.city);
        o.addProperty("location_province", a.province);
        return o;
    }

    private void linkInstall(String uuid, Account a) {
        Install install = uuid == null ? null : installs.get(uuid.trim());
        if (install != null) install.userId = a.id;
    }

    private JsonObject register(Req r) {
        String type = r.p.get("type");
        String email = r.t("email"), password = r.t("password"), phone = mobile(r.t("mobile_number"));
        String[] city = city(r.t("location_city"));
        // A dealer signs up with its company name (the app sends empty first and last names)
        if (type.equals("dealer") ? r.t("name") == null : r.t("first_name") == null || r.t("last_name") == null) {
            return fail(type.equals("dealer") ? "Enter the company name" : "Enter your first and last name");
        }
        if (!validEmail(email)) return fail("Enter a valid email address");
        if (phone == null) return fail("Enter a valid mobile number");
        if (password == null || password.length() < 8) return fail("The password must have at least 8 characters");
        if (city == null) return fail("Choose a city from the list");
        if (byEmail(type, email) != null) return fail("An account with this email already exists");
        Account a = new Account();
        a.id = nextAccountId++;
        a.type = type;
        a.companyRegNo = r.t("company_reg_no");
        a.name = r.t("name");
        a.firstName = r.t("first_name");
        a.lastName = r.t("last_name");
        a.email = email;
        a.mobile = phone;
        a.password = password;
        a.address = r.t("location_address");
        a.city = city[0];
        a.province = city[1];
        a.approved = type.equals("user") ? 1 : 0;
        a.dateJoined = a.lastActive = now();
        accounts.put(a.id, a);
        linkInstall(r.t("uuid"), a);
        return ok(obj(type, accountJson(a)));
    }

    private JsonObject login(Req r) {
        String email = r.t("email"), password = r.t("password");
        Account a = email == null ? null : byEmail(r.p.get("type"), email);
        if (a == null || !a.password.equals(password)) return fail("Wrong email or password");
        a.lastActive = now();
        linkInstall(r.t("uuid"), a);
        return ok(obj(a.type, accountJson(a)));
    }

    private JsonObject accountDetails(Req r) {
        Account a = account(r.p.get("type"), r.i("id"));
        return a == null ? fail("Account not found") : ok(obj(a.type, accountJson(a)));
    }

    private JsonObject updateAccount(Req r) {
        Account a = account(r.p.get("type"), r.i("id"));
        if (a == null) return fail("Account not found");
        String email = r.t("email"), phone = mobile(r.t("mobile_number"));
        String[] city = city(r.t("city"));
        if (email != null && !validEmail(email)) return fail("Enter a valid email address");
        if (email != null && byEmail(a.type, email) != null && byEmail(a.type, email) != a) {
            return fail("This email is already used by another account");
        }
        if (r.t("mobile_number") != null && phone == null) return fail("Enter a valid mobile number");
        if (r.t("city") != null && city == null) return fail("Choose a city from the list");
        if (r.t("first_name") != null) a.firstName = r.t("first_name");
        if (r.t("last_name") != null) a.lastName = r.t("last_name");
        if (email != null) a.email = email;
        if (phone != null) a.mobile = phone;
        if (city != null) {
            a.city = city[0];
            a.province = city[1];
        }
        if (!r.files.isEmpty()) a.picture = r.files.get(0).data;
        return ok("Account details updated");
    }

    private JsonObject uploadProfileImage(Req r) {
        Account a = account(r.p.get("type"), r.i("id"));
        if (a == null) return fail("Account not found");
        if (r.files.isEmpty() || r.files.get(0).data.length == 0) return fail("No picture was received");
        a.picture = r.files.get(0).data;
        return ok("Profile picture updated");
    }

    private JsonObject checkPassword(Req r) {
        Account a = account(r.p.get("type"), r.i("id"));
        if (a == null) return fail("Account not found");
        return a.password.equals(r.t("password")) ? ok("Password confirmed") : fail("Incorrect password");
    }

    private JsonObject changePassword(Req r) {
        Account a = account(r.p.get("type"), r.i("id"));
        if (a == null) return fail("Account not found");
        return setPassword(a, r.t("new_password"));
    }

    private JsonObject setPassword(Account a, String password) {
        if (password == null || password.length() < 8) return fail("The password must have at least 8 characters");
        a.password = password;
        return ok("Password changed");
    }

    private JsonObject deleteAccount(Req r) {
        Account a = account(r.p.get("type"), r.i("id"));
        if (a == null) return fail("Account not found");
        for (Listing l : new ArrayList<>(listings.values())) {
            if (owns(a, l)) removeListing(l);
        }
        inquiries.values().removeIf(q -> sentBy(a, q));
        offers.values().removeIf(q -> sentBy(a, q));
        Predicate<Mark> mine = m -> a.type.equals(m.type) && m.accountId == a.id;
        favourites.values().removeIf(mine);
        views.values().removeIf(mine);
        installs.values().forEach(i -> {
            if (Integer.valueOf(a.id).equals(i.userId)) i.userId = null;
        });
        resets.remove(a.type + ":" + a.email.toLowerCase(Locale.ROOT));
        accounts.remove(a.id);
        return ok("Account deleted");
    }

    private JsonObject accountLastActive(Req r) {
        Account a = account(r.p.get("type"), r.i("id"));
        if (a == null) return fail("Account not found");
        a.lastActive = now();
        return ok("Last active time updated");
    }

    private JsonObject createUuid(Req r) {
        Install install = new Install();
        install.uuid = UUID.randomUUID().toString();
        install.os = r.p.get("os");
        install.userId = accounts.containsKey(r.i("uid")) ? r.i("uid") : null;
        install.created = install.lastActive = now();
        installs.put(install.uuid, install);
        JsonObject res = new JsonObject();
        res.addProperty("uuid", install.uuid);
        return ok(res);
    }

    private JsonObject installLastActive(Req r) {
        Install install = installs.get(r.p.get("uuid"));
        if (install == null) return fail("Unknown app install");
        install.lastActive = now();
        return ok("Last active time updated");
    }

    private JsonObject sendResetCode(Req r) {
        String type = r.p.get("type"), email = r.t("email");
        if (email == null || byEmail(type, email) == null) {
            // ForgotPassword1 reads a failure as response.message.
            JsonObject res = new JsonObject();
            res.addProperty("message", "No account is registered with this email");
            JsonObject o = new JsonObject();
            o.addProperty("successful", false);
            o.add("response", res);
            return o;
        }
        Reset reset = new Reset();
        reset.code = String.format("%06d", random.nextInt(1_000_000));
        reset.created = System.currentTimeMillis();
        resets.put(type + ":" + email.toLowerCase(Locale.ROOT), reset);
        System.out.println("password reset code for " + email + ": " + reset.code);
        return ok("A password reset code has been sent to " + email);
    }

    private JsonObject verifyResetCode(Req r) {
        Reset reset = resets.get(r.p.get("type") + ":" + r.p.get("email").trim().toLowerCase(Locale.ROOT));
        long time = System.currentTimeMillis();
        if (reset == null || time - reset.created > RESET_CODE_LIFETIME_MILLIS || !reset.code.equals(r.p.get("code").trim())) {
            return fail("Invalid or expired code");
        }
        reset.verifiedAt = time;
        return ok("Code verified");
    }

    private JsonObject resetPassword(Req r) {
        String type = r.p.get("type"), email = r.p.get("email").trim();
        String key = type + ":" + email.toLowerCase(Locale.ROOT);
        Reset reset = resets.get(key);
        Account a = byEmail(type, email);
        if (a == null || reset == null || reset.verifiedAt == 0
                || System.currentTimeMillis() - reset.verifiedAt > RESET_CODE_LIFETIME_MILLIS) {
            return fail("Verify the reset code sent to your email first");
        }
        JsonObject result = setPassword(a, r.t("new_password"));
        if (result.get("successful").getAsBoolean()) resets.remove(key);
        return result;
    }

    private JsonObject checkEmail(Req r) {
        return byEmail(r.p.get("type"), r.p.get("email")) != null
                ? ok("Account found") : fail("No account is registered with this email");
    }

    // ---------------------------------------------------------------- listings

    static boolean owns(Account a, Listing l) {
        return a != null && l != null && l.accountType.equals(a.type) && l.accountId == a.id;
    }

    static boolean sentBy(Account a, Message q) {
        return a != null && q.senderType.equals(a.type) && q.senderId == a.id;
    }

    static String markKey(Account a, int listingId) {
        return a.type + ":" + a.id + ":" + listingId;
    }

    static double num(Listing l, String key) {
        return l.details.get(key).getAsDouble();
    }

    static boolean isDeal(Listing l) {
        return l.details.has("d_price") && num(l, "d_price") < num(l, "price");
    }

    static double effectivePrice(Listing l) {
        return isDeal(l) ? num(l, "d_price") : num(l, "price");
    }

    /** Available listings, newest first. */
    private List<Listing> available() {
        List<Listing> out = new ArrayList<>();
        for (Listing l : listings.values()) {
            if (l.purchaseStatus.equals("available")) out.add(l);
        }
        out.sort(Comparator.comparingInt((Listing l) -> l.id).reversed());
        return out;
    }

    private Promo latestPromo(Listing l) {
        Promo latest = null;
        for (Promo p : promos.values()) {
            if (p.listingId == l.id) latest = p;
        }
        return latest;
    }

    private JsonObject listingJson(Listing l, Account viewer, boolean withSimilar) {
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("ref_number", l.ref);
        for (Map.Entry<String, JsonElement> e : l.details.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        o.addProperty("purchase_status", l.purchaseStatus);
        o.addProperty("date_listed", l.dateListed);
        put(o, "date_purchased", l.datePurchased);
        o.addProperty("image_id", l.images.isEmpty() ? 0 : l.images.get(0).id);
        JsonArray imageArray = new JsonArray();
        for (Image image : l.images) {
            JsonObject i = new JsonObject();
            i.addProperty("id", image.id);
            i.addProperty("listing_id", l.id);
            i.addProperty("sort_order_no", image.sortOrder);
            i.addProperty("date_added", image.dateAdded);
            imageArray.add(i);
        }
        o.add("images", imageArray);
        JsonArray features = new JsonArray();
        for (int id : l.featureIds) {
            JsonObject f = byId("car_extra_features", id);
            if (f != null) features.add(f.deepCopy());
        }
        o.add("extra_features", features);
        o.add("seller", partyJson(accounts.get(l.accountId)));
        o.addProperty("no_of_views", l.views);
        o.addProperty("no_of_inquiries", inquiries.values().stream().filter(q -> q.listingId == l.id).count());
        o.addProperty("no_of_offers", offers.values().stream().filter(q -> q.listingId == l.id).count());
        o.addProperty("is_favourited", viewer != null && favourites.containsKey(markKey(viewer, l.id)) ? 1 : 0);
        o.addProperty("is_viewed", viewer != null && views.containsKey(markKey(viewer, l.id)) ? 1 : 0);
        o.addProperty("is_inquired", inquiries.values().stream().anyMatch(q -> q.listingId == l.id && sentBy(viewer, q)) ? 1 : 0);
        o.addProperty("is_offered", offers.values().stream().anyMatch(q -> q.listingId == l.id && sentBy(viewer, q)) ? 1 : 0);
        Promo promo = latestPromo(l);
        o.addProperty("is_sponsored", promo != null && promo.status.equals("active") ? 1 : 0);
        o.addProperty("has_prior_promo", promo != null ? 1 : 0);
        if (promo != null) {
            o.addProperty("promo_status", promo.status);
            JsonObject details = promo.details.deepCopy();
            details.addProperty("id", promo.id);
            details.addProperty("ad_status", promo.status);
            details.addProperty("date_added", promo.dateAdded);
            o.add("promo_details", details);
        }
        if (withSimilar) {
            String make = l.details.get("make").getAsString(), body = l.details.get("body_type").getAsString();
            List<Listing> similar = new ArrayList<>();
            for (Listing other : available()) {
                if (other.id != l.id && other.details.get("make").getAsString().equals(make)) similar.add(other);
            }
            for (Listing other : available()) {
                if (other.id != l.id && !similar.contains(other) && other.details.get("body_type").getAsString().equals(body)) {
                    similar.add(other);
                }
            }
            JsonArray array = new JsonArray();
            similar.stream().limit(TIMELINE_SIZE).forEach(s -> array.add(listingJson(s, viewer, false)));
            o.add("similar_listings", array);
        }
        return o;
    }

    private JsonArray listingArray(List<Listing> list, Account viewer) {
        JsonArray out = new JsonArray();
        for (Listing l : list) out.add(listingJson(l, viewer, false));
        return out;
    }

    /** One page (1-based; 0 reads as 1) of the list, with the list's end and total. */
    private JsonObject page(List<Listing> list, int page, Account viewer) {
        int from = Math.min((Math.max(page, 1) - 1) * PAGE_SIZE, list.size());
        int to = Math.min(from + PAGE_SIZE, list.size());
        JsonObject o = new JsonObject();
        o.add("listings", listingArray(list.subList(from, to), viewer));
        o.addProperty("is_end_of_list", to >= list.size());
        o.addProperty("total_listings", list.size());
        return o;
    }

    /** The listings of a section of the seed's listing_sections, or null for an unknown one. */
    private List<Listing> section(String which, Account viewer) {
        List<Listing> out = new ArrayList<>();
        if (which.equals("deals")) {
            for (Listing l : available()) if (isDeal(l)) out.add(l);
            return out;
        }
        if (which.equals("recently_viewed")) {
            if (viewer == null) return out;
            views.values().stream()
                    .filter(m -> viewer.type.equals(m.type) && m.accountId == viewer.id && listings.containsKey(m.listingId))
                    .sorted(Comparator.comparingLong((Mark m) -> m.seq).reversed())
                    .forEach(m -> out.add(listings.get(m.listingId)));
            return out;
        }
        JsonObject s = find("listing_sections", "which", which);
        if (s == null) return null;
        for (Listing l : available()) {
            if (l.details.get("body_type").getAsString().equalsIgnoreCase(str(s, "body_type"))) out.add(l);
        }
        return out;
    }

    private JsonObject timeline(Account viewer) {
        JsonObject res = new JsonObject();
        res.add("carousel_images", carousel());
        List<Listing> newest = available();
        res.add("new_listings", listingArray(newest.subList(0, Math.min(TIMELINE_SIZE, newest.size())), viewer));
        JsonArray sections = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("listing_sections")) {
            JsonObject s = e.getAsJsonObject();
            List<Listing> list = section(s.get("which").getAsString(), viewer);
            if (list.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.add("id", s.get("id"));
            o.add("title", s.get("title"));
            o.add("which", s.get("which"));
            o.add("listings", listingArray(list.subList(0, Math.min(TIMELINE_SIZE, list.size())), viewer));
            sections.add(o);
        }
        res.add("listing_sections", sections);
        return ok(res);
    }

    private JsonObject sectionListings(Req r) {
        Account viewer = viewer(r.f("account_type"), r.f("account_id"));
        List<Listing> list = section(r.p.get("which"), viewer);
        return list == null ? fail("Unknown section") : ok(obj("listings", listingArray(list, viewer)));
    }

    private JsonObject recentlyViewed(Req r) {
        Account viewer = viewer(r.f("account_type"), r.f("account_id"));
        return viewer == null ? fail("Account not found") : ok(page(section("recently_viewed", viewer), r.i("page"), viewer));
    }

    private JsonObject accountListings(Req r) {
        // Account ids are one sequence, so the id alone names the seller (the profile screen
        // always asks under "user").
        Account a = accounts.get(r.i("aid"));
        if (a == null) return fail("Account not found");
        String status = r.i("sold") == 1 ? "sold" : "available";
        List<Listing> list = new ArrayList<>();
        for (Listing l : listings.values()) {
            if (owns(a, l) && l.purchaseStatus.equals(status)) list.add(l);
        }
        list.sort(Comparator.comparingInt((Listing l) -> l.id).reversed());
        JsonObject res = new JsonObject();
        res.add("account_details", accountJson(a));
        res.add("listings_details", page(list, r.i("page"), null));
        return ok(res);
    }

    private JsonObject favouriteListings(Req r) {
        Account a = account(r.p.get("type"), r.i("aid"));
        if (a == null) return fail("Account not found");
        List<Listing> list = new ArrayList<>();
        favourites.values().stream()
                .filter(m -> a.type.equals(m.type) && m.accountId == a.id && listings.containsKey(m.listingId))
                .sorted(Comparator.comparingLong((Mark m) -> m.seq).reversed())
                .forEach(m -> list.add(listings.get(m.listingId)));
        return ok(page(list, r.i("page"), a));
    }

    private JsonObject addFavourite(Req r) {
        Account a = account(r.p.get("type"), r.i("aid"));
        if (a == null) return fail("Account not found");
        Listing l;
        try {
            l = listings.get(Integer.parseInt(r.t("id")));
        } catch (NumberFormatException e) {
            l = null;
        }
        if (l == null) return fail("Listing not found");
        mark(favourites, markKey(a, l.id), a, l.id);
        return ok("Added to favourites");
    }

    private JsonObject deleteFavourite(Req r) {
        Account a = account(r.p.get("type"), r.i("aid"));
        if (a == null) return fail("Account not found");
        favourites.remove(markKey(a, r.i("id")));
        return ok("Removed from favourites");
    }

    private void mark(Map<String, Mark> marks, String key, Account a, int listingId) {
        Mark m = marks.computeIfAbsent(key, k -> new Mark());
        m.type = a == null ? null : a.type;
        m.accountId = a == null ? 0 : a.id;
        m.listingId = listingId;
        m.seq = nextSeq++;
    }

    private JsonObject addView(Req r) {
        Account a = viewer(r.f("account_type"), r.f("account_id"));
        Listing l = listings.get(r.i("id"));
        if (a == null) return fail("Account not found");
        if (l == null) return fail("Listing not found");
        countView(views, markKey(a, l.id), a, l);
        return ok("View recorded");
    }

    private JsonObject addUuidView(Req r) {
        String uuid = r.t("uuid");
        Listing l = listings.get(r.i("id"));
        if (uuid == null) return fail("No app install id was sent");
        if (l == null) return fail("Listing not found");
        countView(uuidViews, uuid + ":" + l.id, null, l);
        return ok("View recorded");
    }

    /** Records the view; one viewer's views of a listing count once a day. */
    private void countView(Map<String, Mark> marks, String key, Account a, Listing l) {
        String today = now().substring(0, 10);
        Mark old = marks.get(key);
        if (old == null || !today.equals(old.day)) l.views++;
        mark(marks, key, a, l.id);
        marks.get(key).day = today;
    }

    private JsonObject search(Req r) {
        String params = r.f("query_params");
        JsonObject q = params == null || params.isBlank() ? new JsonObject() : parseObject(params);
        if (q == null) return fail("Invalid search parameters");
        List<Listing> found = new ArrayList<>();
        for (Listing l : available()) {
            if (matches(l, q)) found.add(l);
        }
        String sort = r.t("sort_param"), order = r.t("sort_order");
        String column = sort == null ? "date_listed" : sort;
        boolean descending = !"ASC".equalsIgnoreCase(order);
        if (sort != null && sort.matches("[0-6]")) {
            int index = Integer.parseInt(sort);
            column = SORT_COLUMNS[index];
            if (order == null) descending = index % 2 == 0;
        }
        Comparator<Listing> comparator;
        switch (column) {
            case "price": comparator = Comparator.comparingDouble(StubServer::effectivePrice); break;
            case "mileage": comparator = Comparator.comparingDouble(l -> num(l, "mileage")); break;
            case "m_year": comparator = Comparator.comparingDouble(l -> num(l, "m_year")); break;
            default: comparator = Comparator.comparingInt(l -> l.id);
        }
        found.sort(descending ? comparator.reversed() : comparator);
        return ok(page(found, r.i("page"), null));
    }

    private boolean matches(Listing l, JsonObject q) {
        JsonObject d = l.details;
        String keyword = str(q, "keyword");
        if (keyword != null) {
            String text = (l.ref + " " + d.get("make").getAsString() + " " + d.get("model").getAsString() + " "
                    + (d.has("variant") ? d.get("variant").getAsString() : "")).toLowerCase(Locale.ROOT);
            for (String word : keyword.toLowerCase(Locale.ROOT).split("\\s+")) {
                if (!text.contains(word)) return false;
            }
            return true;
        }
        String make = d.get("make").getAsString(), model = d.get("model").getAsString();
        List<String> makes = strings(q, "makes"), models = strings(q, "models");
        if (!makes.isEmpty() && !containsIgnoreCase(makes, make)) return false;
        // A model filter applies to a make only when one of the chosen models is of that make.
        if (!containsIgnoreCase(models, model) && models.stream().anyMatch(m -> model(make, m) != null)) return false;
        if (q.has("provinces") || q.has("cities")) {
            if (!containsIgnoreCase(strings(q, "provinces"), d.get("location_province").getAsString())
                    && !containsIgnoreCase(strings(q, "cities"), d.get("location_city").getAsString())) {
                return false;
            }
        }
        String[][] lists = {{"body_types", "body_type"}, {"colors", "color"}, {"wheel_drives", "wheel_drive"},
                {"transmissions", "transmission"}, {"fuel_types", "fuel_type"}, {"steering", "steering"}};
        for (String[] pair : lists) {
            List<String> wanted = strings(q, pair[0]);
            if (!wanted.isEmpty() && !containsIgnoreCase(wanted, str(d, pair[1]))) return false;
        }
        return inRange(q, "price_range", effectivePrice(l), null, PRICE_MAX)
                && inRange(q, "mileage_range", num(l, "mileage"), null, MILEAGE_MAX)
                && inRange(q, "year_range", num(l, "m_year"), YEAR_MIN, null);
    }

    static boolean inRange(JsonObject q, String key, double value, Integer openBelowAt, Integer openAboveAt) {
        JsonElement e = q.get(key);
        if (e == null || !e.isJsonObject()) return true;
        JsonObject range = e.getAsJsonObject();
        try {
            if (range.has("start")) {
                double start = range.get("start").getAsDouble();
                if ((openBelowAt == null || start > openBelowAt) && value < start) return false;
            }
            if (range.has("end")) {
                double end = range.get("end").getAsDouble();
                if ((openAboveAt == null || end < openAboveAt) && value > end) return false;
            }
        } catch (RuntimeException ignored) {
            // A range that isn't numbers sets no bound.
        }
        return true;
    }

    private JsonObject getListing(Req r) {
        Listing l = listings.get(r.i("id"));
        if (l == null) return fail("Listing not found");
        return ok(obj("listing", listingJson(l, viewer(r.f("account_type"), r.f("account_id")), true)));
    }

    /** Creates a listing (l null) or updates l, from listing_json and the uploaded photos. */
    private JsonObject saveListing(Req r, Listing l) {
        Account a = viewer(r.f("account_type"), r.f("account_id"));
        if (a == null) return fail("Account not found");
        if (l != null && !owns(a, l)) return fail("Only the seller can edit this listing");
        JsonObject in = parseObject(r.f("listing_json"));
        if (in == null) return fail("The listing details are missing");
        JsonObject details = new JsonObject();
        List<Integer> features = new ArrayList<>();
        String error;
        try {
            error = readListing(in, details, features);
        } catch (RuntimeException e) {
            error = "Invalid listing details: " + e.getMessage();
        }
        if (error != null) return fail(error);
        List<Integer> deleted = new ArrayList<>();
        JsonElement ids = r.f("deleted_image_ids") == null ? null : parseArray(r.f("deleted_image_ids"));
        if (ids != null) {
            for (JsonElement e : ids.getAsJsonArray()) deleted.add(e.getAsInt());
        }
        boolean created = l == null;
        if (created) {
            l = new Listing();
            l.id = nextListingId++;
            l.ref = String.format("CZM%06d", l.id);
            l.accountType = a.type;
            l.accountId = a.id;
            l.dateListed = now();
            listings.put(l.id, l);
        }
        l.details = details;
        l.featureIds = features;
        for (Image image : new ArrayList<>(l.images)) {
            if (deleted.contains(image.id)) {
                l.images.remove(image);
                images.remove(image.id);
            }
        }
        int sortOrder = l.images.isEmpty() ? 0 : l.images.get(l.images.size() - 1).sortOrder;
        for (Part part : r.files) {
            if (part.data.length == 0) continue;
            Image image = new Image();
            image.id = nextImageId++;
            image.listingId = l.id;
            image.sortOrder = ++sortOrder;
            image.dateAdded = now();
            image.contentType = part.contentType == null ? "image/jpeg" : part.contentType;
            image.data = part.data;
            l.images.add(image);
            images.put(image.id, image);
        }
        return ok(created ? "Your listing " + l.ref + " has been posted" : "Listing " + l.ref + " updated");
    }

    static JsonArray parseArray(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Checks the screen's listing JSON against the reference data; returns an error or null. */
    private String readListing(JsonObject in, JsonObject out, List<Integer> features) {
        JsonObject make = find("car_makes", "make", str(in, "make"));
        if (make == null) return "Choose a make from the list";
        JsonObject model = model(str(in, "make"), str(in, "model"));
        if (model == null) return "Choose a model of " + make.get("make").getAsString();
        JsonObject body = find("car_body_types", "type", str(in, "body_type"));
        JsonObject color = find("car_colors", "color", str(in, "color"));
        JsonObject fuel = find("car_fuel_types", "type", str(in, "fuel_type"));
        JsonObject currency = find("currencies", "code", str(in, "currency"));
        String[] city = city(str(in, "location_city"));
        if (body == null) return "Choose a body type from the list";
        if (color == null) return "Choose a colour from the list";
        if (fuel == null) return "Choose a fuel type from the list";
        if (currency == null) return "Choose a currency from the list";
        if (city == null) return "Choose a city from the list";
        for (String key : new String[]{"transmission", "wheel_drive", "steering"}) {
            if (str(in, key) == null) return "The " + key.replace('_', ' ') + " is missing";
        }
        if (!in.has("mileage") || !in.has("m_year") || !in.has("price")) return "Mileage, year and price are required";
        String engineSize = str(in, "engine_size");
        if (engineSize != null && !engineSize.matches("\\d{1,6}")) return "The engine size must be a whole number of cc";
        put(out, "chassis_no", str(in, "chassis_no"));
        out.addProperty("make", make.get("make").getAsString());
        out.addProperty("model", model.get("model").getAsString());
        put(out, "variant", str(in, "variant"));
        out.addProperty("body_type", body.get("type").getAsString());
        out.addProperty("color", color.get("color").getAsString());
        put(out, "engine_code", str(in, "engine_code"));
        put(out, "engine_size", engineSize);
        out.addProperty("transmission", str(in, "transmission"));
        out.addProperty("wheel_drive", str(in, "wheel_drive"));
        out.addProperty("fuel_type", fuel.get("type").getAsString());
        out.addProperty("steering", str(in, "steering"));
        out.addProperty("mileage", (int) in.get("mileage").getAsDouble());
        out.addProperty("m_year", (int) in.get("m_year").getAsDouble());
        if (str(in, "r_year") != null) out.addProperty("r_year", (int) in.get("r_year").getAsDouble());
        out.addProperty("currency", currency.get("code").getAsString());
        out.addProperty("price", in.get("price").getAsDouble());
        if (str(in, "d_price") != null) out.addProperty("d_price", in.get("d_price").getAsDouble());
        JsonElement negotiable = in.get("is_negotiable");
        boolean isNegotiable = negotiable != null && negotiable.isJsonPrimitive()
                && (negotiable.getAsJsonPrimitive().isBoolean() ? negotiable.getAsBoolean() : "1".equals(negotiable.getAsString()));
        out.addProperty("is_negotiable", isNegotiable ? 1 : 0);
        put(out, "remarks", str(in, "remarks"));
        put(out, "location_area", str(in, "location_area"));
        out.addProperty("location_city", city[0]);
        out.addProperty("location_province", city[1]);
        for (String name : strings(in, "extra_features")) {
            JsonObject feature = find("car_extra_features", "feature", name);
            if (feature != null && !features.contains(feature.get("id").getAsInt())) features.add(feature.get("id").getAsInt());
        }
        if (num(out, "price") < 0 || num(out, "mileage") < 0) return "Price and mileage cannot be negative";
        return null;
    }

    static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private void removeListing(Listing l) {
        listings.remove(l.id);
        for (Image image : l.images) images.remove(image.id);
        inquiries.values().removeIf(q -> q.listingId == l.id);
        offers.values().removeIf(q -> q.listingId == l.id);
        promos.values().removeIf(p -> p.listingId == l.id);
        favourites.values().removeIf(m -> m.listingId == l.id);
        views.values().removeIf(m -> m.listingId == l.id);
        uuidViews.values().removeIf(m -> m.listingId == l.id);
    }

    private JsonObject deleteListing(Req r) {
        Listing l = listings.get(r.i("id"));
        if (l == null) return fail("Listing not found");
        removeListing(l);
        return ok("Listing " + l.ref + " deleted");
    }

    private JsonObject purchaseStatus(Req r) {
        Listing l = listings.get(r.i("id"));
        String status = r.t("purchase_status");
        if (l == null) return fail("Listing not found");
        if (!"available".equals(status) && !"sold".equals(status)) return fail("The status must be 'available' or 'sold'");
        l.purchaseStatus = status;
        l.datePurchased = status.equals("sold") ? now() : null;
        return ok("Listing " + l.ref + " marked as '" + status + "'");
    }

    private JsonObject addPromo(Req r) {
        JsonObject in = parseObject(r.f("promo_json"));
        if (in == null) return fail("The promotion details are missing");
        Listing l;
        LocalDate start;
        int days;
        try {
            l = listings.get(in.get("listing_id").getAsInt());
            start = LocalDate.parse(str(in, "date_ad_start_request"), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            days = in.get("ad_request_duration").getAsInt();
        } catch (RuntimeException e) {
            return fail("The listing, start date and duration are required");
        }
        if (l == null) return fail("Listing not found");
        if (l.purchaseStatus.equals("sold")) return fail("A sold listing cannot be promoted");
        if (str(in, "promo_option") == null || str(in, "ad_payment_method") == null || days <= 0) {
            return fail("Choose a promotion option and a payment method");
        }
        Promo p = new Promo();
        p.id = nextPromoId++;
        p.listingId = l.id;
        p.status = "pending";
        p.dateAdded = now();
        p.details = new JsonObject();
        p.details.addProperty("listing_id", l.id);
        p.details.addProperty("ref_number", l.ref);
        p.details.addProperty("promo_option", str(in, "promo_option"));
        p.details.addProperty("date_ad_start_request", start.toString());
        p.details.addProperty("ad_request_duration", days);
        p.details.addProperty("ad_payment_method", str(in, "ad_payment_method"));
        put(p.details, "ad_contact_email", str(in, "ad_contact_email"));
        String phone = mobile(str(in, "ad_contact_mobile_number"));
        put(p.details, "ad_contact_mobile_number", phone != null ? phone : str(in, "ad_contact_mobile_number"));
        put(p.details, "ad_additional_notes", str(in, "ad_additional_notes"));
        promos.put(p.id, p);
        JsonObject res = new JsonObject();
        res.addProperty("message", "Your request to promote listing " + l.ref + " from " + start + " for " + days
                + " days has been received. We will contact you about payment.");
        return ok(res);
    }

    // ---------------------------------------------------------------- inquiries and offers

    private JsonObject messageJson(Message q) {
        Listing l = listings.get(q.listingId);
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        if (q.isOffer) o.addProperty("offer_amount", q.amount);
        o.addProperty("message", q.message);
        o.addProperty("status", q.status);
        o.addProperty("date_added", q.dateAdded);
        o.add("sender", partyJson(accounts.get(q.senderId)));
        JsonObject listing = new JsonObject();
        listing.addProperty("id", l.id);
        listing.addProperty("image_id", l.images.isEmpty() ? 0 : l.images.get(0).id);
        listing.addProperty("ref_number", l.ref);
        listing.add("make", l.details.get("make"));
        listing.add("model", l.details.get("model"));
        listing.add("currency", l.details.get("currency"));
        listing.add("price", l.details.get("price"));
        if (l.details.has("d_price")) listing.add("d_price", l.details.get("d_price"));
        listing.addProperty("purchase_status", l.purchaseStatus);
        o.add("listing", listing);
        o.add("seller", partyJson(accounts.get(l.accountId)));
        return o;
    }

    /** Received (on the account's listings) or sent inquiries or offers, newest first, paged. */
    private JsonObject messages(Req r, boolean isOffer, boolean received) {
        Account a = account(r.p.get("type"), r.i("aid"));
        if (a == null) return fail("Account not found");
        List<Message> list = new ArrayList<>();
        for (Message q : (isOffer ? offers : inquiries).values()) {
            if (received ? owns(a, listings.get(q.listingId)) : sentBy(a, q)) list.add(q);
        }
        list.sort(Comparator.comparingInt((Message q) -> q.id).reversed());
        int from = Math.min((Math.max(r.i("page"), 1) - 1) * PAGE_SIZE, list.size());
        int to = Math.min(from + PAGE_SIZE, list.size());
        JsonArray array = new JsonArray();
        for (Message q : list.subList(from, to)) array.add(messageJson(q));
        String name = isOffer ? "offers" : "inquiries";
        JsonObject res = new JsonObject();
        res.add(name, array);
        res.addProperty("is_end_of_list", to >= list.size());
        res.addProperty("total_" + name, list.size());
        return ok(res);
    }

    private JsonObject addMessage(Req r, boolean isOffer) {
        Account a = viewer(r.f("account_type"), r.f("account_id"));
        Listing l = listings.get(r.i("id"));
        String what = isOffer ? "an offer" : "an inquiry";
        if (a == null) return fail("Sign in to send " + what);
        if (l == null) return fail("Listing not found");
        if (l.purchaseStatus.equals("sold")) return fail("This listing has been sold");
        if (owns(a, l)) return fail("You cannot send " + what + " on your own listing");
        Map<Integer, Message> store = isOffer ? offers : inquiries;
        if (store.values().stream().anyMatch(q -> q.listingId == l.id && sentBy(a, q))) {
            return fail("You have already sent " + what + " on this listing");
        }
        Message q = new Message();
        q.isOffer = isOffer;
        q.message = r.t("message") == null ? "" : r.t("message");
        if (isOffer) {
            try {
                q.amount = Double.parseDouble(r.t("offer_amount"));
            } catch (RuntimeException e) {
                q.amount = -1;
            }
            if (!(q.amount > 0) || Double.isInfinite(q.amount)) return fail("Enter the amount you offer");
        } else if (q.message.isEmpty()) {
            return fail("Write a message to the seller");
        }
        q.id = nextMessageId++;
        q.listingId = l.id;
        q.senderType = a.type;
        q.senderId = a.id;
        q.status = "sent";
        q.dateAdded = now();
        store.put(q.id, q);
        return ok(isOffer ? "Offer sent" : "Inquiry sent");
    }

    private JsonObject offerForListing(Req r) {
        Account a = account(r.p.get("type"), r.i("aid"));
        for (Message q : offers.values()) {
            if (q.listingId == r.i("id") && sentBy(a, q)) return ok(obj("offer", messageJson(q)));
        }
        return fail("No offer found");
    }

    private JsonObject updateMessage(Req r, Map<Integer, Message> store, String field) {
        Message q = store.get(r.i("id"));
        String kind = store == offers ? "Offer" : "Inquiry";
        if (q == null) return fail(kind + " not found");
        if (field.equals("message")) {
            String message = r.t("message");
            if (message == null && store == inquiries) return fail("Write a message to the seller");
            q.message = message == null ? "" : message;
            return ok(kind + " message updated");
        }
        if (field.equals("amount")) {
            double amount;
            try {
                amount = Double.parseDouble(r.t("amount"));
            } catch (RuntimeException e) {
                amount = -1;
            }
            if (!(amount > 0) || Double.isInfinite(amount)) return fail("Enter the amount you offer");
            q.amount = amount;
            q.status = "sent";
            return ok("Offer amount updated");
        }
        String status = r.t("status");
        List<String> allowed = store == offers ? List.of("sent", "pending", "accepted", "declined") : List.of("sent", "completed");
        if (!allowed.contains(status)) return fail("The status must be one of " + allowed);
        q.status = status;
        return ok(kind + " marked as '" + status + "'");
    }

    private JsonObject deleteMessage(Req r, Map<Integer, Message> store) {
        String kind = store == offers ? "Offer" : "Inquiry";
        return store.remove(r.i("id")) == null ? fail(kind + " not found") : ok(kind + " deleted");
    }
}
