/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. A Retrofit instance turns each
 * method into a Call that sends the request when executed or enqueued and hands back the raw
 * ResponseBody, so all JSON parsing is left to the caller. Every method takes the Token header
 * value as its first argument. Paths have no leading slash, so they resolve against whatever base
 * URL the Retrofit builder was given. Form and part keys come partly from ServerConstants, whose
 * keys must stay compile-time constant strings to be usable inside annotations.
 */
package com.lanlano.carszm.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Package-private, so only code in com.lanlano.carszm.api can name it or pass it to
 * Retrofit.create. Each returned Call can run only once; call clone() on it to retry the same
 * request.
 */
interface ApiService {

    /**
     * Guest timeline, with no account in the path. The two getHomeTimeLine overloads differ in
     * argument count, so the call site alone decides between the guest and the account endpoint.
     */
    @FormUrlEncoded
    @POST("app/v2/timeline/guest")
    Call<ResponseBody> getHomeTimeLine(@Header("Token") String token,
                                       @Field("datetime") String dateTime);

    /**
     * Account timeline: accountType and id fill the path segments. A null accountType makes
     * Retrofit throw IllegalArgumentException while building the request, because path values may
     * not be null.
     */
    @FormUrlEncoded
    @POST("app/v2/timeline/{account_type}/id/{account_id}")
    Call<ResponseBody> getHomeTimeLine(@Header("Token") String token,
                                       @Path("account_type") String accountType,
                                       @Path("account_id") int id,
                                       @Field("datetime") String dateTime);

    /**
     * Full app data in one GET, with nothing but the token.
     */
    @GET("app/data/all")
    Call<ResponseBody> getAppData(@Header("Token") String token);

    /**
     * Incremental variant of getAppData: the date arrives already formatted as a String and is
     * sent unchanged in the datetime field.
     */
    @FormUrlEncoded
    @POST("app/data/all_after_date")
    Call<ResponseBody> getAppDataAfterDate(@Header("Token") String token,
                                           @Field("datetime") String dateTime);


    /**
     * One signup endpoint serves every account type through the path segment. Retrofit leaves a
     * form field out of the body when its value is null, so passing null for an unused field such
     * as company_reg_no drops it rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("{account_type}/register")
    Call<ResponseBody> signUpAccount(@Header("Token") String token,
                                     @Path("account_type") String accountType,
                                     @Field(ServerConstants.ACCOUNT_COMPANY_REG_NO) String companyRegNo,
                                     @Field(ServerConstants.NAME) String name,
                                     @Field(ServerConstants.ACCOUNT_FIRST_NAME) String firstName,
                                     @Field(ServerConstants.ACCOUNT_LAST_NAME) String lastName,
                                     @Field(ServerConstants.ACCOUNT_EMAIL) String email,
                                     @Field(ServerConstants.ACCOUNT_MOBILE_NUMBER) String mobileNumber,
                                     @Field("password") String password,
                                     @Field(ServerConstants.CAR_LOCATION_ADDRESS) String locationAddress,
                                     @Field(ServerConstants.CAR_LOCATION_CITY) String locationCity,
                                     @Field("uuid") String uuid);


    /**
     * Credentials and device uuid travel in the form body of a POST, not in the URL.
     */
    @FormUrlEncoded
    @POST("{account_type}/login")
    Call<ResponseBody> loginAccount(@Header("Token") String token,
                                    @Path("account_type") String accountType,
                                    @Field(ServerConstants.ACCOUNT_EMAIL) String email,
                                    @Field("password") String password,
                                    @Field("uuid") String uuid);


    /**
     * The same path also takes POST in updateAccountDetails and DELETE in deleteAccount; only the
     * HTTP method tells the three operations apart.
     */
    @GET("{account_type}/id/{id}")
    Call<ResponseBody> getAccountDetails(@Header("Token") String token,
                                         @Path("account_type") String accountType,
                                         @Path("id") int id);

    /**
     * Sends the password in the form body against the id in the path.
     */
    @FormUrlEncoded
    @POST("{account_type}/id/{id}/check/password")
    Call<ResponseBody> checkAccountPassword(@Header("Token") String token,
                                            @Path("account_type") String accountType,
                                            @Path("id") int id,
                                            @Field("password") String password);

    /**
     * userImage is an unnamed MultipartBody.Part, so its form name and filename must be set when
     * it is built, for example with MultipartBody.Part.createFormData; the text parts take their
     * names from the annotations. Retrofit skips null parts, so passing a null image updates only
     * the text fields.
     */
    @Multipart
    @POST("{account_type}/id/{id}")
    Call<ResponseBody> updateAccountDetails(@Header("Token") String token,
                                            @Path("account_type") String accountType,
                                            @Path("id") int id,
                                            @Part MultipartBody.Part userImage,
                                            @Part(ServerConstants.ACCOUNT_FIRST_NAME) RequestBody firstName,
                                            @Part(ServerConstants.ACCOUNT_LAST_NAME) RequestBody lastName,
                                            @Part(ServerConstants.ACCOUNT_EMAIL) RequestBody email,
                                            @Part(ServerConstants.ACCOUNT_MOBILE_NUMBER) RequestBody mobileNumber,
                                            @Part("city") RequestBody city);


    /**
     * Image-only upload; the same rules on naming the MultipartBody.Part apply as in
     * updateAccountDetails.
     */
    @Multipart
    @POST("{account_type}/id/{id}/upload/profile_image")
    Call<ResponseBody> uploadProfileImage(@Header("Token") String token,
                                          @Path("account_type") String accountType,
                                          @Path("id") int id,
                                          @Part MultipartBody.Part userImage);


    /**
     * Registers a device by putting the os string and the user id in the path of a GET.
     */
    @GET("app/uuid/new/{os}/{user_id}")
    Call<ResponseBody> createUUID(@Header("Token") String token, @Path("os") String os,
                                  @Path("user_id") int userId);

    /**
     * Last-active update keyed by device uuid; updateAccountLastActive does the same keyed by
     * account.
     */
    @GET("app/uuid/{uuid}/update/last_active")
    Call<ResponseBody> updateLastActive_UUID(@Header("Token") String token, @Path("uuid") String uuid);


    /**
     * Same update keyed by account type and id instead of uuid.
     */
    @GET("{account_type}/id/{id}/update/last_active")
    Call<ResponseBody> updateAccountLastActive(@Header("Token") String token,
                                               @Path("account_type") String accountType,
                                               @Path("id") int id);


    /**
     * Overloaded with the email-based changePassword further down; both take four arguments, so an
     * int third argument selects this id-based PUT and a String selects the email one.
     */
    @FormUrlEncoded
    @PUT("{account_type}/id/{id}/change/password")
    Call<ResponseBody> changePassword(@Header("Token") String token,
                                      @Path("account_type") String accountType,
                                      @Path("id") int id,
                                      @Field("new_password") String newPassword);

    /**
     * DELETE on the account path shared with getAccountDetails.
     */
    @DELETE("{account_type}/id/{id}")
    Call<ResponseBody> deleteAccount(@Header("Token") String token,
                                     @Path("account_type") String accountType,
                                     @Path("id") int id);

    /**
     * The literal "email" key here equals ServerConstants.ACCOUNT_EMAIL, so both spellings produce
     * the same form field.
     */
    @FormUrlEncoded
    @POST("{account_type}/send/password_reset_code")
    Call<ResponseBody> sendPasswordResetCode(@Header("Token") String token,
                                             @Path("account_type") String accountType,
                                             @Field("email") String email);

    /**
     * Email and code go into path segments. Retrofit percent-encodes a '/' inside them, so each
     * value stays within its own segment.
     */
    @GET("{account_type}/email/{email}/verify/password_reset_code/{code}")
    Call<ResponseBody> verifyPasswordResetCode(@Header("Token") String token,
                                               @Path("account_type") String accountType,
                                               @Path("email") String email,
                                               @Path("code") String code);

    /**
     * Reset path: it is addressed by email rather than id, and it uses the same new_password field
     * as the id-based overload.
     */
    @FormUrlEncoded
    @PUT("{account_type}/email/{email}/change/password")
    Call<ResponseBody> changePassword(@Header("Token") String token,
                                      @Path("account_type") String accountType,
                                      @Path("email") String email,
                                      @Field("new_password") String newPassword);

    /**
     * Unlike the other account routes, this one starts with the accounts/ prefix.
     */
    @GET("accounts/{account_type}/check/email/{email}")
    Call<ResponseBody> checkAccountExistence(@Header("Token") String token,
                                             @Path("account_type") String accountType,
                                             @Path("email") String email);


    /**
     * The which segment chooses the section. Account identity goes in form fields here rather than
     * in the path.
     */
    @FormUrlEncoded
    @POST("listings/{which}")
    Call<ResponseBody> getListingsForSection(@Header("Token") String token,
                                             @Field(ServerConstants.ACCOUNT_TYPE) String accountType,
                                             @Field("account_id") int id,
                                             @Path("which") String which);


    /**
     * The page number goes in the path while the account goes in the body, the same split as
     * getListingDeals.
     */
    @FormUrlEncoded
    @POST("listings/recently_viewed/{page}")
    Call<ResponseBody> getListingRecentlyViewed(@Header("Token") String token,
                                                @Field(ServerConstants.ACCOUNT_TYPE) String accountType,
                                                @Field("account_id") int id, @Path("page") int page);

    /**
     * Paged deals, with account fields sent as form data.
     */
    @FormUrlEncoded
    @POST("listings/deals/{page}")
    Call<ResponseBody> getListingDeals(@Header("Token") String token,
                                       @Field(ServerConstants.ACCOUNT_TYPE) String accountType,
                                       @Field("account_id") int id,
                                       @Path("page") int page);


    /**
     * sold is sent as a plain int path segment, for example 2/0 for page 2 with sold set to 0.
     */
    @GET("listings/{account_type}/{account_id}/{page}/{sold}")
    Call<ResponseBody> getListingsForAccount(@Header("Token") String token,
                                             @Path("account_type") String accountType,
                                             @Path("account_id") int id,
                                             @Path("page") int page,
                                             @Path("sold") int sold);


    /**
     * Paged favourites; page is the last path segment.
     */
    @GET("listings/{account_type}/{account_id}/favourites/paged/{page}")
    Call<ResponseBody> getFavoriteListingsForAccount(@Header("Token") String token,
                                                     @Path("account_type") String accountType,
                                                     @Path("account_id") int id,
                                                     @Path("page") int page);

    /**
     * accountId and id fill different segments, so swapping the two int arguments compiles but
     * addresses the wrong favourite.
     */
    @DELETE("listings/{account_type}/{account_id}/favourites/{id}")
    Call<ResponseBody> deleteFavouriteListingForAccount(@Header("Token") String token,
                                                        @Path("account_type") String accountType,
                                                        @Path("account_id") int accountId,
                                                        @Path("id") int id);

    /**
     * Adds a favourite with the listing id in the form body, on the same base path as
     * deleteFavouriteListingForAccount.
     */
    @FormUrlEncoded
    @POST("listings/{account_type}/{account_id}/favourites")
    Call<ResponseBody> addListingFavourite(@Header("Token") String token,
                                           @Path("account_type") String accountType,
                                           @Path("account_id") int accountId,
                                           @Field("id") int id);

    /**
     * The sortNo argument is sent under the sort_param key, and the order goes under SORT_ORDER.
     * queryParams passes through as one opaque string.
     */
    @FormUrlEncoded
    @POST("listings/{page}")
    Call<ResponseBody> searchListings(@Header("Token") String token,
                                      @Field("query_params") String queryParams,
                                      @Field("sort_param") String sortNo,
                                      @Field(ServerConstants.SORT_ORDER) String order,
                                      @Path("page") int page);


    /**
     * Every part is a MultipartBody.Part, so each carries its own form name set when it is
     * created. The images array adds one part per element; a null or empty array adds no image
     * parts.
     */
    @Multipart
    @POST("listing")
    Call<ResponseBody> addNewListing(@Header("Token") String token,
                                     @Part MultipartBody.Part accountType,
                                     @Part MultipartBody.Part accountId,
                                     @Part MultipartBody.Part[] images,
                                     @Part MultipartBody.Part listingJson);


    /**
     * Same part layout as addNewListing plus deletedImageIds, with the listing id in the path.
     */
    @Multipart
    @POST("listing/{id}/update")
    Call<ResponseBody> updateListing(@Header("Token") String token,
                                     @Part MultipartBody.Part accountType,
                                     @Part MultipartBody.Part accountId,
                                     @Path("id") int listingId,
                                     @Part MultipartBody.Part[] images,
                                     @Part MultipartBody.Part listingJson,
                                     @Part MultipartBody.Part deletedImageIds);

    /**
     * The whole promo payload is one pre-serialised JSON string in the promo_json form field.
     */
    @FormUrlEncoded
    @POST("listing_promo")
    Call<ResponseBody> addNewListingPromo(@Header("Token") String token,
                                          @Field("promo_json") String promoJsonString);

    /**
     * Uses POST although it only reads, so the viewer's account type and id can travel in the form
     * body.
     */
    @FormUrlEncoded
    @POST("listing/{id}")
    Call<ResponseBody> getListing(@Header("Token") String token,
                                  @Field(ServerConstants.ACCOUNT_TYPE) String accountType,
                                  @Field("account_id") int accountId,
                                  @Path("id") int listingId);

    /**
     * Annotation order has no effect on Retrofit; PUT with form encoding works as in the other
     * update calls.
     */
    @PUT("listing/{id}/update/purchase_status")
    @FormUrlEncoded
    Call<ResponseBody> updateListingPurchaseStatus(@Header("Token") String token,
                                                   @Path("id") int listingId,
                                                   @Field(ServerConstants.CAR_PURCHASE_STATUS) String status);

    /**
     * Same path as addListingView; PUT updates the view and POST adds one, so the caller chooses
     * which.
     */
    @FormUrlEncoded
    @PUT("listing/{id}/views")
    Call<ResponseBody> updateListingView(@Header("Token") String token,
                                         @Field(ServerConstants.ACCOUNT_TYPE) String accountType, @Field("account_id") int id,
                                         @Path("id") int listingId);

    /**
     * Guest-side view update: a device uuid stands in for the account fields.
     */
    @FormUrlEncoded
    @PUT("listing/{id}/uuid_views")
    Call<ResponseBody> updateListingView_UUID(@Header("Token") String token,
                                              @Field("uuid") String uuid, @Path("id") int listingId);

    /**
     * POST twin of updateListingView on the same path.
     */
    @FormUrlEncoded
    @POST("listing/{id}/views")
    Call<ResponseBody> addListingView(@Header("Token") String token,
                                      @Field(ServerConstants.ACCOUNT_TYPE) String accountType, @Field("account_id") int id,
                                      @Path("id") int listingId);


    /**
     * The listing id goes in the path; account and message go in the form body.
     */
    @FormUrlEncoded
    @POST("listing/{id}/inquiry")
    Call<ResponseBody> addInquiry(@Header("Token") String token,
                                  @Field(ServerConstants.ACCOUNT_TYPE) String accountType, @Field("account_id") int accountId,
                                  @Path("id") int listingId, @Field(ServerConstants.MESSAGE) String message);


    /**
     * Inquiries received on an account's listings live under listings/, while
     * getSentListingInquiriesForAccount uses inquiries/.
     */
    @GET("listings/{account_type}/{account_id}/inquiries/paged/{page}")
    Call<ResponseBody> getReceivedListingInquiriesForAccount(@Header("Token") String token,
                                                             @Path("account_type") String accountType, @Path("account_id") int id,
                                                             @Path("page") int page);

    /**
     * Inquiries the account sent, paged.
     */
    @GET("inquiries/{account_type}/{account_id}/{page}")
    Call<ResponseBody> getSentListingInquiriesForAccount(@Header("Token") String token,
                                                         @Path("account_type") String accountType, @Path("account_id") int id,
                                                         @Path("page") int page);

    /**
     * Retrofit turns the double amount into text with String.valueOf, so 1500 is sent as "1500.0"
     * and 10000000 as "1.0E7". The key is OFFER_AMOUNT.
     */
    @FormUrlEncoded
    @POST("listing/{id}/offer")
    Call<ResponseBody> addOffer(@Header("Token") String token,
                                @Field(ServerConstants.ACCOUNT_TYPE) String accountType, @Field("account_id") int accountId,
                                @Path("id") int listingId, @Field(ServerConstants.OFFER_AMOUNT) double amount,
                                @Field("message") String message);


    /**
     * Edits only the message of an existing offer, addressed by offer id.
     */
    @FormUrlEncoded
    @PUT("offer/{id}/message")
    Call<ResponseBody> updateOfferMessage(@Header("Token") String token,
                                          @Path("id") int id, @Field(ServerConstants.MESSAGE) String message);

    /**
     * Sends the new amount under the key "amount", not OFFER_AMOUNT as addOffer does. The same
     * String.valueOf formatting of the double applies.
     */
    @FormUrlEncoded
    @PUT("offer/{id}/amount")
    Call<ResponseBody> updateOfferAmount(@Header("Token") String token,
                                         @Path("id") int id, @Field("amount") double amount);

    /**
     * Status text is sent unchanged under the STATUS key.
     */
    @FormUrlEncoded
    @PUT("offer/{id}/status")
    Call<ResponseBody> updateOfferStatus(@Header("Token") String token,
                                         @Path("id") int id, @Field(ServerConstants.STATUS) String status);


    /**
     * Replaces the inquiry message by inquiry id.
     */
    @FormUrlEncoded
    @PUT("inquiry/{id}")
    Call<ResponseBody> updateInquiry(@Header("Token") String token,
                                     @Path("id") int id, @Field(ServerConstants.MESSAGE) String message);

    /**
     * Same STATUS key as updateOfferStatus, but on an inquiry.
     */
    @FormUrlEncoded
    @PUT("inquiry/{id}/status")
    Call<ResponseBody> updateInquiryStatus(@Header("Token") String token,
                                           @Path("id") int id, @Field(ServerConstants.STATUS) String status);

    /**
     * Deletes by listing id alone, with no account fields.
     */
    @DELETE("listing/{id}")
    Call<ResponseBody> deleteListing(@Header("Token") String token, @Path("id") int id);


    /**
     * Offers the account sent live under offers/; received offers live under listings/.
     */
    @GET("offers/{account_type}/{account_id}/{page}")
    Call<ResponseBody> getSentListingOffersForAccount(@Header("Token") String token,
                                                      @Path("account_type") String accountType, @Path("account_id") int id,
                                                      @Path("page") int page);

    /**
     * Offers received on the account's listings, paged.
     */
    @GET("listings/{account_type}/{account_id}/offers/paged/{page}")
    Call<ResponseBody> getReceivedListingOffersForAccount(@Header("Token") String token,
                                                          @Path("account_type") String accountType, @Path("account_id") int id,
                                                          @Path("page") int page);

    /**
     * The {id} segment carries the listing id, taken from the last argument, even though it sits
     * first in the path.
     */
    @GET("listing/{id}/offer/{account_type}/{account_id}")
    Call<ResponseBody> getOfferForAccountForListing(@Header("Token") String token,
                                                    @Path("account_type") String accountType, @Path("account_id") int id,
                                                    @Path("id") int listingId);

    /**
     * Deletes an offer by its own id.
     */
    @DELETE("offer/{id}")
    Call<ResponseBody> deleteOffer(@Header("Token") String token, @Path("id") int id);

    /**
     * Deletes an inquiry by its own id.
     */
    @DELETE("inquiry/{id}")
    Call<ResponseBody> deleteInquiry(@Header("Token") String token, @Path("id") int id);

}
