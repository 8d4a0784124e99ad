/*
 * Wires the TuFeiActivity layout: the map view and info text are found, cast and assigned to the
 * activity's fields, and taps on the button go to onViewClicked. unbind reverses this, nulling the
 * fields and the target.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.esri.android.map.MapView;

public class TuFeiActivity_ViewBinding<T extends TuFeiActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the button's click listener; the button itself isn't stored on
   * the activity.
   */
  private View buttonView;

  @UiThread
  public TuFeiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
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
    // A null target means unbind already ran; a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapview = null;
    target.tvInfo = null;

    buttonView.setOnClickListener(null);
    buttonView = null;

    this.target = null;
  }
}
