/*
 * Shows a cancelable dialog that lists languages, one row each, and switches the app language when
 * a row is tapped. init runs from the constructor: it builds the rows, ticks the row whose code
 * matches the stored language, and wires the row and cancel taps. onCreate only sizes the window
 * to its content. A tap closes the dialog and fetches label texts for the chosen code through
 * AutoDataManager. The answer updates the swipe menu labels and the stored preferences, and then
 * either MainActivity or the current fragment is restarted.
 */
package com.taltenia.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltenia.app.MainActivity;
import com.taltenia.app.R;
import com.taltenia.app.data.LanguagesData;
import com.taltenia.app.data.LanguagesList;
import com.taltenia.app.network.AutoDataManager;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.CustomTextView;
import com.taltenia.app.widgets.SharedPreferencesHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomDialog extends Dialog implements DialogInterface {
    private int position = 0;
    private final LanguagesList languages;
    /**
     * Holds one row per listed language, in list order; the second loop in init walks it to attach
     * the tap handlers.
     */
    private ArrayList<RelativeLayout> relativeLayoutArrayList = new ArrayList<>();

    public CustomDialog(Context context, LanguagesList languages) {
        super(context, R.style.DialogBackgroundDimmed);
        this.languages = languages;
        // init runs here, before show() and onCreate. Its requestWindowFeature call therefore
        // comes before setContentView, which init calls last, as the window API requires.
        init();
    }

    /*---Overriding methods start-------------------------------------------------------------------------------------------------------------*/
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    /*---Overriding methods end---------------------------------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region Set wrap_content dialog width and height.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // WRAP_CONTENT in both directions lets the window shrink to fit the rows and the cancel
        // button.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        //endregion
    }

    /**
     * Holder for data and CustomDialog initialization
     */
    private void init() {
        //region Toggle full screen, hides status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //endregion

        //region Remove title
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //endregion

        //region Set cancelable dialog
        setCancelable(true);
        //endregion

        //region Initialize root custom dialog layout view
        RelativeLayout rootLayout = (RelativeLayout) View.inflate
                (CommonProperties.getAppCompatActivity(), R.layout.dialog_basic, null);
        //endregion

        //region Initialize linear layout for items
        LinearLayout linearLayoutItems = rootLayout.findViewById(R.id.linearLayoutDialogBasicItems);
        //endregion

        //region Initialize cancel button
        CustomTextView
                cancelButton = rootLayout.findViewById(R.id.textViewCustomDialogCancelButton);
        //endregion

        //region Make a dynamic list with items
        for(int i=0; i<languages.size()-1; i++) {
            // The loop covers indices 0 to size-2, so the last list entry gets no row: it is the
            // answer's closing "im" entry, which has no name or code. position only mirrors i.
            position = i;
            // Each row is inflated with no parent and then added to the items layout. Its tag
            // carries the language code, which the tap handler later sends with the request and
            // stores.
            RelativeLayout rowLayout = (RelativeLayout) ((LayoutInflater) CommonProperties.getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_view_row_languages, null);
            TextView
                    textViewLanguage = rowLayout.findViewById(R.id.textViewLanguage);
            CheckBox checkBoxRowLanguage = rowLayout.findViewById(R.id.checkBoxRowLanguage);

            textViewLanguage.setText(languages.get(position).name);
            rowLayout.setTag(languages.get(position).code);

            // The row whose code equals the stored language preference starts with its box ticked;
            // the other boxes stay as the row layout sets them.
            if (languages.get(position).code.equals(SharedPreferencesHelper.getStringPreference("language"))) {
                checkBoxRowLanguage.setChecked(true);
            }else if (languages.get(position).code.equals(SharedPreferencesHelper.getStringPreference("language"))) {
                checkBoxRowLanguage.setChecked(true);
                SharedPreferencesHelper.putString("language", languages.get(position).code);
            }
            // Rows are kept in the list as well as added to the view, so the handlers can be
            // attached in one pass after this loop.
            relativeLayoutArrayList.add(rowLayout);
            linearLayoutItems.addView(rowLayout);
        }

        // Each listener captures its own row, because the loop variable is effectively final in
        // each iteration.
        for (RelativeLayout relativeLayout : relativeLayoutArrayList){
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newLanguageClicked(relativeLayout);
                }
            });
            // getChildAt(1) depends on the order of views in text_view_row_languages. That child
            // gets its own handler, so a tap on it also picks the row's language.
            relativeLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newLanguageClicked(relativeLayout);
                }
            });
        }
        //endregion

        //region Set onClick listener for cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //endregion

        //region Set content view
        setContentView(rootLayout);
        //endregion
    }

    private void newLanguageClicked(RelativeLayout relativeLayout) {
        // The dialog closes before the request is made. The language-changed flag is set even if
        // the request later fails. The request uses the tapped row's code, passed as the last
        // argument, and the callback reads the entry keyed "0" in the answer's data.
        dismiss();
        CommonProperties.isLanguageChanged = true;
        AutoDataManager.getInstance(CommonProperties.getActivity()).getLanguagesData(new Callback<LanguagesData>() {
            @Override
            public void onResponse(Call<LanguagesData> call, Response<LanguagesData> response) {
                // An error status leaves the body null: the error is shown and nothing changes.
                if (response.body() == null) {
                    new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false).show();
                    return;
                }
                // For ch_ln and unlock, an empty value falls back to the stored text: if unlock is
                // empty, the subscription label shows the stored subscribe value again. compare
                // and home are shown as received, even when empty.
                if (response.body().getData().get("0").get("ch_ln").length() != 0)
                    CommonProperties.swipeMenu.getTextViewSwipeMenuChangeLanguage().setText(response.body().getData().get("0").get("ch_ln"));
                else CommonProperties.swipeMenu.getTextViewSwipeMenuChangeLanguage().setText(SharedPreferencesHelper.getStringPreference("change_text"));

                if (response.body().getData().get("0").get("unlock").length() != 0)
                    CommonProperties.swipeMenu.getTextViewSwipeMenuSubscription().setText(response.body().getData().get("0").get("unlock"));
                else CommonProperties.swipeMenu.getTextViewSwipeMenuSubscription().setText(SharedPreferencesHelper.getStringPreference("subscribe"));

                CommonProperties.swipeMenu.getTextViewSwipeMenuCompare().setText(response.body().getData().get("0").get("compare"));
                CommonProperties.swipeMenu.getTextViewSwipeMenuBeginning().setText(response.body().getData().get("0").get("home"));

                // The stored labels are overwritten with the received values. An empty label that
                // has a fallback keeps the stored one, so the next fallback still has text.
                if (response.body().getData().get("0").get("ch_ln").length() != 0)
                    SharedPreferencesHelper.putString("change_text",response.body().getData().get("0").get("ch_ln"));
                if (response.body().getData().get("0").get("unlock").length() != 0)
                    SharedPreferencesHelper.putString("subscribe",response.body().getData().get("0").get("unlock"));
                // search and home are stored unconditionally. compare, like the two labels above,
                // keeps its stored value when the answer's value is empty.
                SharedPreferencesHelper.putString("search",response.body().getData().get("0").get("search"));
                if (response.body().getData().get("0").get("compare").length() != 0)
                    SharedPreferencesHelper.putString("compare",response.body().getData().get("0").get("compare"));
                SharedPreferencesHelper.putString("home",response.body().getData().get("0").get("home"));
                // The language preference changes only here, after a usable answer. After an error
                // the old code stays stored, and its row is the one ticked next time.
                SharedPreferencesHelper.putString("language", (String) relativeLayout.getTag());

                // The top fragment's simple class name decides the reload: BrandsFragment clears
                // the fragment stack and restarts MainActivity, while any other fragment is
                // restarted by name through CommonProperties.
                if (CommonProperties.fragmentStack.peek().getClass().getSimpleName().equals("BrandsFragment")){
                    CommonProperties.fragmentStack.clear();
                    Intent intent = new Intent(CommonProperties.getActivity(), MainActivity.class);
                    CommonProperties.getActivity().finish();
                    CommonProperties.getActivity().startActivity(intent);
                }else CommonProperties.restartFragment(CommonProperties.fragmentStack.peek().getClass().getSimpleName());

            }

            @Override
            public void onFailure(Call<LanguagesData> call, Throwable t) {
                // The failure text is the error string, then a line break, then the throwable's
                // message.
                new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data) + "\n" + t.getMessage(), false).show();
            }
        },(String) relativeLayout.getTag());
    }
}
