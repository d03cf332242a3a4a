/*
 * Holds one inquiry with its two parties and the listing it concerns, using nested types named
 * Account and Listing. Inside this file those names mean the nested classes, so getSender and
 * getSeller return Inquiry.Account and getListing returns the short Inquiry.Listing, not the full
 * listing model. Inquiry.Account inherits every field and method of the package's Account and adds
 * none, so it can go wherever an Account is expected.
 */
package com.lanlano.carszm.models;

/**
 * An inquiry a buyer sent about a listing, as CarsZM.parseInquiryJson builds it. dateAdded is the
 * server's "yyyy-MM-dd HH:mm:ss" text.
 */
public class Inquiry {
    private int id;
    private String message;
    private String status;
    /**
     * Kept as text only; unlike Account, no parsed Date getter is offered here.
     */
    private String dateAdded;
    /**
     * Typed as the nested Inquiry.Account, because the nested name hides the package class of the
     * same name.
     */
    private Account sender;
    private Listing listing;
    private Account seller;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Account getSender() {
        return sender;
    }

    public void setSender(Account sender) {
        this.sender = sender;
    }

    public Listing getListing() {
        return listing;
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }

    public Account getSeller() {
        return seller;
    }

    public void setSeller(Account seller) {
        this.seller = seller;
    }

    /**
     * The sender or seller of an inquiry: an account with only the fields the server sends here.
     */
    public static class Account extends com.lanlano.carszm.models.Account {
    }

    /**
     * The listing an inquiry is about, in short form.
     */
    public static class Listing {
        private int id;
        /**
         * A single image id, in place of the image list the full Listing keeps.
         */
        private int imageId;
        private String referenceNo;
        private String purchaseStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public String getReferenceNo() {
            return referenceNo;
        }

        public void setReferenceNo(String referenceNo) {
            this.referenceNo = referenceNo;
        }

        public String getPurchaseStatus() {
            return purchaseStatus;
        }

        public void setPurchaseStatus(String purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }
    }
}
