/*
 * Builds the brand-selection screen: a two-column grid of brands with a text filter, plus an ad
 * banner unless the "owned" preference is set. While CommonProperties.isLanguageChecked is false,
 * onCreateView also sends a languages request whose reply localizes the swipe menu and app bar
 * labels. It then binds the change-language menu item if languages are already known, and requests
 * brands to fill the adapter. State shared with other screens passes through CommonProperties
 * statics and through SharedPreferencesHelper, where label texts are cached as fallbacks.
 */
package com.taltenia.app.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.R;
import com.taltenia.app.adapters.BrandsAdapter;
import com.taltenia.app.data.Brand;
import com.taltenia.app.data.Languages;
import com.taltenia.app.data.LanguagesData;
import com.taltenia.app.data.LanguagesList;
import com.taltenia.app.network.AutoDataManager;
import com.taltenia.app.util.VersionSplitter;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.SharedPreferencesHelper;
import com.taltenia.app.widgets.dialog.CustomDialog;
import com.taltenia.app.widgets.dialog.UpdateDialog;
import com.taltenia.app.widgets.fonts.FontSetter;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandsFragment extends BaseFragment {

    public RecyclerView recyclerViewBrandsList;
    private BrandsAdapter adapterBrands;

    private EditText editTextBrandsFilterBrands;

    public BrandsFragment() {
        super();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_brands, container, false);

        if (CommonProperties.appBar != null)
            CommonProperties.appBar.setTextViewTopAppBarTitle("Brands");

        recyclerViewBrandsList = root.findViewById(R.id.brandsList);

        editTextBrandsFilterBrands = root.findViewById(R.id.editTextBrandsFilterBrands);
        editTextBrandsFilterBrands.clearFocus();

        // Two columns per row. The adapter starts empty and is filled by the brands callback
        // below.
        recyclerViewBrandsList.setLayoutManager(new GridLayoutManager(CommonProperties.getActivity(), 2));
        adapterBrands = new BrandsAdapter();
        recyclerViewBrandsList.setAdapter(adapterBrands);

        AdManagerAdView mAdView = root.findViewById(R.id.adViewBannerMain);

        // A non-zero "owned" preference hides the banner and no ad request is made; zero loads an
        // ad.
        if (SharedPreferencesHelper.getIntegerPreference("owned") != 0) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // The request carries the saved "language" preference.
        if (!CommonProperties.isLanguageChecked) {
            AutoDataManager.getInstance(CommonProperties.getAppCompatActivity()).getLanguagesData(new Callback<LanguagesData>() {
                @Override
                public void onResponse(Call<LanguagesData> call, Response<LanguagesData> response) {
                    // Both flags are set on any response, even one without a body, so the request
                    // is not repeated while isLanguageChecked stays true. onFailure leaves the
                    // flag false, so the next onCreateView tries again.
                    CommonProperties.isLanguageChecked = true;
                    CommonProperties.isLanguageChanged = false;
                    if (response.body() != null) {
                        if (CommonProperties.swipeMenu != null) {
                            // All labels and the version come from the entry under key "0". That
                            // entry and its ch_ln, unlock and compare values must be present,
                            // because a missing one makes get return null and the length() call
                            // throws. An empty value falls back to the text cached in preferences.
                            if (response.body().getData().get("0").get("ch_ln").length() != 0) {
                                CommonProperties.swipeMenu.getTextViewSwipeMenuChangeLanguage().setText(response.body().getData().get("0").get("ch_ln"));
                            }
                            else
                                CommonProperties.swipeMenu.getTextViewSwipeMenuChangeLanguage().setText(SharedPreferencesHelper.getStringPreference("change_text"));

                            if (response.body().getData().get("0").get("unlock").length() != 0) {
                                CommonProperties.swipeMenu.getTextViewSwipeMenuSubscription().setText(response.body().getData().get("0").get("unlock"));
                            }
                            else
                                CommonProperties.swipeMenu.getTextViewSwipeMenuSubscription().setText(SharedPreferencesHelper.getStringPreference("subscribe"));
                        }
                        if (CommonProperties.appBar != null) {
                            if (response.body().getData().get("0").get("compare").length() != 0) {
                                CommonProperties.appBar.setTextViewTopAppBarCompare(response.body().getData().get("0").get("compare"));
                            }
                            else
                                CommonProperties.appBar.setTextViewTopAppBarCompare(SharedPreferencesHelper.getStringPreference("compare"));
                        }

                        // Only the minor parts returned by VersionSplitter are compared, against
                        // R.string.version_full. A larger server value shows the msgupdate text in
                        // an UpdateDialog.
                        String version = response.body().getData().get("0").get("version");
                        String messageString = response.body().getData().get("0").get("msgupdate");
                        int minor = VersionSplitter.getMinorVersion(version);
                        if (minor > VersionSplitter.getMinorVersion(CommonProperties.getAppCompatActivity().getResources().getString(R.string.version_full))) {
                            UpdateDialog dialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), messageString, true);
                            dialog.show();
                        }

                        // These overwrite the cache after the fallbacks above have read it. An empty
                        // server string for a label with a fallback keeps the cached text.
                        if (response.body().getData().get("0").get("ch_ln").length() != 0)
                            SharedPreferencesHelper.putString("change_text", response.body().getData().get("0").get("ch_ln"));
                        if (response.body().getData().get("0").get("unlock").length() != 0)
                            SharedPreferencesHelper.putString("subscribe", response.body().getData().get("0").get("unlock"));
                        // search and home are stored even when empty, unlike the three labels
                        // above.
                        SharedPreferencesHelper.putString("search", response.body().getData().get("0").get("search"));
                        if (response.body().getData().get("0").get("compare").length() != 0)
                            SharedPreferencesHelper.putString("compare", response.body().getData().get("0").get("compare"));
                        SharedPreferencesHelper.putString("home", response.body().getData().get("0").get("home"));

                        // Every entry, "0" included, becomes a Languages item in the map's
                        // iteration order. A new list replaces the old one, and the click handlers
                        // read CommonProperties.languages at tap time, so they see this list.
                        CommonProperties.languages = new LanguagesList();
                        Iterator<String> it = response.body().getData().keySet().iterator();
                        while (it.hasNext()) {
                            String key = it.next();
                            Map<String, String> entry = response.body().getData().get(key);

                            Languages language = new Languages(entry.get("name"), entry.get("code"));

                            CommonProperties.languages.add(language);
                        }

                        if (CommonProperties.swipeMenu != null) {
                            CommonProperties.swipeMenu.getTextViewSwipeMenuChangeLanguage().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog dialog = new CustomDialog(CommonProperties.getAppCompatActivity(), CommonProperties.languages);
                                    CommonProperties.swipeMenu.hideMenu();
                                    dialog.show();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<LanguagesData> call, Throwable t) {
                }
            }, SharedPreferencesHelper.getStringPreference("language"));
        }

        // Handles screens created after a successful check, when the request above is skipped.
        // While languages is null or empty here, only the callback binds the handler.
        if (CommonProperties.languages != null && CommonProperties.languages.size() != 0 && CommonProperties.swipeMenu != null) {
            CommonProperties.swipeMenu.getTextViewSwipeMenuChangeLanguage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog dialog = new CustomDialog(CommonProperties.getAppCompatActivity(), CommonProperties.languages);
                    CommonProperties.swipeMenu.hideMenu();
                    dialog.show();
                }
            });
        }

        // Brands are requested on every view creation, independently of the languages request. On
        // success the held list is cleared and replaced by the response list; the cast needs that
        // list to be an ArrayList, which is Gson's default for a List. A missing body or a failed
        // call shows the error_getting_data dialog.
        AutoDataManager.getInstance(CommonProperties.getAppCompatActivity()).getBrands(new Callback<List<Brand>>() {
            @Override
            public void onResponse(Call<List<Brand>> call, Response<List<Brand>> response) {
                if (response.body() != null) {
                    adapterBrands.getBrands().clear();
                    adapterBrands.setBrands((ArrayList<Brand>) response.body());
                    adapterBrands.notifyDataSetChanged();
                } else {
                    UpdateDialog dialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<List<Brand>> call, Throwable t) {
                UpdateDialog dialog = new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false);
                dialog.show();
            }
        });

        // Runs after the adapter is created, so the filter listener has an adapter to use.
        setSearchBar();

        return root;
    }




    private void setSearchBar() {
        // The hint is the cached "search" text, read once here. A value stored later by the
        // languages callback appears only when the view is next created.
        editTextBrandsFilterBrands.setHint(SharedPreferencesHelper.getStringPreference("search"));
        FontSetter.setSemiBoldFont(editTextBrandsFilterBrands);
        editTextBrandsFilterBrands.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapterBrands != null) {
                    // Each change refilters with the whole current text. Android's Filter runs the
                    // filtering off the main thread and then publishes the results back to it.
                    adapterBrands.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Matches the layout inflated above; the base onCreateView that would use this id is
     * overridden here.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brands;
    }
}
