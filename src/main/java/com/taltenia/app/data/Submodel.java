/*
 * A submodel from the submodels request, with read-only fields filled by Gson and two setters for
 * the brand and model names that the app fills in after parsing.
 */
package com.taltenia.app.data;

/**
 * id, name, years and image come from the server; brand and model names are set by the app.
 */
public class Submodel {
    private String id;
    private String name;
    /**
     * The year span as text; the browse test expects a year of zero to be left out of the shown
     * span.
     */
    private String begin;
    private String end;
    private String image;
    private String brand;
    private String model;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
