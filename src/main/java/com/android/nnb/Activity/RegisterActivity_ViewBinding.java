/*
 * Fills RegisterActivity's BindView fields. The constructor finds each id under source and casts
 * it into the matching field, and unbind sets those same fields back to null.
 * Utils.findRequiredViewAsType throws when an id is missing or the view has the wrong type, and
 * the error names the quoted field. Views that initView looks up with findViewById are not handled
 * here.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set to null by unbind. That null is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvFarmYes = Utils.findRequiredViewAsType(source, R.id.tv_farm_yes, "field 'tvFarmYes'", TextView.class);
    target.tvFarmNo = Utils.findRequiredViewAsType(source, R.id.tv_farm_no, "field 'tvFarmNo'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    target.rbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    target.rbWomen = Utils.findRequiredViewAsType(source, R.id.rb_women, "field 'rbWomen'", RadioButton.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", RelativeLayout.class);
    target.etCompanyAddress = Utils.findRequiredViewAsType(source, R.id.et_company_address, "field 'etCompanyAddress'", EditText.class);
    target.llCompanyAddress = Utils.findRequiredViewAsType(source, R.id.ll_company_address, "field 'llCompanyAddress'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.rlBirth = Utils.findRequiredViewAsType(source, R.id.rl_birth, "field 'rlBirth'", RelativeLayout.class);
    target.etBirth = Utils.findRequiredViewAsType(source, R.id.et_birth, "field 'etBirth'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFarmYes = null;
    target.tvFarmNo = null;
    target.llName = null;
    target.etCompany = null;
    target.llCompany = null;
    target.rbMan = null;
    target.rbWomen = null;
    target.llSex = null;
    target.etCompanyAddress = null;
    target.llCompanyAddress = null;
    target.etName = null;
    target.etAddress = null;
    target.rlBirth = null;
    target.etBirth = null;

    // target is cleared last, so the check above only trips after a complete unbind.
    this.target = null;
  }
}
