/*
 * Binds the views of a SystemActivity layout to the activity's fields and sends clicks on the two
 * clickable rows, shehuihua and bingchonghai, to the activity's onClick(View). The constructor
 * looks up each view by id and fails if a view is missing or has the wrong type. It also keeps the
 * two clickable views so unbind can detach their listeners. unbind clears every bound field and
 * listener, and a second call throws.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class SystemActivity_ViewBinding<T extends SystemActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the shehuihua row.
   */
  private View view2131297198;

  /**
   * Kept only so unbind can remove the click listener from the bingchonghai row.
   */
  private View view2131296367;

  @UiThread
  public SystemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.tupian1 = Utils.findRequiredViewAsType(source, R.id.tupian1, "field 'tupian1'", ImageView.class);
    target.jiaobiao1 = Utils.findRequiredViewAsType(source, R.id.jiaobiao1, "field 'jiaobiao1'", ImageView.class);
    // findRequiredView and castView are used instead of findRequiredViewAsType because the raw
    // view is also needed to attach the listener and to keep for unbind.
    view = Utils.findRequiredView(source, R.id.shehuihua, "field 'shehuihua' and method 'onClick'");
    target.shehuihua = Utils.castView(view, R.id.shehuihua, "field 'shehuihua'", RelativeLayout.class);
    view2131297198 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both rows share one handler, and the activity tells them apart by the view passed in.
        target.onClick(p0);
      }
    });
    target.tupian2 = Utils.findRequiredViewAsType(source, R.id.tupian2, "field 'tupian2'", ImageView.class);
    target.jiaobiao2 = Utils.findRequiredViewAsType(source, R.id.jiaobiao2, "field 'jiaobiao2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bingchonghai, "field 'bingchonghai' and method 'onClick'");
    target.bingchonghai = Utils.castView(view, R.id.bingchonghai, "field 'bingchonghai'", RelativeLayout.class);
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also works as the bound flag, since null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvTitle = null;
    target.title = null;
    target.tupian1 = null;
    target.jiaobiao1 = null;
    target.shehuihua = null;
    target.tupian2 = null;
    target.jiaobiao2 = null;
    target.bingchonghai = null;
    target.titleText = null;

    // Listeners are detached before the references are dropped, so the views no longer reach the
    // activity through the listener closures.
    view2131297198.setOnClickListener(null);
    view2131297198 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;

    // Clearing target last makes any later unbind call throw.
    this.target = null;
  }
}
