/*
 * Connects the profile activity's annotated fields and click handlers to the views inside a root
 * view, and removes those connections again on unbind. The constructor finds each required view by
 * id, stores it in the matching activity field, and attaches a debouncing listener that forwards
 * to onViewClicked. The private view fields keep every view that received a listener so unbind can
 * detach them. unbind works once, and a second call throws.
 */
package com.android.nnb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;

/**
 * The type parameter is bounded by the activity, so any subclass of it can be bound through this
 * class.
 */
public class UserDetailctivity_ViewBinding<T extends UserDetailctivity> implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what the guard in unbind checks.
   */
  protected T target;

  /**
   * Each of these fields holds one view that was given a click listener. There are fourteen of
   * them, matching the ids in the activity's two OnClick lists.
   */
  private View view2131296703;

  private View view2131297500;

  private View view2131296508;

  private View view2131297460;

  private View view2131297327;

  private View view2131297340;

  private View view2131296879;

  private View view2131297457;

  private View view2131296701;

  private View view2131296744;

  private View view2131296674;

  private View view2131296730;

  private View view2131296679;

  private View view2131296687;

  /**
   * Must run on the main thread because it reads and changes views.
   */
  @UiThread
  public UserDetailctivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source. The quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    // castView checks that the view really is an ImageView before it is stored in the activity
    // field.
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view2131296703 = view;
    // The debouncing listener passes the click on to the activity's switch method, which chooses
    // the action by view id. A second click that arrives before the first has been let through is
    // dropped, so a quick double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'onViewClicked'");
    target.tvUsername = Utils.castView(view, R.id.tv_username, "field 'tvUsername'", TextView.class);
    view2131297500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_address, "field 'etAddress' and method 'onViewClicked'");
    target.etAddress = Utils.castView(view, R.id.et_address, "field 'etAddress'", EditText.class);
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view2131297460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birth, "field 'tvBirth' and method 'onViewClicked'");
    target.tvBirth = Utils.castView(view, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    view2131297327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company_address, "field 'tvCompanyAddress' and method 'onViewClicked'");
    target.tvCompanyAddress = Utils.castView(view, R.id.tv_company_address, "field 'tvCompanyAddress'", TextView.class);
    view2131297340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are bound as fields only. They get no listener, so no private field is
    // kept for them.
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.llFarmer = Utils.findRequiredViewAsType(source, R.id.ll_Farmer, "field 'llFarmer'", LinearLayout.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_login_out, "field 'llLoginOut' and method 'onViewClicked'");
    target.llLoginOut = Utils.castView(view, R.id.ll_login_out, "field 'llLoginOut'", LinearLayout.class);
    view2131296879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The save view calls the no-argument overload, which runs the save logic instead of the id
    // switch.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    view2131297457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The icon views from here on are bound only for clicks, and the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.iv_go_head, "method 'onViewClicked'");
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_username, "method 'onViewClicked'");
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_address, "method 'onViewClicked'");
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sex, "method 'onViewClicked'");
    view2131296730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_birth, "method 'onViewClicked'");
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_company_address, "method 'onViewClicked'");
    view2131296687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after a failed bind, throws instead of dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity fields drops the references to the views.
    target.ivHead = null;
    target.tvUsername = null;
    target.etAddress = null;
    target.tvSex = null;
    target.tvBirth = null;
    target.tvCompanyAddress = null;
    target.tvTel = null;
    target.llFarmer = null;
    target.llCompany = null;
    target.llLoginOut = null;

    // Each stored view has its listener removed before the reference is dropped, so no listener
    // that forwards to the activity stays attached to a view.
    view2131296703.setOnClickListener(null);
    view2131296703 = null;
    view2131297500.setOnClickListener(null);
    view2131297500 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131297460.setOnClickListener(null);
    view2131297460 = null;
    view2131297327.setOnClickListener(null);
    view2131297327 = null;
    view2131297340.setOnClickListener(null);
    view2131297340 = null;
    view2131296879.setOnClickListener(null);
    view2131296879 = null;
    view2131297457.setOnClickListener(null);
    view2131297457 = null;
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296730.setOnClickListener(null);
    view2131296730 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
    view2131296687.setOnClickListener(null);
    view2131296687 = null;

    // Cleared last, so only a fully completed unbind makes the next call throw.
    this.target = null;
  }
}
