/*
 * Inflates a title bar layout into this view and exposes its parts: a title label, a compare
 * label, and the share and menu containers, which callers fetch to attach their own click
 * handling. The compare label starts with the stored compare text.
 */
package com.taltenia.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltenia.app.R;

public class TopAppBar extends LinearLayout {
    private CustomTextView
            textViewTopAppBarTitle,
            textViewTopAppBarCompare;

    private RelativeLayout
            relativeLayoutTopAppBarShare,
            relativeLayoutTopAppBarMenu;

    /**
     * The two-argument constructor is the form used when the view is inflated from XML with
     * attributes.
     */
    public TopAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The inflater comes from the activity held in CommonProperties, not from the
        // constructor's context, so that activity must be set before this bar is built.
        LayoutInflater inflater = (LayoutInflater) CommonProperties.getAppCompatActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become children of this bar, and the returned
        // view is this bar itself.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.layout_top_app_bar, this, true);

        textViewTopAppBarTitle = linearLayout.findViewById(R.id.textViewTopAppBarTitle);
        textViewTopAppBarCompare = linearLayout.findViewById(R.id.textViewTopAppBarCompare);

        relativeLayoutTopAppBarShare = linearLayout.findViewById(R.id.relativeLayoutTopAppBarShare);
        relativeLayoutTopAppBarMenu = linearLayout.findViewById(R.id.relativeLayoutTopAppBarMenu);

        textViewTopAppBarCompare.setText(SharedPreferencesHelper.getStringPreference("compare"));
    }

    public RelativeLayout getRelativeLayoutTopAppBarShare() {
        return relativeLayoutTopAppBarShare;
    }

    public RelativeLayout getRelativeLayoutTopAppBarMenu() {
        return relativeLayoutTopAppBarMenu;
    }

    public void setTextViewTopAppBarTitle(String title) {
        textViewTopAppBarTitle.setText(title);
    }

    public void setTextViewTopAppBarCompare(String compare){
        textViewTopAppBarCompare.setText(compare);
    }
    public CustomTextView getTextViewTopAppBarCompare() {
        return textViewTopAppBarCompare;
    }
}
