/*
 * Sets the target's image field from R.id.image in the source view, which must be an ImageView,
 * and clears it again on unbind.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * Binds SocialOrgFragmentActivity's @BindView field image (what ButterKnife's compiler writes for its annotation).
 */
public class SocialOrgFragmentActivity_ViewBinding<T extends SocialOrgFragmentActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SocialOrgFragmentActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target reference is the only state kept. Clearing it makes any later unbind throw
        // instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;

        this.target = null;
    }
}
