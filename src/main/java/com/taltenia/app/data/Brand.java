/*
 * A brand from the brands request, filled by Gson: an id and a display name.
 */
package com.taltenia.app.data;

public class Brand {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
