/*
 * Binds ChartActivity's views: the constructor looks up recycler_view, et_message and btn_send in
 * source, stores them in the target's fields, and routes clicks on btn_send and tv_complaint to
 * target.onViewClicked through debounced listeners. unbind may run only once and clears fields and
 * listeners.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class ChartActivity_ViewBinding<T extends ChartActivity> implements Unbinder {
  protected T target;

  private View btnSendView;

  private View tvComplaintView;

  @UiThread
  public ChartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing from source, so a layout without these views fails
    // at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    // Kept so unbind can remove its listener.
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_complaint has no target field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.tv_complaint, "method 'onViewClicked'");
    tvComplaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.etMessage = null;
    target.btnSend = null;

    // Removing the listeners drops the views' references back to the target.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    tvComplaintView.setOnClickListener(null);
    tvComplaintView = null;

    this.target = null;
  }
}
