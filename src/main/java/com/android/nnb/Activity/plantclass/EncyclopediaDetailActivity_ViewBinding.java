/*
 * Binds EncyclopediaDetailActivity's four annotated fields to their views by id when constructed,
 * and clears them on unbind. Each lookup fails with an exception if the view is missing or has a
 * different type, so the layout must contain all four ids.
 */
package com.android.nnb.Activity.plantclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class EncyclopediaDetailActivity_ViewBinding<T extends EncyclopediaDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EncyclopediaDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was nulled by the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.loadingProgress = null;
    target.tvNodata = null;
    target.llNodata = null;

    // Drops the reference so the binding no longer holds on to the activity.
    this.target = null;
  }
}
