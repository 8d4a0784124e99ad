/*
 * Binds the survey screen's views to its activity fields and routes clicks on twelve views to the
 * activity's one onViewClicked(View) handler, then undoes all of it in unbind. The constructor
 * runs on the UI thread with the inflated root as source. Each lookup by id fails at once if the
 * layout lacks the view or the view has the wrong type. Each clickable view is also kept in a
 * private field here, so unbind can detach its listener even when the activity has no field for
 * it. unbind may run only once; a second call throws.
 */
package com.android.nnb.Activity.law;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.nnb.R;
import com.android.nnb.widget.MyGridView;

/**
 * T lets a subclass of the activity reuse this binding; target is set to null in unbind, and that
 * is how a repeated unbind is detected.
 */
public class PlantQuarantineLawActivity_ViewBinding<T extends PlantQuarantineLawActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the btn_survey view so unbind can remove its click listener; each view field below does
   * the same for one other clickable view.
   */
  private View view2131296403;

  private View view2131297499;

  private View view2131296743;

  private View view2131296398;

  private View view2131297332;

  private View view2131296682;

  private View view2131297442;

  private View view2131296724;

  private View view2131297385;

  private View view2131296706;

  private View view2131296399;

  private View view2131296397;

  @UiThread
  public PlantQuarantineLawActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used because this view is both the btnSurvey field and a click source;
    // the description string is what the exception reports if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_survey, "field 'btnSurvey' and method 'onViewClicked'");
    target.btnSurvey = Utils.castView(view, R.id.btn_survey, "field 'btnSurvey'", Button.class);
    view2131296403 = view;
    // A double tap reaches onViewClicked once, because the listener ignores clicks until a task it
    // posts to the main thread has run; that gate is shared by all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the activity's single handler can branch on its id.
        target.onViewClicked(p0);
      }
    });
    // These views are only stored as fields, so the typed lookup finds and casts them in one step;
    // a type mismatch, e.g. a grid_view that is not a MyGridView, throws instead of leaving a null
    // field.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivSign1 = Utils.findRequiredViewAsType(source, R.id.iv_sign1, "field 'ivSign1'", ImageView.class);
    target.ivSign2 = Utils.findRequiredViewAsType(source, R.id.iv_sign2, "field 'ivSign2'", ImageView.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    target.viewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'viewContent'", CardView.class);
    target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditText.class);
    target.etQustion = Utils.findRequiredViewAsType(source, R.id.et_qustion, "field 'etQustion'", EditText.class);
    target.etIdea = Utils.findRequiredViewAsType(source, R.id.et_idea, "field 'etIdea'", EditText.class);
    target.etIdeaOther = Utils.findRequiredViewAsType(source, R.id.et_idea_other, "field 'etIdeaOther'", EditText.class);
    target.tvUser1 = Utils.findRequiredViewAsType(source, R.id.tv_user1, "field 'tvUser1'", TextView.class);
    target.tvUser2 = Utils.findRequiredViewAsType(source, R.id.tv_user2, "field 'tvUser2'", TextView.class);
    target.tvNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_number1, "field 'tvNumber1'", TextView.class);
    target.tvNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_number2, "field 'tvNumber2'", TextView.class);
    // btn_sign2 is the only sign button also stored on the activity; btn_sign1 and btn_sign below
    // are wired for clicks only.
    view = Utils.findRequiredView(source, R.id.btn_sign2, "field 'btnSign2' and method 'onViewClicked'");
    target.btnSign2 = Utils.castView(view, R.id.btn_sign2, "field 'btnSign2'", Button.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The user, check, question and idea pickers each have a text and an icon view, and both get a
    // listener, so a tap on either reaches the same handler with a different view id.
    view = Utils.findRequiredView(source, R.id.tv_user_select, "method 'onViewClicked'");
    view2131297499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_select, "method 'onViewClicked'");
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign1, "method 'onViewClicked'");
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_select, "method 'onViewClicked'");
    view2131297332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check_select, "method 'onViewClicked'");
    view2131296682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qustion_select, "method 'onViewClicked'");
    view2131297442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qustion_select, "method 'onViewClicked'");
    view2131296724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_idea_select, "method 'onViewClicked'");
    view2131297385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idea_select, "method 'onViewClicked'");
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "method 'onViewClicked'");
    view2131296397 = view;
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
    // Reading target into a local first lets the null check catch a second unbind before anything
    // is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to the view tree, so no view stays
    // reachable through the activity after teardown.
    target.btnSurvey = null;
    target.gridView = null;
    target.llContent = null;
    target.ivSign1 = null;
    target.ivSign2 = null;
    target.ivSign = null;
    target.viewContent = null;
    target.etCheck = null;
    target.etQustion = null;
    target.etIdea = null;
    target.etIdeaOther = null;
    target.tvUser1 = null;
    target.tvUser2 = null;
    target.tvNumber1 = null;
    target.tvNumber2 = null;
    target.btnSign2 = null;

    // Listeners are removed through the views held here, since most clickable views have no field
    // on the activity; the anonymous listeners capture target, so leaving them on the views would
    // keep the activity referenced.
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131297499.setOnClickListener(null);
    view2131297499 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131297332.setOnClickListener(null);
    view2131297332 = null;
    view2131296682.setOnClickListener(null);
    view2131296682 = null;
    view2131297442.setOnClickListener(null);
    view2131297442 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131297385.setOnClickListener(null);
    view2131297385 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;

    // Cleared last, which marks the binding as spent for the check at the top.
    this.target = null;
  }
}
