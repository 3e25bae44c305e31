/*
 * A ViewPager whose touch interception swallows IllegalArgumentException from the base class and
 * reports the event as not intercepted; everything else is inherited.
 */
package com.taltenia.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of fragment_fullscreen. A zoomed photo can hand the pager a touch sequence whose
 * pointer it no longer knows; that touch is dropped instead of ending the app.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
