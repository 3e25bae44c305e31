/*
 * Lists the models of one brand in a two-column grid, reusing the brands layout with its search
 * bar hidden. setBrand must be called before the view is created, since onCreateView reads the
 * brand once to title the app bar and to request the models by brand id. The callback replaces the
 * adapter's models with the response and writes the brand name onto each one. A missing id, a null
 * body or a failed call shows a generic error dialog.
 */
package com.taltenia.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.R;
import com.taltenia.app.adapters.ModelsAdapter;
import com.taltenia.app.data.Brand;
import com.taltenia.app.data.Model;
import com.taltenia.app.network.AutoDataManager;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.SharedPreferencesHelper;
import com.taltenia.app.widgets.dialog.UpdateDialog;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelsFragment extends BaseFragment {
    /**
     * When this is null or its id is null, no request is made and an error dialog is shown. An
     * empty name leaves the app bar title unchanged.
     */
    private Brand           brand;
    public RecyclerView     recyclerViewModelsList;
    private ModelsAdapter   modelsAdapter;

    public ModelsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_brands, container, false);
        // Resets the shared static back flag each time this view is created.
        CommonProperties.backFlag = 0;
        recyclerViewModelsList = linearLayout.findViewById(R.id.brandsList);
        RelativeLayout relativeLayout = linearLayout.findViewById(R.id.relativeLayoutSearchBar);
        // The brands layout has a search bar that this screen does not use.
        relativeLayout.setVisibility(View.GONE);

        recyclerViewModelsList.setLayoutManager(new GridLayoutManager(CommonProperties.getAppCompatActivity(), 2));

        // Kept as a field so the callback, which runs after this method returns, can fill this
        // same adapter.
        modelsAdapter = new ModelsAdapter();
        recyclerViewModelsList.setAdapter(modelsAdapter);

        if(CommonProperties.appBar != null) {
            if(brand != null && brand.getName().length() != 0) {
                CommonProperties.appBar.setTextViewTopAppBarTitle(brand.getName());
            }
        }

        if(brand != null && brand.getId() != null) {
            AutoDataManager.getInstance(CommonProperties.getAppCompatActivity()).getModels(new Callback<List<Model>>() {
                @Override
                public void onResponse(Call<List<Model>> call, Response<List<Model>> response) {
                    if(response.body() != null) {
                        // Clearing first means a repeated response replaces the list instead of
                        // appending to it.
                        modelsAdapter.getModels().clear();
                        modelsAdapter.getModels().addAll(response.body());
                        modelsAdapter.notifyDataSetChanged();
                        // The brand name is written onto every model object the adapter holds,
                        // after the redraw has been requested. Because these are the same objects,
                        // any later read of a model from the adapter sees the name.
                        for (Model model : modelsAdapter.getModels()) {
                            model.setBrand(brand.getName());
                        }
                    } else {
                        UpdateDialog updateDialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
                        updateDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<List<Model>> call, Throwable t) {
                    // Unlike the list-cars screen, this shows only the generic text, without the
                    // throwable's message.
                    UpdateDialog updateDialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
                    updateDialog.show();
                }
            }, brand.getId());
        }else {
            UpdateDialog updateDialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
            updateDialog.show();
        }

        AdManagerAdView mAdView = linearLayout.findViewById(R.id.adViewBannerMain);

        // A nonzero "owned" preference hides the banner; zero requests an ad each time the view is
        // created.
        if(SharedPreferencesHelper.getIntegerPreference("owned") != 0) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        return linearLayout;
    }

    @Override
    protected int getLayoutId() {
        // onCreateView inflates its layout directly and does not read this value.
        return 0;
    }

    /**
     * Must be called before the view is created; a later call refreshes neither the grid nor the
     * title.
     */
    public void setBrand(Brand brand) {
        this.brand = brand;
    }
}
