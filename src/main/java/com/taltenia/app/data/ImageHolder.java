/*
 * A mutable carousel entry holding an image id and a server address; both start null and change
 * only through the setters.
 */
package com.taltenia.app.data;

/**
 * A carousel image: its id and its address on the server.
 */
public class ImageHolder {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
