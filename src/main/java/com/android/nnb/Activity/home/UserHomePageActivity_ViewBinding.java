/*
 * Connects UserHomePageActivity's annotated fields and its onViewClicked handler to views found
 * inside a source view. The constructor looks up each required view by id, casting where a type is
 * given, and attaches a debouncing click listener to the four clickable views that forwards to
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package com.android.nnb.Activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.android.nnb.widget.MyScrollView;
import com.android.nnb.widget.PersonalViewpager;

public class UserHomePageActivity_ViewBinding<T extends UserHomePageActivity> implements Unbinder {
  /**
   * target is non-null from construction until unbind, which uses null to detect a second call.
   */
  protected T target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View viewTvCommunicate;

  private View viewTvFollew;

  private View viewIvHead;

  private View viewIvBackTrans;

  @UiThread
  public UserHomePageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.tvCommunicateCount = Utils.findRequiredViewAsType(source, R.id.tv_communicate_count, "field 'tvCommunicateCount'", TextView.class);
    target.tvFollewCount = Utils.findRequiredViewAsType(source, R.id.tv_follew_count, "field 'tvFollewCount'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // tv_communicate is both a field and a click source, so it is found untyped, cast into the
    // field, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_communicate, "field 'tvCommunicate' and method 'onViewClicked'");
    target.tvCommunicate = Utils.castView(view, R.id.tv_communicate, "field 'tvCommunicate'", ImageView.class);
    viewTvCommunicate = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so one rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follew, "field 'tvFollew' and method 'onViewClicked'");
    target.tvFollew = Utils.castView(view, R.id.tv_follew, "field 'tvFollew'", ImageView.class);
    viewTvFollew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivV = Utils.findRequiredViewAsType(source, R.id.iv_v, "field 'ivV'", ImageView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.viewTopBar1 = Utils.findRequiredView(source, R.id.view_top_bar1, "field 'viewTopBar1'");
    target.viewTopBar2 = Utils.findRequiredView(source, R.id.view_top_bar2, "field 'viewTopBar2'");
    target.viewTopBar3 = Utils.findRequiredView(source, R.id.view_top_bar3, "field 'viewTopBar3'");
    target.viewHeight = Utils.findRequiredView(source, R.id.view_height, "field 'viewHeight'");
    target.viewHeightBg = Utils.findRequiredView(source, R.id.view_height_bg, "field 'viewHeightBg'");
    target.llTab2 = Utils.findRequiredViewAsType(source, R.id.ll_tab_2, "field 'llTab2'", LinearLayout.class);
    target.rlTitle2 = Utils.findRequiredViewAsType(source, R.id.rl_title_2, "field 'rlTitle2'", LinearLayout.class);
    target.recyclerViewTitle2 = Utils.findRequiredViewAsType(source, R.id.recycler_view_title2, "field 'recyclerViewTitle2'", RecyclerView.class);
    target.recyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.recycler_view_title, "field 'recyclerViewTitle'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", PersonalViewpager.class);
    target.llTabpager = Utils.findRequiredViewAsType(source, R.id.ll_tabpager, "field 'llTabpager'", LinearLayout.class);
    // iv_back_trans is bound only as a click source and has no matching field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back_trans, "method 'onViewClicked'");
    viewIvBackTrans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All view fields are cleared so the activity keeps no references to views after unbinding.
    target.tvCommunicateCount = null;
    target.tvFollewCount = null;
    target.tvFansCount = null;
    target.tvName = null;
    target.tvCommunicate = null;
    target.tvFollew = null;
    target.ivHead = null;
    target.ivV = null;
    target.tvArea = null;
    target.viewTopBar1 = null;
    target.viewTopBar2 = null;
    target.viewTopBar3 = null;
    target.viewHeight = null;
    target.viewHeightBg = null;
    target.llTab2 = null;
    target.rlTitle2 = null;
    target.recyclerViewTitle2 = null;
    target.recyclerViewTitle = null;
    target.scrollView = null;
    target.viewPager = null;
    target.llTabpager = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewTvCommunicate.setOnClickListener(null);
    viewTvCommunicate = null;
    viewTvFollew.setOnClickListener(null);
    viewTvFollew = null;
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewIvBackTrans.setOnClickListener(null);
    viewIvBackTrans = null;

    this.target = null;
  }
}
