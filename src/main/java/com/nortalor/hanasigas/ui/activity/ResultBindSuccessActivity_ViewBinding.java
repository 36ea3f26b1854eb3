/*
 * Binds the bind-success layout to ResultBindSuccessActivity. It fills the two info text fields
 * and the buy button field, and wires three buttons to the activity's toBuy, blueBtnClick and
 * myAccountClick. The clicked views are stored so unbind can remove their listeners before the
 * superclass releases its own part.
 */
package com.nortalor.hanasigas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage_ViewBinding;

public class ResultBindSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ResultBindSuccessActivity target;

  private View buyBtnView;
  private View blueBtnView;
  private View myAccountView;

  @UiThread
  public ResultBindSuccessActivity_ViewBinding(ResultBindSuccessActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultBindSuccessActivity_ViewBinding(final ResultBindSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The info text views are only bound to fields and get no listener.
    target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
    target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "field 'buyBtn' and method 'toBuy'");
    target.buyBtn = Utils.castView(view, R.id.pay_success_btn_2, "field 'buyBtn'", Button.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBuy();
      }
    });
    // This button is bound for its click only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
    blueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blueBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_success_btn_3, "method 'myAccountClick'");
    myAccountView = view;
    // Debounced, like the other two buttons, so rapid repeat taps do not run myAccountClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResultBindSuccessActivity target = this.target;
    // Throws on a second unbind, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBlackTv = null;
    target.textGrayTv = null;
    target.buyBtn = null;

    // All three click listeners are removed, including the two whose buttons have no activity
    // field.
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    blueBtnView.setOnClickListener(null);
    blueBtnView = null;
    myAccountView.setOnClickListener(null);
    myAccountView = null;

    super.unbind();
  }
}
