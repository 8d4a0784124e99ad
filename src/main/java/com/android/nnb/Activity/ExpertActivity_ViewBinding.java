/*
 * Binds the views of an ExpertActivity and routes its clicks. The constructor looks up eleven
 * views in the source view and stores each in a field of the target. It then attaches debouncing
 * click listeners to three container views, each forwarding the clicked view to
 * target.onViewClicked(View). unbind clears those fields, detaches the three listeners and drops
 * the target, and a second call throws IllegalStateException. Both run on the UI thread, and
 * unbind must be called before the activity's views are discarded.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class ExpertActivity_ViewBinding<T extends ExpertActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor; the target has no
   * field for this container.
   */
  private View llGz;

  private View llChart;

  private View llQuanzi;

  @UiThread
  public ExpertActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife fails with an exception quoting the given description when the id is absent from
    // the layout or the view is not of the requested class, so the layout must contain every id
    // listed here.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.ivGz = Utils.findRequiredViewAsType(source, R.id.iv_gz, "field 'ivGz'", ImageView.class);
    target.tvPlant = Utils.findRequiredViewAsType(source, R.id.tv_plant, "field 'tvPlant'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.tvGz = Utils.findRequiredViewAsType(source, R.id.tv_gz, "field 'tvGz'", TextView.class);
    // The description names the method rather than a field because this view is looked up only to
    // attach a click listener.
    view = Utils.findRequiredView(source, R.id.ll_gz, "method 'onViewClicked'");
    llGz = view;
    // The debouncing listener drops a click that arrives while another bound click is still being
    // handled, so quick double taps reach the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three containers share one handler, so the clicked view is passed on and
        // onViewClicked must tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chart, "method 'onViewClicked'");
    llChart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quanzi, "method 'onViewClicked'");
    llQuanzi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The guard makes a second unbind fail loudly instead of dereferencing the cleared fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvCity = null;
    target.ivGz = null;
    target.tvPlant = null;
    target.tvDescription = null;
    target.recyclerView = null;
    target.llVideo = null;
    target.loadingProgress = null;
    target.tvGz = null;

    // Detaching the listener releases the anonymous class that holds the final target reference,
    // so the activity is no longer reachable through this view.
    llGz.setOnClickListener(null);
    llGz = null;
    llChart.setOnClickListener(null);
    llChart = null;
    llQuanzi.setOnClickListener(null);
    llQuanzi = null;

    // Clearing target last arms the guard above for any later call.
    this.target = null;
  }
}
