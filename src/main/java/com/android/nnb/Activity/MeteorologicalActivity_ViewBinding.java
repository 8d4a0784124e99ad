/*
 * Binds the views of a MeteorologicalActivity layout into the activity's fields with ButterKnife
 * and sends clicks on the return image to the activity's onClick. The constructor looks up every
 * view in the given source view and throws if any required id is missing. unbind reverses that
 * work by nulling the same fields and detaching the click listener. A binding is built once and
 * may be unbound only once; a second unbind throws.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.android.nnb.widget.MyScrollView;

public class MeteorologicalActivity_ViewBinding<T extends MeteorologicalActivity> implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; setting it to null on unbind marks the binding
   * as cleared.
   */
  protected T target;

  /**
   * Keeps the return image so unbind can remove its click listener later.
   */
  private View view7f0a0070;

  @UiThread
  public MeteorologicalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws, quoting the field description, if the id is absent
    // or the view has another type. A layout change therefore fails here at bind time rather than
    // as a later null field.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", RelativeLayout.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCurrentTemperature = Utils.findRequiredViewAsType(source, R.id.tv_currentTemperature, "field 'tvCurrentTemperature'", TextView.class);
    target.imageWeatherMap = Utils.findRequiredViewAsType(source, R.id.image_weatherMap, "field 'imageWeatherMap'", ImageView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.tvVerseTitle = Utils.findRequiredViewAsType(source, R.id.tv_verse_title, "field 'tvVerseTitle'", TextView.class);
    target.tvVerse = Utils.findRequiredViewAsType(source, R.id.tv_verse, "field 'tvVerse'", TextView.class);
    target.llWeatherPicture = Utils.findRequiredViewAsType(source, R.id.ll_weatherPicture, "field 'llWeatherPicture'", RelativeLayout.class);
    target.tvFarmingAdvice = Utils.findRequiredViewAsType(source, R.id.tv_farmingAdvice, "field 'tvFarmingAdvice'", TextView.class);
    target.llWeatherBu = Utils.findRequiredViewAsType(source, R.id.ll_weatherBu, "field 'llWeatherBu'", LinearLayout.class);
    target.recyclerWeather = Utils.findRequiredViewAsType(source, R.id.recycler_weather, "field 'recyclerWeather'", RecyclerView.class);
    target.recyclerHoursWeather = Utils.findRequiredViewAsType(source, R.id.recycler_hoursWeather, "field 'recyclerHoursWeather'", RecyclerView.class);
    target.llRegion = Utils.findRequiredViewAsType(source, R.id.ll_region, "field 'llRegion'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    // Bound as a plain View, so its class is not checked.
    target.viewBarLine = Utils.findRequiredView(source, R.id.view_bar_line, "field 'viewBarLine'");
    target.recyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.recycler_view_top, "field 'recyclerViewTitle'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.image_return, "method 'onClick'");
    view7f0a0070 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the return image reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvTitle2 = null;
    target.tvRegion = null;
    target.tvTime = null;
    target.tvCurrentTemperature = null;
    target.imageWeatherMap = null;
    target.tvWeather = null;
    target.tvPeriod = null;
    target.tvVerseTitle = null;
    target.tvVerse = null;
    target.llWeatherPicture = null;
    target.tvFarmingAdvice = null;
    target.llWeatherBu = null;
    target.recyclerWeather = null;
    target.recyclerHoursWeather = null;
    target.llRegion = null;
    target.scrollView = null;
    target.viewBarLine = null;
    target.recyclerViewTitle = null;
    target.recyclerView = null;

    // The listener is removed before the reference is dropped because the anonymous listener
    // captures target and would otherwise keep the activity reachable from the view.
    view7f0a0070.setOnClickListener(null);
    view7f0a0070 = null;

    this.target = null;
  }
}
