/*
 * Connects CommunicateFragment's three tab TextViews and its pager to the views in the inflated
 * layout, and sends clicks on the tabs to onViewClicked. Each required view is looked up by id,
 * and a missing id or wrong type fails at bind time. The tab views are also kept here so unbind()
 * can detach their listeners, clear the target's fields, and reject a second call.
 */
package com.android.nnb.Activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.android.nnb.widget.CustomViewPager;

public class CommunicateFragment_ViewBinding<T extends CommunicateFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the text1 click listener. The next two fields do the same for
   * text2 and text3.
   */
  private View view2131297262;

  private View view2131297263;

  private View view2131297264;

  @UiThread
  public CommunicateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error message if R.id.text1 is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.text1, "field 'text1' and method 'onViewClicked'");
    target.text1 = Utils.castView(view, R.id.text1, "field 'text1'", TextView.class);
    view2131297262 = view;
    // ButterKnife's debouncing listener ignores further clicks on bound views until the current
    // click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text2, "field 'text2' and method 'onViewClicked'");
    target.text2 = Utils.castView(view, R.id.text2, "field 'text2'", TextView.class);
    view2131297263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text3, "field 'text3' and method 'onViewClicked'");
    target.text3 = Utils.castView(view, R.id.text3, "field 'text3'", TextView.class);
    view2131297264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewCommunPager = Utils.findRequiredViewAsType(source, R.id.view_commun_pager, "field 'viewCommunPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so any later call lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.viewCommunPager = null;

    view2131297262.setOnClickListener(null);
    view2131297262 = null;
    view2131297263.setOnClickListener(null);
    view2131297263 = null;
    view2131297264.setOnClickListener(null);
    view2131297264 = null;

    this.target = null;
  }
}
