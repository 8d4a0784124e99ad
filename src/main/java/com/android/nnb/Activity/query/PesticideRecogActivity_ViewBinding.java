/*
 * Binds PesticideRecogActivity's recyclerView field to the recycler_view view found in source for
 * ButterKnife. unbind clears the field and may run only once.
 */
package com.android.nnb.Activity.query;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * Binds PesticideRecogActivity's @BindView fields (what ButterKnife's compiler writes for its annotations).
 */
public class PesticideRecogActivity_ViewBinding<T extends PesticideRecogActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PesticideRecogActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is null after the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
