/*
 * Lists car submodels in a RecyclerView, one row per Submodel, showing its name, a year range and
 * an optional image. Callers fill the list returned by getSubModels and then notify the adapter.
 * onBindViewHolder reads that list by position, and getItemCount reads its size. Tapping a row
 * opens a ListCarsFragment for that submodel through CommonProperties and adds it to the back
 * stack.
 */
package com.taltenia.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.R;
import com.taltenia.app.data.Submodel;
import com.taltenia.app.fragments.ListCarsFragment;
import com.taltenia.app.util.ImageUtil;
import com.taltenia.app.widgets.CommonProperties;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SubModelsAdapter extends RecyclerView.Adapter<SubModelsAdapter.BrandsViewHolder> {

    /**
     * Created in the constructor and never reassigned, so getSubModels always hands out this same
     * list.
     */
    private ArrayList<Submodel> subModels;

    public SubModelsAdapter() {
        this.subModels = new ArrayList<>();
    }

    @NonNull
    @Override
    public BrandsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.submodel_row, parent, false);
        return new BrandsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubModelsAdapter.BrandsViewHolder holder, int position) {
        Submodel submodel = subModels.get(position);
        holder.name.setText(submodel.getName());
        // Begin and end are parsed as integers, and a zero leaves that bound out. For example,
        // 2004 and 2010 give "2004 - 2010", 0 and 2010 give "2010", 2004 and 0 give "2004", and
        // both zero give an empty label. A non-numeric value makes parseInt throw.
        String years = "";
        if (Integer.parseInt(submodel.getBegin()) != 0) {
            years = years + submodel.getBegin();
        }
        if (Integer.parseInt(submodel.getEnd()) != 0) {
            if (years.length() > 0) {
                years = years + " - ";
            }
            years = years + submodel.getEnd();
        }
        holder.years.setText(years);
        // A load starts only for a non-null, non-empty image name; a recycled row first drops its
        // earlier picture. A failed load shows R.drawable.empty.
        Glide.clear(holder.image);
        if (submodel.getImage() != null) {
            if (submodel.getImage().length() > 0) {
                Glide.with(holder.image.getContext())
                        .load(ImageUtil.generateImageUrlModel(submodel.getImage()))
                        .error(R.drawable.empty)
                        .into(holder.image);
            }
        }
        // Set again on every bind, so a recycled row opens the submodel it now shows rather than
        // the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListCarsFragment listCarsFragment = new ListCarsFragment();
                listCarsFragment.setSubModel(submodel);
                CommonProperties.showFragmentAndAddToBackstack(listCarsFragment);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subModels.size();
    }

    public ArrayList<Submodel> getSubModels() { return subModels; }

    /**
     * Looks up the three row views once per inflated row, so each bind reuses them.
     */
    class BrandsViewHolder extends RecyclerView.ViewHolder {
        TextView years;
        TextView name;
        ImageView image;

        public BrandsViewHolder(@NonNull View v) {
            super(v);

            years = v.findViewById(R.id.submodelRowYears);
            name = v.findViewById(R.id.submodelRowName);
            image = v.findViewById(R.id.submodelRowLogo);
        }
    }
}
