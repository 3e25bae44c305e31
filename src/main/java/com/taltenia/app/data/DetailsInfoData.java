/*
 * A mutable label and value pair for one details row; both strings start null and only the setters
 * change them.
 */
package com.taltenia.app.data;

/**
 * One label and value row of a car's details.
 */
public class DetailsInfoData {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
