/*
 * On construction, finds the view with id recycler_view in source and stores it in the target's
 * recyclerView field. unbind clears that field and the target reference, so the binding can be
 * used once.
 */
package com.android.nnb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * Binds CommodityFargment's @BindView field recyclerView (what ButterKnife's compiler writes for its annotation).
 */
public class CommodityFargment_ViewBinding<T extends CommodityFargment> implements Unbinder {
    protected T target;

    @UiThread
    public CommodityFargment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no recycler_view or that view is not a RecyclerView. The
        // message names field 'recyclerView'.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
