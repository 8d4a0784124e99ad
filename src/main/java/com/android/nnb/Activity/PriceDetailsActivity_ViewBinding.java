/*
 * Binds the five price text views of a PriceDetailsActivity to their layout ids and clears them
 * again on unbind. The constructor fails if any required view is missing or is not a TextView.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class PriceDetailsActivity_ViewBinding<T extends PriceDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PriceDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTvJrjj = Utils.findRequiredViewAsType(source, R.id.tv_tv_jrjj, "field 'tvTvJrjj'", TextView.class);
    target.tvXbzr = Utils.findRequiredViewAsType(source, R.id.tv_xbzr, "field 'tvXbzr'", TextView.class);
    target.tvQrjj = Utils.findRequiredViewAsType(source, R.id.tv_qrjj, "field 'tvQrjj'", TextView.class);
    target.tvQrdj = Utils.findRequiredViewAsType(source, R.id.tv_qrdj, "field 'tvQrdj'", TextView.class);
    target.tvQrjjx = Utils.findRequiredViewAsType(source, R.id.tv_qrjjx, "field 'tvQrjjx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTvJrjj = null;
    target.tvXbzr = null;
    target.tvQrjj = null;
    target.tvQrdj = null;
    target.tvQrjjx = null;

    // Dropping target also releases this binding's reference to the activity.
    this.target = null;
  }
}
