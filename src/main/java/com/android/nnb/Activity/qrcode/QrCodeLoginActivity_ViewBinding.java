/*
 * Binds QrCodeLoginActivity's views for ButterKnife. The constructor looks up five views in
 * source, stores them in the target's fields, and gives three of them (rl_back, btn_login,
 * tv_quxiao) debouncing click listeners that all call target.onClick. unbind reverses this: it
 * clears the fields, removes the listeners and marks the binding spent, so it may run only once.
 */
package com.android.nnb.Activity.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * Binds QrCodeLoginActivity's @BindView fields and its @OnClick method onClick (what ButterKnife's compiler writes for its annotations).
 */
public class QrCodeLoginActivity_ViewBinding<T extends QrCodeLoginActivity> implements Unbinder {
    /**
     * Becomes null after unbind; a second unbind detects this and throws.
     */
    protected T target;

    /**
     * The clickable views are kept here so unbind can remove their listeners without reading the
     * target's fields, which it clears first.
     */
    private View view_rl_back;
    private View view_btn_login;
    private View view_tv_quxiao;

    @UiThread
    public QrCodeLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup: a missing id or wrong view type throws, and the quoted text names the
        // field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        // The lookup and the cast are split because the same view is also needed for the listener.
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        view_rl_back = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still
        // pending, so a double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        view_btn_login = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quxiao, "field 'tvQuxiao' and method 'onClick'");
        target.tvQuxiao = Utils.castView(view, R.id.tv_quxiao, "field 'tvQuxiao'", TextView.class);
        view_tv_quxiao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only the first unbind succeeds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.rlBack = null;
        target.img = null;
        target.btnLogin = null;
        target.tvQuxiao = null;

        // Removing the listeners drops the anonymous classes that hold the target.
        view_rl_back.setOnClickListener(null);
        view_rl_back = null;
        view_btn_login.setOnClickListener(null);
        view_btn_login = null;
        view_tv_quxiao.setOnClickListener(null);
        view_tv_quxiao = null;

        this.target = null;
    }
}
