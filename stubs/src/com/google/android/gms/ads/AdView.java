// Stand-in for Google Mobile Ads' AdView: a banner that stays empty and takes no room;
// no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
