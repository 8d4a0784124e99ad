/*
 * Puts the views of the DeclareConActivity layout into the activity's fields and sends clicks on
 * five of its buttons to the activity's handler methods, then undoes all of it on unbind. The
 * constructor finds each view under the given source view, casts it to the field's type and stores
 * it on the target. The five clickable views are also kept here so their listeners can be removed
 * later. unbind may run only once, after which the target's bound fields are null and the buttons
 * no longer call into it.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.android.nnb.widget.CustomViewPager;

/**
 * target holds the activity from construction until unbind, and a null target marks the bindings
 * as already cleared.
 */
public class DeclareConActivity_ViewBinding<T extends DeclareConActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these five fields keeps one clickable button so unbind can detach its listener; each
   * is set once in the constructor and set to null in unbind.
   */
  private View view2131296378;

  private View view2131296376;

  private View view2131296379;

  private View view2131296392;

  private View view2131296377;

  @UiThread
  public DeclareConActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the layout lacks the id or
    // the view has a different type, so a layout change fails at bind time instead of leaving a
    // null field.
    target.viewCommunPager = Utils.findRequiredViewAsType(source, R.id.view_commun_pager, "field 'viewCommunPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onViewClicked'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    view2131296378 = view;
    // Debouncing listeners share one switch that a click turns off until the next main-thread
    // turn, so a second tap on any of these buttons inside that window is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Tuihui, "field 'btnTuihui' and method 'onViewClickedT'");
    target.btnTuihui = Utils.castView(view, R.id.btn_Tuihui, "field 'btnTuihui'", Button.class);
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedT();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_agin, "field 'btnApplyAgin' and method 'onViewClickedagin'");
    target.btnApplyAgin = Utils.castView(view, R.id.btn_apply_agin, "field 'btnApplyAgin'", Button.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedagin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClickedsave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedsave();
      }
    });
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.llPinfen = Utils.findRequiredViewAsType(source, R.id.ll_pinfen, "field 'llPinfen'", LinearLayout.class);
    target.ratingBar1 = Utils.findRequiredViewAsType(source, R.id.ratingBar1, "field 'ratingBar1'", RatingBar.class);
    target.llXingji = Utils.findRequiredViewAsType(source, R.id.ll_xingji, "field 'llXingji'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_Wanshan, "field 'btnWanshan' and method 'onClick'");
    target.btnWanshan = Utils.castView(view, R.id.btn_Wanshan, "field 'btnWanshan'", Button.class);
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds a null target and throws, so each binding must be paired with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewCommunPager = null;
    target.btnApply = null;
    target.btnTuihui = null;
    target.btnApplyAgin = null;
    target.btnSave = null;
    target.tvScore = null;
    target.llPinfen = null;
    target.ratingBar1 = null;
    target.llXingji = null;
    target.llLoading = null;
    target.btnWanshan = null;
    target.ll1 = null;
    target.ll2 = null;

    // The listeners are removed because each anonymous listener captures the target, which would
    // otherwise stay reachable from its buttons.
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;

    this.target = null;
  }
}
