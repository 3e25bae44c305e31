/*
 * A model from the models request, with three read-only fields filled by Gson; brand has the only
 * setter, so the app fills it after parsing.
 */
package com.taltenia.app.data;

/**
 * id, name and image come from the server; the brand name is set by the app.
 */
public class Model {
    private String id;
    private String name;
    private String image;
    private String brand;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
