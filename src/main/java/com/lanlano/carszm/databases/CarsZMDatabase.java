/*
 * Keeps the app's local SQLite store: it creates tables for carousel images, car lookup data,
 * currencies, cities, provinces, accounts and listing view history, and maps their rows to and
 * from model objects. Every method works through the one handle mDb, opened by the constructor, so
 * an instance is usable from construction until close or resetTables. Account locations and viewed
 * listings are stored as JSON text through Gson. Single-row reads by id or name read the first row
 * directly, so that row must exist; getAccount, both getCurrentAccount overloads and
 * getCurrency_ByCode return null instead.
 */
package com.lanlano.carszm.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.CarDetails;
import com.lanlano.carszm.models.CarMakeModels;
import com.lanlano.carszm.models.CarouselImage;
import com.lanlano.carszm.models.City;
import com.lanlano.carszm.models.Currency;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.models.Location;
import com.lanlano.carszm.models.Province;
import com.lanlano.carszm.models.ViewHistory;
import com.lanlano.carszm.models.ViewHistoryItem;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * As a SQLiteOpenHelper subclass, Android calls onCreate when the database file is new and
 * onUpgrade when the version stored in the file is lower than DATABASE_VERSION, both from inside
 * getWritableDatabase.
 */
public class CarsZMDatabase extends SQLiteOpenHelper {
    /**
     * The single handle that every query, insert, update and delete below goes through; it is set
     * in the constructor and replaced in onUpgrade with the handle Android passes in.
     */
    private SQLiteDatabase mDb;
    private final Context context;
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, and onUpgrade
     * compares newVersion against this same constant to choose its path.
     */
    private static final int DATABASE_VERSION = 5;
    /**
     * File name of the database inside the app's private database directory.
     */
    private static final String DATABASE_NAME = "cars_zm_db";
    
    // Tables
    public static final String TABLE_CAROUSEL_IMAGES = "carousel_images",
                               TABLE_CAR_MAKES = "car_makes",
                               TABLE_CAR_MODELS = "car_models",
                               TABLE_CAR_BODY_TYPES = "car_body_types",
                               TABLE_CAR_COLORS = "car_colors",
                               TABLE_CAR_FUEL_TYPES = "car_fuel_types",
                               TABLE_CAR_EXTRA_FEATURES = "car_extra_features",
                               TABLE_CURRENCIES = "currencies",
                               TABLE_LOCATION_CITIES = "location_cities",
                               TABLE_LOCATION_PROVINCES = "location_provinces",
                               TABLE_ACCOUNTS = "accounts",
                               TABLE_VIEW_HISTORY = "view_history";
    
    // Common Table Keys
    public static final String KEY_ID = "id",
                               KEY_NAME = "name";
    
    // CarouselImages Table Keys
    private static final String KEY_IS_VISIBLE = "is_visible",
                                KEY_DATE_ADDED = "date_added";
    /**
     * Shared by carousel_images and location_cities and used as the ascending sort key when
     * reading both. Several other column names repeat across tables ("type" for body and fuel
     * types, "name" for cities, provinces and accounts), so a column key only has meaning together
     * with its table.
     */
    public static final String KEY_SORT_ORDER = "sort_order";
    
    
    // CarMakes Table Keys
    public static final String KEY_CAR_MAKE_ID = "make_id",
                               KEY_CAR_MAKE = "make";
    
    // CarModels Table Keys
    public static final String KEY_CAR_MODEL = "model";
    
    // CarBodyTypes Table Keys
    public static final String KEY_CAR_BODY_TYPE = "type";
    
    // CarColors Table Keys
    public static final String KEY_CAR_COLOR = "color";
    
    // CarFuelTypes Table Keys
    public static final String KEY_CAR_FUEL_TYPE = "type";
    
    // CarExtraFeatures Table Keys
    public static final String KEY_CAR_EXTRA_FEATURE = "feature";
    
    // Currencies Table Keys
    public static final String KEY_CURRENCY = "currency",
                               KEY_CURRENCY_CODE = "code",
                               KEY_CURRENCY_SYMBOL = "symbol";
    
    // Locations Table Keys
    public static final String KEY_PROVINCE_NAME = "name",
                               KEY_CITY_NAME = "name",
                               KEY_PROVINCE_ID = "province_id";
    
    // Accounts Table Keys
    public static final String KEY_ACCOUNT_TYPE = "acc_type",
                               KEY_COMPANY_REG_NO = "company_reg_no",
                               KEY_FIRST_NAME = "first_name",
                               KEY_LAST_NAME = "last_name",
                               KEY_EMAIL = "email";
    /**
     * Account columns that are not visible outside this class; the is_* columns hold 1 or 0 and
     * the dates and location are stored as TEXT.
     */
    private static final String KEY_MOBILE_NUMBER = "mobile_number",
                                KEY_LOCATION = "location",
                                KEY_DATE_JOINED = "date_joined",
                                KEY_IS_ACCOUNT_ACTIVATED = "is_account_activated",
                                KEY_IS_ACCOUNT_APPROVED = "is_account_approved",
                                KEY_LAST_ACTIVE = "last_active",
                                KEY_IS_VERIFIED = "is_verified";
    
    // View History Table Keys
    public static final String KEY_LISTING_JSON = "listing_json",
                               KEY_DATE_VIEWED = "date_viewed",
                               KEY_TIME_VIEWED = "time_viewed";

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor.
    public CarsZMDatabase(Context context) {
        // Passes no cursor factory, so default cursors are used; the version given here is the one
        // SQLiteOpenHelper hands to onUpgrade as newVersion.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Opening here creates or upgrades the file at once, so onCreate or onUpgrade may run
        // during construction, before mDb has been assigned. It also means constructing this class
        // does disk I/O on the calling thread.
        mDb = this.getWritableDatabase();
    }
    
    /**
     * Besides the first-open call from Android, onUpgrade calls this again; every statement uses
     * IF NOT EXISTS, so tables that already exist keep their rows and only missing tables are
     * created. carousel_images and view_history declare id without a primary key, so they can hold
     * several rows with the same id, while the other tables reject a duplicate id. The provinces
     * name column is declared INTEGER, but SQLite keeps non-numeric text in it as TEXT, so names
     * still read back through getString.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create the CarouselImages table
        String CAROUSEL_IMAGES_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CAROUSEL_IMAGES + "("
                + KEY_ID + " INTEGER,"
                + KEY_IS_VISIBLE + " INTEGER,"
                + KEY_SORT_ORDER + " INTEGER,"
                + KEY_DATE_ADDED + " TEXT"
                + ")";
    
        // Create the CarMakes table
        String CAR_MAKES_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CAR_MAKES + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CAR_MAKE + " TEXT"
                + ")";
    
        // Create the CarModels table
        String CAR_MODELS_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CAR_MODELS + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CAR_MAKE_ID + " INTEGER,"
                + KEY_CAR_MODEL + " TEXT"
                + ")";
    
        // Create the CarBodyTypes table
        String CAR_BODY_TYPES_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CAR_BODY_TYPES + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CAR_BODY_TYPE + " TEXT"
                + ")";
    
        // Create the CarColors table
        String CAR_COLORS_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CAR_COLORS + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CAR_COLOR + " TEXT"
                + ")";
    
        // Create the CarFuelTypes table
        String CAR_FUEL_TYPES_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CAR_FUEL_TYPES + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CAR_FUEL_TYPE + " TEXT"
                + ")";
    
        // Create the CarExtraFeatures table
        String CAR_EXTRA_FEATURES_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CAR_EXTRA_FEATURES + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CAR_EXTRA_FEATURE + " TEXT"
                + ")";
    
        // Create the Currencies table
        String CURRENCIES_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CURRENCIES + " ("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CURRENCY + " TEXT,"
                + KEY_CURRENCY_CODE + " TEXT,"
                + KEY_CURRENCY_SYMBOL + " TEXT"
                + ")";
    
        // Create the Location - Cities table
        String LOCATION_CITIES_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_LOCATION_CITIES + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_PROVINCE_ID + " INTEGER,"
                + KEY_CITY_NAME + " TEXT,"
                + KEY_SORT_ORDER + " INTEGER"
                + ")";
        
        // Create the Location - Provinces table
        String LOCATION_PROVINCES_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_LOCATION_PROVINCES + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_PROVINCE_NAME + " INTEGER"
                + ")";
    
        // Create the Accounts table
        String ACCOUNTS_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_ACCOUNTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ACCOUNT_TYPE + " TEXT,"
                + KEY_COMPANY_REG_NO + " TEXT,"
                + KEY_NAME + " TEXT,"
                + KEY_FIRST_NAME + " TEXT,"
                + KEY_LAST_NAME + " TEXT,"
                + KEY_EMAIL + " TEXT,"
                + KEY_MOBILE_NUMBER + " TEXT,"
                + KEY_LOCATION + " TEXT,"
                + KEY_DATE_JOINED + " TEXT,"
                + KEY_IS_ACCOUNT_ACTIVATED + " INTEGER,"
                + KEY_IS_ACCOUNT_APPROVED + " INTEGER,"
                + KEY_LAST_ACTIVE + " TEXT,"
                + KEY_IS_VERIFIED + " INTEGER"
                + ")";
    
        // Create the View History table
        String VIEW_HISTORY_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_VIEW_HISTORY + "("
                + KEY_ID + " INTEGER,"
                + KEY_LISTING_JSON + " TEXT,"
                + KEY_DATE_VIEWED + " TEXT,"
                + KEY_TIME_VIEWED + " TEXT"
                + ")";
    
        // Create the tables.
        db.execSQL(CAROUSEL_IMAGES_SCHEMA);
        // No table refers to another through a foreign key, so these statements can run in any
        // order.
        db.execSQL(CAR_MAKES_SCHEMA);
        db.execSQL(CAR_MODELS_SCHEMA);
        db.execSQL(CAR_BODY_TYPES_SCHEMA);
        db.execSQL(CAR_COLORS_SCHEMA);
        db.execSQL(CAR_FUEL_TYPES_SCHEMA);
        db.execSQL(CAR_EXTRA_FEATURES_SCHEMA);
        db.execSQL(CURRENCIES_SCHEMA);
        db.execSQL(LOCATION_CITIES_SCHEMA);
        db.execSQL(LOCATION_PROVINCES_SCHEMA);
        // On the else path of onUpgrade the accounts table has just been dropped, so this is the
        // one statement that actually recreates a table there, with the current column list.
        db.execSQL(ACCOUNTS_SCHEMA);
        db.execSQL(VIEW_HISTORY_SCHEMA);
    }
    
    /**
     * Only two paths exist: add the currencies table, or rebuild the accounts table while carrying
     * over one account. Neither path touches the rows of the other tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Must come first: when the upgrade runs inside the constructor's getWritableDatabase
        // call, mDb is still unset, and createCurrenciesTable and the calls below rely on it.
        mDb = db;
    
        // SQLiteOpenHelper passes the constructor's version as newVersion, so an upgrade to
        // version 5 takes this branch and only adds currencies. The else branch reads the first
        // account before dropping the table, recreates the table through onCreate and inserts that
        // account again, all through the db handle passed in.
        if (newVersion == DATABASE_VERSION) {
            // Create the Currencies table
            createCurrenciesTable();
        } else {
            // Get the current account.
            Account account = getCurrentAccount(mDb);
        
            // Drop the older accounts table.
            mDb.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNTS);
        
            // Create tables again.
            onCreate(mDb);
            
            // Set the user back.
            addAccount(account, db);
        }
    }
    
    /**
     * Closes only the handle held in mDb. After this, every method on this instance works on a
     * closed database, so a new CarsZMDatabase is needed to continue.
     */
    @Override
    public void close() {
        mDb.close();
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // CarouselImages Table Methods.
    
    public ArrayList<CarouselImage> getCarouselImages() {
        // Result list that stays empty when the table has no rows.
        ArrayList<CarouselImage> carouselImages = new ArrayList<>();
        // Ordered by sort_order ascending; rows with equal sort_order come back in whatever order
        // SQLite yields them.
        Cursor c = mDb.query(TABLE_CAROUSEL_IMAGES, null, null, null, null, null, KEY_SORT_ORDER + " ASC");
        
        if (c != null) {
            // Putting the cursor before the first row lets the moveToNext loop read row 0 first
            // and stop cleanly after the last row.
            c.moveToPosition(-1);
            
            while (c.moveToNext()) {
                CarouselImage image = new CarouselImage();
                image.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                // is_visible is stored as 1 or 0, so only an exact 1 maps to true.
                image.setVisible(c.getInt(c.getColumnIndexOrThrow(KEY_IS_VISIBLE)) == 1);
                image.setSortOrder(c.getInt(c.getColumnIndexOrThrow(KEY_SORT_ORDER)));
                image.setDateAdded(c.getString(c.getColumnIndexOrThrow(KEY_DATE_ADDED)));
                carouselImages.add(image);
            }
            c.close();
        }
        
        return carouselImages;
    }
    
    /**
     * Reads whichever row comes first for the id. If no row has it, the cursor is empty and the
     * first getInt throws, so callers check doesCarouselImageExist beforehand.
     */
    public CarouselImage getCarouselImage(int imageId) {
        // The int id is concatenated straight into the WHERE text; no bound argument is needed for
        // a number.
        Cursor cursor = mDb.query(TABLE_CAROUSEL_IMAGES, null, KEY_ID + " = " + imageId, null, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        
        CarouselImage carouselImage = new CarouselImage();
        carouselImage.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        carouselImage.setVisible(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_VISIBLE)) == 1);
        carouselImage.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SORT_ORDER)));
        carouselImage.setDateAdded(cursor.getString(cursor.getColumnIndexOrThrow(KEY_DATE_ADDED)));
        
        return carouselImage;
    }
    
    /**
     * The caller supplies the id. Because this table's id column is not unique, inserting the same
     * id twice stores two rows, and the later single-row read returns only one of them.
     */
    public boolean addCarouselImage(CarouselImage carouselImage) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, carouselImage.getId());
        values.put(KEY_IS_VISIBLE, carouselImage.isVisible() ? 1 : 0);
        values.put(KEY_SORT_ORDER, carouselImage.getSortOrder());
        values.put(KEY_DATE_ADDED, carouselImage.getDateAddedText());
        // SQLiteDatabase.insert reports a failure as -1, so any other row id counts as success.
        return mDb.insert(TABLE_CAROUSEL_IMAGES, null, values) != -1;
    }
    
    /**
     * Rewrites visibility, sort order and date for every row with the image's id; the id itself is
     * never changed. It returns false when no row has that id.
     */
    public boolean updateCarouselImage(CarouselImage carouselImage) {
        ContentValues values = new ContentValues();
        values.put(KEY_IS_VISIBLE, carouselImage.isVisible() ? 1 : 0);
        values.put(KEY_SORT_ORDER, carouselImage.getSortOrder());
        values.put(KEY_DATE_ADDED, carouselImage.getDateAddedText());
        return mDb.update(TABLE_CAROUSEL_IMAGES, values, KEY_ID + "=" + carouselImage.getId(), null) > 0;
    }
    
    /**
     * Returns true only when at least one row was removed.
     */
    public boolean deleteCarouselImage(int imageId) {
        return mDb.delete(TABLE_CAROUSEL_IMAGES, KEY_ID + " = " + imageId, null) > 0;
    }
    
    /**
     * No-argument overload that empties the whole table; it returns false when the table was
     * already empty.
     */
    public boolean deleteCarouselImage() {
        return mDb.delete(TABLE_CAROUSEL_IMAGES, null, null) > 0;
    }
    
    /**
     * True when one or more rows carry the id; the count comes from the query result, not from
     * reading a row.
     */
    public boolean doesCarouselImageExist(int imageId) {
        Cursor cursor = mDb.query(TABLE_CAROUSEL_IMAGES, null, KEY_ID + " = " + imageId, null, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
    
    /**
     * Same effect as the no-argument deleteCarouselImage, but the removed-row count is discarded.
     */
    public void clearCarouselImagesTable() {
        mDb.delete(TABLE_CAROUSEL_IMAGES, null, null);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Car Details Tables Methods.
    
    public ArrayList<?> getCarDetails(String tableName) {
        // tableName decides which CarDetails type each row becomes. Any other table name reads its
        // rows but returns an empty list. The raw list holds CarDetails objects,
        // so callers cast the elements. tableName is placed into the query as it is, so it must be
        // one of the TABLE_CAR_* names.
        ArrayList carDetails = new ArrayList<>();
        // No ORDER BY is given, so rows arrive in whatever order SQLite returns them.
        Cursor c = mDb.query(tableName, null, null, null, null, null, null);
    
        if (c != null) {
            c.moveToPosition(-1);
    
            while (c.moveToNext()) {
                // The table-name checks run once per row; since the name can match at most one
                // branch, each row adds at most one object.
                if (tableName.equals(TABLE_CAR_MAKES)) {
                    CarDetails.Make carDetail = new CarDetails.Make();
                    carDetail.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                    carDetail.setMake(c.getString(c.getColumnIndexOrThrow(KEY_CAR_MAKE)));
                    carDetails.add(carDetail);
                }
    
                // Model rows also carry make_id, the id of the car_makes row they belong to.
                if (tableName.equals(TABLE_CAR_MODELS)) {
                    CarDetails.Model carDetail = new CarDetails.Model();
                    carDetail.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                    carDetail.setMakeId(c.getInt(c.getColumnIndexOrThrow(KEY_CAR_MAKE_ID)));
                    carDetail.setModel(c.getString(c.getColumnIndexOrThrow(KEY_CAR_MODEL)));
                    carDetails.add(carDetail);
                }
    
                if (tableName.equals(TABLE_CAR_BODY_TYPES)) {
                    CarDetails.BodyType carDetail = new CarDetails.BodyType();
                    carDetail.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                    carDetail.setType(c.getString(c.getColumnIndexOrThrow(KEY_CAR_BODY_TYPE)));
                    carDetails.add(carDetail);
                }
    
                if (tableName.equals(TABLE_CAR_COLORS)) {
                    CarDetails.Color carDetail = new CarDetails.Color();
                    carDetail.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                    carDetail.setColor(c.getString(c.getColumnIndexOrThrow(KEY_CAR_COLOR)));
                    carDetails.add(carDetail);
                }
    
                if (tableName.equals(TABLE_CAR_FUEL_TYPES)) {
                    CarDetails.FuelType carDetail = new CarDetails.FuelType();
                    carDetail.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                    carDetail.setType(c.getString(c.getColumnIndexOrThrow(KEY_CAR_FUEL_TYPE)));
                    carDetails.add(carDetail);
                }
                
                if (tableName.equals(TABLE_CAR_EXTRA_FEATURES)) {
                    CarDetails.ExtraFeature carDetail = new CarDetails.ExtraFeature();
                    carDetail.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                    carDetail.setFeature(c.getString(c.getColumnIndexOrThrow(KEY_CAR_EXTRA_FEATURE)));
                    carDetails.add(carDetail);
                }
            }
        }
    
        return carDetails;
    }
    
    /**
     * Picks the model type from tableName and reads the first matching row. It returns null when
     * tableName is not one of the six car-detail tables; for those six, a missing id leaves the
     * cursor empty and the first getInt throws, so doesCarDetailExist comes first.
     */
    public Object getCarDetail(String tableName, int carDetailId) {
        Cursor cursor = mDb.query(tableName, null, KEY_ID + " = " + carDetailId, null, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
    
        if (tableName.equals(TABLE_CAR_MAKES)) {
            CarDetails.Make carDetail = new CarDetails.Make();
            carDetail.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
            carDetail.setMake(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_MAKE)));
            return carDetail;
        }
    
        if (tableName.equals(TABLE_CAR_MODELS)) {
            CarDetails.Model carDetail = new CarDetails.Model();
            carDetail.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
            carDetail.setMakeId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_CAR_MAKE_ID)));
            carDetail.setModel(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_MODEL)));
            return carDetail;
        }
    
        if (tableName.equals(TABLE_CAR_BODY_TYPES)) {
            CarDetails.BodyType carDetail = new CarDetails.BodyType();
            carDetail.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
            carDetail.setType(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_BODY_TYPE)));
            return carDetail;
        }
    
        if (tableName.equals(TABLE_CAR_COLORS)) {
            CarDetails.Color carDetail = new CarDetails.Color();
            carDetail.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
            carDetail.setColor(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_COLOR)));
            return carDetail;
        }
    
        if (tableName.equals(TABLE_CAR_FUEL_TYPES)) {
            CarDetails.FuelType carDetail = new CarDetails.FuelType();
            carDetail.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
            carDetail.setType(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_FUEL_TYPE)));
            return carDetail;
        }
    
        if (tableName.equals(TABLE_CAR_EXTRA_FEATURES)) {
            CarDetails.ExtraFeature carDetail = new CarDetails.ExtraFeature();
            carDetail.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
            carDetail.setFeature(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_EXTRA_FEATURE)));
            return carDetail;
        }
    
        return null;
    }
    
    /**
     * carDetail must be the CarDetails subtype that matches tableName, or the cast throws
     * ClassCastException. The caller supplies the id, and every car-detail table uses it as
     * primary key, so a repeated id makes the insert fail and return false.
     */
    public boolean addCarDetail(String tableName, Object carDetail) {
        ContentValues values = new ContentValues();
    
        if (tableName.equals(TABLE_CAR_MAKES)) {
            CarDetails.Make carDetailMake = (CarDetails.Make) carDetail;
            values.put(KEY_ID, carDetailMake.getId());
            values.put(KEY_CAR_MAKE, carDetailMake.getMake());
        }
    
        if (tableName.equals(TABLE_CAR_MODELS)) {
            CarDetails.Model carDetailModel = (CarDetails.Model) carDetail;
            values.put(KEY_ID, carDetailModel.getId());
            values.put(KEY_CAR_MAKE_ID, carDetailModel.getMakeId());
            values.put(KEY_CAR_MODEL, carDetailModel.getModel());
        }
    
        if (tableName.equals(TABLE_CAR_BODY_TYPES)) {
            CarDetails.BodyType carDetailBodyType = (CarDetails.BodyType) carDetail;
            values.put(KEY_ID, carDetailBodyType.getId());
            values.put(KEY_CAR_BODY_TYPE, carDetailBodyType.getType());
        }
    
        if (tableName.equals(TABLE_CAR_COLORS)) {
            CarDetails.Color carDetailColor = (CarDetails.Color) carDetail;
            values.put(KEY_ID, carDetailColor.getId());
            values.put(KEY_CAR_COLOR, carDetailColor.getColor());
        }
    
        if (tableName.equals(TABLE_CAR_FUEL_TYPES)) {
            CarDetails.FuelType carDetailFuelType = (CarDetails.FuelType) carDetail;
            values.put(KEY_ID, carDetailFuelType.getId());
            values.put(KEY_CAR_FUEL_TYPE, carDetailFuelType.getType());
        }
    
        if (tableName.equals(TABLE_CAR_EXTRA_FEATURES)) {
            CarDetails.ExtraFeature carDetailExtraFeature = (CarDetails.ExtraFeature) carDetail;
            values.put(KEY_ID, carDetailExtraFeature.getId());
            values.put(KEY_CAR_EXTRA_FEATURE, carDetailExtraFeature.getFeature());
        }
        
        // Returns true when SQLite gives back a row id, false on -1.
        return mDb.insert(tableName, null, values) != -1;
    }
    
    /**
     * Writes only the descriptive text column for the matching id; for models make_id is not
     * written, so a model keeps its stored make. For a table name outside the six, values stays
     * empty and SQLiteDatabase.update rejects empty values with an IllegalArgumentException.
     */
    public boolean updateCarDetail(String tableName, Object carDetail) {
        // Starts at -1 so that, if no branch runs, the WHERE clause refers to no stored id.
        int carDetailId = -1;
        ContentValues values = new ContentValues();
    
        if (tableName.equals(TABLE_CAR_MAKES)) {
            CarDetails.Make carDetailMake = (CarDetails.Make) carDetail;
            carDetailId = carDetailMake.getId();
            values.put(KEY_CAR_MAKE, carDetailMake.getMake());
        }
    
        if (tableName.equals(TABLE_CAR_MODELS)) {
            CarDetails.Model carDetailModel = (CarDetails.Model) carDetail;
            carDetailId = carDetailModel.getId();
            values.put(KEY_CAR_MODEL, carDetailModel.getModel());
        }
    
        if (tableName.equals(TABLE_CAR_BODY_TYPES)) {
            CarDetails.BodyType carDetailBodyType = (CarDetails.BodyType) carDetail;
            carDetailId = carDetailBodyType.getId();
            values.put(KEY_CAR_BODY_TYPE, carDetailBodyType.getType());
        }
    
        if (tableName.equals(TABLE_CAR_COLORS)) {
            CarDetails.Color carDetailColor = (CarDetails.Color) carDetail;
            carDetailId = carDetailColor.getId();
            values.put(KEY_CAR_COLOR, carDetailColor.getColor());
        }
    
        if (tableName.equals(TABLE_CAR_FUEL_TYPES)) {
            CarDetails.FuelType carDetailFuelType = (CarDetails.FuelType) carDetail;
            carDetailId = carDetailFuelType.getId();
            values.put(KEY_CAR_FUEL_TYPE, carDetailFuelType.getType());
        }
        
        if (tableName.equals(TABLE_CAR_EXTRA_FEATURES)) {
            CarDetails.ExtraFeature carDetailExtraFeature = (CarDetails.ExtraFeature) carDetail;
            carDetailId = carDetailExtraFeature.getId();
            values.put(KEY_CAR_EXTRA_FEATURE, carDetailExtraFeature.getFeature());
        }
    
        // True only when the row with carDetailId existed and was rewritten.
        return mDb.update(tableName, values, KEY_ID + " = " + carDetailId, null) > 0;
    }
    
    /**
     * tableName is any table with an id column; the result is true when a row was removed.
     */
    public boolean deleteCarDetail(String tableName, int carDetailId) {
        return mDb.delete(tableName, KEY_ID + " = " + carDetailId, null) > 0;
    }
    
    /**
     * Empties the named table and returns false when it held no rows.
     */
    public boolean deleteCarDetails(String tableName) {
        return mDb.delete(tableName, null, null) > 0;
    }
    
    /**
     * True when the named table has a row with the given id; the table must exist or the query
     * throws.
     */
    public boolean doesCarDetailExist(String tableName, int carDetailId) {
        Cursor cursor = mDb.query(tableName, null, KEY_ID + " = " + carDetailId, null, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
    
    /**
     * Empties the named table without reporting how many rows were removed.
     */
    public void clearCarDetailsTable(String tableName) {
        mDb.delete(tableName, null, null);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Car Makes/Model Methods.
    
    public ArrayList<CarMakeModels> getCarMakesModels() {
        // Returns each make with its own models, makes sorted by name. Each make triggers one
        // getCarModelsForMake query, so 3 makes cost 4 queries in all: one for the makes and one
        // per make.
        ArrayList<CarMakeModels> carMakesModels = new ArrayList<>();
        // SQLite sorts TEXT with binary comparison by default, so upper-case names come before
        // lower-case ones, e.g. "BMW" before "audi".
        Cursor c = mDb.query(TABLE_CAR_MAKES, null, null, null, null, null, KEY_CAR_MAKE + " ASC");
        
        if (c != null) {
            c.moveToPosition(-1);
            
            while (c.moveToNext()) {
                CarMakeModels carMakeModels = new CarMakeModels();
                int makeId = c.getInt(c.getColumnIndexOrThrow(KEY_ID));
                carMakeModels.setMakeId(makeId);
                carMakeModels.setMake(c.getString(c.getColumnIndexOrThrow(KEY_CAR_MAKE)));
                // The nested query opens its own cursor while c stays positioned on the current
                // make.
                carMakeModels.setModels(getCarModelsForMake(makeId));
                carMakesModels.add(carMakeModels);
            }
            c.close();
        }
        
        return carMakesModels;
    }
    
    /**
     * Returns an empty list for a make id that has no models, including an id that matches no
     * make.
     */
    public ArrayList<CarDetails.Model> getCarModelsForMake(int makeId) {
        ArrayList<CarDetails.Model> models = new ArrayList<>();
        // The make id is compared as an integer and the models come back sorted by name,
        // case-sensitively.
        Cursor c = mDb.query(TABLE_CAR_MODELS, null, KEY_CAR_MAKE_ID + " = " + makeId, null, null, null, KEY_CAR_MODEL + " ASC");
        
        if (c != null) {
            c.moveToPosition(-1);
            
            while (c.moveToNext()) {
                CarDetails.Model model = new CarDetails.Model();
                model.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                model.setMakeId(c.getInt(c.getColumnIndexOrThrow(KEY_CAR_MAKE_ID)));
                model.setModel(c.getString(c.getColumnIndexOrThrow(KEY_CAR_MODEL)));
                models.add(model);
            }
            c.close();
        }
        
        return models;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Car Methods.
    
    public CarDetails.Make getCarMake_ByName(String make) {
        // Matches the name exactly and case-sensitively through a bound argument. String.valueOf
        // turns a null name into the text "null", so null matches only a make literally named
        // that. When no row matches, the cursor is empty and getInt throws.
        Cursor cursor = mDb.query(TABLE_CAR_MAKES, null, KEY_CAR_MAKE + " = ?", new String[]{String.valueOf(make)}, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        
        CarDetails.Make carMake = new CarDetails.Make();
        carMake.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        carMake.setMake(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_MAKE)));
        return carMake;
    }
    
    /**
     * Model names are not unique across makes; when two makes share a model name, the row SQLite
     * yields first is returned.
     */
    public CarDetails.Model getCarModel_ByName(String model) {
        Cursor cursor = mDb.query(TABLE_CAR_MODELS, null, KEY_CAR_MODEL + " = ?", new String[]{String.valueOf(model)}, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        
        CarDetails.Model carModel = new CarDetails.Model();
        carModel.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        carModel.setMakeId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_CAR_MAKE_ID)));
        carModel.setModel(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_MODEL)));
        return carModel;
    }
    
    /**
     * Same exact-match lookup as the make version: it needs a matching row and takes the first
     * one.
     */
    public CarDetails.BodyType getCarBodyType_ByName(String bodyType) {
        Cursor cursor = mDb.query(TABLE_CAR_BODY_TYPES, null, KEY_CAR_BODY_TYPE + " = ?", new String[]{String.valueOf(bodyType)}, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        
        CarDetails.BodyType carBodyType = new CarDetails.BodyType();
        carBodyType.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        carBodyType.setType(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_BODY_TYPE)));
        return carBodyType;
    }
    
    /**
     * Exact, case-sensitive color match; a missing color leaves the cursor empty and reading it
     * throws.
     */
    public CarDetails.Color getCarColor_ByName(String color) {
        Cursor cursor = mDb.query(TABLE_CAR_COLORS, null, KEY_CAR_COLOR + " = ?", new String[]{String.valueOf(color)}, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        
        CarDetails.Color carColor = new CarDetails.Color();
        carColor.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        carColor.setColor(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_COLOR)));
        return carColor;
    }
    
    /**
     * Exact fuel-type match on the "type" column of car_fuel_types; it needs the row to exist.
     */
    public CarDetails.FuelType getCarFuelType_ByName(String fuelType) {
        Cursor cursor = mDb.query(TABLE_CAR_FUEL_TYPES, null, KEY_CAR_FUEL_TYPE + " = ?", new String[]{String.valueOf(fuelType)}, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        
        CarDetails.FuelType carFuelType = new CarDetails.FuelType();
        carFuelType.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        carFuelType.setType(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAR_FUEL_TYPE)));
        return carFuelType;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Currencies Table Methods.
    
    public void createCurrenciesTable() {
        // Create the Currencies table
        String CURRENCIES_SCHEMA = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CURRENCIES + " ("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CURRENCY + " TEXT,"
                + KEY_CURRENCY_CODE + " TEXT,"
                + KEY_CURRENCY_SYMBOL + " TEXT"
                + ")";
    
        // Runs through mDb, which is why onUpgrade assigns mDb before calling this. IF NOT EXISTS
        // leaves an existing currencies table and its rows as they are, and the schema is the same
        // as the one onCreate uses.
        mDb.execSQL(CURRENCIES_SCHEMA);
    }
    
    /**
     * Currencies are listed in id order, so the id also fixes their display order.
     */
    public ArrayList<Currency> getCurrencies() {
        ArrayList<Currency> currencies = new ArrayList<>();
        Cursor c = mDb.query(TABLE_CURRENCIES, null, null, null, null, null, KEY_ID + " ASC");
        
        if (c != null) {
            c.moveToPosition(-1);
            
            while (c.moveToNext()) {
                Currency currency = new Currency();
                currency.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                currency.setCurrency(c.getString(c.getColumnIndexOrThrow(KEY_CURRENCY)));
                currency.setCode(c.getString(c.getColumnIndexOrThrow(KEY_CURRENCY_CODE)));
                currency.setSymbol(c.getString(c.getColumnIndexOrThrow(KEY_CURRENCY_SYMBOL)));
                currencies.add(currency);
            }
        }
    
        return currencies;
    }
    
    /**
     * Throws when no currency has the id, because the first getInt runs on an empty cursor.
     */
    public Currency getCurrency(int currencyId) {
        Cursor cursor = mDb.query(TABLE_CURRENCIES, null, KEY_ID + " = " + currencyId, null, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
    
        Currency currency = new Currency();
        currency.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        currency.setCurrency(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CURRENCY)));
        currency.setCode(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CURRENCY_CODE)));
        currency.setSymbol(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CURRENCY_SYMBOL)));
    
        return currency;
    }
    
    public Currency getCurrency_ByCode(String currencyCode) {
        // Unlike getCurrency, this returns null when no currency has the code.
        Cursor cursor = mDb.query(TABLE_CURRENCIES, null, KEY_CURRENCY_CODE + " = ?", new String[]{String.valueOf(currencyCode)}, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
    
        // Checking the count before reading is what lets this method return null where getCurrency
        // throws.
        if (cursor.getCount() != 0) {
            Currency currency = new Currency();
            currency.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
            currency.setCurrency(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CURRENCY)));
            currency.setCode(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CURRENCY_CODE)));
            currency.setSymbol(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CURRENCY_SYMBOL)));
            return currency;
        }
        
        return null;
    }
    
    /**
     * id is the primary key, so adding a currency whose id already exists fails and returns false.
     */
    public boolean addCurrency(Currency currency) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, currency.getId());
        values.put(KEY_CURRENCY, currency.getCurrency());
        values.put(KEY_CURRENCY_CODE, currency.getCode());
        values.put(KEY_CURRENCY_SYMBOL, currency.getSymbol());
        return mDb.insert(TABLE_CURRENCIES, null, values) != -1;
    }
    
    /**
     * Rewrites name, code and symbol for the currency's id; false when that id is not stored.
     */
    public boolean updateCurrency(Currency currency) {
        ContentValues values = new ContentValues();
        values.put(KEY_CURRENCY, currency.getCurrency());
        values.put(KEY_CURRENCY_CODE, currency.getCode());
        values.put(KEY_CURRENCY_SYMBOL, currency.getSymbol());
        return mDb.update(TABLE_CURRENCIES, values, KEY_ID + "=" + currency.getId(), null) > 0;
    }
    
    public boolean deleteCurrency(int currencyId) {
        return mDb.delete(TABLE_CURRENCIES, KEY_ID + " = " + currencyId, null) > 0;
    }
    
    /**
     * Empties the table and reports whether anything was removed.
     */
    public boolean deleteCurrencies() {
        return mDb.delete(TABLE_CURRENCIES, null, null) > 0;
    }
    
    /**
     * Counts rows with the id; the primary key allows at most one.
     */
    public boolean doesCurrencyExist(int currencyId) {
        Cursor cursor = mDb.query(TABLE_CURRENCIES, null, KEY_ID + " = " + currencyId, null, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
    
    /**
     * Empties the table and discards the count.
     */
    public void clearCurrenciesTable() {
        mDb.delete(TABLE_CURRENCIES, null, null);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Location Cities Methods.
    
    public ArrayList<City> getCities() {
        ArrayList<City> cities = new ArrayList<>();
        // Cities come out in sort_order, not by name.
        Cursor c = mDb.query(TABLE_LOCATION_CITIES, null, null, null, null, null, KEY_SORT_ORDER + " ASC");
        
        if (c != null) {
            c.moveToPosition(-1);
            
            while (c.moveToNext()) {
                City city = new City();
                city.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                city.setName(c.getString(c.getColumnIndexOrThrow(KEY_CITY_NAME)));
                // Each city runs one more query to load its Province, which throws when
                // province_id has no row in location_provinces. Provinces therefore have to be
                // stored before cities are read, and n cities cost n + 1 queries.
                city.setProvince(getProvince(c.getInt(c.getColumnIndexOrThrow(KEY_PROVINCE_ID))));
                city.setSortOrder(c.getInt(c.getColumnIndexOrThrow(KEY_SORT_ORDER)));
                cities.add(city);
            }
            c.close();
        }
        
        return cities;
    }
    
    public ArrayList<City> getCitiesInProvince(int provinceId) {
        ArrayList<City> cities = new ArrayList<>();
        // Same per-city province lookup as getCities, restricted to one province id; an unknown
        // province id yields an empty list.
        Cursor c = mDb.query(TABLE_LOCATION_CITIES, null, KEY_PROVINCE_ID + " = " + provinceId, null, null, null, KEY_SORT_ORDER + " ASC");
        
        if (c != null) {
            c.moveToPosition(-1);
            
            while (c.moveToNext()) {
                City city = new City();
                city.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                city.setName(c.getString(c.getColumnIndexOrThrow(KEY_CITY_NAME)));
                city.setProvince(getProvince(c.getInt(c.getColumnIndexOrThrow(KEY_PROVINCE_ID))));
                city.setSortOrder(c.getInt(c.getColumnIndexOrThrow(KEY_SORT_ORDER)));
                cities.add(city);
            }
        }
        
        return cities;
    }
    
    /**
     * Throws when the id is absent, either from the empty cursor or from getProvince for a city
     * whose province is missing.
     */
    public City getCity(int cityId) {
        Cursor cursor = mDb.query(TABLE_LOCATION_CITIES, null, KEY_ID + " = " + cityId, null, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        
        City city = new City();
        city.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        city.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CITY_NAME)));
        city.setProvince(getProvince(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_PROVINCE_ID))));
        city.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SORT_ORDER)));
        
        return city;
    }
    
    /**
     * Exact, case-sensitive name match through a bound argument; with duplicate names the first
     * row SQLite yields wins.
     */
    public City getCity_ByName(String cityName) {
        Cursor cursor = mDb.query(TABLE_LOCATION_CITIES, null, KEY_CITY_NAME + " = ?", new String[]{String.valueOf(cityName)}, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        
        City city = new City();
        city.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        city.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CITY_NAME)));
        city.setProvince(getProvince(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_PROVINCE_ID))));
        city.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SORT_ORDER)));
        
        return city;
    }
    
    /**
     * Stores only the province id, taken from city.getProvinceId(); the province object is rebuilt
     * by the read methods. A repeated city id fails the primary key and returns false.
     */
    public boolean addCity(City city) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, city.getId());
        values.put(KEY_CITY_NAME, city.getName());
        values.put(KEY_PROVINCE_ID, city.getProvinceId());
        values.put(KEY_SORT_ORDER, city.getSortOrder());
        return mDb.insert(TABLE_LOCATION_CITIES, null, values) != -1;
    }
    
    /**
     * Rewrites name, province and sort order for the city's id; false when the id is not stored.
     */
    public boolean updateCity(City city) {
        ContentValues values = new ContentValues();
        values.put(KEY_CITY_NAME, city.getName());
        values.put(KEY_PROVINCE_ID, city.getProvinceId());
        values.put(KEY_SORT_ORDER, city.getSortOrder());
        return mDb.update(TABLE_LOCATION_CITIES, values, KEY_ID + "=" + city.getId(), null) > 0;
    }
    
    public boolean deleteCity(int cityId) {
        return mDb.delete(TABLE_LOCATION_CITIES, KEY_ID + " = " + cityId, null) > 0;
    }
    
    /**
     * Empties the cities table and returns false when it was already empty.
     */
    public boolean deleteCities() {
        return mDb.delete(TABLE_LOCATION_CITIES, null, null) > 0;
    }
    
    /**
     * True when the id is stored; the primary key allows at most one row.
     */
    public boolean doesCityExist(int cityId) {
        Cursor cursor = mDb.query(TABLE_LOCATION_CITIES, null, KEY_ID + " = " + cityId, null, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
    
    /**
     * Empties the cities table and discards the count.
     */
    public void clearCitiesTable() {
        mDb.delete(TABLE_LOCATION_CITIES, null, null);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Location Provinces Methods.
    
    public ArrayList<Province> getProvinces() {
        ArrayList<Province> provinces = new ArrayList<>();
        // Province names are sorted as stored text, case-sensitively.
        Cursor c = mDb.query(TABLE_LOCATION_PROVINCES, null, null, null, null, null, KEY_PROVINCE_NAME + " ASC");
        
        if (c != null) {
            c.moveToPosition(-1);
            
            while (c.moveToNext()) {
                Province province = new Province();
                province.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                province.setName(c.getString(c.getColumnIndexOrThrow(KEY_PROVINCE_NAME)));
                provinces.add(province);
            }
        }
        
        return provinces;
    }
    
    /**
     * Used by every city read, so a missing province id makes those reads throw too. The cursor is
     * closed after reading the one row.
     */
    public Province getProvince(int provinceId) {
        Cursor cursor = mDb.query(TABLE_LOCATION_PROVINCES, null, KEY_ID + " = " + provinceId, null, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        
        Province province = new Province();
        province.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        province.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROVINCE_NAME)));
        cursor.close();
        
        return province;
    }
    
    /**
     * Overload by name: exact match through a bound argument, first row if names repeat, and a
     * throw when none matches.
     */
    public Province getProvince(String provinceName) {
        Cursor cursor = mDb.query(TABLE_LOCATION_PROVINCES, null, KEY_PROVINCE_NAME + " = ?", new String[]{String.valueOf(provinceName)}, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        
        Province province = new Province();
        province.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        province.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROVINCE_NAME)));
        cursor.close();
        
        return province;
    }
    
    /**
     * The caller supplies the id, and a duplicate id fails the primary key and returns false.
     */
    public boolean addProvince(Province province) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, province.getId());
        values.put(KEY_PROVINCE_NAME, province.getName());
        return mDb.insert(TABLE_LOCATION_PROVINCES, null, values) != -1;
    }
    
    /**
     * Only the name is rewritten; false when the id is not stored.
     */
    public boolean updateProvince(Province province) {
        ContentValues values = new ContentValues();
        values.put(KEY_PROVINCE_NAME, province.getName());
        return mDb.update(TABLE_LOCATION_PROVINCES, values, KEY_ID + "=" + province.getId(), null) > 0;
    }
    
    public boolean deleteProvince(int provinceId) {
        return mDb.delete(TABLE_LOCATION_PROVINCES, KEY_ID + " = " + provinceId, null) > 0;
    }
    
    /**
     * No-argument overload that deletes every province; cities that point at them then fail on
     * read.
     */
    public boolean deleteProvince() {
        return mDb.delete(TABLE_LOCATION_PROVINCES, null, null) > 0;
    }
    
    /**
     * True when the id is stored in location_provinces.
     */
    public boolean doesProvinceExist(int provinceId) {
        Cursor cursor = mDb.query(TABLE_LOCATION_PROVINCES, null, KEY_ID + " = " + provinceId, null, null, null, null);
        if (cursor != null) { cursor.moveToFirst(); }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
    
    /**
     * Empties the provinces table and discards the count.
     */
    public void clearProvincesTable() {
        mDb.delete(TABLE_LOCATION_PROVINCES, null, null);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Accounts Table Methods.
    
    public ArrayList<Account> getAccounts() {
        // Reads every account row in table order; one Gson instance parses the location JSON of
        // all rows.
        Gson gson = new Gson();
        ArrayList<Account> accounts = new ArrayList<>();
        Cursor c = mDb.query(TABLE_ACCOUNTS, null, null, null, null, null, null);
        
        if (c != null) {
            c.moveToPosition(-1);
            
            while (c.moveToNext()) {
                Account account = new Account();
                account.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                account.setAccountType(c.getString(c.getColumnIndexOrThrow(KEY_ACCOUNT_TYPE)));
                account.setCompanyRegNo(c.getString(c.getColumnIndexOrThrow(KEY_COMPANY_REG_NO)));
                account.setName(c.getString(c.getColumnIndexOrThrow(KEY_NAME)));
                account.setFirstName(c.getString(c.getColumnIndexOrThrow(KEY_FIRST_NAME)));
                account.setLastName(c.getString(c.getColumnIndexOrThrow(KEY_LAST_NAME)));
                account.setMobileNumber(c.getString(c.getColumnIndexOrThrow(KEY_MOBILE_NUMBER)));
                account.setEmail(c.getString(c.getColumnIndexOrThrow(KEY_EMAIL)));
                
                String locationJSON = c.getString(c.getColumnIndexOrThrow(KEY_LOCATION));
                // The TypeToken gives Gson the Location type to build. Gson returns null for a
                // null JSON string, so a row with no stored location yields a null location.
                Type LocationType = new TypeToken<Location>() {}.getType();
                account.setLocation(gson.fromJson(locationJSON, LocationType));
                
                account.setDateJoined(c.getString(c.getColumnIndexOrThrow(KEY_DATE_JOINED)));
                account.setAccountActivated(c.getInt(c.getColumnIndexOrThrow(KEY_IS_ACCOUNT_ACTIVATED)) == 1);
                account.setAccountApproved(c.getInt(c.getColumnIndexOrThrow(KEY_IS_ACCOUNT_APPROVED)) == 1);
                account.setLastActive(c.getString(c.getColumnIndexOrThrow(KEY_LAST_ACTIVE)));
                // is_verified is passed on as the stored int rather than turned into a boolean
                // like the two flags above.
                account.setIsVerified(c.getInt(c.getColumnIndexOrThrow(KEY_IS_VERIFIED)));
                
                accounts.add(account);
            }
        }
        
        return accounts;
    }
    
    /**
     * Matches on both account type and id, so the same id under a different account type is a
     * different account. It returns null when no row matches.
     */
    public Account getAccount(String accountType, int userId) {
        Gson gson = new Gson();
        // The type goes in as a bound argument and the int id is concatenated into the text.
        String query = KEY_ACCOUNT_TYPE + " = ? AND " + KEY_ID + " = " + userId;
        Cursor c = mDb.query(TABLE_ACCOUNTS, null, query, new String[]{String.valueOf(accountType)}, null, null, null);
        
        if (c != null) { c.moveToFirst(); }
        
        if (c.getCount() > 0) {
            Account account = new Account();
            account.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
            account.setAccountType(c.getString(c.getColumnIndexOrThrow(KEY_ACCOUNT_TYPE)));
            account.setCompanyRegNo(c.getString(c.getColumnIndexOrThrow(KEY_COMPANY_REG_NO)));
            account.setName(c.getString(c.getColumnIndexOrThrow(KEY_NAME)));
            account.setFirstName(c.getString(c.getColumnIndexOrThrow(KEY_FIRST_NAME)));
            account.setLastName(c.getString(c.getColumnIndexOrThrow(KEY_LAST_NAME)));
            account.setMobileNumber(c.getString(c.getColumnIndexOrThrow(KEY_MOBILE_NUMBER)));
            account.setEmail(c.getString(c.getColumnIndexOrThrow(KEY_EMAIL)));
            
            String locationJSON = c.getString(c.getColumnIndexOrThrow(KEY_LOCATION));
            Type LocationType = new TypeToken<Location>() {}.getType();
            account.setLocation(gson.fromJson(locationJSON, LocationType));
            
            account.setDateJoined(c.getString(c.getColumnIndexOrThrow(KEY_DATE_JOINED)));
            account.setAccountActivated(c.getInt(c.getColumnIndexOrThrow(KEY_IS_ACCOUNT_ACTIVATED)) == 1);
            account.setAccountApproved(c.getInt(c.getColumnIndexOrThrow(KEY_IS_ACCOUNT_APPROVED)) == 1);
            account.setLastActive(c.getString(c.getColumnIndexOrThrow(KEY_LAST_ACTIVE)));
            account.setIsVerified(c.getInt(c.getColumnIndexOrThrow(KEY_IS_VERIFIED)));
            return account;
        } else {
            return null;
        }
    }
    
    /**
     * Takes the first row of the whole accounts table with no filter; the table is treated as
     * holding the signed-in account, and with several rows the one SQLite yields first is
     * returned. The cursor is closed on both the found and empty paths.
     */
    public Account getCurrentAccount() {
        Gson gson = new Gson();
        Cursor c = mDb.query(TABLE_ACCOUNTS, null, null, null, null, null, null);
        
        if (c != null) { c.moveToFirst(); }
        
        if (c.getCount() > 0) {
            Account account = new Account();
            account.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
            account.setAccountType(c.getString(c.getColumnIndexOrThrow(KEY_ACCOUNT_TYPE)));
            account.setCompanyRegNo(c.getString(c.getColumnIndexOrThrow(KEY_COMPANY_REG_NO)));
            account.setName(c.getString(c.getColumnIndexOrThrow(KEY_NAME)));
            account.setFirstName(c.getString(c.getColumnIndexOrThrow(KEY_FIRST_NAME)));
            account.setLastName(c.getString(c.getColumnIndexOrThrow(KEY_LAST_NAME)));
            account.setMobileNumber(c.getString(c.getColumnIndexOrThrow(KEY_MOBILE_NUMBER)));
            account.setEmail(c.getString(c.getColumnIndexOrThrow(KEY_EMAIL)));
            
            String locationJSON = c.getString(c.getColumnIndexOrThrow(KEY_LOCATION));
            Type LocationType = new TypeToken<Location>() {}.getType();
            account.setLocation(gson.fromJson(locationJSON, LocationType));
            
            account.setDateJoined(c.getString(c.getColumnIndexOrThrow(KEY_DATE_JOINED)));
            account.setAccountActivated(c.getInt(c.getColumnIndexOrThrow(KEY_IS_ACCOUNT_ACTIVATED)) == 1);
            account.setAccountApproved(c.getInt(c.getColumnIndexOrThrow(KEY_IS_ACCOUNT_APPROVED)) == 1);
            account.setLastActive(c.getString(c.getColumnIndexOrThrow(KEY_LAST_ACTIVE)));
            account.setIsVerified(c.getInt(c.getColumnIndexOrThrow(KEY_IS_VERIFIED)));
            c.close();
            return account;
        } else {
            c.close();
            return null;
        }
    }
    
    /**
     * Same mapping as getCurrentAccount() but through the handle passed in, which is how onUpgrade
     * reads the account through the database it was given.
     */
    public Account getCurrentAccount(SQLiteDatabase db) {
        Gson gson = new Gson();
        Cursor c = db.query(TABLE_ACCOUNTS, null, null, null, null, null, null);
    
        if (c != null) { c.moveToFirst(); }
    
        if (c.getCount() > 0) {
            Account account = new Account();
            account.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
            account.setAccountType(c.getString(c.getColumnIndexOrThrow(KEY_ACCOUNT_TYPE)));
            account.setCompanyRegNo(c.getString(c.getColumnIndexOrThrow(KEY_COMPANY_REG_NO)));
            account.setName(c.getString(c.getColumnIndexOrThrow(KEY_NAME)));
            account.setFirstName(c.getString(c.getColumnIndexOrThrow(KEY_FIRST_NAME)));
            account.setLastName(c.getString(c.getColumnIndexOrThrow(KEY_LAST_NAME)));
            account.setMobileNumber(c.getString(c.getColumnIndexOrThrow(KEY_MOBILE_NUMBER)));
            account.setEmail(c.getString(c.getColumnIndexOrThrow(KEY_EMAIL)));
    
            String locationJSON = c.getString(c.getColumnIndexOrThrow(KEY_LOCATION));
            Type LocationType = new TypeToken<Location>() {}.getType();
            account.setLocation(gson.fromJson(locationJSON, LocationType));
    
            account.setDateJoined(c.getString(c.getColumnIndexOrThrow(KEY_DATE_JOINED)));
            account.setAccountActivated(c.getInt(c.getColumnIndexOrThrow(KEY_IS_ACCOUNT_ACTIVATED)) == 1);
            account.setAccountApproved(c.getInt(c.getColumnIndexOrThrow(KEY_IS_ACCOUNT_APPROVED)) == 1);
            account.setLastActive(c.getString(c.getColumnIndexOrThrow(KEY_LAST_ACTIVE)));
            account.setIsVerified(c.getInt(c.getColumnIndexOrThrow(KEY_IS_VERIFIED)));
            return account;
        } else {
            return null;
        }
    }
    
    /**
     * The explicit id overrides AUTOINCREMENT, so a second insert with the same id breaks the
     * primary key and returns false. Location, join date and last-active time are stored in the
     * text forms the Account getters produce, and booleans as 1 or 0.
     */
    public boolean addAccount(Account account) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, account.getId());
        values.put(KEY_ACCOUNT_TYPE, account.getAccountType());
        values.put(KEY_COMPANY_REG_NO, account.getCompanyRegNo());
        values.put(KEY_NAME, account.getName());
        values.put(KEY_FIRST_NAME, account.getFirstName());
        values.put(KEY_LAST_NAME, account.getLastName());
        values.put(KEY_MOBILE_NUMBER, account.getMobileNumber());
        values.put(KEY_EMAIL, account.getEmail());
        values.put(KEY_LOCATION, account.getLocationText());
        values.put(KEY_DATE_JOINED, account.getDateJoinedText());
        values.put(KEY_IS_ACCOUNT_ACTIVATED, account.isAccountActivated() ? 1 : 0);
        values.put(KEY_IS_ACCOUNT_APPROVED, account.isAccountApproved() ? 1 : 0);
        values.put(KEY_LAST_ACTIVE, account.getLastActiveText());
        values.put(KEY_IS_VERIFIED, account.getIsVerified());
        return mDb.insert(TABLE_ACCOUNTS, null, values) != -1;
    }
    
    /**
     * Identical to addAccount(Account) except that it writes through the given handle; onUpgrade
     * uses it to put the saved account back into the rebuilt table.
     */
    public boolean addAccount(Account account, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, account.getId());
        values.put(KEY_ACCOUNT_TYPE, account.getAccountType());
        values.put(KEY_COMPANY_REG_NO, account.getCompanyRegNo());
        values.put(KEY_NAME, account.getName());
        values.put(KEY_FIRST_NAME, account.getFirstName());
        values.put(KEY_LAST_NAME, account.getLastName());
        values.put(KEY_MOBILE_NUMBER, account.getMobileNumber());
        values.put(KEY_EMAIL, account.getEmail());
        values.put(KEY_LOCATION, account.getLocationText());
        values.put(KEY_DATE_JOINED, account.getDateJoinedText());
        values.put(KEY_IS_ACCOUNT_ACTIVATED, account.isAccountActivated() ? 1 : 0);
        values.put(KEY_IS_ACCOUNT_APPROVED, account.isAccountApproved() ? 1 : 0);
        values.put(KEY_LAST_ACTIVE, account.getLastActiveText());
        values.put(KEY_IS_VERIFIED, account.getIsVerified());
        return db.insert(TABLE_ACCOUNTS, null, values) != -1;
    }
    
    /**
     * Removes the row only when both account type and id match; true when one was removed.
     */
    public boolean deleteAccount(String accountType, int userId) {
        String query = KEY_ACCOUNT_TYPE + " = ? AND " + KEY_ID + " = " + userId;
        return mDb.delete(TABLE_ACCOUNTS, query, new String[]{String.valueOf(accountType)}) > 0;
    }
    
    /**
     * Null string fields and a null location are left out, so they keep their stored values. The
     * three flags are always written; ContentValues stores the booleans as 1 or 0. date_joined and
     * last_active are never written here.
     */
    public boolean updateAccount(Account account) {
        ContentValues values = new ContentValues();
        if (account.getAccountType() != null) { values.put(KEY_ACCOUNT_TYPE, account.getAccountType()); }
        if (account.getCompanyRegNo() != null) { values.put(KEY_COMPANY_REG_NO, account.getCompanyRegNo()); }
        if (account.getName() != null) { values.put(KEY_NAME, account.getName()); }
        if (account.getFirstName() != null) { values.put(KEY_FIRST_NAME, account.getFirstName()); }
        if (account.getLastName() != null) { values.put(KEY_LAST_NAME, account.getLastName()); }
        if (account.getMobileNumber() != null) { values.put(KEY_MOBILE_NUMBER, account.getMobileNumber()); }
        if (account.getEmail() != null) { values.put(KEY_EMAIL, account.getEmail()); }
        if (account.getLocation() != null) { values.put(KEY_LOCATION, account.getLocationText()); }
        values.put(KEY_IS_ACCOUNT_ACTIVATED, account.isAccountActivated());
        values.put(KEY_IS_ACCOUNT_APPROVED, account.isAccountApproved());
        values.put(KEY_IS_VERIFIED, account.getIsVerified());
    
        // Matches on the account's own type and id, so a change of account type in the object
        // finds no row unless the stored type already equals it.
        if (values.size() > 0) {
            return mDb.update(TABLE_ACCOUNTS, values, KEY_ACCOUNT_TYPE + " = ? AND " + KEY_ID + "=" + account.getId(),
                    new String[]{String.valueOf(account.getAccountType())}) > 0;
        } else {
            return true;
        }
    }
    
    /**
     * Stores lastActive exactly as given, for the row that matches both type and id; false when no
     * row matches.
     */
    public boolean updateAccountLastActive(String accountType, int userId, String lastActive) {
        ContentValues values = new ContentValues();
        values.put(KEY_LAST_ACTIVE, lastActive);
    
        if (values.size() > 0) {
            String query = KEY_ACCOUNT_TYPE + " = ? AND " + KEY_ID + " = " + userId;
            return mDb.update(TABLE_ACCOUNTS, values, query, new String[]{String.valueOf(accountType)}) > 0;
        } else {
            return true;
        }
    }
    
    /**
     * True when a row has both the account type and the id.
     */
    public boolean doesAccountExist(String accountType, int userId) {
        String query = KEY_ACCOUNT_TYPE + " = ? AND " + KEY_ID + " = " + userId;
        Cursor cursor = mDb.query(TABLE_ACCOUNTS, null, query, new String[]{String.valueOf(accountType)}, null, null, null);
        
        if (cursor != null) { cursor.moveToFirst(); }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // View History Methods.
    
    public boolean addListingToViewHistory(Listing listing) {
        // Date and time are both formatted from this one Date, so the two columns always describe
        // the same instant.
        Date date = new Date();
        // The zero-padded yyyy-MM-dd and 24-hour HH:mm:ss forms sort correctly as plain text,
        // which the DESC ordering in getViewHistory and the time comparator depend on.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String dateViewed = dateFormat.format(date);
        String timeViewed = timeFormat.format(date);
        
        ContentValues values = new ContentValues();
        // Each call adds a new row, and view_history.id is not unique, so a listing viewed on
        // several days has one row per day. hasViewedListingToday and updateListingViewedTime let
        // a caller refresh today's row instead of adding another.
        values.put(KEY_ID, listing.getId());
        // The whole listing is kept as JSON, so history entries are rebuilt from this table alone.
        values.put(KEY_LISTING_JSON, new Gson().toJson(listing));
        values.put(KEY_DATE_VIEWED, dateViewed);
        values.put(KEY_TIME_VIEWED, timeViewed);
        return mDb.insert(TABLE_VIEW_HISTORY, null, values) != -1;
    }
    
    /**
     * Builds one ViewHistory per date, newest date first, each holding at most one item per
     * listing, latest time first. Example: rows for one date at 14:30:00 (listing 7), 09:05:00
     * (listing 3) and 08:00:00 (listing 7) give listing 7 at 14:30:00, then listing 3; the
     * 08:00:00 row is dropped because listing 7 is already in that date's group.
     */
    public ArrayList<ViewHistory> getViewHistory() {
        Gson gson = new Gson();
        Type listingType = new TypeToken<Listing>() {}.getType();
        ArrayList<ViewHistory> viewHistory = new ArrayList<>();
        // Newest date first, then latest time within a date, so the first row read for a listing
        // on a given day is its latest view that day.
        Cursor c = mDb.query(TABLE_VIEW_HISTORY, null, null, null, null, null, KEY_DATE_VIEWED + " DESC, " + KEY_TIME_VIEWED + " DESC");
        
        if (c != null) {
            c.moveToPosition(-1);
            
            while (c.moveToNext()) {
                int listingId = c.getInt(c.getColumnIndexOrThrow(KEY_ID));
                String listingJson = c.getString(c.getColumnIndexOrThrow(KEY_LISTING_JSON));
                String dateViewed = c.getString(c.getColumnIndexOrThrow(KEY_DATE_VIEWED));
                String timeViewed = c.getString(c.getColumnIndexOrThrow(KEY_TIME_VIEWED));
                
                try {
                    // Parsed first, so a row whose JSON Gson cannot read throws before anything is
                    // added and is skipped by the catch below.
                    Listing listing = gson.fromJson(listingJson, listingType);
                    
                    // A date seen for the first time starts a new group containing this row's
                    // item.
                    if (!ViewHistory.hasDateEntry(viewHistory, dateViewed)) {
                        ArrayList<ViewHistoryItem> viewHistoryItems = new ArrayList<>();
                        ViewHistoryItem viewHistoryItem = new ViewHistoryItem();
                        viewHistoryItem.setTimeViewed(timeViewed);
                        viewHistoryItem.setListingId(listingId);
                        viewHistoryItem.setListing(listing);
                        viewHistoryItems.add(viewHistoryItem);
        
                        ViewHistory viewHistoryEntry = new ViewHistory();
                        viewHistoryEntry.setDateViewed(dateViewed);
                        viewHistoryEntry.setViewHistoryItems(viewHistoryItems);
                        viewHistory.add(viewHistoryEntry);
                    } else {
                        // Otherwise the row joins the group already made for its date, unless that
                        // group already holds the listing id.
                        int positionIndex = ViewHistory.getItemPositionForDateEntry(viewHistory, dateViewed);
                        boolean doesListingExist =
                                ViewHistory.hasListingEntry(viewHistory.get(positionIndex).getViewHistoryItems(), listingId);
        
                        if (!doesListingExist) {
                            ViewHistoryItem viewHistoryItem = new ViewHistoryItem();
                            viewHistoryItem.setTimeViewed(timeViewed);
                            viewHistoryItem.setListingId(listingId);
                            viewHistoryItem.setListing(listing);
                            viewHistory.get(positionIndex).getViewHistoryItems().add(viewHistoryItem);
                        }
                    }
        
                    // Sort the items.
                    for (ViewHistory entry : viewHistory) {
                        // Each group is sorted by time ascending and then reversed, giving
                        // latest-first order. This runs after every row, over all groups, so the
                        // order after the last row is the one returned.
                        entry.getViewHistoryItems().sort(new Comparator<ViewHistoryItem>() {
                            @Override
                            public int compare(ViewHistoryItem o, ViewHistoryItem o2) {
                                // Plain string comparison gives time order only because times are
                                // fixed-width 24-hour text, e.g. "09:05:00" sorts before
                                // "14:30:00".
                                return o.getTimeViewed().compareTo(o2.getTimeViewed());
                            }
                        });
            
                        // Reverse the items.
                        Collections.reverse(entry.getViewHistoryItems());
                    }
                } catch (Exception e) {
                    // A failing row is printed and skipped; the remaining rows are still read.
                    e.printStackTrace();
                }
            }
            c.close();
        }
        
        return viewHistory;
    }
    
    /**
     * Moves only today's row for the listing to the current time; it returns false when the
     * listing has no row dated today, and it never inserts one.
     */
    public boolean updateListingViewedTime(int listingId) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String dateViewed = dateFormat.format(date);
        String timeViewed = timeFormat.format(date);
        
        // The formatted date is quoted into the WHERE text as a string literal and the int id is
        // concatenated.
        String query = KEY_DATE_VIEWED + " = '" + dateViewed + "' AND " + KEY_ID + " = " + listingId;
        ContentValues values = new ContentValues();
        values.put(KEY_TIME_VIEWED, timeViewed);
        return mDb.update(TABLE_VIEW_HISTORY, values, query, null) > 0;
    }
    
    /**
     * Uses the device's current date when called, so a view stored just before midnight no longer
     * counts once the date changes.
     */
    public boolean hasViewedListingToday(int listingId) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateViewed = dateFormat.format(new Date());
        
        String query = KEY_DATE_VIEWED + " = '" + dateViewed + "' AND " + KEY_ID + " = " + listingId;
        Cursor cursor = mDb.query(TABLE_VIEW_HISTORY, null, query, null, null, null, null);
        
        if (cursor != null) { cursor.moveToFirst(); }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
    
    /**
     * Removes every view-history row.
     */
    public void clearViewHistoryTable() {
        mDb.delete(TABLE_VIEW_HISTORY, null, null);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Reset tables.
    
    public void resetTables() {
        // Clears only the account and view-history data; the car lookup, currency and location
        // tables keep their rows.
        mDb.delete(TABLE_ACCOUNTS, null, null);
        mDb.delete(TABLE_VIEW_HISTORY, null, null);
        // Closes the shared handle, so this instance cannot run further queries after a reset.
        mDb.close();
    }
}
