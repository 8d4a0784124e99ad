/*
 * Connects the view with id button inside a source view to the target's onViewClicked through a
 * debouncing click listener, and undoes that in unbind.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class TuFeiMap_ViewBinding<T extends TuFeiMap> implements Unbinder {
  protected T target;

  private View buttonView;

  @UiThread
  public TuFeiMap_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if source has no view with this id.
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so the listener is cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    buttonView.setOnClickListener(null);
    buttonView = null;

    this.target = null;
  }
}
