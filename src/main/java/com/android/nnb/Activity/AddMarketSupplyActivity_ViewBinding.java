/*
 * Injects the three EditText fields of AddMarketSupplyActivity by id. It fails with the quoted
 * field name if a view is missing or has another type. No click handlers are wired here. unbind
 * nulls the fields and the target.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class AddMarketSupplyActivity_ViewBinding<T extends AddMarketSupplyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddMarketSupplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etJiage = Utils.findRequiredViewAsType(source, R.id.et_jiage, "field 'etJiage'", EditText.class);
    target.etMiaoshu = Utils.findRequiredViewAsType(source, R.id.et_miaoshu, "field 'etMiaoshu'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.etJiage = null;
    target.etMiaoshu = null;

    this.target = null;
  }
}
