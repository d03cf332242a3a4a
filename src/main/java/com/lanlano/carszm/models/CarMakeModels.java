package com.lanlano.carszm.models;

import java.util.ArrayList;

/**
 * A make with its models. models may be null when only the make is known.
 */
public class CarMakeModels {
    private int makeId;
    private String make;
    private ArrayList<CarDetails.Model> models;

    public int getMakeId() {
        return makeId;
    }

    public void setMakeId(int makeId) {
        this.makeId = makeId;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public ArrayList<CarDetails.Model> getModels() {
        return models;
    }

    public void setModels(ArrayList<CarDetails.Model> models) {
        this.models = models;
    }
}
