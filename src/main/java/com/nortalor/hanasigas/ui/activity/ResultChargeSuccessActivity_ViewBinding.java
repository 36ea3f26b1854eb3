/*
 * Binds the charge-success layout to ResultChargeSuccessActivity. It fills the root frame, three
 * text views and the order button field, and wires the order button to viewOrder and the home
 * button to blueBtnClick. unbind reverses this: it nulls the fields, removes both click listeners,
 * and then lets the superclass release its own part.
 */
package com.nortalor.hanasigas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage_ViewBinding;

public class ResultChargeSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ResultChargeSuccessActivity target;

  /**
   * Holds the pay_success_btn_2 view, whose field on the activity is buyBtn but whose click runs
   * viewOrder.
   */
  private View viewOrderView;
  private View blueBtnView;

  @UiThread
  public ResultChargeSuccessActivity_ViewBinding(ResultChargeSuccessActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultChargeSuccessActivity_ViewBinding(final ResultChargeSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // These views are only typed and stored, with no listeners attached.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.chargeSuccessLl, "field 'rootView'", FrameLayout.class);
    target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.pay_success_code_tv, "field 'codeTv'", TextView.class);
    target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
    // If the view with this id is not a Button, castView fails with a message naming buyBtn.
    view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "field 'buyBtn' and method 'viewOrder'");
    target.buyBtn = Utils.castView(view, R.id.pay_success_btn_2, "field 'buyBtn'", Button.class);
    viewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOrder();
      }
    });
    // The home button is bound for its click only and has no activity field.
    view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
    blueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blueBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResultChargeSuccessActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.textBlackTv = null;
    target.codeTv = null;
    target.textGrayTv = null;
    target.buyBtn = null;

    // Detaches both click listeners from the stored views, so the views stop calling the released
    // activity.
    viewOrderView.setOnClickListener(null);
    viewOrderView = null;
    blueBtnView.setOnClickListener(null);
    blueBtnView = null;

    super.unbind();
  }
}
