/*
 * Connects SubmitedTaskFragmentTwo to its inflated layout. The constructor looks up the start
 * date, end date and query views and the pop_view container, and writes them into the fragment's
 * fields. It also routes clicks on the first three views to the fragment's onClick. unbind undoes
 * this, and the three view fields exist so their listeners can be removed at that point.
 */
package com.android.nnb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class SubmitedTaskFragmentTwo_ViewBinding<T extends SubmitedTaskFragmentTwo> implements Unbinder {
  protected T target;

  /**
   * Keeps the start_time view so unbind can clear its listener; the two fields below do the same
   * for end_time and cha_xun.
   */
  private View view2131297228;

  private View view2131296488;

  private View view2131296421;

  @UiThread
  public SubmitedTaskFragmentTwo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView throws with the quoted field
    // description, so a broken layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onClick'");
    target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
    view2131297228 = view;
    // DebouncingOnClickListener drops a click that comes right after another before it passes the
    // click on to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onClick'");
    target.endTime = Utils.castView(view, R.id.end_time, "field 'endTime'", TextView.class);
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cha_xun, "field 'chaXun' and method 'onClick'");
    target.chaXun = Utils.castView(view, R.id.cha_xun, "field 'chaXun'", TextView.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // pop_view is only bound and gets no listener.
    target.popView = Utils.findRequiredView(source, R.id.pop_view, "field 'popView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.startTime = null;
    target.endTime = null;
    target.chaXun = null;
    target.popView = null;

    view2131297228.setOnClickListener(null);
    view2131297228 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;

    this.target = null;
  }
}
