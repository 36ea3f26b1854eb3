/*
 * Binds the registration screen's views to RegisterActivity fields and forwards their events to
 * the activity's handler methods. The constructor looks up each view by id, casts it, stores it on
 * the target and attaches focus, text or click listeners that call the matching activity method.
 * Views that carry a listener are also kept in this class, so that unbind can detach those
 * listeners later. unbind must run at most once, and it clears the target fields before it calls
 * the superclass.
 */
package com.nortalor.hanasigas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage_ViewBinding;

public class RegisterActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Activity whose fields this binding fills. It is set in the constructor and cleared first in
   * unbind, where a null value marks the binding as already released.
   */
  private RegisterActivity target;

  /**
   * These views are kept only so that unbind can detach the listeners attached here. The matching
   * fields on the activity are nulled separately.
   */
  private View phoneEtView;
  /**
   * The watcher instance is stored because removeTextChangedListener needs the same object that
   * was added.
   */
  private TextWatcher phoneEtTextWatcher;
  private View authCodeEtView;
  private TextWatcher authCodeEtTextWatcher;
  private View pwdEtView;
  private View userNameEtView;
  private View sendAuthCodeTvView;
  private View registerBtnView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The one-argument form binds against the window's decor view, so every id below is searched
    // for across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description if the id is absent from
    // source. castView then requires the view to be an EditText.
    view = Utils.findRequiredView(source, R.id.register_phone_et, "field 'phoneEt', method 'onRphoneEtFocusChange', and method 'onPhoneTextChanged'");
    target.phoneEt = Utils.castView(view, R.id.register_phone_et, "field 'phoneEt'", EditText.class);
    phoneEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Only the new focus state is passed on. The view argument is dropped because each
        // listener serves exactly one field.
        target.onRphoneEtFocusChange(p1);
      }
    });
    phoneEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, with all four arguments unchanged. The before and after
        // callbacks do nothing.
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEtTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_verifycode_et, "field 'authCodeEt', method 'onRverifyCodeEtFocusChange', and method 'onAuthcodeTextChanged'");
    target.authCodeEt = Utils.castView(view, R.id.register_verifycode_et, "field 'authCodeEt'", EditText.class);
    authCodeEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onRverifyCodeEtFocusChange(p1);
      }
    });
    authCodeEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAuthcodeTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(authCodeEtTextWatcher);
    // The password and user name fields get focus listeners only, with no text watcher, so unbind
    // removes just their focus listeners.
    view = Utils.findRequiredView(source, R.id.register_pwd_et, "field 'pwdEt' and method 'onRpwdEtFocusChange'");
    target.pwdEt = Utils.castView(view, R.id.register_pwd_et, "field 'pwdEt'", EditText.class);
    pwdEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onRpwdEtFocusChange(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_username_et, "field 'userNameEt' and method 'onRuserNameEtFocusChange'");
    target.userNameEt = Utils.castView(view, R.id.register_username_et, "field 'userNameEt'", EditText.class);
    userNameEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onRuserNameEtFocusChange(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_verifycode_tv, "field 'sendAuthCodeTv' and method 'sendAuthClick'");
    target.sendAuthCodeTv = Utils.castView(view, R.id.send_verifycode_tv, "field 'sendAuthCodeTv'", TextView.class);
    sendAuthCodeTvView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double tap
    // calls sendAuthClick once. The clicked view is passed through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAuthClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onRegisterClick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onRegisterClick takes no arguments, so the clicked view is not passed on.
        target.onRegisterClick();
      }
    });
    // These views are looked up and typed but get no listeners, so unbind only nulls their fields.
    target.genderRg = Utils.findRequiredViewAsType(source, R.id.gender_rg, "field 'genderRg'", RadioGroup.class);
    target.oneRb = Utils.findRequiredViewAsType(source, R.id.one_rb, "field 'oneRb'", RadioButton.class);
    target.pwdShowCb = Utils.findRequiredViewAsType(source, R.id.pwd_manager_cb, "field 'pwdShowCb'", CheckBox.class);
    // The divider lines are bound as plain View, so no cast is made.
    target.phoneLineView = Utils.findRequiredView(source, R.id.phone_line, "field 'phoneLineView'");
    target.verifycodeLineView = Utils.findRequiredView(source, R.id.verifycode_line, "field 'verifycodeLineView'");
    target.userNameLineView = Utils.findRequiredView(source, R.id.username_line, "field 'userNameLineView'");
    target.pwdLineView = Utils.findRequiredView(source, R.id.pwd_line, "field 'pwdLineView'");
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.authCodeEt = null;
    target.pwdEt = null;
    target.userNameEt = null;
    target.sendAuthCodeTv = null;
    target.registerBtn = null;
    target.genderRg = null;
    target.oneRb = null;
    target.pwdShowCb = null;
    target.phoneLineView = null;
    target.verifycodeLineView = null;
    target.userNameLineView = null;
    target.pwdLineView = null;

    // Listeners are detached from the stored views, so the views no longer call back into the
    // activity after release.
    phoneEtView.setOnFocusChangeListener(null);
    ((TextView) phoneEtView).removeTextChangedListener(phoneEtTextWatcher);
    phoneEtTextWatcher = null;
    phoneEtView = null;
    authCodeEtView.setOnFocusChangeListener(null);
    ((TextView) authCodeEtView).removeTextChangedListener(authCodeEtTextWatcher);
    authCodeEtTextWatcher = null;
    authCodeEtView = null;
    pwdEtView.setOnFocusChangeListener(null);
    pwdEtView = null;
    userNameEtView.setOnFocusChangeListener(null);
    userNameEtView = null;
    sendAuthCodeTvView.setOnClickListener(null);
    sendAuthCodeTvView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;

    // The superclass releases its own bindings last, after this class has cleared its fields.
    super.unbind();
  }
}
