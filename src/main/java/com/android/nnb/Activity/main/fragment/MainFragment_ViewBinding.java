/*
 * Binds MainFragment's weather display fields and the ll_saoyisao layout from the inflated view.
 * Clicks on that layout call the fragment's parameterless onClick(). Each lookup fails with the
 * quoted field description if the view is missing or of the wrong type. unbind nulls the fields,
 * removes the listener and rejects a second call.
 */
package com.android.nnb.Activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  private View view2131296917;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    // Only this view gets a listener, so it is the only one kept in a field for unbind.
    view = Utils.findRequiredView(source, R.id.ll_saoyisao, "field 'llSaoyisao' and method 'onClick'");
    target.llSaoyisao = Utils.castView(view, R.id.ll_saoyisao, "field 'llSaoyisao'", LinearLayout.class);
    view2131296917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivWeather = null;
    target.tvPlace = null;
    target.tvWeather = null;
    target.tvTemperature = null;
    target.tvWind = null;
    target.tvHumidity = null;
    target.llSaoyisao = null;

    view2131296917.setOnClickListener(null);
    view2131296917 = null;

    this.target = null;
  }
}
