/*
 * Connects LoginActivity's fields to the login layout and sends its events to the activity. It
 * covers both the phone-and-code form and the account-and-password form, plus the links, the login
 * button and two image buttons. The constructor finds each view by id under the source view. Views
 * that also carry a listener are kept in a private field along with any text watcher, because
 * unbind clears the activity's fields before it detaches the listeners. Each of the four input
 * fields gets a focus listener that forwards only whether focus was gained, and a watcher that
 * forwards onTextChanged. unbind may run once: it clears the fields, detaches each listener
 * through the kept handles, then calls the parent.
 */
package com.nortalor.hanasigas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage_ViewBinding;

public class LoginActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Nulled by unbind; a later unbind sees null and throws.
   */
  private LoginActivity target;

  /**
   * A handle for every view that got a listener, so unbind can still reach each one after the
   * activity fields are cleared.
   */
  private View phoneLoginLabelView;
  private View accountLoginLabelView;
  private View phoneEtView;
  /**
   * The watcher is kept so the exact same instance can be passed to removeTextChangedListener; a
   * new watcher object would not match it.
   */
  private TextWatcher phoneEtTextWatcher;
  private View authCodeEtView;
  private TextWatcher authCodeEtTextWatcher;
  private View sendAuthCodeView;
  private View accountEtView;
  private TextWatcher accountEtTextWatcher;
  private View pwdEtView;
  private TextWatcher pwdEtTextWatcher;
  private View forgotPwdView;
  private View goRegisterView;
  private View loginView;
  private View wechatView;
  private View alipayView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the decor view, so lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The parent bindings are made before this class touches the activity.
    super(target, source);

    this.target = target;

    // A required lookup fails with an error naming the quoted field when the id is missing or the
    // view is of another type.
    target.thirdLoginRl = Utils.findRequiredViewAsType(source, R.id.thirdlogin_rl, "field 'thirdLoginRl'", RelativeLayout.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.company_logo_img, "field 'logoImg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.phone_login_lable_tv, "field 'phoneLoginTv' and method 'onPhoneLoginClick'");
    target.phoneLoginTv = Utils.castView(view, R.id.phone_login_lable_tv, "field 'phoneLoginTv'", TextView.class);
    phoneLoginLabelView = view;
    // Clicks go through a debouncing listener, so a fast double tap reaches onPhoneLoginClick
    // once; the tapped view is passed along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_login_lable_tv, "field 'accountLoginTv' and method 'onAccountLoginClick'");
    target.accountLoginTv = Utils.castView(view, R.id.account_login_lable_tv, "field 'accountLoginTv'", TextView.class);
    accountLoginLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountLoginClick(p0);
      }
    });
    // Plain views with no listener, bound only as fields, so unbind needs no handle for them.
    target.phoneBgView = Utils.findRequiredView(source, R.id.phonelogin_bg_view, "field 'phoneBgView'");
    target.accountBgView = Utils.findRequiredView(source, R.id.accountlogin_bg_view, "field 'accountBgView'");
    target.phoneLoginLL = Utils.findRequiredViewAsType(source, R.id.phoneloginll, "field 'phoneLoginLL'", LinearLayout.class);
    target.accountloginLL = Utils.findRequiredViewAsType(source, R.id.accountloginll, "field 'accountloginLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_phone_et, "field 'phoneEt', method 'onPhoneEtFocusChange', and method 'onPhoneTextChanged'");
    target.phoneEt = Utils.castView(view, R.id.login_phone_et, "field 'phoneEt'", EditText.class);
    phoneEtView = view;
    // The focus listener forwards only the has-focus flag and not the view, so each activity
    // handler is tied to one field.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPhoneEtFocusChange(p1);
      }
    });
    // Only onTextChanged is forwarded, with the text, start, replaced length and inserted length;
    // typing one digit at the end of "138" gives "1381", 3, 0, 1.
    phoneEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEtTextWatcher);
    // Same pattern as the phone field: the focus flag goes to onAuthCodeEtFocusChange and text
    // changes go to onAuthcodeTextChanged.
    view = Utils.findRequiredView(source, R.id.login_auth_code_et, "field 'authCodeEt', method 'onAuthCodeEtFocusChange', and method 'onAuthcodeTextChanged'");
    target.authCodeEt = Utils.castView(view, R.id.login_auth_code_et, "field 'authCodeEt'", EditText.class);
    authCodeEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onAuthCodeEtFocusChange(p1);
      }
    });
    authCodeEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAuthcodeTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(authCodeEtTextWatcher);
    // Debounced click on the send-code label; the clicked view is passed to sendAuthClick.
    view = Utils.findRequiredView(source, R.id.login_send_auth_code_tv, "field 'sendAuthCodeTv' and method 'sendAuthClick'");
    target.sendAuthCodeTv = Utils.castView(view, R.id.login_send_auth_code_tv, "field 'sendAuthCodeTv'", TextView.class);
    sendAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAuthClick(p0);
      }
    });
    // The account field mirrors the phone field, with its own focus handler and watcher.
    view = Utils.findRequiredView(source, R.id.login_account_et, "field 'accountEt', method 'onAccountEtFocusChange', and method 'onAccountTextChanged'");
    target.accountEt = Utils.castView(view, R.id.login_account_et, "field 'accountEt'", EditText.class);
    accountEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onAccountEtFocusChange(p1);
      }
    });
    accountEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAccountTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(accountEtTextWatcher);
    // The password field follows the same pattern; its watcher is stored separately so that unbind
    // can remove it.
    view = Utils.findRequiredView(source, R.id.login_pwd_et, "field 'pwdEt', method 'onPwdEtFocusChange', and method 'onPwdTextChanged'");
    target.pwdEt = Utils.castView(view, R.id.login_pwd_et, "field 'pwdEt'", EditText.class);
    pwdEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPwdEtFocusChange(p1);
      }
    });
    pwdEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPwdTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdEtTextWatcher);
    // The checkbox is bound as a field only; no listener is attached here.
    target.pwdShowCb = Utils.findRequiredViewAsType(source, R.id.pwd_manager_cb, "field 'pwdShowCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.forgot_pwd_tv, "field 'forgotPwdTv' and method 'onForgotPwdClick'");
    target.forgotPwdTv = Utils.castView(view, R.id.forgot_pwd_tv, "field 'forgotPwdTv'", TextView.class);
    forgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPwdClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_register_tv, "field 'goRegisterTv' and method 'onRegisterClick'");
    target.goRegisterTv = Utils.castView(view, R.id.go_register_tv, "field 'goRegisterTv'", TextView.class);
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'loginClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginView = view;
    // Unlike the other click handlers, loginClick takes no argument, so the clicked view is not
    // passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.third_app_login_wechat_img, "field 'wechatImg' and method 'onThirdLoginWxClick'");
    target.wechatImg = Utils.castView(view, R.id.third_app_login_wechat_img, "field 'wechatImg'", ImageView.class);
    wechatView = view;
    // The image buttons forward the clicked view to their handlers through the same debouncing
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdLoginWxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_app_login_alipay_img, "field 'alipayImg' and method 'onThirdLoginAlipayClick'");
    target.alipayImg = Utils.castView(view, R.id.third_app_login_alipay_img, "field 'alipayImg'", ImageView.class);
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdLoginAlipayClick(p0);
      }
    });
    // Line views paired with each input field, bound as fields only.
    target.phoneLineView = Utils.findRequiredView(source, R.id.login_phone_line_view, "field 'phoneLineView'");
    target.authcodeLineView = Utils.findRequiredView(source, R.id.login_authcode_line_view, "field 'authcodeLineView'");
    target.accountLineView = Utils.findRequiredView(source, R.id.login_account_line_view, "field 'accountLineView'");
    target.pwdLineView = Utils.findRequiredView(source, R.id.login_pwd_line_view, "field 'pwdLineView'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second call, since the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first; the listener views below are reached through this class's own
    // handles, not through these fields.
    target.thirdLoginRl = null;
    target.logoImg = null;
    target.phoneLoginTv = null;
    target.accountLoginTv = null;
    target.phoneBgView = null;
    target.accountBgView = null;
    target.phoneLoginLL = null;
    target.accountloginLL = null;
    target.phoneEt = null;
    target.authCodeEt = null;
    target.sendAuthCodeTv = null;
    target.accountEt = null;
    target.pwdEt = null;
    target.pwdShowCb = null;
    target.forgotPwdTv = null;
    target.goRegisterTv = null;
    target.loginBtn = null;
    target.wechatImg = null;
    target.alipayImg = null;
    target.phoneLineView = null;
    target.authcodeLineView = null;
    target.accountLineView = null;
    target.pwdLineView = null;

    // Clearing the listeners stops views that outlive the activity from calling back into it.
    phoneLoginLabelView.setOnClickListener(null);
    phoneLoginLabelView = null;
    accountLoginLabelView.setOnClickListener(null);
    accountLoginLabelView = null;
    // Each input field loses its focus listener and its watcher before its handle is dropped; the
    // watcher has to be removed while the view reference still exists.
    phoneEtView.setOnFocusChangeListener(null);
    ((TextView) phoneEtView).removeTextChangedListener(phoneEtTextWatcher);
    phoneEtTextWatcher = null;
    phoneEtView = null;
    authCodeEtView.setOnFocusChangeListener(null);
    ((TextView) authCodeEtView).removeTextChangedListener(authCodeEtTextWatcher);
    authCodeEtTextWatcher = null;
    authCodeEtView = null;
    sendAuthCodeView.setOnClickListener(null);
    sendAuthCodeView = null;
    accountEtView.setOnFocusChangeListener(null);
    ((TextView) accountEtView).removeTextChangedListener(accountEtTextWatcher);
    accountEtTextWatcher = null;
    accountEtView = null;
    pwdEtView.setOnFocusChangeListener(null);
    ((TextView) pwdEtView).removeTextChangedListener(pwdEtTextWatcher);
    pwdEtTextWatcher = null;
    pwdEtView = null;
    forgotPwdView.setOnClickListener(null);
    forgotPwdView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;

    // Parent cleanup runs last.
    super.unbind();
  }
}
