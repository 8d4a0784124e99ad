/*
 * Connects MineFragment's annotated fields and click handler to the views in its layout. The
 * constructor finds each view by id in source, casts it to the field's type and stores it on the
 * target; a missing view or wrong type fails with an exception whose text names the field. The
 * seven clickable views also get a debouncing listener that forwards to target.onClick, and each
 * is kept in a private field here. unbind reverses all of this and may run only once.
 */
package com.android.nnb.Activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener from this view; the same holds for the other six
   * view fields below.
   */
  private View tvUserNameView;

  private View tvUserCityView;

  private View llDynamicView;

  private View llFocusView;

  private View llFansView;

  private View ivHeadView;

  private View imageGengduoView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is found once and used for both the field and the listener, so the description
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onClick'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    // Debouncing drops a click that arrives before the previous one has been handled, so a quick
    // double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_city, "field 'tvUserCity' and method 'onClick'");
    target.tvUserCity = Utils.castView(view, R.id.tv_user_city, "field 'tvUserCity'", TextView.class);
    tvUserCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener.
    target.tvDynamicNum = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_num, "field 'tvDynamicNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_dynamic, "field 'llDynamic' and method 'onClick'");
    target.llDynamic = Utils.castView(view, R.id.ll_dynamic, "field 'llDynamic'", LinearLayout.class);
    llDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFocusNum = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'tvFocusNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_focus, "field 'llFocus' and method 'onClick'");
    target.llFocus = Utils.castView(view, R.id.ll_focus, "field 'llFocus'", LinearLayout.class);
    llFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onClick'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llUserView = Utils.findRequiredViewAsType(source, R.id.ll_user_view, "field 'llUserView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_gengduo, "field 'imageGengduo' and method 'onClick'");
    target.imageGengduo = Utils.castView(view, R.id.image_gengduo, "field 'imageGengduo'", ImageView.class);
    imageGengduoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUserName = null;
    target.tvUserCity = null;
    target.tvDynamicNum = null;
    target.llDynamic = null;
    target.tvFocusNum = null;
    target.llFocus = null;
    target.tvFansNum = null;
    target.llFans = null;
    target.llUserView = null;
    target.ivHead = null;
    target.imageGengduo = null;
    target.llContent = null;

    // Detaching each listener drops its reference to the fragment, so the views no longer keep it
    // reachable.
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    tvUserCityView.setOnClickListener(null);
    tvUserCityView = null;
    llDynamicView.setOnClickListener(null);
    llDynamicView = null;
    llFocusView.setOnClickListener(null);
    llFocusView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    imageGengduoView.setOnClickListener(null);
    imageGengduoView = null;

    // Cleared last so a later call fails the guard above.
    this.target = null;
  }
}
