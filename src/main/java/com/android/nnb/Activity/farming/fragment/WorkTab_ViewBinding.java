/*
 * Attaches a WorkTab's recycler view and add-work layout to its fields and sends clicks on that
 * layout to WorkTab.onClick through a debouncing listener. unbind reverses this by clearing the
 * fields and removing the listener.
 */
package com.android.nnb.Activity.farming.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class WorkTab_ViewBinding<T extends WorkTab> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View llAddWorkView;

  @UiThread
  public WorkTab_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_add_work, "field 'llAddWork' and method 'onClick'");
    target.llAddWork = Utils.castView(view, R.id.ll_add_work, "field 'llAddWork'", LinearLayout.class);
    llAddWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.llAddWork = null;

    llAddWorkView.setOnClickListener(null);
    llAddWorkView = null;

    this.target = null;
  }
}
