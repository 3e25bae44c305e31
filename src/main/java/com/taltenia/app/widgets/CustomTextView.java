/*
 * A text view that adds nothing to AppCompatTextView; its two constructors cover creation in code
 * and inflation from layouts.
 */
package com.taltenia.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the app's layouts.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
