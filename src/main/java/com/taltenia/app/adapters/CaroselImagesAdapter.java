package com.taltenia.app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltenia.app.R;
import com.taltenia.app.data.ImagesInfoData;
import com.taltenia.app.util.ImageUtil;
import com.taltenia.app.widgets.CommonProperties;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaroselImagesAdapter extends RecyclerView.Adapter<CaroselImagesAdapter.BrandsViewHolder> {

    private ArrayList<ImagesInfoData> images = new ArrayList<ImagesInfoData>();
    private ViewPager pager;
    private TextView copyright;

    private List<String> containedUrls = new ArrayList<String>();

    private int firstIndex = 0;
    private int lastIndex = 0;

    @Override
    public CaroselImagesAdapter.BrandsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.carosel_row, parent, false);

        return new CaroselImagesAdapter.BrandsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BrandsViewHolder holder, int position) {
        final ImagesInfoData image = images.get(position);

        Glide.with(holder.image.getContext()).load(ImageUtil.generateImageUrlModel(image.getSmall())).error(R.drawable.empty).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Clearing first keeps addresses from an earlier tap out of the check below and
                // out of the span's target.
                containedUrls.clear();
                pager.setCurrentItem(position);
                String copyrightText = images.get(position).getCopyRight();

                checkForUrlInString(copyrightText);

                // The span covers the range of the last match, and a tap opens that URL.
                if (containedUrls.size() != 0) {
                    SpannableString ss = new SpannableString(copyrightText);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Uri uri;
                            if (containedUrls.get(containedUrls.size() - 1).contains("http")) {
                                uri = Uri.parse(containedUrls.get(containedUrls.size() - 1));
                            } else {
                                String url = "https://" + containedUrls.get(containedUrls.size() - 1);
                                uri = Uri.parse(url);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            CommonProperties.getActivity().startActivity(intent);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Leaves the link text unstyled.
                        }
                    };
                    ss.setSpan(clickableSpan, firstIndex, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    copyright.setMovementMethod(LinkMovementMethod.getInstance());
                    copyright.setText(ss);
                } else {
                    copyright.setText(images.get(position).getCopyRight());
                }
            }
        });
        // The marker shows the pager's page at bind time; a tap does not rebind rows, so the
        // marker moves only when rows are bound again.
        if (position == pager.getCurrentItem()) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }
    }

    private void checkForUrlInString(String text) {
        Pattern p = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+\\\\*$~@!:/{};']*)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        Matcher m = p.matcher(text);
        while (m.find()) {
            // The URL runs from the prefix to the end of the whole match.
            String urlStr = text.substring(m.start(1), m.end(0));
            containedUrls.add(urlStr);
            firstIndex = m.start(1);
            lastIndex = m.end();
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class BrandsViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        LinearLayout selected;

        public BrandsViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.caroselLogo);
            selected = itemView.findViewById(R.id.caroselSelected);
        }
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public ViewPager getPager() {
        return pager;
    }

    public ArrayList<ImagesInfoData> getImages() {
        return images;
    }

    public void setCopyright(TextView copyright) {
        this.copyright = copyright;
    }
}
