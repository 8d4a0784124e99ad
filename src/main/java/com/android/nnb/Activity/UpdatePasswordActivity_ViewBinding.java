/*
 * Fills the five view fields of an UpdatePasswordActivity from a source view and routes clicks on
 * the find-password text and the update button to onViewClicked with the clicked view. unbind
 * reverses all of it. Clicks go through DebouncingOnClickListener, so a quick repeat tap can be
 * dropped.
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

public class UpdatePasswordActivity_ViewBinding<T extends UpdatePasswordActivity> implements Unbinder {
  protected T target;

  private View tvFindPassView;

  private View btnUpdateView;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etJpassword = Utils.findRequiredViewAsType(source, R.id.et_jpassword, "field 'etJpassword'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordSure = Utils.findRequiredViewAsType(source, R.id.et_password_sure, "field 'etPasswordSure'", EditText.class);
    // The view is looked up once and then cast, so the same instance serves as both the field
    // value and the click source kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_find_pass, "field 'tvFindPass' and method 'onViewClicked'");
    target.tvFindPass = Utils.castView(view, R.id.tv_find_pass, "field 'tvFindPass'", TextView.class);
    tvFindPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // unbind may run only once; afterwards target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled and listeners detached, so the activity's views are no longer referenced
    // through this binding.
    target.etJpassword = null;
    target.etPassword = null;
    target.etPasswordSure = null;
    target.tvFindPass = null;
    target.btnUpdate = null;

    tvFindPassView.setOnClickListener(null);
    tvFindPassView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;

    this.target = null;
  }
}
