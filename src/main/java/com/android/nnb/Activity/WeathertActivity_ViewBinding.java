/*
 * Connects WeathertActivity's views. Eleven fields are filled from the source view by id. Three
 * views, rl_city, tl_area and rl_type, forward clicks to onViewClicked through debouncing
 * listeners. These three are also kept in fields of their own, because rl_type has no matching
 * field on the target and unbind needs all three to remove their listeners. unbind nulls every
 * field and listener and then the target, so it works only once.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * Binds WeathertActivity's @BindView fields and its @OnClick method onViewClicked (what ButterKnife's compiler writes for its annotations).
 */
public class WeathertActivity_ViewBinding<T extends WeathertActivity> implements Unbinder {
    protected T target;

    /**
     * These views are held so unbind can remove their click listeners. rl_type appears only here
     * because it binds a method and no field.
     */
    private View view_rl_city;
    private View view_rl_type;
    private View view_tl_area;

    @UiThread
    public WeathertActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // This variable is reused for each clickable view: it is found first as a plain View, then
        // cast for the target field where there is one.
        View view;
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_city, "field 'rlCity' and method 'onViewClicked'");
        target.rlCity = Utils.castView(view, R.id.rl_city, "field 'rlCity'", RelativeLayout.class);
        view_rl_city = view;
        // DebouncingOnClickListener ignores a click that comes before the previous one has been
        // handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvDmwd = Utils.findRequiredViewAsType(source, R.id.tv_dmwd, "field 'tvDmwd'", TextView.class);
        target.tvLdwd = Utils.findRequiredViewAsType(source, R.id.tv_ldwd, "field 'tvLdwd'", TextView.class);
        target.tvPjfs = Utils.findRequiredViewAsType(source, R.id.tv_pjfs, "field 'tvPjfs'", TextView.class);
        target.tvGcwd = Utils.findRequiredViewAsType(source, R.id.tv_gcwd, "field 'tvGcwd'", TextView.class);
        target.ivCity = Utils.findRequiredViewAsType(source, R.id.iv_city, "field 'ivCity'", ImageView.class);
        target.ivArea = Utils.findRequiredViewAsType(source, R.id.iv_area, "field 'ivArea'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tl_area, "field 'tlArea' and method 'onViewClicked'");
        target.tlArea = Utils.castView(view, R.id.tl_area, "field 'tlArea'", RelativeLayout.class);
        view_tl_area = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // No field is set for rl_type. Its clicks go to the same onViewClicked as the other two,
        // which receives the clicked view as its argument.
        view = Utils.findRequiredView(source, R.id.rl_type, "method 'onViewClicked'");
        view_rl_type = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCity = null;
        target.rlCity = null;
        target.tvArea = null;
        target.tvType = null;
        target.tvDmwd = null;
        target.tvLdwd = null;
        target.tvPjfs = null;
        target.tvGcwd = null;
        target.ivCity = null;
        target.ivArea = null;
        target.tlArea = null;

        // Listeners are removed from the views themselves, so the views no longer hold a path back
        // to the target.
        view_rl_city.setOnClickListener(null);
        view_rl_city = null;
        view_rl_type.setOnClickListener(null);
        view_rl_type = null;
        view_tl_area.setOnClickListener(null);
        view_tl_area = null;

        this.target = null;
    }
}
