/*
 * Mutable holder for one car listing: its seller, photos, extra features, viewer flags and
 * promotion state, with nested Image and PromotionDetails types. Nearly every member stores and
 * returns a value as set. The logic lies in three places: the -1 defaults for the two years and
 * dPrice, the date parsing in getDateListed, and the string test in isPromoActive. similarListings
 * holds further objects of this same class, so listings can nest inside a listing.
 */
package com.lanlano.carszm.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A car listing as CarsZM.parseListingJson builds it. rYear, mYear and dPrice are -1 when the
 * server sends no value. Dates are kept as the server's "yyyy-MM-dd HH:mm:ss" text, which the
 * *Text getters return.
 */
public class Listing {
    private int id;
    /**
     * Null until set. getImages returns this list itself, not a copy, so a caller's edits change
     * this listing's images.
     */
    private ArrayList<Image> images;
    /**
     * Stored apart from images; nothing here ties this id to an entry of that list.
     */
    private int thumbnailImageId;
    private String referenceNo;
    private String chassisNo;
    private String make;
    private String model;
    private String variant;
    private String engineCode;
    private String engineSize;
    private String bodyType;
    private String color;
    private String fuelType;
    private String steering;
    private String transmission;
    private String wheelDrive;
    /**
     * Has no -1 initialiser, unlike the years, so an unset mileage reads as 0.
     */
    private int mileage;
    /**
     * The -1 comes from this initialiser, so a newly built Listing reports -1 until setrYear runs;
     * test for -1 before showing the year.
     */
    private int rYear = -1;
    /**
     * Same -1 initialiser as rYear, with the same test needed before display.
     */
    private int mYear = -1;
    private String currency;
    /**
     * A double, so amounts carry binary rounding; for example, 0.1 is not held exactly.
     */
    private double price;
    /**
     * Starts at -1 while price starts at 0, so only dPrice can tell a missing value apart from
     * zero.
     */
    private double dPrice = -1;
    private boolean negotiable;
    private String remarks;
    private Location location;
    private String purchaseStatus;
    private String dateListed;
    private String datePurchased;
    private ArrayList<CarDetails.ExtraFeature> features;
    /**
     * Typed as the package's Account, so Inquiry's nested subclass of it can be stored here too.
     */
    private Account seller;
    /**
     * The counters are plain values; setting the viewed, inquired or offered flags below does not
     * change them.
     */
    private int noOfViews;
    private int noOfInquiries;
    private int noOfOffers;
    /**
     * These four flags default to false when never set.
     */
    private boolean favourited;
    private boolean viewed;
    private boolean inquired;
    private boolean offered;
    /**
     * An int flag, unlike the boolean flags above; nothing here limits its value.
     */
    private int isSponsored;
    private String promoStatus;
    private PromotionDetails promotionDetails;
    private int hasPriorPromoValue;
    /**
     * Elements are full Listing objects that may hold their own similarListings, so how deep the
     * nesting goes depends only on what has been set.
     */
    private ArrayList<Listing> similarListings;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public int getThumbnailImageId() {
        return thumbnailImageId;
    }

    public void setThumbnailImageId(int thumbnailImageId) {
        this.thumbnailImageId = thumbnailImageId;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getEngineCode() {
        return engineCode;
    }

    public void setEngineCode(String engineCode) {
        this.engineCode = engineCode;
    }

    public String getEngineSize() {
        return engineSize;
    }

    public void setEngineSize(String engineSize) {
        this.engineSize = engineSize;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getSteering() {
        return steering;
    }

    public void setSteering(String steering) {
        this.steering = steering;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getWheelDrive() {
        return wheelDrive;
    }

    public void setWheelDrive(String wheelDrive) {
        this.wheelDrive = wheelDrive;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    /**
     * Returns -1 until setrYear is called.
     */
    public int getrYear() {
        return rYear;
    }

    public void setrYear(int rYear) {
        this.rYear = rYear;
    }

    /**
     * Returns -1 until setmYear is called.
     */
    public int getmYear() {
        return mYear;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Returns -1 until setdPrice is called, even when price has been set.
     */
    public double getdPrice() {
        return dPrice;
    }

    public void setdPrice(double dPrice) {
        this.dPrice = dPrice;
    }

    public boolean isNegotiable() {
        return negotiable;
    }

    public void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(String purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    /**
     * Null when the date is missing or not in "yyyy-MM-dd HH:mm:ss" form.
     */
    public Date getDateListed() {
        // Builds a new formatter and parses again on every call, so code that reads this often may
        // prefer getDateListedText.
        return parseDate(dateListed);
    }

    public String getDateListedText() {
        return dateListed;
    }

    public void setDateListed(String dateListed) {
        this.dateListed = dateListed;
    }

    /**
     * The purchase date is offered only as text; no Date getter exists for it.
     */
    public String getDatePurchasedText() {
        return datePurchased;
    }

    public void setDatePurchased(String datePurchased) {
        this.datePurchased = datePurchased;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change the listing.
     */
    public ArrayList<CarDetails.ExtraFeature> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<CarDetails.ExtraFeature> features) {
        this.features = features;
    }

    public Account getSeller() {
        return seller;
    }

    public void setSeller(Account seller) {
        this.seller = seller;
    }

    public int getNoOfViews() {
        return noOfViews;
    }

    public void setNoOfViews(int noOfViews) {
        this.noOfViews = noOfViews;
    }

    public int getNoOfInquiries() {
        return noOfInquiries;
    }

    public void setNoOfInquiries(int noOfInquiries) {
        this.noOfInquiries = noOfInquiries;
    }

    public int getNoOfOffers() {
        return noOfOffers;
    }

    public void setNoOfOffers(int noOfOffers) {
        this.noOfOffers = noOfOffers;
    }

    public boolean isFavourited() {
        return favourited;
    }

    public void setFavourited(boolean favourited) {
        this.favourited = favourited;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public boolean isInquired() {
        return inquired;
    }

    public void setInquired(boolean inquired) {
        this.inquired = inquired;
    }

    public boolean isOffered() {
        return offered;
    }

    public void setOffered(boolean offered) {
        this.offered = offered;
    }

    /**
     * The server's is_sponsored flag, 1 for a sponsored listing.
     */
    public int getIsSponsored() {
        // An int, so compare it with 1; it is not a boolean.
        return isSponsored;
    }

    public void setIsSponsored(int isSponsored) {
        this.isSponsored = isSponsored;
    }

    public String getPromoStatus() {
        return promoStatus;
    }

    public void setPromoStatus(String promoStatus) {
        this.promoStatus = promoStatus;
    }

    /**
     * True while the listing's promotion runs, that is when the server reports its promo_status
     * as "active".
     */
    public boolean isPromoActive() {
        // The literal comes first, so a null promoStatus gives false instead of a
        // NullPointerException. The match is case-sensitive, so "Active" also gives false.
        return "active".equals(promoStatus);
    }

    public PromotionDetails getPromotionDetails() {
        return promotionDetails;
    }

    public void setPromotionDetails(PromotionDetails promotionDetails) {
        this.promotionDetails = promotionDetails;
    }

    /**
     * The server's has_prior_promo flag, 1 once the listing has had a promotion.
     */
    public int getHasPriorPromoValue() {
        return hasPriorPromoValue;
    }

    public void setHasPriorPromoValue(int hasPriorPromoValue) {
        this.hasPriorPromoValue = hasPriorPromoValue;
    }

    public ArrayList<Listing> getSimilarListings() {
        return similarListings;
    }

    public void setSimilarListings(ArrayList<Listing> similarListings) {
        this.similarListings = similarListings;
    }

    private static Date parseDate(String text) {
        // Null short-circuits here, as in Account's helper, because the parser throws on null
        // input.
        if (text == null) return null;
        try {
            // Same rules as in Account: a fresh, non-shared formatter, the default time zone,
            // lenient rollover, and text after the seconds ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            // Unparseable text comes back as null rather than an exception.
            return null;
        }
    }

    /**
     * One photo of a listing. Its file on the server is named after its id.
     */
    public static class Image {
        private int id;
        /**
         * Stored separately from the owning Listing's id; nothing here checks that the two agree.
         */
        private int listingId;
        /**
         * Stored as given; getImages does not sort by it, so the list keeps whatever order it was
         * set in.
         */
        private int sortOrderNo;
        /**
         * getDateAdded returns this raw text, not a Date, despite having no Text suffix.
         */
        private String dateAdded;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getListingId() {
            return listingId;
        }

        public void setListingId(int listingId) {
            this.listingId = listingId;
        }

        public int getSortOrderNo() {
            return sortOrderNo;
        }

        public void setSortOrderNo(int sortOrderNo) {
            this.sortOrderNo = sortOrderNo;
        }

        public String getDateAdded() {
            return dateAdded;
        }

        public void setDateAdded(String dateAdded) {
            this.dateAdded = dateAdded;
        }
    }

    /**
     * The latest promotion request of a listing. Dates are kept as the server's text.
     */
    public static class PromotionDetails {
        private int id;
        private String promoOption;
        /**
         * Plain text like the other dates, though its getter and setter lack the Text suffix the
         * other date accessors here use.
         */
        private String dateAdStartRequest;
        private String dateAdStart;
        /**
         * Read and written only through the Text-suffixed accessors; nothing here checks that it
         * falls after the start date.
         */
        private String dateAdEnd;
        private String adPaymentMethod;
        /**
         * 0 when never set; no currency is stored with the amount.
         */
        private double adTotalPaid;
        private String adContactEmail;
        private String adContactMobileNumber;
        private String adAdditionalNotes;
        /**
         * Separate from the enclosing Listing's promoStatus; isPromoActive reads only that field,
         * never this one.
         */
        private String adStatus;
        private String dateAdded;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPromoOption() {
            return promoOption;
        }

        public void setPromoOption(String promoOption) {
            this.promoOption = promoOption;
        }

        public String getDateAdStartRequest() {
            return dateAdStartRequest;
        }

        public void setDateAdStartRequest(String dateAdStartRequest) {
            this.dateAdStartRequest = dateAdStartRequest;
        }

        public String getDateAdStartText() {
            return dateAdStart;
        }

        /**
         * Both the setter and getter carry the Text suffix, although the field itself is named
         * dateAdStart.
         */
        public void setDateAdStartText(String dateAdStart) {
            this.dateAdStart = dateAdStart;
        }

        public String getDateAdEndText() {
            return dateAdEnd;
        }

        public void setDateAdEndText(String dateAdEnd) {
            this.dateAdEnd = dateAdEnd;
        }

        public String getAdPaymentMethod() {
            return adPaymentMethod;
        }

        public void setAdPaymentMethod(String adPaymentMethod) {
            this.adPaymentMethod = adPaymentMethod;
        }

        public double getAdTotalPaid() {
            return adTotalPaid;
        }

        public void setAdTotalPaid(double adTotalPaid) {
            this.adTotalPaid = adTotalPaid;
        }

        public String getAdContactEmail() {
            return adContactEmail;
        }

        public void setAdContactEmail(String adContactEmail) {
            this.adContactEmail = adContactEmail;
        }

        public String getAdContactMobileNumber() {
            return adContactMobileNumber;
        }

        public void setAdContactMobileNumber(String adContactMobileNumber) {
            this.adContactMobileNumber = adContactMobileNumber;
        }

        public String getAdAdditionalNotes() {
            return adAdditionalNotes;
        }

        public void setAdAdditionalNotes(String adAdditionalNotes) {
            this.adAdditionalNotes = adAdditionalNotes;
        }

        public String getAdStatus() {
            return adStatus;
        }

        public void setAdStatus(String adStatus) {
            this.adStatus = adStatus;
        }

        public String getDateAddedText() {
            return dateAdded;
        }

        /**
         * Uses the Text suffix, as getDateAddedText does, unlike Image's plain getDateAdded for
         * the same kind of value.
         */
        public void setDateAddedText(String dateAdded) {
            this.dateAdded = dateAdded;
        }
    }
}
