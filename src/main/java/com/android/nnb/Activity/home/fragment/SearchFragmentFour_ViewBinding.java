/*
 * Binds the five views of SearchFragmentFour by id into its fields and clears them again on
 * unbind. findRequiredViewAsType throws if a view is missing or has another type, so the layout
 * must contain every id.
 */
package com.android.nnb.Activity.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.cjj.MaterialRefreshLayout;

public class SearchFragmentFour_ViewBinding<T extends SearchFragmentFour> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFragmentFour_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.loadingProgress = null;
    target.tvNodata = null;
    target.llNodata = null;

    // Dropping the fragment reference lets it be collected and marks the binding as used.
    this.target = null;
  }
}
