/*
 * Connects ComplaintActivity's annotated fields to views in source by id, and routes clicks on
 * txt_chat_num, btn_submit and iv_chat_num to onViewClicked through DebouncingOnClickListener. The
 * three clickable views are kept in fields so unbind can detach their listeners. unbind nulls each
 * bound field and the target, and a second call throws IllegalStateException.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.android.nnb.widget.MyGridView;

public class ComplaintActivity_ViewBinding<T extends ComplaintActivity> implements Unbinder {
  protected T target;

  private View view2131297520;

  private View view2131296400;

  private View view2131296681;

  @UiThread
  public ComplaintActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_chat_num, "field 'txtChatNum' and method 'onViewClicked'");
    target.txtChatNum = Utils.castView(view, R.id.txt_chat_num, "field 'txtChatNum'", TextView.class);
    view2131297520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'viewContent'", ScrollView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.viewResult = Utils.findRequiredViewAsType(source, R.id.view_result, "field 'viewResult'", RelativeLayout.class);
    // iv_chat_num has no field in the activity, only a click handler, so the view is kept here
    // only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.iv_chat_num, "method 'onViewClicked'");
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a null here means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etReason = null;
    target.txtChatNum = null;
    target.gridView = null;
    target.etDescription = null;
    target.btnSubmit = null;
    target.viewContent = null;
    target.tvResult = null;
    target.loadingProgress = null;
    target.viewResult = null;

    // Removing the listeners drops their references to target, so these views no longer call into
    // the activity.
    view2131297520.setOnClickListener(null);
    view2131297520 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;

    this.target = null;
  }
}
