/*
 * Binds the @BindView fields of a PhotoAlbumTab to views found under a source view, and clears
 * them again on unbind.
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

public class PhotoAlbumTab_ViewBinding<T extends PhotoAlbumTab> implements Unbinder {
    protected T target;

    @UiThread
    public PhotoAlbumTab_ViewBinding(T target, View source) {
        this.target = target;
        // The view is looked up by id and cast to the given class. The quoted field text names the
        // field in the error raised when the view is missing or of the wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
                RecyclerView.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'",
                ProgressBar.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        // Bound as a plain View, so no cast is done.
        target.tvWidth = Utils.findRequiredView(source, R.id.tv_width, "field 'tvWidth'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of this method, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyclerView = null;
        target.loadingProgress = null;
        target.tvNodata = null;
        target.llNodata = null;
        target.tvDate = null;
        target.tvWidth = null;

        this.target = null;
    }
}
