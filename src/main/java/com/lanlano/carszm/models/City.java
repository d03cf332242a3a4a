package com.lanlano.carszm.models;

import java.util.Objects;

/**
 * A city from the database carries its Province, while one parsed from the server carries only
 * the province id. setProvince also sets the id, so getProvinceId works for both, and equals
 * compares the id rather than the Province.
 */
public class City {
    private int id;
    private String name;
    private int provinceId;
    private Province province;
    private int sortOrder;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public Province getProvince() {
        return province;
    }

    public void setProvince(Province province) {
        this.province = province;
        if (province != null) {
            this.provinceId = province.getId();
        }
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        City city = (City) o;
        return id == city.id && provinceId == city.provinceId && sortOrder == city.sortOrder
                && Objects.equals(name, city.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, provinceId, sortOrder);
    }
}
