/*
 * Connects WebviewlikeActivity's loading spinner and share row to their layout views, and routes
 * share row taps through a debouncing listener to onViewClicked. unbind reverses every assignment.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class WebviewlikeActivity_ViewBinding<T extends WebviewlikeActivity> implements Unbinder {
  protected T target;

  private View llShareView;

  @UiThread
  public WebviewlikeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws at once if the layout lacks this id or it has the wrong view type.
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    // Kept so unbind can detach the click listener.
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingProgress = null;
    target.llShare = null;

    // Detaching the listener stops the view from holding a reference to the activity.
    llShareView.setOnClickListener(null);
    llShareView = null;

    this.target = null;
  }
}
