/*
 * Sets a text view's typeface to the platform's medium sans-serif font in normal style.
 */
package com.taltenia.app.widgets.fonts;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontSetter {

    public static void setSemiBoldFont(TextView textView) {
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
