/*
 * Builds image addresses by joining the server address, read anew on each call, with fixed paths.
 */
package com.taltenia.app.util;

import android.net.Uri;

import com.taltenia.app.AutoDataApplication;
import com.taltenia.app.R;

/**
 * Image addresses on the API server, whose address is the api_server setting.
 */
public class ImageUtil {

    /**
     * The logo of a brand, by its name.
     */
    public static String generateImageUrl(String brandName) {
        // Uri.encode escapes spaces and other reserved characters, so "Alfa Romeo" gives
        // "img/brands/Alfa%20Romeo.png".
        return server() + "img/brands/" + Uri.encode(brandName) + ".png";
    }

    /**
     * An image by the path that the server gave for it.
     */
    public static String generateImageUrlModel(String imagePath) {
        // The path is appended unescaped, so it must already be a valid URL path; a null gives the
        // text "null".
        return server() + "img/" + imagePath;
    }

    private static String server() {
        return AutoDataApplication.getInstance().getString(R.string.api_server);
    }
}
