/*
 * Tests the login, register and home pages against the host Backend, which each test starts and
 * resets first, and holds the static helpers the buy-page tests reuse. loginSeededUser logs in
 * through APIHelper and ToolUtils without the UI, click idles the main looper after each tap, and
 * started polls the application's started-activity queue until a page of a given class appears.
 */
package com.nortalor.hanasigas.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.TestSupport;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.http.base.Result;
import com.nortalor.hanasigas.entity.LoginInfo;
import com.nortalor.hanasigas.utils.ToolUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.get().reset();
    }

    /** Clicks, then idles so ButterKnife's debounce (a static flag) is re-enabled for the next test. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until an activity of the class is started and returns its intent. */
    static Intent started(Class<?> cls) throws Exception {
        // A one-element array lets the lambda hand its result back out.
        final Intent[] found = new Intent[1];
        TestSupport.until(() -> {
            // Each poll consumes every queued intent, so intents for other classes are discarded,
            // and if several match, the last one wins.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Logs the seeded user in and stores the login and its meters, as the login page does. */
    static void loginSeededUser() {
        Result<LoginInfo, Object> login = APIHelper.getInstance().loginByPwd("13800000000", "123456");
        ToolUtils.saveLogin(login.getResult());
        ToolUtils.saveMeters(APIHelper.getInstance().getMeterList().getResult());
    }

    @Test
    public void smsCodeLoginOpensHomeAndStoresMeters() throws Exception {
        LoginActivity page = Robolectric.setupActivity(LoginActivity.class);
        assertNotNull(page.logoImg.getDrawable());
        page.phoneEt.setText("13800000000");
        click(page.sendAuthCodeTv);
        // The send button disables itself once the code request has gone out, which is the sign
        // that the Backend now holds a code.
        TestSupport.until(() -> !page.sendAuthCodeTv.isEnabled());
        // With a phone number but no code, login stays disabled; typing the Backend's last SMS
        // code enables it.
        assertFalse(page.loginBtn.isEnabled());
        page.authCodeEt.setText(Backend.get().lastSmsCode("13800000000"));
        assertTrue(page.loginBtn.isEnabled());
        click(page.loginBtn);
        started(MainActivity.class);
        assertTrue(page.isFinishing());
        // Six is the number of meters the seeded user owns, stored during login.
        assertEquals(6, ToolUtils.getMeterList().size());
    }

    @Test
    public void registerThenPasswordLogin() throws Exception {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        reg.phoneEt.setText("13900000001");
        click(reg.sendAuthCodeTv);
        // Waits on the Backend rather than the button, since the code itself is what the form
        // needs next.
        TestSupport.until(() -> Backend.get().lastSmsCode("13900000001") != null);
        reg.authCodeEt.setText(Backend.get().lastSmsCode("13900000001"));
        reg.userNameEt.setText("李四");
        reg.pwdEt.setText("abc123");
        click(reg.registerBtn);
        // Registration finishes the page asynchronously, so the test waits for it.
        TestSupport.until(reg::isFinishing);

        LoginActivity page = Robolectric.setupActivity(LoginActivity.class);
        click(page.accountLoginTv);
        assertEquals(View.VISIBLE, page.accountloginLL.getVisibility());
        page.accountEt.setText("李四");
        page.pwdEt.setText("abc123");
        click(page.loginBtn);
        started(MainActivity.class);
        // The new account must get its own user id, which differs from the seeded one and matches
        // the Backend's user for the stored token, and it must have no meters.
        assertNotEquals("u1", ToolUtils.getUserId());
        assertEquals(Backend.get().userIdOf(ToolUtils.getToken()), ToolUtils.getUserId());
        assertTrue(ToolUtils.getMeterList().isEmpty());
    }

    @Test
    public void badInputGetsMessages() throws Exception {
        LoginActivity page = Robolectric.setupActivity(LoginActivity.class);
        // A ten-digit number is rejected locally with the same toast both when sending a code and
        // when logging in, and no SMS code is ever created for it.
        page.phoneEt.setText("1380000000");
        click(page.sendAuthCodeTv);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        page.authCodeEt.setText("123456");
        click(page.loginBtn);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.get().lastSmsCode("1380000000"));

        click(page.accountLoginTv);
        // After switching to account login with empty fields, the button is disabled.
        assertFalse(page.loginBtn.isEnabled());
        page.accountEt.setText("13800000000");
        page.pwdEt.setText("wrong");
        click(page.loginBtn);
        // A wrong password is rejected by the server, so its toast arrives asynchronously.
        TestSupport.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        click(page.wechatImg);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Neither the failed login nor the WeChat tap may start any page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeListsMetersAndOpensBuyPage() throws Exception {
        loginSeededUser();
        MainActivity page = Robolectric.setupActivity(MainActivity.class);
        ListView list = page.findViewById(R.id.main_meter_lv);
        assertEquals(6, list.getAdapter().getCount());
        int iot = 0;
        while (!"m-iot".equals(ToolUtils.getMeterList().get(iot).getAppMeterId())) iot++;
        list.performItemClick(null, iot, iot);
        assertEquals("m-iot", started(IOTChargeActivity.class).getStringExtra("appMeterId"));
        click(page.findViewById(R.id.main_logout_btn));
        started(LogoutActivity.class);
    }
}
