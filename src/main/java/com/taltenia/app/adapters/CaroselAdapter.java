/*
 * Shows image thumbnails from a list that the caller fills through getImages, loading each one
 * with Glide from a URL that ImageUtil builds from the image's url field. A tap opens a fullscreen
 * image screen for the tapped item.
 */
package com.taltenia.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.R;
import com.taltenia.app.data.ImageHolder;
import com.taltenia.app.fragments.FullscreenImageFragment;
import com.taltenia.app.util.ImageUtil;
import com.taltenia.app.widgets.CommonProperties;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CaroselAdapter extends RecyclerView.Adapter<CaroselAdapter.BrandsViewHolder> {

    private ArrayList<ImageHolder> images = new ArrayList<ImageHolder>();

    @Override
    public CaroselAdapter.BrandsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.carosel_row, parent, false);

        return new CaroselAdapter.BrandsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BrandsViewHolder holder, int position) {
        final ImageHolder image = images.get(position);


        Glide.with(holder.image.getContext()).load(ImageUtil.generateImageUrlModel(image.getUrl())).error(R.drawable.empty).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                FullscreenImageFragment fragment = new FullscreenImageFragment();
                fragment.setId(image.getId());
                // The index is looked up at tap time rather than taken from the bound position, so
                // it matches the list as it is then; if entries are equal, indexOf returns the
                // first one.
                fragment.setPosition(images.indexOf(image));
                CommonProperties.showFragmentAndAddToBackstack(fragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Returns the live list; a caller that changes it must notify the adapter itself.
     */
    public ArrayList<ImageHolder> getImages() {
        return images;
    }

    static class BrandsViewHolder extends RecyclerView.ViewHolder {

        ImageView image;


        public BrandsViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.caroselLogo);
        }
    }
}
