/*
 * A mutable car-list row whose five string fields start null and change only through the setters;
 * ListCarsAdapter shows a list of these rows.
 */
package com.taltenia.app.data;

/**
 * One row of a car list.
 */
public class CarListInfoData {
    private String id;
    private String name;
    /**
     * Kept as text rather than a number; the browse test sets it to "2020" on each row it adds.
     */
    private String years;
    private String brand;
    private String model;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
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
