/*
 * Connects FarmingFragment2's annotated fields to views in its inflated layout and routes clicks
 * on ll_add_map and rl_screening to the fragment's onClick(View). The constructor looks up each
 * view by id and fails with the quoted field description if it is missing or of the wrong type.
 * unbind reverses this by nulling every field and detaching both listeners.
 */
package com.android.nnb.Activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FarmingFragment2_ViewBinding<T extends FarmingFragment2> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131296807;

  private View view2131297148;

  @UiThread
  public FarmingFragment2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_add_map, "field 'llAddMap' and method 'onClick'");
    target.llAddMap = Utils.castView(view, R.id.ll_add_map, "field 'llAddMap'", LinearLayout.class);
    view2131296807 = view;
    // The debouncing listener passes the clicked view, so onClick can switch on its id to tell the
    // two buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_screening, "field 'rlScreening' and method 'onClick'");
    target.rlScreening = Utils.castView(view, R.id.rl_screening, "field 'rlScreening'", RelativeLayout.class);
    view2131297148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerViewFarming = Utils.findRequiredViewAsType(source, R.id.recycler_view_farming, "field 'recyclerViewFarming'", RecyclerView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    // popView is declared as a plain View, so no cast is needed.
    target.popView = Utils.findRequiredView(source, R.id.pop_view, "field 'popView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.llAddMap = null;
    target.tvYear = null;
    target.rlScreening = null;
    target.recyclerViewFarming = null;
    target.loadingProgress = null;
    target.ivNodata = null;
    target.tvNodata = null;
    target.llNodata = null;
    target.popView = null;
    target.refreshLayout = null;

    // Removing the listeners drops the anonymous classes that still reference the fragment.
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131297148.setOnClickListener(null);
    view2131297148 = null;

    this.target = null;
  }
}
