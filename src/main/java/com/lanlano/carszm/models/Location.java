package com.lanlano.carszm.models;

/**
 * An address as the server sends it: area (optional), city and province names. Accounts keep it
 * in the database as Gson JSON, so the field order here is the order of that text.
 */
public class Location {
    private String area;
    private String city;
    private String province;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
