/*
 * Carries one account's fields between server, database and screens. Each getter returns its field
 * unchanged, except two: getDateJoined parses the joined-date text anew on every call through
 * parseDate, and getLocationText serialises the Location with Gson. Nothing is derived or cached,
 * so the setters can run in any order.
 */
package com.lanlano.carszm.models;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A user or dealer account. Dates are kept as the server's "yyyy-MM-dd HH:mm:ss" text, which the
 * *Text getters return; getDateJoined parses it.
 */
public class Account {
    private int id;
    private String accountType;
    private String companyRegNo;
    private String name;
    private String firstName;
    private String lastName;
    private String email;
    private String mobileNumber;
    private Location location;
    /**
     * Only the text is stored. Because getDateJoined parses it on every read, a new value set here
     * shows up in the next Date read, with no cache to clear.
     */
    private String dateJoined;
    private String lastActive;
    private boolean accountActivated;
    private boolean accountApproved;
    /**
     * An int flag, unlike the two boolean flags above it; nothing here limits its values.
     */
    private int isVerified;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getCompanyRegNo() {
        return companyRegNo;
    }

    public void setCompanyRegNo(String companyRegNo) {
        this.companyRegNo = companyRegNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * The location as Gson JSON, the form the database stores, or null when there is none.
     */
    public String getLocationText() {
        // A Gson instance is built on every call and reads the Location's fields at that moment,
        // so later changes to the same Location object show in the next result.
        return location != null ? new Gson().toJson(location) : null;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Null when the date is missing or not in "yyyy-MM-dd HH:mm:ss" form.
     */
    public Date getDateJoined() {
        return parseDate(dateJoined);
    }

    public String getDateJoinedText() {
        return dateJoined;
    }

    public void setDateJoined(String dateJoined) {
        this.dateJoined = dateJoined;
    }

    public String getLastActiveText() {
        return lastActive;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public boolean isAccountActivated() {
        return accountActivated;
    }

    public void setAccountActivated(boolean accountActivated) {
        this.accountActivated = accountActivated;
    }

    public boolean isAccountApproved() {
        return accountApproved;
    }

    public void setAccountApproved(boolean accountApproved) {
        this.accountApproved = accountApproved;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    private static Date parseDate(String text) {
        // Null is answered here, before the parser, which would throw on null input.
        if (text == null) return null;
        try {
            // A new SimpleDateFormat is made per call because that class holds mutable parse state
            // and is not thread-safe. It reads the text in the device's default time zone. Its
            // default lenient mode rolls over out-of-range fields, so month 13 of 2020 gives
            // January 2021, and any text after the seconds is ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            // A ParseException means the text did not start with a date in this pattern; the
            // caller gets null and needs only one check.
            return null;
        }
    }
}
