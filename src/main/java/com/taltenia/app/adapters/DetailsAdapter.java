/*
 * Lists key and value pairs of a car's details, each rendered from HTML into a details_row, with
 * the divider hidden under the last row. Callers fill the list through getDetailsInfoDatas.
 */
package com.taltenia.app.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.R;
import com.taltenia.app.data.DetailsInfoData;

import java.util.ArrayList;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.DetailsListHolder> {

    private ArrayList<DetailsInfoData> detailsInfoDatas = new ArrayList<DetailsInfoData>();

    @Override
    public DetailsAdapter.DetailsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.details_row, parent, false);
        return new DetailsListHolder(v);
    }

    @Override
    public void onBindViewHolder(DetailsListHolder holder, int position) {
        DetailsInfoData detailsInfoData = detailsInfoDatas.get(position);
        // A null entry leaves the row as it was inflated. An empty value or key is skipped, so
        // that text view keeps its layout default; getValue and getKey must not return null.
        if (detailsInfoData != null){
            if(detailsInfoData.getValue().length() != 0) {
                holder.textViewDetailsRowName.setText(Html.fromHtml(detailsInfoData.getValue()));
            }
            if(detailsInfoData.getKey().length() != 0) {
                holder.textViewDetailsRowType.setText(Html.fromHtml(detailsInfoData.getKey()));
            }
            // The divider is hidden for the last row only. Since each position has its own view
            // type, this holder is bound only at this position.
            if (position == detailsInfoDatas.size() - 1) {
                holder.relativeLayoutDetailsRowDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return detailsInfoDatas.size();
    }

    public ArrayList<DetailsInfoData> getDetailsInfoDatas() {
        return detailsInfoDatas;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView keeps a separate holder for each row
     * instead of recycling one across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    protected class DetailsListHolder extends RecyclerView.ViewHolder {

        TextView textViewDetailsRowType;
        TextView textViewDetailsRowName;
        RelativeLayout relativeLayoutDetailsRowWrapper;
        RelativeLayout relativeLayoutDetailsRowDivider;

        public DetailsListHolder(View itemView) {
            super(itemView);
            textViewDetailsRowType = itemView.findViewById(R.id.textViewDetailsRowType);
            textViewDetailsRowName = itemView.findViewById(R.id.textViewDetailsRowName);
            relativeLayoutDetailsRowWrapper = itemView.findViewById(R.id.relativeLayoutDetailsRowWrapper);
            relativeLayoutDetailsRowDivider = itemView.findViewById(R.id.relativeLayoutDetailsRowDivider);
        }
    }
}
