/*
 * ButterKnife binding that finds ll_apply_store and bage_view in the inflated view, assigns them
 * to the fragment's fields, and sets them to null again on unbind.
 */
package com.android.nnb.Activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.android.nnb.widget.BadgeView;

public class MineFragment_old_version_ViewBinding<T extends MineFragment_old_version> implements Unbinder {
  protected T target;

  @UiThread
  public MineFragment_old_version_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.llApplyStore = Utils.findRequiredViewAsType(source, R.id.ll_apply_store, "field 'llApplyStore'", LinearLayout.class);
    target.bageView = Utils.findRequiredViewAsType(source, R.id.bage_view, "field 'bageView'", BadgeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llApplyStore = null;
    target.bageView = null;

    this.target = null;
  }
}
