/*
 * Attaches a MineFragment's views to its fields by looking each one up by resource id inside the
 * given root view, and detaches them again. The constructor fills the five fields once. unbind
 * clears them and drops the target, so it can succeed only once per binding.
 */
package com.android.nnb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.android.nnb.widget.BadgeView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing or the view has
    // another type, so a layout without these views cannot be bound.
    target.llApplyExpert = Utils.findRequiredViewAsType(source, R.id.ll_apply_expert, "field 'llApplyExpert'", LinearLayout.class);
    target.lineZj = Utils.findRequiredView(source, R.id.line_zj, "field 'lineZj'");
    target.llApplyStore = Utils.findRequiredViewAsType(source, R.id.ll_apply_store, "field 'llApplyStore'", LinearLayout.class);
    target.lineSh = Utils.findRequiredView(source, R.id.line_sh, "field 'lineSh'");
    target.bageView = Utils.findRequiredViewAsType(source, R.id.bage_view, "field 'bageView'", BadgeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llApplyExpert = null;
    target.lineZj = null;
    target.llApplyStore = null;
    target.lineSh = null;
    target.bageView = null;

    this.target = null;
  }
}
