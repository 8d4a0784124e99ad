/*
 * Connects SocializationActivity's annotated fields and its onClick method to the views under a
 * given root. The constructor looks up each id, casts the view to the field's type and assigns it
 * on target. For rl_date, btn_search and rl_search it also keeps the view in a field and installs
 * a debouncing listener that forwards to target.onClick. unbind undoes this by nulling every
 * target field and detaching the three listeners. It can succeed only once per instance.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

public class SocializationActivity_ViewBinding<T extends SocializationActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The three View fields keep the clickable views so that unbind can still remove their listeners
   * after the matching target fields have been nulled.
   */
  private View view2131297122;

  private View view2131296393;

  private View view2131297149;

  @UiThread
  public SocializationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type; the quoted text names the field in that error.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.test1 = Utils.findRequiredViewAsType(source, R.id.test1, "field 'test1'", TextView.class);
    target.test2 = Utils.findRequiredViewAsType(source, R.id.test2, "field 'test2'", TextView.class);
    target.test3 = Utils.findRequiredViewAsType(source, R.id.test3, "field 'test3'", TextView.class);
    target.test4 = Utils.findRequiredViewAsType(source, R.id.test4, "field 'test4'", TextView.class);
    target.testZhi1 = Utils.findRequiredViewAsType(source, R.id.test_zhi_1, "field 'testZhi1'", TextView.class);
    target.testZhi2 = Utils.findRequiredViewAsType(source, R.id.test_zhi_2, "field 'testZhi2'", TextView.class);
    target.testZhi3 = Utils.findRequiredViewAsType(source, R.id.test_zhi_3, "field 'testZhi3'", TextView.class);
    target.testZhi4 = Utils.findRequiredViewAsType(source, R.id.test_zhi_4, "field 'testZhi4'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivDate = Utils.findRequiredViewAsType(source, R.id.iv_date, "field 'ivDate'", ImageView.class);
    // The lookup and the cast are split so the same view object can be both assigned to the field
    // and kept for the click listener; the description names the method because the view also
    // drives onClick.
    view = Utils.findRequiredView(source, R.id.rl_date, "field 'rlDate' and method 'onClick'");
    target.rlDate = Utils.castView(view, R.id.rl_date, "field 'rlDate'", LinearLayout.class);
    view2131297122 = view;
    // A DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", LinearLayout.class);
    view2131297149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.biaoti = Utils.findRequiredViewAsType(source, R.id.biaoti, "field 'biaoti'", LinearLayout.class);
    target.liebiao = Utils.findRequiredViewAsType(source, R.id.liebiao, "field 'liebiao'", ScrollView.class);
    target.jindu = Utils.findRequiredViewAsType(source, R.id.jindu, "field 'jindu'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so this binding stops holding the
    // activity even if a later step throws.
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
    target.title = null;
    target.test1 = null;
    target.test2 = null;
    target.test3 = null;
    target.test4 = null;
    target.testZhi1 = null;
    target.testZhi2 = null;
    target.testZhi3 = null;
    target.testZhi4 = null;
    target.tvDate = null;
    target.ivDate = null;
    target.rlDate = null;
    target.btnSearch = null;
    target.rlSearch = null;
    target.biaoti = null;
    target.liebiao = null;
    target.jindu = null;

    // Listeners are removed through the stored views, because target.rlDate, btnSearch and
    // rlSearch were nulled just above.
    view2131297122.setOnClickListener(null);
    view2131297122 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131297149.setOnClickListener(null);
    view2131297149 = null;
  }
}
