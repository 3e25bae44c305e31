/*
 * Shows a brand's models, each as a brand_row with a name and an image loaded by Glide, and opens
 * the submodels screen for the tapped model. Callers fill the list through getModels and notify
 * the adapter themselves.
 */
package com.taltenia.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.R;
import com.taltenia.app.data.Model;
import com.taltenia.app.fragments.SubModelsFragment;
import com.taltenia.app.util.ImageUtil;
import com.taltenia.app.widgets.CommonProperties;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ModelsAdapter extends RecyclerView.Adapter<ModelsAdapter.BrandsViewHolder> {

    private ArrayList<Model> models = new ArrayList<Model>();

    @Override
    public ModelsAdapter.BrandsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brand_row, parent, false);

        return new ModelsAdapter.BrandsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BrandsViewHolder holder, int position) {
        final Model model = models.get(position);
        holder.name.setText(model.getName());
        // Rows here are recycled across positions, so for a model without an image the view's
        // pending load and picture are cleared; otherwise a recycled row would keep an earlier
        // model's image.
        if (model.getImage() != null) {
            Glide.with(holder.image.getContext()).load(ImageUtil.generateImageUrlModel(model.getImage())).error(R.drawable.empty).into(holder.image);
        } else {
            Glide.clear(holder.image);
        }

        // The listener is replaced on every bind, so a recycled row always opens the model it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                SubModelsFragment subModelsFragment = new SubModelsFragment();
                subModelsFragment.setModel(model);
                CommonProperties.showFragmentAndAddToBackstack(subModelsFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Returns the live list; changes need a notify call before they show.
     */
    public ArrayList<Model> getModels() {
        return models;
    }

    class BrandsViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;


        public BrandsViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.brandRowLogo);
            name = itemView.findViewById(R.id.brandsRowName);
        }
    }
}
