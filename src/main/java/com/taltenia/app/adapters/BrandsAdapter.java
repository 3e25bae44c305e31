/*
 * Shows a list of brands, each row with its name and a logo loaded by Glide, and lets the list be
 * narrowed by a text filter. setBrands installs the displayed list and adds its entries to
 * allBrands, the unfiltered copy that the filter searches. The filter then rewrites the displayed
 * list in place and refreshes the view. A tap on a row shows the shared interstitial ad first when
 * one is loaded, and opens the brand's models screen once that ad is closed or fails to show, or
 * at once when there is no ad.
 */
package com.taltenia.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.R;
import com.taltenia.app.data.Brand;
import com.taltenia.app.fragments.ModelsFragment;
import com.taltenia.app.util.ImageUtil;
import com.taltenia.app.widgets.CommonProperties;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

public class BrandsAdapter extends RecyclerView.Adapter<BrandsAdapter.BrandsViewHolder> {


    /**
     * The list the rows are drawn from. After setBrands it is the caller's own list object, and
     * filtering clears and refills it in place.
     */
    private ArrayList<Brand> brands = new ArrayList<Brand>();
    /**
     * Every brand ever passed to setBrands; the filter searches it and restores it when the filter
     * text is empty.
     */
    private ArrayList<Brand> allBrands = new ArrayList<Brand>();
    /**
     * Created on the first getFilter call and reused after that.
     */
    private ModelFilter filter;

    @Override
    public BrandsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brand_row, parent, false);

        return new BrandsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BrandsViewHolder holder, int position) {
        final Brand brand = brands.get(position);
        holder.brandsRowName.setText(brand.getName());
        // The logo is requested only when there is a name to build its URL from; Glide shows the
        // empty drawable if that load fails.
        if (brand.getName() != null) {
            Glide.with(holder.brandRowLogo.getContext()).load(ImageUtil.generateImageUrl(brand.getName())).error(R.drawable.empty).into(holder.brandRowLogo);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The ad is shown before its callback is attached, and navigation waits for that
                // callback, so the models screen opens only after the ad is closed or could not be
                // shown.
                if (CommonProperties.mInterstitialAd != null) {
                    CommonProperties.mInterstitialAd.show(CommonProperties.getActivity());
                    CommonProperties.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            ModelsFragment modelsFragment = new ModelsFragment();
                            modelsFragment.setBrand(brand);
                            CommonProperties.showFragmentAndAddToBackstack(modelsFragment);
                        }

                        // When the ad cannot be shown, the shared reference is cleared so later
                        // taps skip the ad and navigate at once; the brand screen still opens.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            CommonProperties.mInterstitialAd = null;
                            ModelsFragment modelsFragment = new ModelsFragment();
                            modelsFragment.setBrand(brand);
                            CommonProperties.showFragmentAndAddToBackstack(modelsFragment);
                        }
                    });
                } else {
                    ModelsFragment modelsFragment = new ModelsFragment();
                    modelsFragment.setBrand(brand);
                    CommonProperties.showFragmentAndAddToBackstack(modelsFragment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    /**
     * Each call appends the given entries to allBrands without clearing it, so after two calls
     * both sets are searchable. An empty list is stored for display but adds nothing.
     */
    public void setBrands(ArrayList<Brand> brands) {
        this.brands = brands;
        if(brands.size() != 0) {
            allBrands.addAll(brands);
        }
    }

    public ArrayList<Brand> getBrands() {
        return brands;
    }

    public Filter getFilter() {
        if (filter == null){
            filter = new ModelFilter();
        }

        return filter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a row holder only for the same
     * position; onCreateViewHolder ignores the type and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private class ModelFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The constraint must not be null. It is lowercased once so that both match tests
            // ignore case.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if(constraint.toString().length() > 0)
            {
                ArrayList<Brand> filteredItems = new ArrayList<Brand>();

                for(int i = 0, l = allBrands.size(); i < l; i++)
                {
                    // Appending an empty string turns a null name into the text null instead of
                    // throwing.
                    String name = allBrands.get(i).getName() + "";
                    // The second test drops the spaces from the query, so the query ab cd also
                    // matches a name containing abcd.
                    if (name.toLowerCase().contains(constraint) || name.toLowerCase().contains(constraint.toString().replace(" ", ""))){
                        filteredItems.add(allBrands.get(i));
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            }
            else
            {
                // An empty query hands back allBrands itself rather than a copy; the block locks
                // on this filter object.
                synchronized(this)
                {
                    result.values = allBrands;
                    result.count = allBrands.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results)
        {

            // Runs on the main thread. The displayed list object is kept and only its contents are
            // swapped, so the list the caller passed to setBrands changes too.
            ArrayList<Brand> filteredList = (ArrayList<Brand>) results.values;
            brands.clear();
            brands.addAll(filteredList);
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the logo and name views of one brand_row, looked up once when the row is created.
     */
    class BrandsViewHolder extends RecyclerView.ViewHolder {

        ImageView brandRowLogo;
        TextView brandsRowName;


        public BrandsViewHolder(View itemView) {
            super(itemView);

            brandRowLogo = itemView.findViewById(R.id.brandRowLogo);
            brandsRowName = itemView.findViewById(R.id.brandsRowName);
        }
    }
}
