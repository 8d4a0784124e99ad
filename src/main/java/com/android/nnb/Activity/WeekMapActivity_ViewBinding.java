/*
 * Connects WeekMapActivity's view fields to the views in its layout by id, and routes clicks on
 * the close button through a debouncing listener to onViewClicked. unbind reverses this: it nulls
 * every bound field, removes the click listener and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.esri.android.map.MapView;

public class WeekMapActivity_ViewBinding<T extends WeekMapActivity> implements Unbinder {
  protected T target;

  /**
   * The close button is kept here so unbind can remove its click listener.
   */
  private View view2131296685;

  @UiThread
  public WeekMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.viewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'viewContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131296685 = view;
    // Clicks reach doClick through DebouncingOnClickListener, which then calls the activity's
    // onViewClicked.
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvScore = null;
    target.tvDistance = null;
    target.viewContent = null;

    // Removing the listener before dropping the view keeps the button from calling back into the
    // activity after unbinding.
    view2131296685.setOnClickListener(null);
    view2131296685 = null;

    this.target = null;
  }
}
