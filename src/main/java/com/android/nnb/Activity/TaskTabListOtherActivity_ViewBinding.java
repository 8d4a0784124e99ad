/*
 * Wires the TaskTabListOtherActivity layout into the activity: the constructor finds each required
 * view in source, casts it to its field's type and assigns it, and routes taps on the return image
 * to onClick. The image's view is kept so unbind can detach its listener; unbind then nulls every
 * bound field and the target.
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

public class TaskTabListOtherActivity_ViewBinding<T extends TaskTabListOtherActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it sets below.
   */
  private View imageReturnView;

  @UiThread
  public TaskTabListOtherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_return, "field 'imageReturn' and method 'onClick'");
    target.imageReturn = Utils.castView(view, R.id.image_return, "field 'imageReturn'", ImageView.class);
    imageReturnView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // A null target means unbind already ran, so a second call fails here rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageReturn = null;
    target.tvTitle2 = null;
    target.rlBa = null;

    imageReturnView.setOnClickListener(null);
    imageReturnView = null;

    this.target = null;
  }
}
