/*
 * Connects SharePosterActivity's annotated fields and click method to its layout. The constructor
 * finds the image and progress views and routes clicks on the share area to onViewClicked. unbind
 * later releases those references.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class SharePosterActivity_ViewBinding<T extends SharePosterActivity> implements Unbinder {
  protected T target;

  private View llShare;

  @UiThread
  public SharePosterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    View view;
    // The view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
    llShare = view;
    // ButterKnife's debouncing listener drops clicks that arrive right after another, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.loadingProgress = null;

    llShare.setOnClickListener(null);
    llShare = null;

    this.target = null;
  }
}
