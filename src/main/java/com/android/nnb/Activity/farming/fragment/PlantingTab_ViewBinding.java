/*
 * The constructor finds recycler_view inside the given view and assigns it to the target's field;
 * unbind clears that field and the target reference, and a second unbind throws.
 */
package com.android.nnb.Activity.farming.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * Holds the list view found for PlantingTab (its @BindView) and releases it on unbind.
 */
public class PlantingTab_ViewBinding<T extends PlantingTab> implements Unbinder {
  protected T target;

  @UiThread
  public PlantingTab_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the view is missing or not a RecyclerView; the quoted field name is used in the
    // error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
