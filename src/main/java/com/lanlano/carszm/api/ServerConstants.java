/*
 * Holds the server addresses and the JSON, form and part key names shared by the API layer. The
 * URLs are built once, at class initialisation, from a base taken from the carszm.server system
 * property or a default. The remaining fields are literal key strings. Because they are
 * compile-time constants, ApiService can place them in Retrofit annotations.
 */
package com.lanlano.carszm.api;

public class ServerConstants {
    public static final String TOKEN = "<API_TOKEN>";
    public static final String BASE_URL = System.getProperty("carszm.server", "https://www.app-host.example/");
    /**
     * Not a compile-time constant, since it depends on a runtime property, so it cannot appear
     * inside an annotation, unlike the key fields below.
     */
    public static final String API_URL = BASE_URL + "api/";
    /**
     * Each folder URL ends with '/', so a file name can be appended directly, for example
     * LISTING_IMAGES_FOLDER_URL + "7.jpg".
     */
    public static final String LISTING_IMAGES_FOLDER_URL = BASE_URL + "res/images/listing_images/";
    public static final String CAROUSEL_IMAGES_FOLDER_URL = BASE_URL + "res/images/carousel_images/";
    public static final String CAR_LOGO_IMAGES_FOLDER_URL = BASE_URL + "res/images/car_logos/";
    /**
     * These sit at the server root, next to api/ rather than under it.
     */
    public static final String USERS_FOLDER_URL = BASE_URL + "users/";
    public static final String DEALERS_FOLDER_URL = BASE_URL + "dealers/";

    /**
     * Generic keys shared by several kinds of record.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String SORT_NO = "sort_no";
    public static final String SORT_ORDER_NO = "sort_order_no";
    public static final String SORT_ORDER = "sort_order";
    public static final String DATE_ADDED = "date_added";
    public static final String IS_VISIBLE = "is_visible";
    public static final String DATE_LISTED = "date_listed";
    public static final String REF = "ref";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String STATUS = "status";
    public static final String TYPE = "type";
    /**
     * The field name says location, but the wire key is province_id.
     */
    public static final String LOCATION_PROVINCE_ID = "province_id";
    public static final String LISTING_ID = "listing_id";
    /**
     * Used by addOffer; updateOfferAmount sends the literal "amount" instead.
     */
    public static final String OFFER_AMOUNT = "offer_amount";

    /**
     * Sent as a form field by the listing and offer calls, while the account calls put the account
     * type in the path.
     */
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String ACCOUNT_COMPANY_REG_NO = "company_reg_no";
    public static final String ACCOUNT_FIRST_NAME = "first_name";
    public static final String ACCOUNT_LAST_NAME = "last_name";
    public static final String ACCOUNT_EMAIL = "email";
    public static final String ACCOUNT_MOBILE_NUMBER = "mobile_number";
    /**
     * Same string as CAR_LOCATION, so the two keys are interchangeable on the wire.
     */
    public static final String ACCOUNT_LOCATION = "location";
    public static final String ACCOUNT_IS_ACCOUNT_ACTIVATED = "is_account_activated";
    public static final String ACCOUNT_IS_ACCOUNT_APPROVED = "is_account_approved";
    public static final String ACCOUNT_IS_VERIFIED = "is_verified";
    public static final String ACCOUNT_PROFILE_PICTURE = "profile_picture";
    public static final String ACCOUNT_DATE_JOINED = "date_joined";
    public static final String ACCOUNT_LAST_ACTIVE = "last_active";


    public static final String CURRENCY_CODE = "code";
    public static final String CURRENCY_SYMBOL = "symbol";
    public static final String CURRENCY = "currency";

    public static final String CAR_PROMO_DETAILS = "promo_details";
    public static final String CAR_STEERING = "steering";
    public static final String CAR_WHEEL_DRIVE = "wheel_drive";
    public static final String CAR_LOCATION_AREA = "location_area";
    public static final String CAR_LOCATION_PROVINCE = "location_province";
    public static final String CAR_PRICE = "price";
    public static final String CAR_IS_NEGOTIABLE = "is_negotiable";
    public static final String CAR_MODEL = "model";
    public static final String CAR_VARIANT = "variant";
    public static final String CAR_TRANSMISSION = "transmission";
    public static final String CAR_FUEL_TYPE = "fuel_type";
    public static final String CAR_BODY_TYPE = "body_type";
    public static final String CAR_MILEAGE = "mileage";
    public static final String CAR_ENGINE_SIZE = "engine_size";
    /**
     * Used with CAR_LOCATION_ADDRESS as keys of the signup form, even though both carry the CAR_
     * prefix.
     */
    public static final String CAR_LOCATION_CITY = "location_city";
    public static final String CAR_LOCATION_ADDRESS = "location_address";
    public static final String CAR_COLOR = "color";
    /**
     * Key of the status field in updateListingPurchaseStatus.
     */
    public static final String CAR_PURCHASE_STATUS = "purchase_status";
    public static final String CAR_CHASSIS_NUMBER = "chassis_no";
    public static final String CAR_ENGINE_CODE = "engine_code";
    public static final String CAR_LOCATION = "location";
    public static final String CAR_EXTRA_FEATURES = "extra_features";
    public static final String CAR_EXTRA_FEATURE = "feature";
    public static final String CAR_NO_OF_VIEWS = "no_of_views";
    public static final String CAR_NO_OF_INQUIRIES = "no_of_inquiries";
    public static final String CAR_NO_OF_OFFERS = "no_of_offers";
    public static final String CAR_REF_NUMBER = "ref_number";

    /**
     * Same string as DATE_LISTED.
     */
    public static final String CAR_DATE_LISTED = "date_listed";
    public static final String CAR_IS_FAVOURITED = "is_favourited";
    public static final String CAR_IS_VIEWED = "is_viewed";
    public static final String CAR_IS_INQUIRED = "is_inquired";
    public static final String CAR_IS_OFFERED = "is_offered";
    public static final String CAR_IMAGES = "images";
    public static final String CAR_IS_SPONSORED = "is_sponsored";
    public static final String CAR_DATE_PURCHASED = "date_purchased";
    public static final String CAR_REMARKS = "remarks";
    public static final String CAR_SIMILAR_LISTINGS = "similar_listings";
    public static final String CAR_SELLER = "seller";

    public static final String CAR_MAKE = "make";
    public static final String CAR_MAKE_ID = "make_id";
    public static final String CAR_M_YEAR = "m_year";
    public static final String CAR_R_YEAR = "r_year";
    public static final String CAR_THUMBNAIL_IMAGE_ID = "image_id";

    /**
     * Keys related to promotions on a listing, alongside CAR_PROMO_DETAILS.
     */
    public static final String CAR_D_PRICE = "d_price";
    public static final String CAR_PROMO_STATUS = "promo_status";
    public static final String CAR_HAS_PRIOR_PROMO = "has_prior_promo";

    //promo details
    public static final String PROMO_OPTION = "promo_option";
    /**
     * ApiService names none of these keys in an annotation; addNewListingPromo carries promotion
     * data only as one promo_json string.
     */
    public static final String PROMO_AD_REQUEST_DURATION = "ad_request_duration";
    public static final String PROMO_AD_PAYMENT_METHOD = "ad_payment_method";
    public static final String PROMO_AD_ADDITIONAL_NOTES = "ad_additional_notes";
    public static final String PROMO_AD_TOTAL_PAID = "ad_total_paid";
    public static final String PROMO_AD_CONTACT_EMAIL = "ad_contact_email";
    public static final String PROMO_AD_CONTACT_MOBILE_NUMBER = "ad_contact_mobile_number";
    public static final String PROMO_AD_STATUS = "ad_status";
    public static final String PROMO_DATE_AD_END = "date_ad_end";
    public static final String PROMO_DATE_AD_START = "date_ad_start";
    public static final String PROMO_DATE_AD_START_REQUEST = "date_ad_start_request";
}
