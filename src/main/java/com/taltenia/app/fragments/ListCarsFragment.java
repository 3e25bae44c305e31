/*
 * Shows the variants of one car submodel: a header with two texts, a list of variant rows, a
 * horizontal image carousel and an ad banner. The caller hands in the submodel through setSubModel
 * before the view is created, because onCreateView reads it once to set the app bar title and to
 * request the car list by submodel id. The network callback later fills the header texts, replaces
 * the list adapter with rows built from the numbered data entries and appends the "im" entries to
 * the carousel. A missing id, a null body or a failed call shows an error dialog instead.
 */
package com.taltenia.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.R;
import com.taltenia.app.adapters.CaroselAdapter;
import com.taltenia.app.adapters.ListCarsAdapter;
import com.taltenia.app.data.CarListData;
import com.taltenia.app.data.CarListInfoData;
import com.taltenia.app.data.ImageHolder;
import com.taltenia.app.data.Submodel;
import com.taltenia.app.network.AutoDataManager;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.SharedPreferencesHelper;
import com.taltenia.app.widgets.dialog.UpdateDialog;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListCarsFragment extends BaseFragment {

    /**
     * Set by setSubModel. When it is null or its id is empty, no request is made and an error
     * dialog is shown.
     */
    private Submodel subModel;
    private TextView            textViewListCarsSubModelFirstText;
    private TextView            textViewListCarsSubModelYearsText;
    private RecyclerView        recyclerViewListCarsSubModelImages;
    /**
     * Created only inside the callback, and only when at least one row was built; until then the
     * list view has no adapter from this class.
     */
    private ListCarsAdapter     listCarsAdapter;
    private ListView listViewListCarsSubModelsList;
    /**
     * Kept as a field because the asynchronous callback adds images to it after onCreateView has
     * already returned the view.
     */
    private CaroselAdapter      caroselAdapter;

    public ListCarsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_list_cars, container, false);
        listViewListCarsSubModelsList = linearLayout.findViewById(R.id.recyclerViewDetailsListSubModels);
        recyclerViewListCarsSubModelImages = linearLayout.findViewById(R.id.recyclerViewListCarsSubModelImages);
        textViewListCarsSubModelFirstText  = linearLayout.findViewById(R.id.textViewListCarsSubModelFirstText);
        textViewListCarsSubModelYearsText  = linearLayout.findViewById(R.id.textViewListCarsSubModelYearsText);

        caroselAdapter = new CaroselAdapter();
        // The layout is horizontal and not reversed, so the carousel scrolls sideways in normal
        // item order.
        recyclerViewListCarsSubModelImages.setLayoutManager(new LinearLayoutManager(CommonProperties.getAppCompatActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewListCarsSubModelImages.setAdapter(caroselAdapter);

        if(CommonProperties.appBar != null) {
            // Title precedence: "brand name" when both are non-empty, otherwise the brand alone,
            // otherwise the model. When no branch matches, the app bar keeps its previous title.
            if(subModel != null && subModel.getBrand().length() != 0 && subModel.getName().length() != 0) {
                CommonProperties.appBar.setTextViewTopAppBarTitle(subModel.getBrand() + " " + subModel.getName());
            } else if(subModel != null && subModel.getBrand().length() != 0){
                CommonProperties.appBar.setTextViewTopAppBarTitle(subModel.getBrand());
            } else if(subModel != null && subModel.getModel().length() != 0){
                CommonProperties.appBar.setTextViewTopAppBarTitle(subModel.getModel());
            }
        }

        // The callback runs after this method has returned, so it writes into views the framework
        // already holds.
        if(subModel != null && subModel.getId().length() != 0) {

            // getListCars takes the callback first, then the submodel id and the stored "language"
            // preference string.
            AutoDataManager.getInstance(CommonProperties.getAppCompatActivity()).getListCars(new Callback<CarListData>() {
                @Override
                public void onResponse(Call<CarListData> call, Response<CarListData> response) {
                    ArrayList<CarListInfoData>          carListInfoDataList = new ArrayList<>();

                    if(response.body() != null) {
                        // Data holds entries keyed "0", "1", … plus an "im" entry. With more than
                        // one entry, rows are built from the numbered ones. For example, keys "0",
                        // "1", "2", "im" give i from 0 to 2.
                        if (response.body().getData().size() > 1) {

                            // the images entry ("im") has no number, so it is not a row
                            for (int i = 0; response.body().getData().containsKey("" + i); i++) {
                                CarListInfoData carListInfoData = new CarListInfoData();

                                // The header texts come only from entry "0", fields p1 and p2,
                                // whatever the number of rows.
                                if (i == 0) {
                                    textViewListCarsSubModelFirstText.setText(response.body().getData().get("" + i).get("p1"));
                                    textViewListCarsSubModelYearsText.setText(response.body().getData().get("" + i).get("p2"));
                                }

                                // The row format is judged from entry "0" alone. With fewer than
                                // three fields, this pass sets name and years on a fresh row and
                                // then breaks before the add below, so the loop ends after its
                                // first pass and no row is added.
                                if(response.body().getData().get("0").size() < 3) {
                                    carListInfoData.setName(response.body().getData().get("" + i).get("v1"));
                                    carListInfoData.setYears(response.body().getData().get("" + i).get("v2"));

                                    break;
                                } else {
                                    // Rows whose entry "0" has three or more fields also get the
                                    // submodel's brand and name and their own id. For example,
                                    // entry "1" holding v1, v2 and id yields a row that carries
                                    // that id.
                                    carListInfoData.setName(response.body().getData().get("" + i).get("v1"));
                                    carListInfoData.setYears(response.body().getData().get("" + i).get("v2"));
                                    carListInfoData.setBrand(subModel.getBrand());
                                    carListInfoData.setModel(subModel.getName());
                                    carListInfoData.setId(response.body().getData().get("" + i).get("id"));
                                }

                                carListInfoDataList.add(carListInfoData);
                            }
                        } else {
                            textViewListCarsSubModelFirstText.setText(response.body().getData().get("0").get("p1"));
                            textViewListCarsSubModelYearsText.setText(response.body().getData().get("0").get("p2"));
                        }

                        // With an empty list, the list view keeps whatever adapter it already had.
                        if (carListInfoDataList.size() != 0) {
                            listCarsAdapter = new ListCarsAdapter(R.layout.subbrand_row, CommonProperties.getAppCompatActivity(), carListInfoDataList);
                            listViewListCarsSubModelsList.setAdapter(listCarsAdapter);
                        }

                        // Each image entry maps a key, used as the image id, to the value passed
                        // to setUrl. The carousel list is appended to here and never cleared in
                        // this class.
                        Map<String, String> map = response.body().getData().get("im");

                        if(map != null) {
                            for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext(); ) {
                                String key = iter.next();

                                ImageHolder imageHolder = new ImageHolder();
                                imageHolder.setId(key);
                                imageHolder.setUrl(map.get(key));

                                caroselAdapter.getImages().add(imageHolder);
                            }
                        }

                        // Called even when there is no "im" entry, so the carousel redraws after
                        // every response that has a body.
                        caroselAdapter.notifyDataSetChanged();
                    } else {
                        // A response with no body, as Retrofit gives for an error status, gets the
                        // same generic message as a missing id.
                        UpdateDialog updateDialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
                        updateDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<CarListData> call, Throwable t) {
                    // For network or conversion failures, the throwable's message is added on a
                    // new line under the generic error text.
                    UpdateDialog updateDialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data)+ "\n" + t.getMessage(), false);
                    updateDialog.show();
                }
            }, subModel.getId(), SharedPreferencesHelper.getStringPreference("language"));

        }else {
            UpdateDialog updateDialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
            updateDialog.show();
        }

        AdManagerAdView mAdView = linearLayout.findViewById(R.id.adViewListCars);

        // A nonzero "owned" preference hides the banner and requests no ad. A value of zero builds
        // and loads a fresh request each time the view is created.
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
        // Returns the same layout that onCreateView inflates directly.
        return R.layout.fragment_list_cars;
    }

    /**
     * Must be called before the fragment's view is created; a later call does not reload the title
     * or the list.
     */
    public void setSubModel(Submodel subModel) {
        this.subModel = subModel;
    }
}
