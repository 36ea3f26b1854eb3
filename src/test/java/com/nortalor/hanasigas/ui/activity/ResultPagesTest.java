/*
 * Covers the result pages shown after logout, binding, charging and failed payment, plus the image
 * preview pager. Each page is built straight from an Intent carrying the extras it expects, with
 * no UI flow before it. Navigation is checked by popping the application's next started activity,
 * so each click that starts a page must be matched by exactly one next() or assertNext(). Only the
 * logout and bind tests log in, using the same password login and meter storage as the other
 * suites.
 */
package com.nortalor.hanasigas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.entity.LoginInfo;
import com.nortalor.hanasigas.enums.BizTypeEnum;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.http.base.Result;
import com.nortalor.hanasigas.utils.ToolUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.get().reset();
    }

    private static void login() {
        Result<LoginInfo, Object> login = APIHelper.getInstance().loginByPwd("13800000000", "123456");
        ToolUtils.saveLogin(login.getResult());
        ToolUtils.saveMeters(APIHelper.getInstance().getMeterList().getResult());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass replaces any component already on the intent, so an intent copied from one page
        // can open another page type.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** 点击（先让上一次点击的防抖恢复） */
    private static void click(Activity page, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(id).performClick();
    }

    private static Intent next() {
        // Returns null when nothing was started, so assertNext then fails with a
        // NullPointerException rather than an assertion message.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertNext(Class<?> type) {
        assertEquals(type.getName(), next().getComponent().getClassName());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void logoutPageClosesOthersThenLogsOut() {
        login();
        // Opening the logout page finishes pages that are already open, so the page opened first
        // must be finishing.
        Activity other = open(ResultPayFailActivity.class, new Intent());
        LogoutActivity page = open(LogoutActivity.class, new Intent());
        assertTrue(other.isFinishing());
        assertFalse(page.isFinishing());
        click(page, R.id.bt_logout);
        // Logging out clears the stored token, sends the user to the login page and closes this
        // page.
        assertNull(ToolUtils.getToken());
        assertNext(LoginActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void bindSuccessPageBuysPerMeterType() {
        login();
        // Each row gives the meter id, the expected label of the second button, and the buy page
        // it must open; both card meter types share the IC buy page.
        String[][] cases = {
                {"m-cpu", "IC卡购气", ICBuyActivity.class.getName()},
                {"m-xf", "IC卡购气", ICBuyActivity.class.getName()},
                {"m-code", "购买气量码", CodeBuyActivity.class.getName()},
                {"m-mec", "缴纳燃气费", BillChargeActivity.class.getName()},
                {"m-iot", "物联网表充值", IOTChargeActivity.class.getName()}};
        for (String[] c : cases) {
            // A new page is built for every case, and the intent each click starts is popped
            // straight away, so no intent carries over into the next case.
            ResultBindSuccessActivity page = open(ResultBindSuccessActivity.class, new Intent().putExtra("appMeterId", c[0]));
            assertEquals("绑定结果", title(page));
            assertEquals(c[1], text(page, R.id.pay_success_btn_2));
            click(page, R.id.pay_success_btn_2);
            Intent buy = next();
            assertEquals(c[2], buy.getComponent().getClassName());
            assertEquals(c[0], buy.getStringExtra("appMeterId"));
        }
        // The third button opens meter management; the blue button returns home and finishes the
        // page.
        ResultBindSuccessActivity page = open(ResultBindSuccessActivity.class, new Intent().putExtra("appMeterId", "m-iot"));
        click(page, R.id.pay_success_btn_3);
        assertNext(MeterManageActivity.class);
        click(page, R.id.pay_success_blue_btn);
        assertNext(MainActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void chargeSuccessAndPayFailOpenTheOrder() {
        Intent plain = new Intent().putExtra("business_type", BizTypeEnum.IOT_CHARGE).putExtra("transactionBatchNum", "T100")
                .putExtra("text_title", "充值结果").putExtra("text_black", "充值成功").putExtra("text_gray", "已支付20元");
        ResultChargeSuccessActivity success = open(ResultChargeSuccessActivity.class, plain);
        assertEquals("充值结果", title(success));
        assertEquals("充值成功", text(success, R.id.pay_success_info_black_tv));
        assertEquals("已支付20元", text(success, R.id.pay_success_info_gray_tv));
        assertEquals(View.GONE, success.findViewById(R.id.pay_success_code_tv).getVisibility());
        // Returning true means the page handles the back key itself.
        assertTrue(success.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        click(success, R.id.pay_success_btn_2);
        Intent order = next();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("T100", order.getStringExtra("transId"));
        // busiCode follows business_type: IOT_CHARGE gives "iot" here, and BILL_CHARGE gives
        // "bill" further down.
        assertEquals("iot", order.getStringExtra("busiCode"));
        assertTrue(order.getBooleanExtra("isFromSuccess", false));
        click(success, R.id.pay_success_blue_btn);
        assertNext(MainActivity.class);
        assertTrue(success.isFinishing());

        // The copied intent overrides business_type and adds isCodeMeter with a code, which makes
        // the code line visible where the plain intent left it GONE.
        ResultChargeSuccessActivity code = open(ResultChargeSuccessActivity.class, new Intent(plain)
                .putExtra("business_type", BizTypeEnum.CODE_BUY).putExtra("isCodeMeter", true).putExtra("codeForMeter", "12345678901234567890"));
        assertEquals("购买码：12345678901234567890", text(code, R.id.pay_success_code_tv));
        assertTrue(code.findViewById(R.id.pay_success_code_tv).isShown());

        ResultPayFailActivity fail = open(ResultPayFailActivity.class, new Intent(plain).putExtra("business_type", BizTypeEnum.BILL_CHARGE)
                .putExtra("text_title", "缴费结果").putExtra("text_black", "缴费失败").putExtra("text_gray", "服务器拒绝"));
        assertEquals("缴费结果", title(fail));
        assertEquals("服务器拒绝", text(fail, R.id.pay_success_info_gray_tv));
        // The fail page has no back arrow in its top bar.
        assertNull(fail.findViewById(R.id.top_bar_back));
        click(fail, R.id.pay_success_btn_2);
        order = next();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("T100", order.getStringExtra("transId"));
        assertEquals("bill", order.getStringExtra("busiCode"));
        click(fail, R.id.pay_success_blue_btn);
        assertNext(MainActivity.class);
        assertTrue(fail.isFinishing());
    }

    private static int dotColor(LinearLayout dots, int i) {
        // Each dot's colour is read from its GradientDrawable background.
        return ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void imagePreviewPagesDotsAndTap() {
        String base = Backend.get().url() + "/img/";
        ImagePreviewActivity page = open(ImagePreviewActivity.class, new Intent().putExtra("index", 1)
                .putStringArrayListExtra("urlString", new ArrayList<>(Arrays.asList(base + "1.png", base + "2.png", base + "3.png"))));
        ViewPager pager = page.findViewById(R.id.pager);
        LinearLayout dots = page.findViewById(R.id.ll);
        assertEquals("图片预览", title(page));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // The index extra selects the starting page, so dot 1 is white from the start and the
        // others are gray.
        assertEquals(1, pager.getCurrentItem());
        int white = page.getColor(R.color.a_dot_white), gray = page.getColor(R.color.a_dot_gray);
        assertEquals(white, dotColor(dots, 1));
        assertEquals(gray, dotColor(dots, 0));
        // Paging moves the white dot to the new page and turns the previous one gray.
        pager.setCurrentItem(2);
        assertEquals(white, dotColor(dots, 2));
        assertEquals(gray, dotColor(dots, 1));
        // Tapping the image finishes the preview.
        pager.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        // Reopened from the same intent to check that the top bar back arrow also closes the
        // preview.
        ImagePreviewActivity again = open(ImagePreviewActivity.class, page.getIntent());
        click(again, R.id.top_bar_back);
        assertTrue(again.isFinishing());
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.top_bar_title)).getText().toString();
    }
}
