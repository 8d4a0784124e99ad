/*
 * Connects EditorStoresActivity's views to its fields and to two click handlers. The constructor
 * looks up each view in source; ButterKnife's required lookups throw if a view is missing or has
 * the wrong type. Address and btn_apply are wired through DebouncingOnClickListener. unbind clears
 * the fields, detaches both listeners and drops target, so it can succeed only once.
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
import com.android.nnb.widget.MyGridView;

/**
 * Binds EditorStoresActivity's @BindView fields and sends clicks on btn_apply to onViewClicked()
 * and on Address to onViewClickedAddress() (what ButterKnife's compiler writes for its annotations).
 */
public class EditorStoresActivity_ViewBinding<T extends EditorStoresActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener after the field is cleared.
   */
  private View viewBtnApply;

  private View viewAddress;

  @UiThread
  public EditorStoresActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.StoresName = Utils.findRequiredViewAsType(source, R.id.StoresName, "field 'StoresName'", EditText.class);
    target.StorePhone = Utils.findRequiredViewAsType(source, R.id.StorePhone, "field 'StorePhone'", EditText.class);
    // Address is both a field and a click target, so it is looked up once and then cast to
    // EditText.
    view = Utils.findRequiredView(source, R.id.Address, "field 'Address' and method 'onViewClickedAddress'");
    target.Address = Utils.castView(view, R.id.Address, "field 'Address'", EditText.class);
    viewAddress = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has had a pass, so a
    // double tap opens the address handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedAddress();
      }
    });
    target.UserName = Utils.findRequiredViewAsType(source, R.id.UserName, "field 'UserName'", EditText.class);
    target.Contents = Utils.findRequiredViewAsType(source, R.id.Contents, "field 'Contents'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onViewClicked'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    viewBtnApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.StoresName = null;
    target.StorePhone = null;
    target.Address = null;
    target.UserName = null;
    target.Contents = null;
    target.btnApply = null;
    target.gridView = null;

    // The listeners are removed through the saved views, because the target's fields are already
    // null at this point.
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;

    this.target = null;
  }
}
