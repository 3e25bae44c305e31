/*
 * Assigns the RecyclerView with id brandsList in the fragment's view to its list field. unbind
 * nulls it and allows only one call.
 */
package com.taltenia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AutoDataNet.app.R;

public class ModelsFragment_ViewBinding implements Unbinder {
  private ModelsFragment target;

  public ModelsFragment_ViewBinding(final ModelsFragment target, View source) {
    this.target = target;

    // The layout must contain a RecyclerView with the brandsList id, or this call throws.
    target.list = Utils.findRequiredViewAsType(source, R.id.brandsList, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    final ModelsFragment target = this.target;
    // Calling unbind again after the first clear throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
