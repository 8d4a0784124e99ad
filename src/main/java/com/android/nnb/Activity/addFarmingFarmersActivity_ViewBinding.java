/*
 * Connects addFarmingFarmersActivity's fields to its layout views by id: tvArea as a TextView,
 * llVariety as a LinearLayout and the rest as EditTexts. unbind nulls the same nine fields and
 * then the target, and throws IllegalStateException if called again.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class addFarmingFarmersActivity_ViewBinding<T extends addFarmingFarmersActivity> implements Unbinder {
  protected T target;

  @UiThread
  public addFarmingFarmersActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The order matches the clearing in unbind; a field added here needs a matching line there.
    target.etVer = Utils.findRequiredViewAsType(source, R.id.et_ver, "field 'etVer'", EditText.class);
    target.llVariety = Utils.findRequiredViewAsType(source, R.id.ll_variety, "field 'llVariety'", LinearLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.etAddresss = Utils.findRequiredViewAsType(source, R.id.et_addresss, "field 'etAddresss'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPlant = Utils.findRequiredViewAsType(source, R.id.et_plant, "field 'etPlant'", EditText.class);
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etFarmingName = Utils.findRequiredViewAsType(source, R.id.et_farming_name, "field 'etFarmingName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etVer = null;
    target.llVariety = null;
    target.tvArea = null;
    target.etAddresss = null;
    target.etName = null;
    target.etPlant = null;
    target.etUser = null;
    target.etPhone = null;
    target.etFarmingName = null;

    this.target = null;
  }
}
