/*
 * Binds the survey list screen's views to its activity fields and wires btn_survey to the
 * activity's no-argument onViewClicked, then clears both in unbind. Lookups fail at once when an
 * id is missing or the view has the wrong type, and a second unbind throws.
 */
package com.android.nnb.Activity.law;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.cjj.MaterialRefreshLayout;

public class PlantQuarantineLawListActivity_ViewBinding<T extends PlantQuarantineLawListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from btn_survey.
   */
  private View view2131296403;

  @UiThread
  public PlantQuarantineLawListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_survey, "method 'onViewClicked'");
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is not passed, since this screen has only one bound click.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.loadingProgress = null;
    target.tvNodata = null;
    target.llNodata = null;

    // Removing the listener drops its captured reference to the activity.
    view2131296403.setOnClickListener(null);
    view2131296403 = null;

    this.target = null;
  }
}
