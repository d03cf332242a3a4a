/*
 * A province's id and name with value equality: two instances are equal only when both the id and
 * the name match, with two null names counting as equal. hashCode hashes the same pair, so it
 * agrees with equals in hash sets and maps.
 */
package com.lanlano.carszm.models;

import java.util.Objects;

public class Province {
    private int id;
    private String name;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Province province = (Province) o;
        return id == province.id && Objects.equals(name, province.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
