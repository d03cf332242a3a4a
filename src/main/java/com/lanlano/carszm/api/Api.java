/*
 * Wraps the Retrofit ApiService: every public method builds the call's arguments with
 * ServerConstants.TOKEN first and hands the call to enqueue, which turns the outcome into one
 * listener call. The service is built once per process and shared by all Api objects, while each
 * Api keeps its own listener. One object can therefore send several requests to the same listener.
 * Multipart uploads go through text, textPart, filePart and imageParts, which map null to null so
 * Retrofit leaves that part out. Every method returns at once, and the result comes only through
 * the listener.
 */
package com.lanlano.carszm.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanlano.carszm.utils.CarsZM;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends one ApiService request with ServerConstants.TOKEN and hands the answer to the listener on
 * the UI thread: (true, json) when a body (or the error body of a 401/404) parsed as a JSON object,
 * (false, null) when no response came or it didn't parse.
 */
public class Api {
    private static final String TAG = "Api";
    /**
     * The media type of every plain text part.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Built lazily by service() and shared by every Api object.
     */
    private static ApiService service;
    /**
     * Gets one call per request, from either onResponse or onFailure.
     */
    private final ApiJsonResponse listener;

    public interface ApiJsonResponse {
        void OnReceivedResponse(boolean isSuccessful, JSONObject json);
    }

    /**
     * The context is taken for the callers' form; the request needs none.
     */
    public Api(Context context, ApiJsonResponse listener) {
        this.listener = listener;
    }

    /**
     * Retrofit posts callbacks to the main thread only when it finds itself on Dalvik, so the
     * main-looper executor is set here for every runtime.
     */
    private static synchronized ApiService service() {
        // Checked under the class lock, so two threads cannot build two services.
        if (service == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(ServerConstants.API_URL)
                    .callbackExecutor(handler::post)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    private void enqueue(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit has already buffered both bodies, so reading them here does no I/O.
                ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                JSONObject json = null;
                if (body != null) {
                    try {
                        // A response body can be read only once, and string() consumes it here.
                        json = new JSONObject(body.string());
                    } catch (IOException | JSONException e) {
                        // A body that is not a JSON object, such as an array or an HTML page, ends
                        // here and is reported as (false, null).
                        Log.e(TAG, "Unreadable response from " + response.raw().request().url(), e);
                    }
                }
                // isSuccessful means only that a JSON object was parsed, not that the HTTP status
                // was 2xx.
                listener.OnReceivedResponse(json != null, json);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors, timeouts and cancellation end here, with no JSON.
                Log.e(TAG, "No response", t);
                listener.OnReceivedResponse(false, null);
            }
        });
    }

    private static RequestBody text(String value) {
        // Null stays null, so the matching Retrofit part is omitted instead of being sent empty.
        return value == null ? null : RequestBody.create(TEXT, value);
    }

    private static MultipartBody.Part textPart(String name, String value) {
        // A null file name makes this a plain form field, not a file upload.
        return value == null ? null : MultipartBody.Part.createFormData(name, null, text(value));
    }

    private static MultipartBody.Part filePart(String name, String fileName, String type, String path) {
        // The file is named by its path and read when the request is written, not here.
        return path == null ? null
                : MultipartBody.Part.createFormData(name, fileName, RequestBody.create(MediaType.parse(type), new File(path)));
    }

    private static MultipartBody.Part[] imageParts(List<String> imageFilePaths) {
        if (imageFilePaths == null) return null;
        MultipartBody.Part[] parts = new MultipartBody.Part[imageFilePaths.size()];
        for (int i = 0; i < parts.length; i++) {
            // File names number the photos from 1 in list order, e.g. three paths send 1.jpg,
            // 2.jpg and 3.jpg under the same field name; an empty list sends no parts.
            parts[i] = filePart("images[]", (i + 1) + ".jpg", "image/jpeg", imageFilePaths.get(i));
        }
        return parts;
    }

    private static MultipartBody.Part profilePicture(String imagePath) {
        // Always typed image/png and named PROFILE_IMAGE.png, whatever format the file at
        // imagePath has.
        return filePart(ServerConstants.ACCOUNT_PROFILE_PICTURE, "PROFILE_IMAGE.png", "image/png", imagePath);
    }

    /** The guest timeline. */
    public void getHomeTimeLine(String dateTime) {
        // Sends no account type or id; the overload below sends them for an account.
        enqueue(service().getHomeTimeLine(ServerConstants.TOKEN, dateTime));
    }

    public void getHomeTimeLine(String accountType, int id, String dateTime) {
        enqueue(service().getHomeTimeLine(ServerConstants.TOKEN, accountType, id, dateTime));
    }

    public void getAppData() {
        enqueue(service().getAppData(ServerConstants.TOKEN));
    }

    public void getAppDataAfterDate(String dateTime) {
        // dateTime is passed on as given, with no formatting here.
        enqueue(service().getAppDataAfterDate(ServerConstants.TOKEN, dateTime));
    }

    public void signUpAccount(String accountType, String companyRegNo, String name, String firstName, String lastName,
                              String email, String mobileNumber, String password, String locationAddress,
                              String locationCity, String uuid) {
        // The parameters go to ApiService in the same order they arrive.
        enqueue(service().signUpAccount(ServerConstants.TOKEN, accountType, companyRegNo, name, firstName, lastName,
                email, mobileNumber, password, locationAddress, locationCity, uuid));
    }

    public void loginAccount(String accountType, String email, String password, String uuid) {
        enqueue(service().loginAccount(ServerConstants.TOKEN, accountType, email, password, uuid));
    }

    public void getAccountDetails(String accountType, int id) {
        enqueue(service().getAccountDetails(ServerConstants.TOKEN, accountType, id));
    }

    public void checkAccountPassword(String accountType, int id, String password) {
        enqueue(service().checkAccountPassword(ServerConstants.TOKEN, accountType, id, password));
    }

    /**
     * The picture file comes first here (ApiService takes it after the id); a null picture or
     * field is left out of the request.
     */
    public void updateAccountDetails(String imagePath, String accountType, int id, String firstName, String lastName,
                                     String email, String mobileNumber, String city) {
        // Each text field goes through text(), so a null field sends no part, and a null imagePath
        // sends no picture.
        enqueue(service().updateAccountDetails(ServerConstants.TOKEN, accountType, id, profilePicture(imagePath),
                text(firstName), text(lastName), text(email), text(mobileNumber), text(city)));
    }

    /** Uploads the picture file at imagePath. */
    public void uploadProfileImage(String accountType, int id, String imagePath) {
        enqueue(service().uploadProfileImage(ServerConstants.TOKEN, accountType, id, profilePicture(imagePath)));
    }

    /** The name ActivityEditAccount calls uploadProfileImage by. */
    public void updateProfileImage(String accountType, int id, String imagePath) {
        // Sends exactly what uploadProfileImage sends.
        uploadProfileImage(accountType, id, imagePath);
    }

    /** Sends CarsZM.APP_OS as the os. */
    public void createUUID(int userId) {
        enqueue(service().createUUID(ServerConstants.TOKEN, CarsZM.APP_OS, userId));
    }

    public void updateLastActive_UUID(String uuid) {
        enqueue(service().updateLastActive_UUID(ServerConstants.TOKEN, uuid));
    }

    public void updateAccountLastActive(String accountType, int id) {
        enqueue(service().updateAccountLastActive(ServerConstants.TOKEN, accountType, id));
    }

    /** Changes the password of the account with this id. */
    public void changePassword(String accountType, int id, String newPassword) {
        enqueue(service().changePassword(ServerConstants.TOKEN, accountType, id, newPassword));
    }

    /** Changes the password of the account with this email, after its reset code was verified. */
    public void changePassword(String accountType, String email, String newPassword) {
        enqueue(service().changePassword(ServerConstants.TOKEN, accountType, email, newPassword));
    }

    public void deleteAccount(String accountType, int id) {
        enqueue(service().deleteAccount(ServerConstants.TOKEN, accountType, id));
    }

    public void sendPasswordResetCode(String accountType, String email) {
        enqueue(service().sendPasswordResetCode(ServerConstants.TOKEN, accountType, email));
    }

    public void verifyPasswordResetCode(String accountType, String email, String code) {
        enqueue(service().verifyPasswordResetCode(ServerConstants.TOKEN, accountType, email, code));
    }

    public void checkAccountExistence(String accountType, String email) {
        enqueue(service().checkAccountExistence(ServerConstants.TOKEN, accountType, email));
    }

    public void getListingsForSection(String accountType, int id, String which) {
        enqueue(service().getListingsForSection(ServerConstants.TOKEN, accountType, id, which));
    }

    public void getListingRecentlyViewed(String accountType, int id, int page) {
        enqueue(service().getListingRecentlyViewed(ServerConstants.TOKEN, accountType, id, page));
    }

    public void getListingDeals(String accountType, int id, int page) {
        enqueue(service().getListingDeals(ServerConstants.TOKEN, accountType, id, page));
    }

    /** sold (0 or 1) comes before page here, the other way round from ApiService. */
    public void getListingsForAccount(String accountType, int id, int sold, int page) {
        // E.g. getListingsForAccount("x", 5, 1, 2) asks for page 2 with sold 1, passing 2 before 1
        // to ApiService.
        enqueue(service().getListingsForAccount(ServerConstants.TOKEN, accountType, id, page, sold));
    }

    public void getFavoriteListingsForAccount(String accountType, int id, int page) {
        enqueue(service().getFavoriteListingsForAccount(ServerConstants.TOKEN, accountType, id, page));
    }

    public void deleteFavouriteListingForAccount(String accountType, int accountId, int id) {
        enqueue(service().deleteFavouriteListingForAccount(ServerConstants.TOKEN, accountType, accountId, id));
    }

    public void addListingFavourite(String accountType, int accountId, int id) {
        enqueue(service().addListingFavourite(ServerConstants.TOKEN, accountType, accountId, id));
    }

    public void searchListings(String queryParams, String sortNo, String order, int page) {
        enqueue(service().searchListings(ServerConstants.TOKEN, queryParams, sortNo, order, page));
    }

    /**
     * Sends account_type, account_id and listing_json as text parts and each photo file as an
     * "images[]" part; null paths send no photos.
     */
    public void addNewListing(String accountType, int accountId, List<String> imageFilePaths, String listingJson) {
        // account_id travels as its decimal text, e.g. 42 as "42".
        enqueue(service().addNewListing(ServerConstants.TOKEN, textPart(ServerConstants.ACCOUNT_TYPE, accountType),
                textPart("account_id", String.valueOf(accountId)), imageParts(imageFilePaths),
                textPart("listing_json", listingJson)));
    }

    /**
     * As addNewListing, for the added photos, plus the ids of the server's images to delete as a
     * JSON array in "deleted_image_ids" (left out when null).
     */
    public void updateListing(String accountType, int accountId, int listingId, List<String> additionImageFilePaths,
                              List<Integer> deletionImageIds, String listingJson) {
        // listingId goes to ApiService as a plain int, not as a part.
        enqueue(service().updateListing(ServerConstants.TOKEN, textPart(ServerConstants.ACCOUNT_TYPE, accountType),
                textPart("account_id", String.valueOf(accountId)), listingId, imageParts(additionImageFilePaths),
                textPart("listing_json", listingJson),
                deletionImageIds == null ? null : textPart("deleted_image_ids", new JSONArray(deletionImageIds).toString())));
    }

    public void addNewListingPromo(String promoJsonString) {
        // The promotion travels as one JSON string built by the caller.
        enqueue(service().addNewListingPromo(ServerConstants.TOKEN, promoJsonString));
    }

    public void getListing(String accountType, int accountId, int listingId) {
        enqueue(service().getListing(ServerConstants.TOKEN, accountType, accountId, listingId));
    }

    public void updateListingPurchaseStatus(int listingId, String status) {
        // status is sent as given, with no check here.
        enqueue(service().updateListingPurchaseStatus(ServerConstants.TOKEN, listingId, status));
    }

    public void updateListingView(String accountType, int id, int listingId) {
        enqueue(service().updateListingView(ServerConstants.TOKEN, accountType, id, listingId));
    }

    public void updateListingView_UUID(String uuid, int listingId) {
        enqueue(service().updateListingView_UUID(ServerConstants.TOKEN, uuid, listingId));
    }

    public void addListingView(String accountType, int id, int listingId) {
        enqueue(service().addListingView(ServerConstants.TOKEN, accountType, id, listingId));
    }

    public void addInquiry(String accountType, int accountId, int listingId, String message) {
        enqueue(service().addInquiry(ServerConstants.TOKEN, accountType, accountId, listingId, message));
    }

    public void getReceivedListingInquiriesForAccount(String accountType, int id, int page) {
        enqueue(service().getReceivedListingInquiriesForAccount(ServerConstants.TOKEN, accountType, id, page));
    }

    public void getSentListingInquiriesForAccount(String accountType, int id, int page) {
        enqueue(service().getSentListingInquiriesForAccount(ServerConstants.TOKEN, accountType, id, page));
    }

    public void addOffer(String accountType, int accountId, int listingId, double amount, String message) {
        // amount travels as a double, with no rounding here.
        enqueue(service().addOffer(ServerConstants.TOKEN, accountType, accountId, listingId, amount, message));
    }

    public void updateOfferMessage(int id, String message) {
        enqueue(service().updateOfferMessage(ServerConstants.TOKEN, id, message));
    }

    public void updateOfferAmount(int id, double amount) {
        enqueue(service().updateOfferAmount(ServerConstants.TOKEN, id, amount));
    }

    public void updateOfferStatus(int id, String status) {
        enqueue(service().updateOfferStatus(ServerConstants.TOKEN, id, status));
    }

    public void updateInquiry(int id, String message) {
        enqueue(service().updateInquiry(ServerConstants.TOKEN, id, message));
    }

    public void updateInquiryStatus(int id, String status) {
        enqueue(service().updateInquiryStatus(ServerConstants.TOKEN, id, status));
    }

    /**
     * Like every method here, returns before the server answers; only the listener learns the
     * outcome.
     */
    public void deleteListing(int id) {
        enqueue(service().deleteListing(ServerConstants.TOKEN, id));
    }

    public void getSentListingOffersForAccount(String accountType, int id, int page) {
        enqueue(service().getSentListingOffersForAccount(ServerConstants.TOKEN, accountType, id, page));
    }

    public void getReceivedListingOffersForAccount(String accountType, int id, int page) {
        enqueue(service().getReceivedListingOffersForAccount(ServerConstants.TOKEN, accountType, id, page));
    }

    public void getOfferForAccountForListing(String accountType, int id, int listingId) {
        enqueue(service().getOfferForAccountForListing(ServerConstants.TOKEN, accountType, id, listingId));
    }

    public void deleteOffer(int id) {
        enqueue(service().deleteOffer(ServerConstants.TOKEN, id));
    }

    public void deleteInquiry(int id) {
        enqueue(service().deleteInquiry(ServerConstants.TOKEN, id));
    }
}
