/*
 * Wires SomeInspectionsActivity's ten bound view fields to its layout and sends clicks on nine of
 * them to onViewClicked. Each lookup fails fast, with a message naming the field, when the id is
 * absent or the view has another type. The nine clickable views are kept in fields so unbind can
 * detach their listeners; Price is only assigned and gets no listener. unbind nulls everything and
 * may run only once.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class SomeInspectionsActivity_ViewBinding<T extends SomeInspectionsActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. It is null after unbind, and that is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; the other view fields below serve
   * the same purpose.
   */
  private View view2131296278;

  private View view2131296257;

  private View view2131296302;

  private View view2131296671;

  private View view2131296683;

  private View view2131296689;

  private View view2131296672;

  private View view2131296514;

  private View view2131296452;

  /**
   * Must run on the UI thread, and the activity's bound fields hold their views only after it
   * returns.
   */
  @UiThread
  public SomeInspectionsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the view is missing, this description string goes into the exception and names both the
    // field and the click method.
    view = Utils.findRequiredView(source, R.id.Dishes, "field 'Dishes' and method 'onViewClicked'");
    target.Dishes = Utils.castView(view, R.id.Dishes, "field 'Dishes'", EditText.class);
    view2131296278 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled.
    // It then forwards the view to onViewClicked, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The activity can later replace this listener, as initView does with setOnClickListener.
    view = Utils.findRequiredView(source, R.id.Address, "field 'Address' and method 'onViewClicked'");
    target.Address = Utils.castView(view, R.id.Address, "field 'Address'", EditText.class);
    view2131296257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Price is only looked up and cast, with no click handling.
    target.Price = Utils.findRequiredViewAsType(source, R.id.Price, "field 'Price'", EditText.class);
    view = Utils.findRequiredView(source, R.id.Specifications, "field 'Specifications' and method 'onViewClicked'");
    target.Specifications = Utils.castView(view, R.id.Specifications, "field 'Specifications'", EditText.class);
    view2131296302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_Dishes, "field 'ivDishes' and method 'onViewClicked'");
    target.ivDishes = Utils.castView(view, R.id.iv_Dishes, "field 'ivDishes'", ImageView.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Icons and their text fields share onViewClicked, which treats each pair as one action.
    view = Utils.findRequiredView(source, R.id.iv_city, "field 'ivCity' and method 'onViewClicked'");
    target.ivCity = Utils.castView(view, R.id.iv_city, "field 'ivCity'", ImageView.class);
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_county, "field 'ivCounty' and method 'onViewClicked'");
    target.ivCounty = Utils.castView(view, R.id.iv_county, "field 'ivCounty'", ImageView.class);
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_Specifications, "field 'ivSpecifications' and method 'onViewClicked'");
    target.ivSpecifications = Utils.castView(view, R.id.iv_Specifications, "field 'ivSpecifications'", ImageView.class);
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_city, "field 'etCity' and method 'onViewClicked'");
    target.etCity = Utils.castView(view, R.id.et_city, "field 'etCity'", EditText.class);
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.county, "field 'county' and method 'onViewClicked'");
    target.county = Utils.castView(view, R.id.county, "field 'county'", EditText.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity drop its view references; reading them afterwards
    // gives null.
    target.Dishes = null;
    target.Address = null;
    target.Price = null;
    target.Specifications = null;
    target.ivDishes = null;
    target.ivCity = null;
    target.ivCounty = null;
    target.ivSpecifications = null;
    target.etCity = null;
    target.county = null;

    // Each listener is removed before the view reference is dropped, so the views stop calling
    // into the activity.
    view2131296278.setOnClickListener(null);
    view2131296278 = null;
    view2131296257.setOnClickListener(null);
    view2131296257 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;

    // Cleared last, and its null value is what the guard above checks.
    this.target = null;
  }
}
