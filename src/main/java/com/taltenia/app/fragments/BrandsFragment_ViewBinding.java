/*
 * Looks up the brandsList RecyclerView in the fragment's inflated view and assigns it to the
 * fragment's list field. unbind clears that field again and can run only once.
 */
package com.taltenia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AutoDataNet.app.R;

public class BrandsFragment_ViewBinding implements Unbinder {
  private BrandsFragment target;

  public BrandsFragment_ViewBinding(final BrandsFragment target, View source) {
    this.target = target;

    // Throws if no view has this id or the view is not a RecyclerView. The quoted text names the
    // field in that error.
    target.list = Utils.findRequiredViewAsType(source, R.id.brandsList, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    final BrandsFragment target = this.target;
    // A second unbind fails here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
