/*
 * Binds four view fields of ReportedRecordListActivity from source. It also wires the back row to
 * target.onClick through ButterKnife's DebouncingOnClickListener, which filters rapid repeat
 * clicks. The clicked view is kept in view2131297115 so that unbind can remove the listener as
 * well as clear the fields.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class ReportedRecordListActivity_ViewBinding<T extends ReportedRecordListActivity> implements Unbinder {
  protected T target;

  private View view2131297115;

  @UiThread
  public ReportedRecordListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup and the type cast are separate steps because this one view serves both a field
    // and a click handler, and the error text names both.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view2131297115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvTitle = null;
    target.title = null;
    target.recyclerView = null;

    // The listener is removed before the reference is dropped, so the view stops holding the
    // anonymous listener that captures target.
    view2131297115.setOnClickListener(null);
    view2131297115 = null;

    this.target = null;
  }
}
