/*
 * Binds EncyclopediaFragment's refresh layout by id when constructed and clears it on unbind. The
 * lookup throws if the view is missing or has a different type, and a second unbind throws because
 * target is already null.
 */
package com.android.nnb.Activity.plantclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.cjj.MaterialRefreshLayout;

public class EncyclopediaFragment_ViewBinding<T extends EncyclopediaFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EncyclopediaFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;

    // Releases the fragment reference after the field is cleared.
    this.target = null;
  }
}
