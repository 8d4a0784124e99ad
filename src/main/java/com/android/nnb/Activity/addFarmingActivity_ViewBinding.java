/*
 * Connects the fields of addFarmingActivity to the views in its layout, one required lookup per
 * field: a LinearLayout for llVariety and an EditText for every other field. The constructor fills
 * the fields in one pass and unbind clears the same set, so the two lists must stay in step when a
 * field is added or removed. No listeners are attached here, so unbinding only nulls the fields
 * and then the target.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * T may be addFarmingActivity or a subclass; the fields are assigned directly on it, and target is
 * held until unbind.
 */
public class addFarmingActivity_ViewBinding<T extends addFarmingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public addFarmingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etVer = Utils.findRequiredViewAsType(source, R.id.et_ver, "field 'etVer'", EditText.class);
    // llVariety is the only view here that is not an EditText, so its type must match the layout's
    // LinearLayout.
    target.llVariety = Utils.findRequiredViewAsType(source, R.id.ll_variety, "field 'llVariety'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPlant = Utils.findRequiredViewAsType(source, R.id.et_plant, "field 'etPlant'", EditText.class);
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etUnit = Utils.findRequiredViewAsType(source, R.id.et_unit, "field 'etUnit'", EditText.class);
    target.etLeadership = Utils.findRequiredViewAsType(source, R.id.et_leadership, "field 'etLeadership'", EditText.class);
    target.etTestName = Utils.findRequiredViewAsType(source, R.id.et_test_name, "field 'etTestName'", EditText.class);
    target.etTestPlan = Utils.findRequiredViewAsType(source, R.id.et_test_plan, "field 'etTestPlan'", EditText.class);
    target.etTestData = Utils.findRequiredViewAsType(source, R.id.et_test_data, "field 'etTestData'", EditText.class);
    target.etTheReport = Utils.findRequiredViewAsType(source, R.id.et_the_report, "field 'etTheReport'", EditText.class);
    target.etTheJsbbz = Utils.findRequiredViewAsType(source, R.id.et_the_jsbbz, "field 'etTheJsbbz'", EditText.class);
    target.etTestJsms = Utils.findRequiredViewAsType(source, R.id.et_test_jsms, "field 'etTestJsms'", EditText.class);
    target.etTestSfnr = Utils.findRequiredViewAsType(source, R.id.et_test_sfnr, "field 'etTestSfnr'", EditText.class);
    target.etKeshi = Utils.findRequiredViewAsType(source, R.id.et_keshi, "field 'etKeshi'", EditText.class);
    target.etShifanName = Utils.findRequiredViewAsType(source, R.id.et_shifan_name, "field 'etShifanName'", EditText.class);
    target.etGuimo = Utils.findRequiredViewAsType(source, R.id.et_guimo, "field 'etGuimo'", EditText.class);
    target.etZhuzai = Utils.findRequiredViewAsType(source, R.id.et_zhuzai, "field 'etZhuzai'", EditText.class);
    target.etLvsezaip = Utils.findRequiredViewAsType(source, R.id.et_lvsezaip, "field 'etLvsezaip'", EditText.class);
    target.etKexueshifei = Utils.findRequiredViewAsType(source, R.id.et_kexueshifei, "field 'etKexueshifei'", EditText.class);
    target.etFangkongjishu = Utils.findRequiredViewAsType(source, R.id.et_fangkongjishu, "field 'etFangkongjishu'", EditText.class);
    target.etJishuzhid = Utils.findRequiredViewAsType(source, R.id.et_jishuzhid, "field 'etJishuzhid'", EditText.class);
    target.etChengdanzhut = Utils.findRequiredViewAsType(source, R.id.et_chengdanzhut, "field 'etChengdanzhut'", EditText.class);
    target.etShishidan = Utils.findRequiredViewAsType(source, R.id.et_shishidan, "field 'etShishidan'", EditText.class);
    target.etZhuguanbumen = Utils.findRequiredViewAsType(source, R.id.et_zhuguanbumen, "field 'etZhuguanbumen'", EditText.class);
    target.etFuzeren = Utils.findRequiredViewAsType(source, R.id.et_fuzeren, "field 'etFuzeren'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's references to the layout views; the set matches the
    // constructor's lookups one for one.
    target.etVer = null;
    target.llVariety = null;
    target.etName = null;
    target.etPlant = null;
    target.etUser = null;
    target.etPhone = null;
    target.etUnit = null;
    target.etLeadership = null;
    target.etTestName = null;
    target.etTestPlan = null;
    target.etTestData = null;
    target.etTheReport = null;
    target.etTheJsbbz = null;
    target.etTestJsms = null;
    target.etTestSfnr = null;
    target.etKeshi = null;
    target.etShifanName = null;
    target.etGuimo = null;
    target.etZhuzai = null;
    target.etLvsezaip = null;
    target.etKexueshifei = null;
    target.etFangkongjishu = null;
    target.etJishuzhid = null;
    target.etChengdanzhut = null;
    target.etShishidan = null;
    target.etZhuguanbumen = null;
    target.etFuzeren = null;

    // Dropping target last is what makes the guard above reject a second call.
    this.target = null;
  }
}
