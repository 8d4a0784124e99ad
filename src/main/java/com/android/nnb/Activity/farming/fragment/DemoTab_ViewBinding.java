/*
 * Fills DemoTab's eleven bound view fields from the views with matching ids inside a root view,
 * and clears them again on unbind. The constructor does every lookup at once. unbind nulls the
 * same fields and then drops its reference to the fragment, so each instance can be unbound only
 * once.
 */
package com.android.nnb.Activity.farming.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * Generic over DemoTab so the same binder can fill the fields of any DemoTab subclass instance.
 */
public class DemoTab_ViewBinding<T extends DemoTab> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public DemoTab_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is not of the given class. The
    // quoted text names the field in that error.
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvRain = Utils.findRequiredViewAsType(source, R.id.tv_rain, "field 'tvRain'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
    target.llFarm = Utils.findRequiredViewAsType(source, R.id.ll_farm, "field 'llFarm'", LinearLayout.class);
    target.llWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
    target.tvFarmName = Utils.findRequiredViewAsType(source, R.id.tv_farm_name, "field 'tvFarmName'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvPlant = Utils.findRequiredViewAsType(source, R.id.tv_plant, "field 'tvPlant'", TextView.class);
    target.tvVer = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'tvVer'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTemperature = null;
    target.tvHumidity = null;
    target.tvRain = null;
    target.tvWind = null;
    target.llFarm = null;
    target.llWeather = null;
    target.tvFarmName = null;
    target.tvArea = null;
    target.tvPlant = null;
    target.tvVer = null;
    target.tvAddress = null;

    // Dropping the reference stops this binder from holding on to the fragment and arms the check
    // above.
    this.target = null;
  }
}
