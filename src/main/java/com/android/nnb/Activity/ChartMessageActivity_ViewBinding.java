/*
 * Butter Knife binding for ChartMessageActivity: the constructor finds the recycler view and
 * stores it in the target, then connects the submit button to onViewClicked through a debouncing
 * click listener. unbind clears the view, the listener and the target, so it can run only once.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class ChartMessageActivity_ViewBinding<T extends ChartMessageActivity> implements Unbinder {
  protected T target;

  private View view2131231385;

  @UiThread
  public ChartMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    // Kept so that unbind can detach the click listener later.
    view2131231385 = view;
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
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;

    view2131231385.setOnClickListener(null);
    view2131231385 = null;

    this.target = null;
  }
}
