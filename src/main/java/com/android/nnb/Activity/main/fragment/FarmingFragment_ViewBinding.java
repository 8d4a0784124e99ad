/*
 * Binds FarmingFragment's no-data views, its MaterialRefreshLayout and the btn_search button from
 * the inflated layout. Clicks on the button call the fragment's parameterless onClick(). unbind
 * nulls those fields, detaches the listener and throws if called twice.
 */
package com.android.nnb.Activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.cjj.MaterialRefreshLayout;

public class FarmingFragment_ViewBinding<T extends FarmingFragment> implements Unbinder {
  protected T target;

  private View view2131296393;

  @UiThread
  public FarmingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", MaterialRefreshLayout.class);
    // Kept as a view reference so unbind can detach the click listener.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the target's onClick takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvNodata = null;
    target.llNodata = null;
    target.mRefresh = null;
    target.btnSearch = null;

    view2131296393.setOnClickListener(null);
    view2131296393 = null;

    this.target = null;
  }
}
