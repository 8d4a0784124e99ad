/*
 * Generated view binding that fills the annotated view fields of a SearchFragmentTwo from an
 * inflated layout and sets them back to null on unbind.
 */
package com.android.nnb.fragment;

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

public class SearchFragmentTwo_ViewBinding<T extends SearchFragmentTwo> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFragmentTwo_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id and checks its type. The quoted field name only appears in
    // the error raised when a required view is missing or has the wrong type.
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
    // A second unbind fails here because the first one nulled target. The nulled fields let
    // callbacks test mRefreshLayout to detect a destroyed view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.loadingProgress = null;
    target.tvNodata = null;
    target.llNodata = null;

    this.target = null;
  }
}
