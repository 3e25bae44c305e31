/*
 * Fills a ListView with cars, one subbrand_row each, showing the name as HTML and the years; the
 * last row has rounded bottom corners and no dividers. A tap either opens the car's details or, in
 * compare mode, helps pick two cars. The first pick is saved in shared preferences and the main
 * activity is restarted, and a later pick opens the comparison with the saved car.
 */
package com.taltenia.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltenia.app.MainActivity;
import com.taltenia.app.R;
import com.taltenia.app.data.CarListInfoData;
import com.taltenia.app.fragments.CompareFragment;
import com.taltenia.app.fragments.DetailsFragment;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.SharedPreferencesHelper;

import java.util.ArrayList;

public class ListCarsAdapter extends ArrayAdapter<CarListInfoData> {
    private final Activity context;
    private ArrayList<CarListInfoData> cars;

    /**
     * The id is passed only to ArrayAdapter; getView inflates its own layout. The same cars list
     * backs both this adapter and the superclass.
     */
    public ListCarsAdapter(int id, Activity context, ArrayList<CarListInfoData> cars) {
        super(context, id, cars);
        this.context = context;
        this.cars = cars;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Text, styling and the click listener are set only when a new view is inflated, and
        // recycled views are returned as they are. This relies on the rows' view type being
        // ignored, so the list never hands back a view made for another position.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.subbrand_row, parent, false);

            TextView textViewName = convertView.findViewById(R.id.submodelName);
            TextView textViewYears = convertView.findViewById(R.id.submodelYears);

            // The tag records the position this view was built for.
            convertView.setTag(position);

            final CarListInfoData car = cars.get(position);
            textViewName.setText(Html.fromHtml(car.getName()));
            textViewYears.setText(car.getYears());

            // The last row gets bottom-rounded backgrounds on both items and has both dividers
            // hidden, which closes off the list visually.
            if (position == cars.size() - 1) {
                RelativeLayout relativeLayoutFirstItem = convertView.findViewById(R.id.relativeLayoutSubBrandRowFirstItem);
                RelativeLayout relativeLayoutSecondItem = convertView.findViewById(R.id.relativeLayoutSubBrandRowSecondItem);
                RelativeLayout relativeLayoutFirstDivider = convertView.findViewById(R.id.relativeLayoutSubBrandFirstDivider);
                RelativeLayout relativeLayoutSecondDivider = convertView.findViewById(R.id.relativeLayoutSubBrandSecondDivider);
                relativeLayoutFirstItem.setBackgroundResource(R.drawable.row_bottom_rounded);
                relativeLayoutSecondItem.setBackgroundResource(R.drawable.row_bottom_rounded);
                relativeLayoutFirstDivider.setVisibility(View.GONE);
                relativeLayoutSecondDivider.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonProperties.isCompareClicked) {
                        // The stored first_car value must parse as an integer. A value of 0 is
                        // treated as no first car chosen yet, so this car becomes the first one.
                        if (Integer.parseInt(SharedPreferencesHelper.getStringPreference("first_car")) == 0) {
                            SharedPreferencesHelper.putString("first_car", car.getId());
                            // The activity is finished and started afresh, and the fragment stack
                            // is cleared, so the app reopens from its main screen with the first
                            // car stored.
                            Intent intent = new Intent(CommonProperties.getActivity(), MainActivity.class);
                            CommonProperties.getActivity().finish();
                            CommonProperties.getActivity().startActivity(intent);
                            CommonProperties.fragmentStack.clear();
                        } else {
                            // With a first car stored, this car is passed as the second one and
                            // the comparison screen is pushed onto the back stack.
                            CompareFragment compareFragment = new CompareFragment();
                            compareFragment.setSecondCarID(car.getId());
                            CommonProperties.showFragmentAndAddToBackstack(compareFragment);
                        }
                    } else {
                        DetailsFragment detailsFragment = new DetailsFragment();
                        detailsFragment.setCarListInfoData(car);
                        CommonProperties.showFragmentAndAddToBackstack(detailsFragment);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }
}
