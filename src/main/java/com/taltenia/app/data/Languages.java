/*
 * One language option: the display name and code read from a languages entry.
 */
package com.taltenia.app.data;

public class Languages {
    public String name;
    public String code;

    public Languages(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
