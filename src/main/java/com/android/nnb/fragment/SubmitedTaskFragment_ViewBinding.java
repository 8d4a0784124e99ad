/*
 * Binds SubmitedTaskFragment to its layout in the same way. startTime, endTime, chaXun and popView
 * are looked up and assigned into the fragment. Clicks on the first three views are forwarded to
 * its onClick. unbind nulls those fields and detaches the listeners through the three view
 * references kept for that purpose.
 */
package com.android.nnb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class SubmitedTaskFragment_ViewBinding<T extends SubmitedTaskFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the view bound to start_time until unbind; the next two fields hold the end_time and
   * cha_xun views.
   */
  private View view2131297228;

  private View view2131296488;

  private View view2131296421;

  @UiThread
  public SubmitedTaskFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the id is absent from the source
    // view.
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onClick'");
    target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
    view2131297228 = view;
    // The debouncing listener ignores a rapid repeat click, and every accepted click from these
    // three views goes to one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onClick'");
    target.endTime = Utils.castView(view, R.id.end_time, "field 'endTime'", TextView.class);
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cha_xun, "field 'chaXun' and method 'onClick'");
    target.chaXun = Utils.castView(view, R.id.cha_xun, "field 'chaXun'", TextView.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // pop_view has no click handling; it is only assigned.
    target.popView = Utils.findRequiredView(source, R.id.pop_view, "field 'popView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.startTime = null;
    target.endTime = null;
    target.chaXun = null;
    target.popView = null;

    view2131297228.setOnClickListener(null);
    view2131297228 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;

    // Cleared last, after the fields and listeners are gone, so the check above catches any later
    // call.
    this.target = null;
  }
}
