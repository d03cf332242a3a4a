/*
 * Six small mutable value classes, each pairing an int id with one text value, with Model also
 * carrying a makeId. In each class, equals and hashCode use exactly the same fields, so equal
 * objects hash alike and can serve as hash set or map keys. A renamed entry under the same id
 * counts as different. Because the fields stay settable, changing one while the object sits in a
 * hash set leaves it filed under its old hash.
 */
package com.lanlano.carszm.models;

import java.util.Objects;

/**
 * Holds the car detail types, one per lookup table. Each compares by value, so AppDataUpdater
 * rewrites a row only when the server copy differs.
 */
public class CarDetails {

    /**
     * A make: its id and name, and equality needs both to match.
     */
    public static class Make {
        private int id;
        private String make;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMake() {
            return make;
        }

        public void setMake(String make) {
            this.make = make;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass() test, rather than instanceof, keeps a subclass instance from ever
            // equalling a Make, which keeps equals symmetric.
            if (o == null || getClass() != o.getClass()) return false;
            Make other = (Make) o;
            // Objects.equals lets two null names match. For example, id 3 with null equals id 3
            // with null, but not id 3 with "A".
            return id == other.id && Objects.equals(make, other.make);
        }

        @Override
        public int hashCode() {
            // Objects.hash is given the same fields equals compares, so two equal Makes always
            // produce the same hash.
            return Objects.hash(id, make);
        }
    }

    /**
     * A model carrying the id of its make as makeId alongside its own id and name.
     */
    public static class Model {
        private int id;
        private int makeId;
        private String model;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMakeId() {
            return makeId;
        }

        public void setMakeId(int makeId) {
            this.makeId = makeId;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Model other = (Model) o;
            // makeId is part of the match, so the same id and name under a different makeId counts
            // as a different Model.
            return id == other.id && makeId == other.makeId && Objects.equals(model, other.model);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, makeId, model);
        }
    }

    /**
     * Body type, colour and fuel type below follow the same id-plus-text pattern as Make.
     */
    public static class BodyType {
        private int id;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BodyType other = (BodyType) o;
            // Both fields are compared, with null text matching only null text.
            return id == other.id && Objects.equals(type, other.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, type);
        }
    }

    public static class Color {
        private int id;
        private String color;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Color other = (Color) o;
            return id == other.id && Objects.equals(color, other.color);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, color);
        }
    }

    public static class FuelType {
        private int id;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FuelType other = (FuelType) o;
            return id == other.id && Objects.equals(type, other.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, type);
        }
    }

    /**
     * Also the element type of Listing.features, so a listing's features compare by id and text in
     * the same way.
     */
    public static class ExtraFeature {
        private int id;
        private String feature;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ExtraFeature other = (ExtraFeature) o;
            // For example, id 5 with "A" and id 5 with "B" differ, so a renamed feature is seen as
            // changed.
            return id == other.id && Objects.equals(feature, other.feature);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, feature);
        }
    }
}
