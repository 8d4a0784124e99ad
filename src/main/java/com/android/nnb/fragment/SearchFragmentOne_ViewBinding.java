/*
 * Assigns SearchFragmentOne's four view fields from the inflated layout and clears them again. The
 * constructor fills each field through findRequiredViewAsType, which throws when the id is absent
 * or the view has another type. unbind nulls the same fields and the stored target, so a second
 * call throws IllegalStateException. SearchFragmentOne calls unbind in onDestroyView.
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

public class SearchFragmentOne_ViewBinding<T extends SearchFragmentOne> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFragmentOne_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field in the error raised if the view is missing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks an earlier unbind, and this check stops it from being repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.loadingProgress = null;
    target.tvNodata = null;
    target.llNodata = null;

    this.target = null;
  }
}
