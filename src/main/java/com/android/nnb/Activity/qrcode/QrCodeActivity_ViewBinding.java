/*
 * Binds QrCodeActivity's back button and gallery icon to its fields and sends clicks on both to
 * the activity's onClick through a debouncing listener; unbind clears the fields and listeners and
 * may be called only once.
 */
package com.android.nnb.Activity.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class QrCodeActivity_ViewBinding<T extends QrCodeActivity> implements Unbinder {
  protected T target;

  private View rlBackView;

  private View imgTuView;

  @UiThread
  public QrCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, if the layout has no such view.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_tu, "field 'imgTu' and method 'onClick'");
    target.imgTu = Utils.castView(view, R.id.img_tu, "field 'imgTu'", ImageView.class);
    imgTuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.imgTu = null;

    // The listeners refer to the activity, so they are removed from the views along with the view
    // references.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    imgTuView.setOnClickListener(null);
    imgTuView = null;

    this.target = null;
  }
}
