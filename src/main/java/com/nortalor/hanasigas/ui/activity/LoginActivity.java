/*
 * Signs the user in either by phone number and SMS code or by account and password, switching
 * between two input panels on one page. The isPhoneLogin flag set by switchLogin decides which
 * pair of fields updateLoginBtn checks and which request loginClick sends. A successful login is
 * saved, then the meter list is fetched and saved too. Only when both succeed does the page open
 * the main screen and close; a meter-list failure clears the saved login. The SMS, phone-check,
 * underline and password-visibility helpers are package-visible statics so other pages in this
 * package can call them.
 */
package com.nortalor.hanasigas.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.entity.LoginInfo;
import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.http.base.Result;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.ToolUtils;
import com.nortalor.hanasigas.utils.UIUtils;

import java.util.List;

/**
 * 登录页面：手机号+验证码登录 / 账号+密码登录
 */
public class LoginActivity extends MyBasePage {

    /**
     * The views below are injected by ButterKnife from the given ids.
     */
    @BindView(R.id.thirdlogin_rl)
    RelativeLayout thirdLoginRl;
    @BindView(R.id.company_logo_img)
    ImageView logoImg;
    @BindView(R.id.phone_login_lable_tv)
    TextView phoneLoginTv;
    @BindView(R.id.account_login_lable_tv)
    TextView accountLoginTv;
    @BindView(R.id.phonelogin_bg_view)
    View phoneBgView;
    @BindView(R.id.accountlogin_bg_view)
    View accountBgView;
    @BindView(R.id.phoneloginll)
    LinearLayout phoneLoginLL;
    @BindView(R.id.accountloginll)
    LinearLayout accountloginLL;
    @BindView(R.id.login_phone_et)
    EditText phoneEt;
    @BindView(R.id.login_auth_code_et)
    EditText authCodeEt;
    @BindView(R.id.login_send_auth_code_tv)
    TextView sendAuthCodeTv;
    @BindView(R.id.login_account_et)
    EditText accountEt;
    @BindView(R.id.login_pwd_et)
    EditText pwdEt;
    @BindView(R.id.pwd_manager_cb)
    CheckBox pwdShowCb;
    @BindView(R.id.forgot_pwd_tv)
    TextView forgotPwdTv;
    @BindView(R.id.go_register_tv)
    TextView goRegisterTv;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.third_app_login_wechat_img)
    ImageView wechatImg;
    @BindView(R.id.third_app_login_alipay_img)
    ImageView alipayImg;
    @BindView(R.id.login_phone_line_view)
    View phoneLineView;
    @BindView(R.id.login_authcode_line_view)
    View authcodeLineView;
    @BindView(R.id.login_account_line_view)
    View accountLineView;
    @BindView(R.id.login_pwd_line_view)
    View pwdLineView;

    /**
     * Starts as phone login; every change goes through switchLogin so the tabs, panels and login
     * button stay in step.
     */
    private boolean isPhoneLogin = true;

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void getTagName() {
        TAG = LoginActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.login_title);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Registers the show-password listener once; the checkbox then toggles the field by
        // itself.
        showPwd(pwdShowCb, pwdEt);
        // All four underlines are set to the unfocused colour before any focus event arrives.
        for (View line : new View[]{phoneLineView, authcodeLineView, accountLineView, pwdLineView}) {
            focusLine(line, false);
        }
        // Applies the initial phone-login state, which also sets the login button for the
        // still-empty fields.
        switchLogin(true);
    }

    /** 切换登录方式：标签颜色、标签下的背景条、输入区域 */
    private void switchLogin(boolean phone) {
        isPhoneLogin = phone;
        // Each pair is set to opposite states, so one tab colour, one background bar and one panel
        // are active at a time. The bars use INVISIBLE and keep their space, while the panels use
        // GONE and collapse.
        phoneLoginTv.setTextColor(getResources().getColor(phone ? R.color.p_tab_on : R.color.p_tab_off));
        accountLoginTv.setTextColor(getResources().getColor(phone ? R.color.p_tab_off : R.color.p_tab_on));
        phoneBgView.setVisibility(phone ? View.VISIBLE : View.INVISIBLE);
        accountBgView.setVisibility(phone ? View.INVISIBLE : View.VISIBLE);
        phoneLoginLL.setVisibility(phone ? View.VISIBLE : View.GONE);
        accountloginLL.setVisibility(phone ? View.GONE : View.VISIBLE);
        // Re-checked on each switch because the other mode's fields may already be filled.
        updateLoginBtn();
    }

    /** 当前登录方式需要的两项都填写后才能点登录 */
    private void updateLoginBtn() {
        // Only the active mode's fields count, and text left in the hidden panel is ignored;
        // whitespace-only input counts as empty because filled trims it.
        loginBtn.setEnabled(isPhoneLogin ? filled(phoneEt) && filled(authCodeEt) : filled(accountEt) && filled(pwdEt));
    }

    @OnClick(R.id.phone_login_lable_tv)
    void onPhoneLoginClick(View view) {
        switchLogin(true);
    }

    @OnClick(R.id.account_login_lable_tv)
    void onAccountLoginClick(View view) {
        switchLogin(false);
    }

    @OnFocusChange(R.id.login_phone_et)
    void onPhoneEtFocusChange(boolean hasFocus) {
        focusLine(phoneLineView, hasFocus);
    }

    @OnFocusChange(R.id.login_auth_code_et)
    void onAuthCodeEtFocusChange(boolean hasFocus) {
        focusLine(authcodeLineView, hasFocus);
    }

    @OnFocusChange(R.id.login_account_et)
    void onAccountEtFocusChange(boolean hasFocus) {
        focusLine(accountLineView, hasFocus);
    }

    @OnFocusChange(R.id.login_pwd_et)
    void onPwdEtFocusChange(boolean hasFocus) {
        focusLine(pwdLineView, hasFocus);
    }

    @OnTextChanged(R.id.login_phone_et)
    void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    @OnTextChanged(R.id.login_auth_code_et)
    void onAuthcodeTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    @OnTextChanged(R.id.login_account_et)
    void onAccountTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    @OnTextChanged(R.id.login_pwd_et)
    void onPwdTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    @OnClick(R.id.login_send_auth_code_tv)
    void sendAuthClick(View view) {
        sendSmsCode(this, phoneEt, sendAuthCodeTv);
    }

    /** 向服务器请求短信验证码，成功后在 codeTv 上倒计时 60 秒（注册页同用） */
    static void sendSmsCode(final MyBasePage page, EditText phoneEdit, final TextView codeTv) {
        final String phone = phoneEdit.getText().toString().trim();
        // The number is checked locally first, so an invalid number starts neither a request nor a
        // countdown.
        if (!isPhone(phone)) {
            Toast.makeText(page, R.string.login_phone_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        page.showLoadingDialog(page.getString(R.string.loading));
        page.runThread("sms-code", new Runnable() {
            @Override
            public void run() {
                final Result<String, Object> result = APIHelper.getInstance().sendSmsCode(phone);
                page.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        page.closeLoadingDialog();
                        // One toast serves both outcomes: the fixed sent message on success, the
                        // server's message on failure.
                        Toast.makeText(page, result.isSucc() ? page.getString(R.string.login_code_sent) : result.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        if (!result.isSucc()) return;
                        // The send link stays disabled for the 60-second countdown, so no second
                        // code can be requested meanwhile.
                        codeTv.setEnabled(false);
                        new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The timer can outlive the page, so it cancels itself once the
                                // page is destroyed instead of updating its views.
                                if (page.isDestroyed()) {
                                    cancel();
                                    return;
                                }
                                // Shows the whole seconds left, e.g. 45300 ms remaining displays
                                // 45.
                                codeTv.setText(page.getString(R.string.login_resend_after, (int) (millisUntilFinished / 1000)));
                            }

                            @Override
                            public void onFinish() {
                                codeTv.setEnabled(true);
                                codeTv.setText(R.string.login_send_code);
                            }
                        }.start();
                    }
                });
            }
        });
    }

    @OnClick(R.id.login_btn)
    void loginClick() {
        // The mode is read once, so validation and the request use the same mode even if the user
        // switches tabs while the request runs.
        final boolean byCode = isPhoneLogin;
        final String account = (byCode ? phoneEt : accountEt).getText().toString().trim();
        final String secret = (byCode ? authCodeEt : pwdEt).getText().toString().trim();
        // Both values are checked again at click time; only phone login also requires an 11-digit
        // number.
        if (account.isEmpty() || secret.isEmpty()) {
            toast(getString(R.string.login_fill_all));
            return;
        }
        if (byCode && !isPhone(account)) {
            toast(getString(R.string.login_phone_invalid));
            return;
        }
        showLoadingDialog(getString(R.string.loading));
        runThread("login", new Runnable() {
            @Override
            public void run() {
                APIHelper api = APIHelper.getInstance();
                Result<LoginInfo, Object> login = byCode ? api.loginByCode(account, secret) : api.loginByPwd(account, secret);
                String message = login.getMessage();
                boolean ok = login.isSucc();
                if (ok) {
                    // The login is saved before the meter list is requested; if the list fails,
                    // the saved login is cleared so the user is not left half signed in.
                    ToolUtils.saveLogin(login.getResult());
                    Result<List<MeterInfoEntity>, Object> meters = api.getMeterList();
                    ok = meters.isSucc();
                    if (ok) {
                        ToolUtils.saveMeters(meters.getResult());
                    } else {
                        ToolUtils.clearLoginInfo();
                    }
                    // The meter-list message replaces the login message, so a failure toast
                    // describes the step that failed; when login itself fails, its own message is
                    // kept.
                    message = meters.getMessage();
                }
                // Copied into final locals so the UI-thread runnable can read them.
                final boolean success = ok;
                final String failMessage = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        if (!success) {
                            toast(failMessage);
                            return;
                        }
                        // The login page closes after opening the main screen, so back does not
                        // return to it.
                        toActivity(new Intent(LoginActivity.this, MainActivity.class));
                        UIUtils.finishPage(LoginActivity.this);
                    }
                });
            }
        });
    }

    @OnClick(R.id.go_register_tv)
    void onRegisterClick(View view) {
        toActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.forgot_pwd_tv)
    void onForgotPwdClick(View view) {
        // Forgot-password only switches to phone login, where the user can sign in with an SMS
        // code instead.
        switchLogin(true);
    }

    @OnClick(R.id.third_app_login_wechat_img)
    void onThirdLoginWxClick(View view) {
        thirdLogin("com.tencent.mm", getString(R.string.login_wechat));
    }

    @OnClick(R.id.third_app_login_alipay_img)
    void onThirdLoginAlipayClick(View view) {
        thirdLogin("com.eg.android.AlipayGphone", getString(R.string.login_alipay));
    }

    /** 本源码不含微信、支付宝登录 SDK：只检查是否安装了对应应用并提示 */
    private void thirdLogin(String packageName, String appName) {
        // getPackageInfo throws NameNotFoundException when the app is not installed, which selects
        // the missing-app message; otherwise the unavailable message is shown, and no login
        // happens in either case.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            toast(getString(R.string.login_third_unavailable, appName));
        } catch (PackageManager.NameNotFoundException e) {
            toast(getString(R.string.login_app_missing, appName));
        }
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private static boolean filled(EditText et) {
        // The text is trimmed, so whitespace-only input counts as empty.
        return et.getText().toString().trim().length() > 0;
    }

    static boolean isPhone(String phone) {
        // Exactly eleven digits and nothing else; a plus sign, spaces or dashes make it fail.
        return phone.matches("\\d{11}");
    }

    /** 输入框获得焦点时，下方横线变为主题色 */
    static void focusLine(View line, boolean hasFocus) {
        // A focused field's underline uses the active tab colour; an unfocused one uses the normal
        // line colour.
        line.setBackgroundColor(line.getResources().getColor(hasFocus ? R.color.p_tab_on : R.color.p_line_normal));
    }

    /** 勾选时明文显示密码 */
    static void showPwd(CheckBox checkBox, final EditText pwdEdit) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pwdEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // After the transformation changes, the cursor is put back at the end of the text.
                pwdEdit.setSelection(pwdEdit.getText().length());
            }
        });
    }
}
