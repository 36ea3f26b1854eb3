/*
 * Drives the four buy pages and the order detail page end to end against the in-process host
 * Backend, which each test starts and resets, then logs the seeded user into before any page
 * opens. A page is opened with an appMeterId extra naming a seeded meter, and the result is
 * checked both on the next started activity's intent and in the Backend's own meter, order and
 * card state. Clicks and started() come from LoginActivityTest, so they idle the looper after each
 * click and drain the started-activity queue in the same way.
 */
package com.nortalor.hanasigas.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.TestSupport;
import com.nortalor.hanasigas.entity.OrderInfo;
import com.nortalor.hanasigas.enums.BizTypeEnum;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.watchdata.BleReaderSDK.SimCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;
import java.util.HashSet;

import host.Backend;

import static com.nortalor.hanasigas.ui.activity.LoginActivityTest.click;
import static com.nortalor.hanasigas.ui.activity.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyPagesTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.get().reset();
        // Runs after reset, so every test starts logged in as the seeded user with the meter list
        // stored.
        LoginActivityTest.loginSeededUser();
    }

    private static <T extends android.app.Activity> T open(Class<T> cls, String appMeterId) {
        // The pages look up their meter through the appMeterId extra; setup() drives create, start
        // and resume, so the views exist before the test touches them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("appMeterId", appMeterId);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Types the amount on a page without a binding and taps buy. */
    private static void buy(android.app.Activity page, String amount) {
        ((EditText) page.findViewById(R.id.buy_amount_et)).setText(amount);
        click(page.findViewById(R.id.buy_btn));
    }

    @Test
    public void iotChargeToSuccessPage() throws Exception {
        IOTChargeActivity page = open(IOTChargeActivity.class, "m-iot");
        // The balance loads asynchronously, so the test waits for its row to show before reading
        // the text.
        TestSupport.until(() -> page.balanceLl.getVisibility() == View.VISIBLE);
        assertEquals("账户余额：100.00元", page.balanceTv.getText().toString());
        // The second quick-amount entry fills 50, so a successful charge moves the seeded 100.00
        // balance to 150.00 on the Backend.
        click(page.fastClickView.getChildAt(1));
        assertEquals("50", page.gasAmountEt.getText().toString());
        click(page.buyGasBtn);
        Intent success = started(ResultChargeSuccessActivity.class);
        assertEquals(BizTypeEnum.IOT_CHARGE, success.getSerializableExtra("business_type"));
        assertEquals("150.00", Backend.get().meter("m-iot").balance.setScale(2).toPlainString());

        // A fresh page is opened after the first one has moved on to the success page; its balance
        // must already reflect the charge.
        IOTChargeActivity again = open(IOTChargeActivity.class, "m-iot");
        TestSupport.until(() -> again.balanceTv.getText().toString().contains("150.00"));
        click(again.analyzeTv);
        // The loading dialog is an AlertDialog too, so wait for the gas-use one.
        TestSupport.until(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf keeps the check from failing on a dialog whose message is still null.
            return dialog != null && String.valueOf(shadowOf(dialog).getMessage()).endsWith("16.67 m³");
        });
    }

    @Test
    public void iotChargeRefusedToFailPage() throws Exception {
        IOTChargeActivity page = open(IOTChargeActivity.class, "m-iot");
        // Three decimals and zero keep the button disabled while 20000 enables it, so the page
        // checks only format and positivity and the upper limit comes back as the refusal text.
        page.gasAmountEt.setText("1.234");
        assertFalse(page.buyGasBtn.isEnabled());
        page.gasAmountEt.setText("0");
        assertFalse(page.buyGasBtn.isEnabled());
        page.gasAmountEt.setText("20000");
        assertTrue(page.buyGasBtn.isEnabled());
        click(page.buyGasBtn);
        Intent fail = started(ResultPayFailActivity.class);
        assertEquals("购气金额须大于0且不超过10000元", fail.getStringExtra("text_gray"));
        // The fail page's second button leads to the order detail, where the refused order must
        // appear as failed with the same reason.
        click(Robolectric.buildActivity(ResultPayFailActivity.class, fail).setup().get().findViewById(R.id.pay_success_btn_2));
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, started(OrderDetailActivity.class)).setup().get();
        TextView detail = order.findViewById(R.id.order_detail_tv);
        TestSupport.until(() -> detail.getText().toString().contains("20000.00"));
        assertTrue(detail.getText().toString().contains("状态：失败") && detail.getText().toString().endsWith("原因：购气金额须大于0且不超过10000元"));
        // A refused charge leaves the seeded balance untouched.
        assertEquals("100.00", Backend.get().meter("m-iot").balance.setScale(2).toPlainString());
    }

    @Test
    public void icBuyReadsAndWritesTheCard() throws Exception {
        // A CPU card sits in the simulated reader, and Bluetooth is faked as enabled with one
        // bonded reader device, so the IC page has a reader to use.
        SimCard.insert("cpu");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName("WD-READER-01");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(reader)));

        ICBuyActivity page = open(ICBuyActivity.class, "m-cpu");
        buy(page, "30");
        Intent success = started(ResultChargeSuccessActivity.class);
        // The card number read from the card must be shown on the page.
        assertTrue(((TextView) page.findViewById(R.id.buy_card_tv)).getText().toString().contains("1000000001"));
        Backend.Order order = Backend.get().order(success.getStringExtra("transactionBatchNum"));
        assertEquals("30.00", order.amount);
        assertTrue(order.written);
        // Checks that the purchase reached the simulated card file itself, not only the Backend
        // order record.
        assertEquals(3000, SimCard.CpuFile1.parse(SimCard.get().file("0001")).balance);
    }

    @Test
    public void codeBuyShowsPurchaseCode() throws Exception {
        buy(open(CodeBuyActivity.class, "m-code"), "40");
        Intent success = started(ResultChargeSuccessActivity.class);
        Backend.Order order = Backend.get().order(success.getStringExtra("transactionBatchNum"));
        assertTrue(success.getBooleanExtra("isCodeMeter", false));
        assertEquals(order.code, success.getStringExtra("codeForMeter"));
        // The success intent must carry the same 20-character code that the Backend stored on the
        // order.
        assertEquals(20, order.code.length());
    }

    @Test
    public void billChargeToSuccessPage() throws Exception {
        buy(open(BillChargeActivity.class, "m-mec"), "60");
        Intent success = started(ResultChargeSuccessActivity.class);
        assertEquals(BizTypeEnum.BILL_CHARGE, success.getSerializableExtra("business_type"));
        assertEquals("60.00", Backend.get().order(success.getStringExtra("transactionBatchNum")).amount);
    }

    @Test
    public void orderDetailShowsServerOrder() throws Exception {
        // The order is created directly through APIHelper, bypassing the buy page, so only the
        // detail page's rendering is under test.
        OrderInfo order = APIHelper.getInstance().buyGas("m-code", "25", "code").getResult();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("transId", order.getTransactionBatchNum()).putExtra("busiCode", "code");
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView detail = page.findViewById(R.id.order_detail_tv);
        TestSupport.until(() -> detail.getText().toString().contains("25.00"));
        String text = detail.getText().toString();
        assertTrue(text.contains(order.getTransactionBatchNum()) && text.contains("购买码购气") && text.contains(order.getCode()));
    }
}
