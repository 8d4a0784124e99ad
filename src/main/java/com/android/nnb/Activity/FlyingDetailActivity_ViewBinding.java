/*
 * Binds a FlyingDetailActivity to its layout. Eleven views are looked up by id and stored in the
 * activity's fields, and four clickable views (text1, text2, text3, ll_reply) are routed to the
 * activity's one onViewClicked method through debouncing listeners. text3 and ll_reply get
 * listeners but no field. The constructor runs when the activity calls ButterKnife.bind, so every
 * field here is set before the activity's own setup code reads them. unbind clears fields and
 * listeners, and can run only once.
 */
package com.android.nnb.Activity;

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
import com.android.nnb.widget.PersonalViewpager;
import com.cjj.MaterialRefreshLayout;

public class FlyingDetailActivity_ViewBinding<T extends FlyingDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The four click views are kept only so unbind can detach their listeners.
   */
  private View text1ClickView;

  private View text2ClickView;

  private View text3ClickView;

  private View llReplyClickView;

  @UiThread
  public FlyingDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    View view;
    // One lookup serves both the field and the listener, so the id is resolved once per clickable
    // view.
    view = Utils.findRequiredView(source, R.id.text1, "field 'text1' and method 'onViewClicked'");
    // Checked as TextView because the activity calls setSelected and setText on it for tab
    // styling.
    target.text1 = Utils.castView(view, R.id.text1, "field 'text1'", TextView.class);
    text1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The underline is a TextView in the layout; the activity only toggles its visibility.
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text2, "field 'text2' and method 'onViewClicked'");
    target.text2 = Utils.castView(view, R.id.text2, "field 'text2'", TextView.class);
    text2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
    // The activity later looks up the same id again and overwrites this field with the same view.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", PersonalViewpager.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // This must be bound before the activity's initFragmetList, which passes it to both fragments.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    // No field is set; the description names only the method because the view exists solely for
    // its click.
    view = Utils.findRequiredView(source, R.id.text3, "method 'onViewClicked'");
    text3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clicks here reach the reply branch of onViewClicked, which opens the evaluation helper.
    view = Utils.findRequiredView(source, R.id.ll_reply, "method 'onViewClicked'");
    llReplyClickView = view;
    // The debouncing listener drops a second tap that arrives while the first is still pending, so
    // a double tap opens the reply helper only once.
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
    // target is nulled at the end, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvDes = null;
    target.tvAddress = null;
    target.text1 = null;
    target.line1 = null;
    target.text2 = null;
    target.line2 = null;
    target.mViewPager = null;
    target.llBottom = null;
    target.mRefreshLayout = null;
    target.ivHead = null;

    // Detaching the listeners removes their references to the activity, so the views no longer
    // keep it reachable.
    text1ClickView.setOnClickListener(null);
    text1ClickView = null;
    text2ClickView.setOnClickListener(null);
    text2ClickView = null;
    text3ClickView.setOnClickListener(null);
    text3ClickView = null;
    llReplyClickView.setOnClickListener(null);
    llReplyClickView = null;

    // Cleared last, so a partly finished unbind still leaves target set.
    this.target = null;
  }
}
