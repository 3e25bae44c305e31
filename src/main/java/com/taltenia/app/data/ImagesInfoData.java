/*
 * A mutable entry of the fullscreen viewer holding three strings, all null until their setters are
 * called.
 */
package com.taltenia.app.data;

/**
 * One image of the fullscreen viewer: big and small addresses and its copyright text.
 */
public class ImagesInfoData {
    /**
     * The big and small addresses are plain strings with no checks; nothing here ties one to the
     * other.
     */
    private String big;
    private String small;
    private String copyRight;

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getCopyRight() {
        return copyRight;
    }

    public void setCopyRight(String copyRight) {
        this.copyRight = copyRight;
    }
}
