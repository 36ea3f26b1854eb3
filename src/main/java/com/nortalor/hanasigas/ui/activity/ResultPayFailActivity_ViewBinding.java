/*
 * Binds two text views of a ResultPayFailActivity into its fields and wires two buttons to
 * blueBtnClick and viewOrderClick, on top of the base page bindings. unbind reverses each step: it
 * clears the fields, detaches both listeners, and then lets the base class release the top bar.
 * Every id looked up here must exist in the view tree passed in, or binding fails.
 */
package com.nortalor.hanasigas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage_ViewBinding;

public class ResultPayFailActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ResultPayFailActivity target;

  private View blueBtnView;
  private View viewOrderView;

  @UiThread
  public ResultPayFailActivity_ViewBinding(ResultPayFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultPayFailActivity_ViewBinding(final ResultPayFailActivity target, View source) {
    super(target, source);

    this.target = target;

    // One local is reused for both buttons, and each button is first stored in its own field so
    // unbind can detach it.
    View view;
    target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
    target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
    blueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blueBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "method 'viewOrderClick'");
    viewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOrderClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target is set to
    // null.
    ResultPayFailActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds the bound views after
    // unbinding.
    target.textBlackTv = null;
    target.textGrayTv = null;

    blueBtnView.setOnClickListener(null);
    blueBtnView = null;
    viewOrderView.setOnClickListener(null);
    viewOrderView = null;

    // Base bindings go last, as the base unbind requires.
    super.unbind();
  }
}
