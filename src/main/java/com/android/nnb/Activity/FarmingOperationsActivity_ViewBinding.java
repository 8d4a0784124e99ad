/*
 * Connects the farming operation screen's layout to its fields and sends clicks on the crop field,
 * the operation field and the apply button to onViewClicked; unbind undoes all of it. The
 * clickable views are kept in fields so that unbind can remove their listeners later.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * Holds the bound activity and the three clickable views until unbind clears them.
 */
public class FarmingOperationsActivity_ViewBinding<T extends FarmingOperationsActivity> implements Unbinder {
  protected T target;

  private View view2131296272;

  private View view2131296301;

  private View view2131296378;

  @UiThread
  public FarmingOperationsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field if the layout lacks the view, so a
    // missing id shows up when the screen is created.
    view = Utils.findRequiredView(source, R.id.Crops, "field 'Crops' and method 'onViewClicked'");
    target.Crops = Utils.castView(view, R.id.Crops, "field 'Crops'", EditText.class);
    view2131296272 = view;
    // The debouncing listener drops a click that follows too closely after another, so a double
    // tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.SoilType, "field 'SoilType' and method 'onViewClicked'");
    target.SoilType = Utils.castView(view, R.id.SoilType, "field 'SoilType'", EditText.class);
    view2131296301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Date and etNote are only assigned; they get no click handling.
    target.Date = Utils.findRequiredViewAsType(source, R.id.Date, "field 'Date'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onViewClicked'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.Crops = null;
    target.SoilType = null;
    target.Date = null;
    target.btnApply = null;
    target.etNote = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131296272.setOnClickListener(null);
    view2131296272 = null;
    view2131296301.setOnClickListener(null);
    view2131296301 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;

    this.target = null;
  }
}
