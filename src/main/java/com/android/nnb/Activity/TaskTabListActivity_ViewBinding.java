/*
 * Binds image_return, tv_title2 and rl_ba of the TaskTabListActivity layout and sends clicks on
 * image_return to the activity's no-argument onClick, which closes the screen. unbind clears the
 * fields and detaches the listener, and it throws if called twice.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class TaskTabListActivity_ViewBinding<T extends TaskTabListActivity> implements Unbinder {
  protected T target;

  private View view2131296639;

  @UiThread
  public TaskTabListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_return, "field 'imageReturn' and method 'onClick'");
    target.imageReturn = Utils.castView(view, R.id.image_return, "field 'imageReturn'", ImageView.class);
    // Kept so unbind can remove the click listener.
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored because the target's onClick takes no arguments.
        target.onClick();
      }
    });
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.rlBa = Utils.findRequiredViewAsType(source, R.id.rl_ba, "field 'rlBa'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageReturn = null;
    target.tvTitle2 = null;
    target.rlBa = null;

    view2131296639.setOnClickListener(null);
    view2131296639 = null;

    this.target = null;
  }
}
