package com.taltenia.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AutoDataNet.app.R;
import com.taltenia.app.util.HackyViewPager;

public class FullscreenImageFragment_ViewBinding implements Unbinder {
  private FullscreenImageFragment target;

  public FullscreenImageFragment_ViewBinding(final FullscreenImageFragment target, View source) {
    this.target = target;

    target.imagesList = Utils.findRequiredViewAsType(source, R.id.submodelImages, "field 'imagesList'", RecyclerView.class);
    // The id is copyrigth, spelled that way. Lookup fails unless the layout uses that exact
    // spelling.
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyrigth, "field 'copyright'", TextView.class);
    // The view must be a HackyViewPager, not just any pager, or the type check throws.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    final FullscreenImageFragment target = this.target;
    // After the first unbind, target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagesList = null;
    target.copyright = null;
    target.viewpager = null;
  }
}
