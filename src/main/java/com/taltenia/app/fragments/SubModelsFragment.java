/*
 * Lists the submodels of one model in a two-column grid, reusing the brands layout without its
 * search bar. setModel must be called before the view is created, because onCreateView reads the
 * model once for the app bar title and for the request by model id. Here the ad banner is set up
 * before the data request is sent. The callback replaces the adapter's submodels and writes the
 * model's brand and name onto each one, so every submodel object carries both values.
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
import com.taltenia.app.adapters.SubModelsAdapter;
import com.taltenia.app.data.Model;
import com.taltenia.app.data.Submodel;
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

public class SubModelsFragment extends BaseFragment {
    /**
     * When this is null or its id is null, no request is sent and an error dialog is shown.
     */
    private Model           model;
    public RecyclerView     recyclerViewSubModels;
    /**
     * Kept as a field so the asynchronous callback can fill the same adapter after the view is
     * returned.
     */
    private SubModelsAdapter subModelsAdapter;

    public SubModelsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_brands, container, false);
        recyclerViewSubModels = linearLayout.findViewById(R.id.brandsList);
        RelativeLayout relativeLayout = linearLayout.findViewById(R.id.relativeLayoutSearchBar);
        // The brands layout has a search bar that this screen does not use.
        relativeLayout.setVisibility(View.GONE);

        recyclerViewSubModels.setLayoutManager(new GridLayoutManager(CommonProperties.getAppCompatActivity(), 2));

        subModelsAdapter = new SubModelsAdapter();
        recyclerViewSubModels.setAdapter(subModelsAdapter);

        AdManagerAdView mAdView = linearLayout.findViewById(R.id.adViewBannerMain);

        // A nonzero "owned" preference hides the banner; zero loads a fresh ad request.
        if(SharedPreferencesHelper.getIntegerPreference("owned") != 0) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        if(CommonProperties.appBar != null) {
            // Title precedence is brand and name joined by a space, otherwise brand alone,
            // otherwise name. With brand "A" and name "B" the title is "A B"; with an empty brand
            // it is "B". If no branch matches, the previous title stays.
            if(model != null && model.getBrand().length() != 0 && model.getName().length() != 0) {
                CommonProperties.appBar.setTextViewTopAppBarTitle(model.getBrand() + " " + model.getName());
            } else if(model != null && model.getBrand().length() != 0){
                CommonProperties.appBar.setTextViewTopAppBarTitle(model.getBrand());
            } else if(model != null && model.getName().length() != 0){
                CommonProperties.appBar.setTextViewTopAppBarTitle(model.getName());
            }
        }

        // Only the id is checked here, because the title branch above has already read brand and
        // name.
        if(model != null && model.getId() != null) {
            AutoDataManager.getInstance(CommonProperties.getAppCompatActivity()).getSubModels(new Callback<List<Submodel>>() {
                @Override
                public void onResponse(Call<List<Submodel>> call, Response<List<Submodel>> response) {
                    if(response.body() != null) {
                        // Clearing first means a repeated response replaces the grid contents
                        // instead of adding to them.
                        subModelsAdapter.getSubModels().clear();
                        subModelsAdapter.getSubModels().addAll(response.body());
                        subModelsAdapter.notifyDataSetChanged();
                        // Each submodel gets the parent's brand, and the parent's name as its
                        // model, overwriting whatever those fields held in the response.
                        for (Submodel submodel : subModelsAdapter.getSubModels()) {
                            submodel.setBrand(model.getBrand());
                            submodel.setModel(model.getName());
                        }
                    } else {
                        UpdateDialog updateDialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
                        updateDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<List<Submodel>> call, Throwable t) {
                    // Only the generic text is shown; the throwable's message is dropped.
                    UpdateDialog updateDialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
                    updateDialog.show();
                }
            }, model.getId());
        } else {
            UpdateDialog updateDialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
            updateDialog.show();
        }

        return linearLayout;
    }

    @Override
    protected int getLayoutId() {
        // onCreateView inflates its layout directly and does not read this value.
        return 0;
    }

    /**
     * Must be called before the view is created; a later call neither changes the title nor sends
     * a new request.
     */
    public void setModel(Model model) {
        this.model = model;
    }
}
