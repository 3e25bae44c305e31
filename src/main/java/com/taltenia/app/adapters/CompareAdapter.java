/*
 * Lists comparison rows between two cars. Each Compare entry fills one compare_row, with its three
 * string fields parsed as HTML into a title and two labels. Callers fill the list through
 * getCarsCompare.
 */
package com.taltenia.app.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltenia.app.R;
import com.taltenia.app.data.Compare;

import java.util.ArrayList;

public class CompareAdapter extends RecyclerView.Adapter<CompareAdapter.VHCListHolder> {

    private ArrayList<Compare> carsCompare = new ArrayList<Compare>();

    @Override
    public CompareAdapter.VHCListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.compare_row, parent, false);
        return new VHCListHolder(v);
    }

    @Override
    public void onBindViewHolder(VHCListHolder holder, int position) {
        final Compare compare = carsCompare.get(position);

        // Html.fromHtml turns markup in each field into styled text, so tags in the data are
        // rendered rather than shown as text.
        holder.textViewCompareAdapterTitle.setText(Html.fromHtml(compare.p));
        holder.textViewCompareAdapterFirstCarLabel.setText(Html.fromHtml(compare.v));
        holder.textViewCompareAdapterSecondCarLabel.setText(Html.fromHtml(compare.w));
    }

    @Override
    public int getItemCount() {
        return carsCompare.size();
    }

    /**
     * Returns the live list; changes made through it do not notify the adapter.
     */
    public ArrayList<Compare> getCarsCompare() {
        return carsCompare;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Giving each position its own view type means a holder is reused only for the row it was
     * created for; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    protected class VHCListHolder extends RecyclerView.ViewHolder {

        TextView textViewCompareAdapterTitle;
        TextView textViewCompareAdapterFirstCarLabel;
        TextView textViewCompareAdapterSecondCarLabel;

        public VHCListHolder(View itemView) {
            super(itemView);
            textViewCompareAdapterTitle = itemView.findViewById(R.id.textViewCompareAdapterTitle);
            textViewCompareAdapterFirstCarLabel = itemView.findViewById(R.id.textViewCompareAdapterFirstCarLabel);
            textViewCompareAdapterSecondCarLabel = itemView.findViewById(R.id.textViewCompareAdapterSecondCarLabel);
        }
    }
}
