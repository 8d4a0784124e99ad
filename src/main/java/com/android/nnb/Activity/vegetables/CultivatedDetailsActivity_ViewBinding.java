/*
 * The constructor looks up the delete and submit buttons, the content layout and the tab scroll
 * view in source, stores them in the target's fields, and routes both button clicks to
 * target.onClick. unbind reverses this exactly once: it nulls the target's fields, detaches the
 * two click listeners and drops the target, so any later unbind throws IllegalStateException.
 */
package com.android.nnb.Activity.vegetables;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * ButterKnife binding of CultivatedDetailsActivity (its @BindView fields and @OnClick method), in
 * the form of the other *_ViewBinding classes of the tree; ButterKnife.bind finds it by name.
 */
public class CultivatedDetailsActivity_ViewBinding<T extends CultivatedDetailsActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here marks the binding as already cleared.
   */
  protected T target;

  /**
   * The delete button is kept here, apart from target.btnDelete, so unbind can still remove its
   * listener after that field is nulled.
   */
  private View viewDelete;

  private View viewSubmit;

  @UiThread
  public CultivatedDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewDelete = view;
    // DebouncingOnClickListener suppresses rapid repeat taps. Both buttons call the same
    // target.onClick with the tapped view, so onClick must tell them apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step, and throws if the view is missing or of
    // another type.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ViewTab = Utils.findRequiredViewAsType(source, R.id.View_tab, "field 'ViewTab'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end of a successful unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnDelete = null;
    target.btnSubmit = null;
    target.llContent = null;
    target.ViewTab = null;

    // Listeners are detached before the references are dropped, so the buttons no longer call into
    // a released activity.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
