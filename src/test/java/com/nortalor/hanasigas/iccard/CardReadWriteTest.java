/*
 * Drives the card dialogs end to end under Robolectric. Tests insert a simulated card of one
 * family and open the read or write dialog through ReadCardUtil or WriteCardUtil, using the reader
 * CardUtil picks for a dll type. They then wait on the main looper and background threads for the
 * callback. Write checks cover the step records the server got for the order, the card's new
 * balance and the order's written flag. Error checks replace single backend routes to return wrong
 * data, watch the dialog's state text and retry button, and restore the routes with
 * CardApi.install in finally.
 */
package com.nortalor.hanasigas.iccard;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.entity.WriteCardPageParams;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.iccard.Entity.CardConfigBean;
import com.nortalor.hanasigas.iccard.Entity.ReadCardMessResult;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.utils.ToolUtils;
import com.watchdata.BleReaderSDK.SimCard;
import com.watchdata.BleReaderSDK.WDBleReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import host.Backend;
import host.CardApi;
import test.TestRFActivity;

import static com.nortalor.hanasigas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading and writing each card family through ReadCardUtil / WriteCardUtil, from the dialog and the
 * Bluetooth search to the server's answer, and the error states of the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReadWriteTest {
    private TestRFActivity activity;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        Backend.start();
        Backend.get().reset();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("WD-READER-01");
        // The reader is offered as a bonded device. With none, the search falls back to discovery,
        // as the timeout test shows.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        ToolUtils.saveLogin(APIHelper.getInstance().loginByPwd("13800000000", "123456").getResult());
        ToolUtils.saveMeters(APIHelper.getInstance().getMeterList().getResult());
        activity = Robolectric.buildActivity(TestRFActivity.class).setup().get();
    }

    private Dialog showRead(String dllType, ReadCardParam param, AtomicReference<ReadCardMessResult> result) {
        ReadCardUtil util = new ReadCardUtil();
        util.setResultCallback(result::set);
        // The dialog is shown synchronously, so it is already the latest dialog when this returns.
        util.showDialog(activity, CardUtil.getCardReader(activity, dllType, null), ICCardTypeEnum.Ccpu, param);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("读卡", text(dialog, R.id.readcard_title));
        return dialog;
    }

    private ReadCardMessResult read(String dllType, ReadCardParam param) throws Exception {
        AtomicReference<ReadCardMessResult> result = new AtomicReference<>();
        Dialog dialog = showRead(dllType, param, result);
        until(() -> result.get() != null);
        // A finished read dismisses the dialog.
        assertFalse(dialog.isShowing());
        return result.get();
    }

    /**
     * The config id is fixed, and iccode selects the card family; it is empty for the CPU card.
     */
    private static ReadCardParam bindParam(String iccode) {
        ReadCardParam param = new ReadCardParam();
        CardConfigBean config = new CardConfigBean();
        config.setId("cfg-1");
        config.setIccode(iccode);
        param.setCardConfigBean(config);
        param.setBindMeter(true);
        return param;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String buy(String appMeterId) {
        // Buys 20. Write checks then expect 2000 on CPU and sikai cards and 20000 on the xianfeng
        // card.
        return APIHelper.getInstance().buyGas(appMeterId, "20", "ic").getResult().getTransactionBatchNum();
    }

    private Dialog showWrite(String transactionBatchNum, String appMeterId, String dllType, AtomicReference<String> result) {
        WriteCardPageParams params = new WriteCardPageParams();
        params.setTransactionBatchNum(transactionBatchNum);
        params.setAppMeterId(appMeterId);
        params.setCompanyCode("HNS001");
        params.setFactoryCode(Backend.get().meter(appMeterId).factoryCode);
        // The card type is Ccpu for every family; only dllType changes.
        params.setIcCardType(ICCardTypeEnum.Ccpu);
        params.setDllType(dllType);
        WriteCardUtil util = new WriteCardUtil();
        util.setResultCallback(result::set);
        util.showDialog(activity, CardUtil.getCardReader(activity, dllType, null), params);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("写卡", text(dialog, R.id.readcard_title));
        return dialog;
    }

    /** writes the order and returns the steps the server recorded for it (sorted: they are sent in parallel) */
    private List<String> write(String transactionBatchNum, String appMeterId, String dllType, int records) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        Dialog dialog = showWrite(transactionBatchNum, appMeterId, dllType, result);
        // Records can arrive after the callback, so the wait also needs the exact record count.
        until(() -> result.get() != null && steps(transactionBatchNum).size() == records);
        // This callback text means the write and its sync both succeeded.
        assertEquals("同步写卡结果成功", result.get());
        assertFalse(dialog.isShowing());
        assertTrue(Backend.get().order(transactionBatchNum).written);
        return steps(transactionBatchNum);
    }

    private static List<String> steps(String transactionBatchNum) {
        List<String> steps = new ArrayList<>();
        // Read under the list's lock, because server threads add records while tests poll.
        synchronized (Backend.get().records) {
            for (String[] r : Backend.get().records) {
                if (r[0].equals(transactionBatchNum)) {
                    // Each entry is "step:status", from fields 2 and 3 of a record.
                    steps.add(r[2] + ":" + r[3]);
                }
            }
        }
        Collections.sort(steps);
        return steps;
    }

    @Test
    public void readsCpuCardAndGoldCard() throws Exception {
        SimCard.insert("cpu");
        // With dll type "" a CPU card is read as type "CPU".
        ReadCardMessResult result = read("", new ReadCardParam("20000001", "", "m-cpu", "F01", "HNS001"));
        assertEquals("1000000001", result.getCardNo());
        assertEquals("20000001", result.getUserNo());
        assertEquals("CPU", result.getCardLxStr());
        // The reader is disconnected once a read completes.
        assertFalse(WDBleReader.getinstance().GetConnectState());
        // 绑定表具: 卡上数据由服务器解析为绑定表具的数据
        result = read("", bindParam(""));
        assertEquals("1000000001", result.getCardNo());
        assertEquals("0.00", result.getAccountBalance());

        SimCard.insert("goldcard");
        result = read("", new ReadCardParam("20000001", "", "m-cpu", "F01", "HNS001"));
        // A gold card gives the same card number but its own type.
        assertEquals("GoldCard", result.getCardLxStr());
        assertEquals("1000000001", result.getCardNo());
    }

    @Test
    public void readsXianfengCard() throws Exception {
        SimCard.insert("xianfeng");
        SimCard.get().balance = 12500;
        // 0C文件, 低字节在前: 累计购气额 0x0186A0 (千分之一元), 阶梯值a气价 0x00FA (分)
        System.arraycopy(SimCard.hex("A0860100"), 0, SimCard.get().files.get("000C"), 0x06, 4);
        System.arraycopy(SimCard.hex("FA00"), 0, SimCard.get().files.get("000C"), 0x25, 2);
        ReadCardMessResult result = read("", new ReadCardParam("20000002", "", "m-xf", "F02", "HNS001"));
        assertEquals("1234567890", result.getCardNo());
        // The xianfeng balance is in thousandths of a yuan, so 12500 reads as "12.50".
        assertEquals("12.50", result.getAccountBalance());
        // 0x0186A0 is 100000 thousandths, read as 100.0.
        assertEquals("100.0", result.getOrderAmount());
        // 0x00FA is 250 fen, read as 2.5.
        assertEquals("2.5", JSON.parseObject(result.getCardInfo()).getString("price1Vol"));
        assertEquals("1234567890", read("", bindParam("xianfeng")).getCardNo());
    }

    @Test
    public void readsSikaiCard() throws Exception {
        SimCard.insert("sikai");
        SimCard.get().balance = 2500;
        // Sikai balance is in hundredths, so 2500 reads as "25.00".
        ReadCardMessResult result = read("sikai", new ReadCardParam("000000200003", "", "m-sk", "F03", "HNS001"));
        assertEquals("0000000031000001", result.getCardNo());
        assertEquals("25.00", result.getAccountBalance());
        assertEquals("0000000031000001", read("sikai", bindParam("sikai")).getCardNo());
    }

    @Test
    public void writesCpuCardOnceAndSkipsAWrittenOrder() throws Exception {
        SimCard.insert("cpu");
        String order = buy("m-cpu");
        // The first write records five steps, all status 1, and file 1 then shows balance 2000 and
        // count 1.
        assertEquals("[CPUGetCpuWriteCard:1, CPUReadCard:1, CPUWriteGas:1, INIT:1, SYN:1]", write(order, "m-cpu", "", 5).toString());
        SimCard.CpuFile1 file1 = SimCard.CpuFile1.parse(SimCard.get().file("0001"));
        assertEquals(2000, file1.balance);
        assertEquals(1, file1.count);
        // 再写同一订单: 服务器答已写卡, 跳过写卡步骤
        assertEquals("[CPUGetCpuWriteCard:1, CPUGetCpuWriteCard:1, CPUReadCard:1, CPUReadCard:1, CPUWriteGas:1, INIT:1, INIT:1, SYN:1, SYN:1]",
                write(order, "m-cpu", "", 9).toString());
        // The second pass adds four records with no CPUWriteGas, giving 9, and the balance stays
        // 2000.
        assertEquals(2000, SimCard.CpuFile1.parse(SimCard.get().file("0001")).balance);
    }

    @Test
    public void writesXianfengCard() throws Exception {
        SimCard.insert("xianfeng");
        String order = buy("m-xf");
        // Xianfeng writes record no INIT step, unlike the CPU card.
        assertEquals("[CPUGetCpuWriteCard:1, CPUReadCard:1, CPUWriteGas:1, SYN:1]", write(order, "m-xf", "xianfeng", 4).toString());
        assertEquals(20000, SimCard.get().balance);
        // 购气次数 (0A文件 0x30, 低字节在前)
        assertEquals("0100", SimCard.get().file("000A").substring(0x60, 0x64));
    }

    @Test
    public void writesSikaiCard() throws Exception {
        SimCard.insert("sikai");
        String order = buy("m-sk");
        assertEquals("[CPUGetCpuWriteCard:1, CPUReadCard:1, CPUWriteGas:1, SYN:1]", write(order, "m-sk", "sikai", 4).toString());
        assertEquals(2000, SimCard.get().balance);
        // CardOP refuses a recharge of no money: the dialog and the record say so, retry then writes the card
        String second = buy("m-sk");
        AtomicReference<String> result = new AtomicReference<>();
        try {
            Map<String, String> noMoney = new HashMap<>();
            noMoney.put("cardNo", "0000000031000001");
            noMoney.put("orderCnt", "2");
            // Only the card/cpu-write answer is replaced, with one that holds no amount.
            Backend.get().route("card/cpu-write", (p, t) -> noMoney);
            Dialog write = showWrite(second, "m-sk", "sikai", result);
            // The dialog shows failure, and the failed CPUWriteGas record reaches the server.
            until(() -> text(write, R.id.readcard_state).equals("写卡失败"));
            until(() -> steps(second).contains("CPUWriteGas:0"));
            // The normal routes are restored before retry, so the retry writes the card.
            CardApi.install(Backend.get());
            write.findViewById(R.id.readcard_retry).performClick();
            until(() -> "同步写卡结果成功".equals(result.get()));
        } finally {
            CardApi.install(Backend.get());
        }
        // Two purchases of 20 give 4000.
        assertEquals(4000, SimCard.get().balance);
        synchronized (Backend.get().records) {
            for (String[] r : Backend.get().records) {
                // Every record either succeeded or is the failure carrying the dialog's failure
                // text.
                assertTrue(r[3].equals("1") || "写卡失败".equals(r[4]));
            }
        }
    }

    @Test
    public void bluetoothOffShowsErrorAndRetrySearchesAgain() throws Exception {
        SimCard.insert("cpu");
        shadowOf(adapter).setEnabled(false);
        AtomicReference<ReadCardMessResult> result = new AtomicReference<>();
        Dialog dialog = showRead("", new ReadCardParam("20000001", "", "m-cpu", "F01", "HNS001"), result);
        // With Bluetooth off, the error shows at once, with no waiting, and retry is offered.
        assertEquals(activity.getString(R.string.bt_not_enable), text(dialog, R.id.readcard_state));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.readcard_retry).getVisibility());
        shadowOf(adapter).setEnabled(true);
        dialog.findViewById(R.id.readcard_retry).performClick();
        // Retry hides the button and searches again.
        assertEquals(View.GONE, dialog.findViewById(R.id.readcard_retry).getVisibility());
        until(() -> result.get() != null);
        assertEquals("1000000001", result.get().getCardNo());
    }

    /**
     * Counts registered receivers for ACTION_FOUND, so a test can tell whether the dialog
     * unregistered its search.
     */
    private static int searchReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            n += w.getIntentFilter().hasAction(BluetoothDevice.ACTION_FOUND) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void noReaderTimesOutAndCancelReleasesTheReader() {
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        int receivers = searchReceivers();
        Dialog dialog = showRead("", new ReadCardParam("20000001", "", "m-cpu", "F01", "HNS001"), new AtomicReference<>());
        // With no bonded device, the search starts discovery.
        assertTrue(adapter.isDiscovering());
        // Advancing the main looper by 12 s triggers the search timeout, which also stops
        // discovery.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(activity.getString(R.string.search_time_out), text(dialog, R.id.readcard_state));
        assertFalse(adapter.isDiscovering());
        dialog.findViewById(R.id.readcard_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel dismisses the dialog and returns the receiver count to its value before the
        // dialog opened.
        assertEquals(receivers, searchReceivers());
    }

    @Test
    public void failingCardAnswersShowTheirMessage() throws Exception {
        // 先锋卡当作自定义CPU卡读: 选择应用失败
        SimCard.insert("xianfeng");
        // Read as a CPU card, the xianfeng card rejects the application select, and the state
        // shows the card's status word.
        Dialog dialog = showRead("", new ReadCardParam("20000001", "", "m-cpu", "F01", "HNS001"), new AtomicReference<>());
        until(() -> text(dialog, R.id.readcard_state).equals("选择卡片燃气应用AID失败：6A82"));
        dialog.findViewById(R.id.readcard_cancel).performClick();
        // 服务器给出的MAC与卡不符: 内部认证失败; 重试时圈存的MAC1不符
        String order = buy("m-xf");
        try {
            // This route now answers with a MAC the card does not accept.
            Backend.get().route("card/inner-verify", (p, t) -> "0000000000000000");
            Dialog write = showWrite(order, "m-xf", "xianfeng", new AtomicReference<>());
            until(() -> text(write, R.id.readcard_state).equals("卡内部认证失败：MAC不一致"));
            // Restores the routes before replacing only the charge MAC for the retry.
            CardApi.install(Backend.get());
            Backend.get().route("card/charge-mac", (p, t) -> "00000000");
            write.findViewById(R.id.readcard_retry).performClick();
            until(() -> text(write, R.id.readcard_state).equals("圈存初始化失败：MAC1校验不一致"));
            // The failed load initialisation leaves the balance at 0.
            assertEquals(0, SimCard.get().balance);
            until(() -> steps(order).contains("CPUWriteGas:0"));
            write.findViewById(R.id.readcard_cancel).performClick();
            // 文件2写不下 (超出0xFF字节): 写卡失败, 不再写文件3, 不同步
            SimCard.insert("cpu");
            String cpuOrder = buy("m-cpu");
            Map<String, Object> tooLong = new HashMap<>();
            // File 2 gets one extra byte appended.
            tooLong.put("cardData", SimCard.get().file("0001") + "|" + SimCard.get().file("0002") + "00|" + SimCard.get().file("0003"));
            tooLong.put("writed", false);
            Backend.get().route("card/write-data", (p, t) -> tooLong);
            Dialog cpuWrite = showWrite(cpuOrder, "m-cpu", "", new AtomicReference<>());
            until(() -> steps(cpuOrder).contains("CPUWriteGas:0"));
            // A failed write sends no successful sync, leaves the order unwritten and offers
            // retry.
            assertFalse(steps(cpuOrder).contains("SYN:1"));
            assertFalse(Backend.get().order(cpuOrder).written);
            assertEquals(View.VISIBLE, cpuWrite.findViewById(R.id.readcard_retry).getVisibility());
        } finally {
            CardApi.install(Backend.get());
        }
    }
}
