/*
 * Connects FarmingMapActivity's btn_search and tv_show_gps views to its fields for as long as the
 * binding lives. unbind reverses all of it and throws if it is called a second time.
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

/**
 * Binds FarmingMapActivity's search button and GPS hint, and sends clicks on btn_search to the
 * no-argument onClick(), as its @BindView/@OnClick annotations ask.
 */
public class FarmingMapActivity_ViewBinding<T extends FarmingMapActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the listener after the field has been cleared.
   */
  private View btnSearchView;

  @UiThread
  public FarmingMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
    btnSearchView = view;
    // DebouncingOnClickListener drops repeated taps that come before the main thread's next pass,
    // so onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvShowGps = Utils.findRequiredViewAsType(source, R.id.tv_show_gps, "field 'tvShowGps'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of the first unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSearch = null;
    target.tvShowGps = null;

    btnSearchView.setOnClickListener(null);
    btnSearchView = null;

    this.target = null;
  }
}
