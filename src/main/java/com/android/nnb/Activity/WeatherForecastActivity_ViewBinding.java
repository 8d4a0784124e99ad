/*
 * Binds the views of WeatherForecastActivity to its fields and wires four clickable layouts to its
 * click handlers. The constructor looks up every view in source, casts it to the field's type and
 * stores it on the target, keeping each clickable view in its own field. unbind reverses this: it
 * nulls the target's fields, detaches the four click listeners and drops the target. The activity
 * must declare the listed fields plus onViewClicked(View) and onViewClickedfull(View), and unbind
 * may run only once per binding.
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
import com.esri.android.map.MapView;

/**
 * Typed to T so a subclass of the activity can use the same binding; target stays referenced until
 * unbind sets it to null.
 */
public class WeatherForecastActivity_ViewBinding<T extends WeatherForecastActivity> implements Unbinder {
    protected T target;

    /**
     * These four fields keep the clickable views so unbind can still remove their listeners after
     * the target's own fields have been nulled.
     */
    private View view2131297119;
    private View view2131297124;
    private View view2131297126;
    private View view2131297297;

    @UiThread
    public WeatherForecastActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        // findRequiredView throws IllegalStateException carrying this field-and-method description
        // when rl_city is absent from source, so a layout missing the id fails at bind time rather
        // than later.
        view = Utils.findRequiredView(source, R.id.rl_city, "field 'rlCity' and method 'onViewClicked'");
        target.rlCity = Utils.castView(view, R.id.rl_city, "field 'rlCity'", RelativeLayout.class);
        view2131297119 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // dispatched, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
        view = Utils.findRequiredView(source, R.id.rl_full_map, "field 'rlFullMap' and method 'onViewClickedfull'");
        target.rlFullMap = Utils.castView(view, R.id.rl_full_map, "field 'rlFullMap'", RelativeLayout.class);
        view2131297124 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedfull(v);
            }
        });
        // rl_get_location goes to onViewClickedfull, the same handler as rl_full_map, so that
        // method can only tell the two apart by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.rl_get_location, "field 'rlGetLocation' and method 'onViewClickedfull'");
        target.rlGetLocation = Utils.castView(view, R.id.rl_get_location, "field 'rlGetLocation'", RelativeLayout.class);
        view2131297126 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedfull(v);
            }
        });
        target.tvZdbh = Utils.findRequiredViewAsType(source, R.id.tv_zdbh, "field 'tvZdbh'", TextView.class);
        target.pointTemperature = Utils.findRequiredViewAsType(source, R.id.point_temperature, "field 'pointTemperature'", TextView.class);
        target.tvCanopyTemperature = Utils.findRequiredViewAsType(source, R.id.tv_canopy_temperature, "field 'tvCanopyTemperature'", TextView.class);
        target.windSpeed = Utils.findRequiredViewAsType(source, R.id.wind_speed, "field 'windSpeed'", TextView.class);
        target.groundTemperature = Utils.findRequiredViewAsType(source, R.id.ground_temperature, "field 'groundTemperature'", TextView.class);
        target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", LinearLayout.class);
        target.ivCity = Utils.findRequiredViewAsType(source, R.id.iv_city, "field 'ivCity'", ImageView.class);
        target.ivArea = Utils.findRequiredViewAsType(source, R.id.iv_area, "field 'ivArea'", ImageView.class);
        // tl_area shares onViewClicked with rl_city; the handler branches on the view id.
        view = Utils.findRequiredView(source, R.id.tl_area, "field 'tlArea' and method 'onViewClicked'");
        target.tlArea = Utils.castView(view, R.id.tl_area, "field 'tlArea'", RelativeLayout.class);
        view2131297297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding can be unbound only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCity = null;
        target.rlCity = null;
        target.tvArea = null;
        target.mapview = null;
        target.rlFullMap = null;
        target.rlGetLocation = null;
        target.tvZdbh = null;
        target.pointTemperature = null;
        target.tvCanopyTemperature = null;
        target.windSpeed = null;
        target.groundTemperature = null;
        target.line1 = null;
        target.ivCity = null;
        target.ivArea = null;
        target.tlArea = null;

        // The anonymous listeners capture the final target, so removing them here is what stops
        // the views from keeping the activity referenced after unbind.
        view2131297119.setOnClickListener(null);
        view2131297119 = null;
        view2131297124.setOnClickListener(null);
        view2131297124 = null;
        view2131297126.setOnClickListener(null);
        view2131297126 = null;
        view2131297297.setOnClickListener(null);
        view2131297297 = null;

        this.target = null;
    }
}
