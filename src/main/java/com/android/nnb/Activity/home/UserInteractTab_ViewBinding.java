/*
 * Binds UserInteractTab's five view fields from a root view and clears them again. The constructor
 * looks up each id with findRequiredViewAsType, which fails if a view is missing or of the wrong
 * type. unbind sets the same fields and the stored target to null.
 */
package com.android.nnb.Activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.cjj.MaterialRefreshLayout;

public class UserInteractTab_ViewBinding<T extends UserInteractTab>
        implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    protected T target;

    @UiThread
    public UserInteractTab_ViewBinding(T target, View view) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.loadingProgress = Utils.findRequiredViewAsType(view, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        target.tvNodata = Utils.findRequiredViewAsType(view, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        target.llNodata = Utils.findRequiredViewAsType(view, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.recyclerView = null;
        target.loadingProgress = null;
        target.tvNodata = null;
        target.llNodata = null;
        target.mRefreshLayout = null;
        this.target = null;
    }
}
