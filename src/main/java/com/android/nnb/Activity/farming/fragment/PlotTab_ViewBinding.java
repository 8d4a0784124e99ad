/*
 * Fills PlotTab's ten bound view fields from the views with matching ids in a root view, and nulls
 * them on unbind. Lookups all happen in the constructor. unbind then clears the same fields and
 * its own fragment reference, so a second unbind on one instance throws.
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
 * Typed on PlotTab so the same binder fills any PlotTab subclass instance.
 */
public class PlotTab_ViewBinding<T extends PlotTab> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  protected T target;

  @UiThread
  public PlotTab_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is absent or the view has another class. The quoted
    // field name appears in that error.
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvRain = Utils.findRequiredViewAsType(source, R.id.tv_rain, "field 'tvRain'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
    target.tvFarmName = Utils.findRequiredViewAsType(source, R.id.tv_farm_name, "field 'tvFarmName'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvPlant = Utils.findRequiredViewAsType(source, R.id.tv_plant, "field 'tvPlant'", TextView.class);
    target.tvVer = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'tvVer'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTemperature = null;
    target.tvHumidity = null;
    target.tvRain = null;
    target.tvWind = null;
    target.tvFarmName = null;
    target.tvArea = null;
    target.tvPlant = null;
    target.tvVer = null;
    target.tvAddress = null;
    target.llWeather = null;

    // Releases the fragment and makes a later unbind fail the check above.
    this.target = null;
  }
}
