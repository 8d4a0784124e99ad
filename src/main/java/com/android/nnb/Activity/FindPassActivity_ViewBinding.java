/*
 * Wires a FindPassActivity to its layout: four text fields and two buttons are looked up by id and
 * stored in the activity's fields. Clicks on both buttons go to the activity's single
 * onViewClicked method. The constructor must run after the layout is set, and unbind reverses
 * everything once.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class FindPassActivity_ViewBinding<T extends FindPassActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener later; the activity receives the cast copy in
   * btnSendCode.
   */
  private View btnSendCodeView;

  private View btnUpdateView;

  @UiThread
  public FindPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordSure = Utils.findRequiredViewAsType(source, R.id.et_password_sure, "field 'etPasswordSure'", EditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    View view;
    // The description string is what the required-view lookup reports if the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onViewClicked'");
    // The send-code control is checked as a TextView, so the layout may use any TextView subclass
    // there.
    target.btnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'btnSendCode'", TextView.class);
    btnSendCodeView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a rapid double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share this handler, so the activity must tell them apart by the clicked
        // view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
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
    // Because target is nulled at the end, a second unbind fails here instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPassword = null;
    target.etPasswordSure = null;
    target.etNumber = null;
    target.etCode = null;
    target.btnSendCode = null;
    target.btnUpdate = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;

    this.target = null;
  }
}
