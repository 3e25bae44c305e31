/*
 * Builds the detail screen for one car chosen through setCarListInfoData, which has to be called
 * before onCreateView because the view reads carListInfoData as it is built. onCreateView sets the
 * app bar title from brand and model. It then asks AutoDataManager for the car's details in the
 * stored language and turns the reply into a vertical list of label/value rows and a horizontal
 * image carousel. The "owned" preference decides whether an ad loads and whether the app bar share
 * and compare buttons are shown, and onDestroy hides those two buttons again.
 */
package com.taltenia.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.MainActivity;
import com.taltenia.app.R;
import com.taltenia.app.adapters.CaroselAdapter;
import com.taltenia.app.adapters.DetailsAdapter;
import com.taltenia.app.data.CarListInfoData;
import com.taltenia.app.data.DetailsData;
import com.taltenia.app.data.DetailsInfoData;
import com.taltenia.app.data.ImageHolder;
import com.taltenia.app.network.AutoDataManager;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.SharedPreferencesHelper;
import com.taltenia.app.widgets.dialog.UpdateDialog;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsFragment extends BaseFragment {

	public DetailsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	/**
	 * recycler view details list with sub models
	 **/
	public RecyclerView recyclerViewDetailsListSubModels;
	/**
	 * recycler view details with sub models images
	 **/
	public RecyclerView recyclerViewDetailsSubModelImages;
	/**
	 * text view details title
	 **/
	private TextView textViewDetailsTitle;
	/**
	 * Details adapter object
	 **/
	private DetailsAdapter adapter;
	/**
	 * Carosel adapter object
	 **/
	private CaroselAdapter caroselAdapter;
	/**
	 * Car list info data object
	 **/
	private CarListInfoData carListInfoData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The root of fragment_details is cast to LinearLayout, so the layout's root element has
		// to stay a LinearLayout or this cast throws.
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_details, container, false);

		recyclerViewDetailsListSubModels = view.findViewById(R.id.recyclerViewDetailsListSubModels);
		recyclerViewDetailsSubModelImages = view.findViewById(R.id.recyclerViewDetailsSubModelImages);
		textViewDetailsTitle = view.findViewById(R.id.textViewDetailsTitle);

		adapter = new DetailsAdapter();
		recyclerViewDetailsListSubModels.setLayoutManager(
				new LinearLayoutManager(CommonProperties.getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerViewDetailsListSubModels.setAdapter(adapter);

		caroselAdapter = new CaroselAdapter();
		recyclerViewDetailsSubModelImages.setLayoutManager(
				new LinearLayoutManager(CommonProperties.getActivity(), LinearLayoutManager.HORIZONTAL, false));
		recyclerViewDetailsSubModelImages.setAdapter(caroselAdapter);
		// Title choice: brand "A" and model "B" give "A B"; only a non-empty brand gives "A"; only
		// a non-empty model gives "B". With no data or both empty, the title is left as it was.
		// Brand and model must be non-null, since length() is called on them.
		if (CommonProperties.appBar != null) {

			if (carListInfoData != null && carListInfoData.getBrand().length() != 0
					&& carListInfoData.getModel().length() != 0) {

				CommonProperties.appBar.setTextViewTopAppBarTitle(
						carListInfoData.getBrand() + " " + carListInfoData.getModel());

			} else if (carListInfoData != null && carListInfoData.getBrand().length() != 0) {

				CommonProperties.appBar.setTextViewTopAppBarTitle(carListInfoData.getBrand());

			} else if (carListInfoData != null && carListInfoData.getModel().length() != 0) {

				CommonProperties.appBar.setTextViewTopAppBarTitle(carListInfoData.getModel());

			}
		}

		// No request is sent without a non-empty id, so both lists stay empty.
		if (carListInfoData != null && carListInfoData.getId().length() != 0) {

			// The call takes the car id and the "language" preference after the callback argument.
			AutoDataManager.getInstance(CommonProperties.getAppCompatActivity()).getDetails(new Callback<DetailsData>() {
				@Override
				public void onResponse(Call<DetailsData> call, Response<DetailsData> response) {

					// A reply with no body or no data map adds nothing and only shows the error
					// dialog.
					if (response.body() == null || response.body().getData() == null) {

						new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false).show();

					} else {

						// Rows are read in order from key "0" upward and stop at the first missing
						// key. With keys "0", "1", "3" and "im", only rows 0 and 1 are read.
						int loop = 0;

						// detail rows are keyed "0", "1", ...; the images key ("im") is not a row
						for (loop = 0; response.body().getData().containsKey(loop + ""); loop++) {

							DetailsInfoData detailsInfoData = new DetailsInfoData();

							// "p" holds the row label and "v" its value; a missing or empty entry
							// leaves that field unset.
							if (response.body().getData().get(loop + "").get("p") != null
									&& response.body().getData().get(loop + "").get("p").length() != 0) {

								detailsInfoData.setKey(response.body().getData().get(loop + "").get("p"));

							}

							if (response.body().getData().get(loop + "").get("v") != null
									&& response.body().getData().get(loop + "").get("v").length() != 0) {

								detailsInfoData.setValue(response.body().getData().get(loop + "").get("v"));

							}

							// The screen title comes from row 0's "t" and is rendered as HTML. It
							// is set even when row 0 is later dropped for a missing label or
							// value.
							if (loop == 0) {

								textViewDetailsTitle.setText(Html.fromHtml(response.body().getData().get(loop + "").get("t")));

							}

							// Rows lacking a label or a value are dropped; each kept row is
							// appended and the list is refreshed.
							if (detailsInfoData.getKey() == null || detailsInfoData.getKey().length() == 0
									|| detailsInfoData.getValue() == null || detailsInfoData.getValue().length() == 0) {

							} else {

								adapter.getDetailsInfoDatas().add(detailsInfoData);

								adapter.notifyDataSetChanged();

							}

						}

						// Each "im" entry becomes one carousel image, with the map key as its id
						// and the value as its url, added in the map's iteration order.
						if (response.body().getData().get("im") != null
								&& response.body().getData().get("im").size() != 0) {

							Map<String, String> map = response.body().getData().get("im");

							if (map != null) {

								for (String key : map.keySet()) {

									ImageHolder imageHolder = new ImageHolder();
									imageHolder.setId(key);
									imageHolder.setUrl(map.get(key));

									caroselAdapter.getImages().add(imageHolder);

								}

							}

						}

						// The carousel is refreshed once, after every image has been added.
						caroselAdapter.notifyDataSetChanged();

					}

				}

				@Override
				public void onFailure(Call<DetailsData> call, Throwable t) {

					new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false).show();

				}
			}, carListInfoData.getId(), SharedPreferencesHelper.getStringPreference("language"));

		}

		AdManagerAdView mAdView = view.findViewById(R.id.adViewDetails);

		// A non-zero "owned" preference hides the ad view; zero loads a fresh ad request into it.
		if (SharedPreferencesHelper.getIntegerPreference("owned") != 0) {

			mAdView.setVisibility(View.GONE);

		} else {

			AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
			mAdView.loadAd(adRequest);

		}

		// Both buttons check "owned" themselves and stay untouched when it is zero.
		setShareButton();

		setCompareButton();

		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The app bar outlives this fragment, so its share and compare buttons are hidden here.
		CommonProperties.appBar.getTextViewTopAppBarCompare().setVisibility(View.GONE);
		CommonProperties.appBar.getRelativeLayoutTopAppBarShare().setVisibility(View.GONE);
	}


	private void setCompareButton() {

		if (SharedPreferencesHelper.getIntegerPreference("owned") != 0) {

			CommonProperties.appBar.getTextViewTopAppBarCompare().setVisibility(View.VISIBLE);

			CommonProperties.appBar.getTextViewTopAppBarCompare().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Compare stores this car as "first_car" and raises the compare flag. It then
					// finishes the activity, starts a new MainActivity and clears the fragment
					// stack, so the new activity starts without the old fragments.
					CommonProperties.isCompareClicked = true;

					SharedPreferencesHelper.putString("first_car", carListInfoData.getId());
					Intent intent = new Intent(CommonProperties.getActivity(), MainActivity.class);
					CommonProperties.getActivity().finish();
					CommonProperties.getActivity().startActivity(intent);
					CommonProperties.fragmentStack.clear();

				}
			});

		}

	}

	private void setShareButton() {

		if (SharedPreferencesHelper.getIntegerPreference("owned") != 0) {

			CommonProperties.appBar.getRelativeLayoutTopAppBarShare().setVisibility(View.VISIBLE);

			CommonProperties.appBar.getRelativeLayoutTopAppBarShare().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Shares a plain-text link built from the car id through the system chooser.
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = "https://www.vehicle-specs.example/en/-" + carListInfoData.getId();
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					CommonProperties.getActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));

				}
			});

		}

	}

	/**
	 * Must be called before the fragment's view is created.
	 */
	public void setCarListInfoData(CarListInfoData carListInfoData) {
		this.carListInfoData = carListInfoData;
	}

}
