/*
 * Assigns two RecyclerViews from the inflated view to the fragment: submodelsList to list and
 * submodelImages to imagesList. unbind nulls both fields and can run only once.
 */
package com.taltenia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AutoDataNet.app.R;

public class DetailsFragment_ViewBinding implements Unbinder {
  private DetailsFragment target;

  public DetailsFragment_ViewBinding(final DetailsFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. So the layout must
    // contain both views.
    target.list = Utils.findRequiredViewAsType(source, R.id.submodelsList, "field 'list'", RecyclerView.class);
    target.imagesList = Utils.findRequiredViewAsType(source, R.id.submodelImages, "field 'imagesList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    final DetailsFragment target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.imagesList = null;
  }
}
