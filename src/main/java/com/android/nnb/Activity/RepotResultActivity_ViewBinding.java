/*
 * Finds the two views by id in the given source view and stores them on the target. It fails at
 * once if either view is missing or of the wrong type. unbind nulls both fields and the target, so
 * it can run only once.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * Binds the loading progress bar and the report list of a RepotResultActivity, and clears them in
 * unbind.
 */
public class RepotResultActivity_ViewBinding<T extends RepotResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RepotResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingProgress = null;
    target.recyclerView = null;

    this.target = null;
  }
}
