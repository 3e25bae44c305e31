/*
 * Shows a side-by-side comparison of two cars. The first car id comes from the "first_car"
 * preference and the second from setSecondCarID, which must be called before the view is created.
 * onCreateView sets up a vertical list with a fresh CompareAdapter. Only when a second id is set
 * does it request comparison rows in the saved language, and the callback then fills the two title
 * views and the adapter's list. With no second id the screen stays empty.
 */
package com.taltenia.app.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.R;
import com.taltenia.app.adapters.CompareAdapter;
import com.taltenia.app.data.Compare;
import com.taltenia.app.network.AutoDataManager;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.CustomTextView;
import com.taltenia.app.widgets.SharedPreferencesHelper;
import com.taltenia.app.widgets.dialog.UpdateDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompareFragment extends BaseFragment {

    private RecyclerView recyclerViewCompareListSubModels;
    private CompareAdapter compareAdapter;
    private CustomTextView textViewCompareFirstCarTitle;
    private CustomTextView textViewCompareSecondCarTitle;

    private String secondCarID;

    public CompareFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.fragment_compare, container, false);

        recyclerViewCompareListSubModels = root.findViewById(R.id.recyclerViewCompareListSubModels);

        textViewCompareFirstCarTitle = root.findViewById(R.id.textViewCompareFirstCarTitle);
        textViewCompareSecondCarTitle = root.findViewById(R.id.textViewCompareSecondCarTitle);

        compareAdapter = new CompareAdapter();
        recyclerViewCompareListSubModels.setLayoutManager(new LinearLayoutManager(CommonProperties.getAppCompatActivity(), LinearLayoutManager.VERTICAL,false));

        recyclerViewCompareListSubModels.setAdapter(compareAdapter);

        if (CommonProperties.appBar != null)
            CommonProperties.appBar.setTextViewTopAppBarTitle(SharedPreferencesHelper.getStringPreference("compare"));

        if (secondCarID != null) {
            AutoDataManager.getInstance(CommonProperties.getAppCompatActivity()).getCompareDetails(new Callback<List<Compare>>() {
                @Override
                public void onResponse(Call<List<Compare>> call, Response<List<Compare>> response) {
                    if (response.body() != null) {

                        // The loop stops one short of the end, so the last element never becomes a
                        // row. Five elements give rows 0 to 3, while an empty or one-element list
                        // adds no rows and leaves the titles unset.
                        for (int i = 0; i < response.body().size() - 1; i++) {
                            // Each row copies only p, v and w; t and tt stay null on rows because
                            // the titles are shown separately.
                            Compare data = new Compare();
                            data.p = response.body().get(i).p;
                            data.v = response.body().get(i).v;
                            data.w = response.body().get(i).w;

                            // Both titles come from the first element and are rendered as HTML.
                            if (i == 0) {
                                textViewCompareFirstCarTitle.setText(Html.fromHtml(response.body().get(i).t));
                                textViewCompareSecondCarTitle.setText(Html.fromHtml(response.body().get(i).tt));
                            }

                            // Rows are appended to the adapter's list, which is new for each
                            // onCreateView, and the adapter is notified after each row.
                            compareAdapter.getCarsCompare().add(data);

                            compareAdapter.notifyDataSetChanged();
                        }
                    } else {
                        UpdateDialog dialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(Call<List<Compare>> call, Throwable t) {
                    UpdateDialog dialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
                    dialog.show();
                }
            }, SharedPreferencesHelper.getStringPreference("first_car"), this.secondCarID, SharedPreferencesHelper.getStringPreference("language"));

        }
        return root;
    }

    /**
     * Must run before onCreateView; a later call does not change the current view.
     */
    public void setSecondCarID(String secondCarID) {
        this.secondCarID = secondCarID;
    }

    /**
     * The 0 is never inflated, because onCreateView above is overridden without calling super.
     * Restoring the base inflation would require a real layout id here.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

}
