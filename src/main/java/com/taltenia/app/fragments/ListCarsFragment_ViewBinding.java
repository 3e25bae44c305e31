/*
 * Assigns two RecyclerViews and two TextViews from the inflated view to the fragment's fields.
 * unbind nulls all four, so the fragment must not touch them after that call.
 */
package com.taltenia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AutoDataNet.app.R;

public class ListCarsFragment_ViewBinding implements Unbinder {
  private ListCarsFragment target;

  public ListCarsFragment_ViewBinding(final ListCarsFragment target, View source) {
    this.target = target;

    // It uses the same submodelsList and submodelImages ids as the details bindings, so both
    // layouts must define them.
    target.list = Utils.findRequiredViewAsType(source, R.id.submodelsList, "field 'list'", RecyclerView.class);
    target.imagesList = Utils.findRequiredViewAsType(source, R.id.submodelImages, "field 'imagesList'", RecyclerView.class);
    // Each lookup throws if its id is missing or the view is not of the requested class.
    target.firstText = Utils.findRequiredViewAsType(source, R.id.submodelFirstText, "field 'firstText'", TextView.class);
    target.yearsText = Utils.findRequiredViewAsType(source, R.id.submodelYearsText, "field 'yearsText'", TextView.class);
  }

  @Override
  public void unbind() {
    final ListCarsFragment target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.imagesList = null;
    target.firstText = null;
    target.yearsText = null;
  }
}
