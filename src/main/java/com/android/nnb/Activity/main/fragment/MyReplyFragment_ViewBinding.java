/*
 * Assigns the five views of the fragment's layout, found by id, to the fragment's fields, and
 * clears them again on unbind. unbind drops its reference to the fragment, so a second call throws
 * IllegalStateException.
 */
package com.android.nnb.Activity.main.fragment;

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

public class MyReplyFragment_ViewBinding<T extends MyReplyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyReplyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment's callbacks detect a destroyed view through their
    // mRefreshLayout check.
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.loadingProgress = null;
    target.tvNodata = null;
    target.llNodata = null;

    this.target = null;
  }
}
