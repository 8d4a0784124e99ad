/*
 * Connects SoilDetailActivity's annotated fields and its onViewClicked method to the views under a
 * given root. The constructor finds each id, casts it to the field's type and assigns it on
 * target. For image_return, tv_title2 and tv_time it also keeps the view and installs a debouncing
 * listener that forwards to target.onViewClicked. unbind nulls every field, detaches those three
 * listeners, and throws if it is called a second time.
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

public class SoilDetailActivity_ViewBinding<T extends SoilDetailActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already released.
   */
  protected T target;

  /**
   * These three views are kept so their click listeners can be removed in unbind after the target
   * fields are nulled.
   */
  private View view2131296639;

  private View view2131297484;

  private View view2131297481;

  @UiThread
  public SoilDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // The lookup and the cast are separate so the found view serves both as the field value and as
    // the listener owner; a missing id or wrong type throws with the quoted field name.
    view = Utils.findRequiredView(source, R.id.image_return, "field 'imageReturn' and method 'onViewClicked'");
    target.imageReturn = Utils.castView(view, R.id.image_return, "field 'imageReturn'", ImageView.class);
    view2131296639 = view;
    // The debouncing listener lets through only one click until that click has been handled, so a
    // double tap on the date cannot open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title2, "field 'tvTitle2' and method 'onViewClicked'");
    target.tvTitle2 = Utils.castView(view, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    view2131297484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    view2131297481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingProgress = null;
    target.llContent = null;
    target.imageReturn = null;
    target.tvTitle2 = null;
    target.tvTime = null;
    target.llTitle = null;

    // Listeners are removed through the stored views because target.imageReturn, tvTitle2 and
    // tvTime were just cleared.
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131297484.setOnClickListener(null);
    view2131297484 = null;
    view2131297481.setOnClickListener(null);
    view2131297481 = null;
  }
}
