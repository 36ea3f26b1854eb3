/*
 * Collects phone, SMS code, user name, password and gender, checks them locally, then submits the
 * registration on a background thread and closes the page only on success. Several field
 * behaviours come from static helpers on LoginActivity: the password visibility toggle, the
 * underline highlight on focus, phone validation and sending the SMS code. The register button is
 * enabled only while both the phone and code fields are non-empty, and this is recomputed on every
 * text change in either field.
 */
package com.nortalor.hanasigas.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.http.base.Result;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.UIUtils;

/**
 * 注册页面：手机号、验证码、用户名、密码、性别，成功后回到登录页
 */
public class RegisterActivity extends MyBasePage {

    /**
     * Filled by ButterKnife.bind inside super.initView, so these fields are null before that call.
     */
    @BindView(R.id.register_phone_et)
    EditText phoneEt;
    @BindView(R.id.register_verifycode_et)
    EditText authCodeEt;
    @BindView(R.id.register_pwd_et)
    EditText pwdEt;
    @BindView(R.id.register_username_et)
    EditText userNameEt;
    @BindView(R.id.send_verifycode_tv)
    TextView sendAuthCodeTv;
    @BindView(R.id.register_btn)
    Button registerBtn;
    @BindView(R.id.gender_rg)
    RadioGroup genderRg;
    @BindView(R.id.one_rb)
    RadioButton oneRb;
    @BindView(R.id.pwd_manager_cb)
    CheckBox pwdShowCb;
    @BindView(R.id.phone_line)
    View phoneLineView;
    @BindView(R.id.verifycode_line)
    View verifycodeLineView;
    @BindView(R.id.username_line)
    View userNameLineView;
    @BindView(R.id.pwd_line)
    View pwdLineView;

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_register;
    }

    @Override
    protected void getTagName() {
        TAG = RegisterActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.register_title);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        super.initView();
        LoginActivity.showPwd(pwdShowCb, pwdEt);
        // All four underlines start in their unfocused look, and the focus callbacks below then
        // switch each one on its own.
        for (View line : new View[]{phoneLineView, verifycodeLineView, userNameLineView, pwdLineView}) {
            LoginActivity.focusLine(line, false);
        }
        // Sets the starting button state; with both fields empty it starts disabled.
        updateRegisterBtn();
    }

    /** 手机号和验证码都填写后才能点注册 */
    private void updateRegisterBtn() {
        // Only phone and code gate the button, while user name and password are checked on click
        // instead. The check uses raw length, so a field holding only spaces counts as filled.
        registerBtn.setEnabled(phoneEt.length() > 0 && authCodeEt.length() > 0);
    }

    @OnFocusChange(R.id.register_phone_et)
    void onRphoneEtFocusChange(boolean hasFocus) {
        LoginActivity.focusLine(phoneLineView, hasFocus);
    }

    @OnFocusChange(R.id.register_verifycode_et)
    void onRverifyCodeEtFocusChange(boolean hasFocus) {
        LoginActivity.focusLine(verifycodeLineView, hasFocus);
    }

    @OnFocusChange(R.id.register_pwd_et)
    void onRpwdEtFocusChange(boolean hasFocus) {
        LoginActivity.focusLine(pwdLineView, hasFocus);
    }

    @OnFocusChange(R.id.register_username_et)
    void onRuserNameEtFocusChange(boolean hasFocus) {
        LoginActivity.focusLine(userNameLineView, hasFocus);
    }

    @OnTextChanged(R.id.register_phone_et)
    void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        updateRegisterBtn();
    }

    @OnTextChanged(R.id.register_verifycode_et)
    void onAuthcodeTextChanged(CharSequence s, int start, int before, int count) {
        updateRegisterBtn();
    }

    @OnClick(R.id.send_verifycode_tv)
    void sendAuthClick(View view) {
        LoginActivity.sendSmsCode(this, phoneEt, sendAuthCodeTv);
    }

    @OnClick(R.id.register_btn)
    void onRegisterClick() {
        final String phone = phoneEt.getText().toString().trim();
        final String code = authCodeEt.getText().toString().trim();
        // The password is not trimmed, unlike the other fields, so leading or trailing spaces stay
        // part of it.
        final String pwd = pwdEt.getText().toString();
        final String userName = userNameEt.getText().toString().trim();
        // "1" when oneRb is checked and "2" otherwise, including when no button in the group is
        // checked.
        final String gender = oneRb.isChecked() ? "1" : "2";
        // The code is checked again after trimming: a code of three spaces enables the button but
        // is rejected here. Phone is left out because format validation below covers it.
        if (code.isEmpty() || pwd.isEmpty() || userName.isEmpty()) {
            Toast.makeText(this, R.string.login_fill_all, Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs only after the emptiness check, so missing fields produce the fill-all message
        // first.
        if (!LoginActivity.isPhone(phone)) {
            Toast.makeText(this, R.string.login_phone_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog(getString(R.string.loading));
        runThread("register", new Runnable() {
            @Override
            public void run() {
                final Result<String, Object> result = APIHelper.getInstance().register(phone, code, pwd, userName, gender);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        // Shows the success text or the server's message, and keeps the page open
                        // on failure so the user can correct the input.
                        Toast.makeText(RegisterActivity.this, result.isSucc() ? getString(R.string.register_success) : result.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        if (result.isSucc()) UIUtils.finishPage(RegisterActivity.this);
                    }
                });
            }
        });
    }
}
