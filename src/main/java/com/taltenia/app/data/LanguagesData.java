/*
 * Result type of the languages request, which is asked for with a language code; its map starts
 * null until setData is called.
 */
package com.taltenia.app.data;

import java.util.Map;

/**
 * The server's answer as entry key to its fields; filled by LanguagesDeserializer.
 */
public class LanguagesData {
    private Map<String, Map<String, String>> data;

    public Map<String, Map<String, String>> getData() {
        return data;
    }

    public void setData(Map<String, Map<String, String>> data) {
        this.data = data;
    }
}
