/*
 * Connects IOTChargeActivity's fields to the views of its layout and sends view events to its
 * methods, then undoes all of it in unbind. The constructor looks up each view by id under the
 * source view and stores it in the activity's field. Three of those views also get a listener, and
 * for each one a private handle to the view is kept together with the listener: a text watcher on
 * the amount field, and debounced click listeners on the buy button and the analysis label. unbind
 * may run once, after construction: it clears the activity fields, detaches those listeners
 * through the kept handles, and then lets the parent binding clear its own part.
 */
package com.nortalor.hanasigas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage_ViewBinding;
import com.nortalor.hanasigas.view.FastInputView;

public class IOTChargeActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * The activity being bound; unbind sets it to null, so a second unbind call throws.
   */
  private IOTChargeActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those fields first and still needs
   * these views to detach their listeners.
   */
  private View gasAmountEtView;
  private TextWatcher gasAmountEtTextWatcher;
  private View buyGasBtnView;
  private View analyzeTvView;

  @UiThread
  public IOTChargeActivity_ViewBinding(IOTChargeActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IOTChargeActivity_ViewBinding(final IOTChargeActivity target, View source) {
    // The parent binding runs first and binds the views the base page declares.
    super(target, source);

    this.target = target;

    // A required lookup fails with an error naming the quoted field if the id is absent or the
    // view has another type, so a layout change shows up as soon as the page binds.
    target.userNoTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_user_no_tv, "field 'userNoTv'", TextView.class);
    target.meterNoTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_meter_no_tv, "field 'meterNoTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_user_name_tv, "field 'userNameTv'", TextView.class);
    target.payApartmentTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_pay_apartment_tv, "field 'payApartmentTv'", TextView.class);
    target.userAddressTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_user_address_tv, "field 'userAddressTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_account_balance_tv, "field 'balanceTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.buy_iot_amount_et, "field 'gasAmountEt' and method 'gasAmountChange'");
    target.gasAmountEt = Utils.castView(view, R.id.buy_iot_amount_et, "field 'gasAmountEt'", TextView.class);
    gasAmountEtView = view;
    // Only onTextChanged forwards to the activity, passing the text, start, replaced count and
    // inserted count unchanged; the other two callbacks are left empty.
    gasAmountEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.gasAmountChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(gasAmountEtTextWatcher);
    view = Utils.findRequiredView(source, R.id.buy_iot_btn, "field 'buyGasBtn' and method 'buyGasClick'");
    target.buyGasBtn = Utils.castView(view, R.id.buy_iot_btn, "field 'buyGasBtn'", Button.class);
    buyGasBtnView = view;
    // The debouncing listener filters a rapid repeat click, so a quick double tap reaches
    // buyGasClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyGasClick();
      }
    });
    target.fastClickView = Utils.findRequiredViewAsType(source, R.id.buy_iot_fv, "field 'fastClickView'", FastInputView.class);
    view = Utils.findRequiredView(source, R.id.buy_iot_analyze_tv, "field 'analyzeTv' and method 'gasUseClick'");
    target.analyzeTv = Utils.castView(view, R.id.buy_iot_analyze_tv, "field 'analyzeTv'", TextView.class);
    analyzeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gasUseClick();
      }
    });
    target.balanceLl = Utils.findRequiredViewAsType(source, R.id.iot_charge_balance_ll, "field 'balanceLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IOTChargeActivity target = this.target;
    // Guards against a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoTv = null;
    target.meterNoTv = null;
    target.userNameTv = null;
    target.payApartmentTv = null;
    target.userAddressTv = null;
    target.balanceTv = null;
    target.gasAmountEt = null;
    target.buyGasBtn = null;
    target.fastClickView = null;
    target.analyzeTv = null;
    target.balanceLl = null;

    ((TextView) gasAmountEtView).removeTextChangedListener(gasAmountEtTextWatcher);
    // The watcher has just been detached from the same view it was added to, so both references
    // can be dropped without the view still calling into the activity.
    gasAmountEtTextWatcher = null;
    gasAmountEtView = null;
    buyGasBtnView.setOnClickListener(null);
    buyGasBtnView = null;
    analyzeTvView.setOnClickListener(null);
    analyzeTvView = null;

    // Parent cleanup runs last, after this class has released its own views and listeners.
    super.unbind();
  }
}
