/*
 * Drives a Bluetooth card reader through its SDK singleton so that CPU cards can be read and
 * written with APDU commands behind the CardReaderImpl interface. Device discovery is handed to a
 * BluetoothSeacher that setCallback builds. connect opens the reader on a worker thread, and the
 * SDK's connection outcome is posted back to the main thread to the same BluetoothUtilCallBack.
 * Once connected, a flow powers the card with checkPower, selects a file and then reads or writes
 * it; each step goes through sendcmd and returns a StepInfo. Password, counter and recharge
 * operations answer with a failed "不支持" StepInfo.
 */
package com.nortalor.hanasigas.iccard.cardReader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.Logger;
import com.nortalor.hanasigas.iccard.bluetooth.BluetoothSeacher;
import com.nortalor.hanasigas.iccard.typeManager.StepCallBack;
import com.watchdata.BleReaderSDK.WDBleReader;
import com.watchdata.BleReaderSDK.WDCallback;

/*
 * 握奇蓝牙读卡器，按APDU读写CPU卡
 */
public class WatchCardReaderImpl implements CardReaderImpl {

    private static final String TAG = "WatchCardReader";
    /**
     * Timeout value handed to OpenReader together with wdCallback.
     */
    private static final int CONNECT_TIME_OUT = 10000;
    /**
     * Status word for success; sendcmd compares it with the last four hex characters of each
     * response.
     */
    private static final String SW_SUCCESS = "9000";

    private Context context;
    private BluetoothDevice device;
    private BluetoothSeacher util;
    private BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack;
    /**
     * Process-wide SDK instance; the connection state, opening, closing and every APDU go through
     * this same object.
     */
    private final WDBleReader reader = WDBleReader.getinstance();
    // 连接结果交回主线程回调
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the SDK's connection events and reposts success and failure through mainHandler, so
     * bluetoothUtilCallBack is only called on the main thread.
     */
    private final WDCallback wdCallback = new WDCallback() {
        @Override
        public void onConnectSuccess() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // No BluetoothDevice is passed here; listeners that need the connected device
                    // can get it from getDevice, which connect stored.
                    bluetoothUtilCallBack.deviceConnected(null);
                }
            });
        }

        @Override
        public void onConnectTimeout() {
            connectFailed("连接读卡器超时");
        }

        @Override
        public void onDisconnect() {
            // A dropped connection is only logged and no listener is told, so callers see it only
            // through isConnected.
            Logger.e(TAG, "连接断开");
        }

        @Override
        public void onError(String message) {
            connectFailed(message);
        }
    };

    /**
     * setCallback also creates the BluetoothSeacher with this context, so context must be assigned
     * first.
     */
    public WatchCardReaderImpl(Context context, BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack) {
        this.context = context;
        setCallback(bluetoothUtilCallBack);
    }

    @Override
    public void startSearch() {
        util.startSearch();
    }

    @Override
    public boolean isConnected() {
        return reader.GetConnectState();
    }

    @Override
    public StepInfo init(ICCardTypeEnum cardType, boolean mi) {
        StepInfo info = new StepInfo();
        // Only the CPU card type is accepted; for any other type, or when the reader is not
        // connected, the StepInfo gets a message and success is not set.
        if (cardType != ICCardTypeEnum.Ccpu) {
            info.setMessage("读卡器不支持此卡类型");
        } else if (!isConnected()) {
            info.setMessage("读卡器未连接");
        } else {
            info.setSuccess(true);
        }
        return info;
    }

    /**
     * 发送APDU，状态字为9000时成功，cardData 为去掉状态字的返回数据
     */
    @Override
    public StepInfo sendcmd(String nonce, String data, String label, ICCardTypeEnum cardType) {
        StepInfo info = new StepInfo();
        // Spaces are stripped so commands can be written grouped, e.g. "00 B0 00 00 10" is sent as
        // "00B0000010".
        String resp = reader.TransmitApdu(data.replace(" ", ""));
        // A null answer or one shorter than four characters cannot hold a two-byte status word, so
        // it is reported as no response.
        if (resp == null || resp.length() < 4) {
            info.setMessage(label + "失败：读卡器无响应");
            return info;
        }
        // Example: response "0102039000" gives sw "9000" and cardData "010203"; a response ending
        // in any other four characters fails with label + "失败：" + those characters.
        String sw = resp.substring(resp.length() - 4);
        if (!SW_SUCCESS.equals(sw)) {
            info.setMessage(label + "失败：" + sw);
            return info;
        }
        info.setSuccess(true);
        info.setCardData(resp.substring(0, resp.length() - 4));
        info.setMessage(label + "成功");
        return info;
    }

    /**
     * 按文件标识选择EF
     */
    @Override
    public StepInfo selectFile(int fileNo) {
        // Builds the select command with a two-byte file identifier: fileNo 5 gives "00A4000002" +
        // "0005". fileNo must stay within 0 to 0xFFFF to keep exactly four hex digits.
        return sendcmd("12", "00A4000002" + String.format("%04X", fileNo), "选择" + fileNo + "文件", ICCardTypeEnum.Ccpu);
    }

    @Override
    public StepInfo checkPassword(ICCardTypeEnum cardType, boolean mi, int offset, boolean isSysKey, String keyAndNo) {
        return notSupport();
    }

    @Override
    public StepInfo modifyPassword(ICCardTypeEnum cardType, boolean mi, int offset, boolean isSysKey, String keyAndNo) {
        return notSupport();
    }

    @Override
    public StepInfo wrongTimeCounter(ICCardTypeEnum cardType, boolean addMoney, int block, int sector) {
        return notSupport();
    }

    /**
     * READ BINARY：读当前选择文件 offset(sector) 起 length 字节
     */
    @Override
    public StepInfo readCard(ICCardTypeEnum cardType, boolean addMoney, int block, int sector, int length) {
        // The offset (sector) fills four hex digits and the length two, so length must be 0 to
        // 0xFF; e.g. sector 0x10 and length 32 give "00B0001020". block is used only in the
        // message label.
        return sendcmd("12", String.format("00B0%04X%02X", sector, length), "读取" + block + "文件", cardType);
    }

    /**
     * UPDATE BINARY：写当前选择文件 offset(sector) 起 length 字节
     */
    @Override
    public StepInfo writeCard(ICCardTypeEnum cardType, boolean addMoney, int block, int sector, int length, String data) {
        // Same header layout as readCard, with the hex data appended after the length byte, so
        // data should hold exactly length bytes as hex.
        return sendcmd("12", String.format("00D6%04X%02X", sector, length) + data, "写入" + block + "文件", cardType);
    }

    @Override
    public void release() {
        if (util != null) {
            // The searcher is released and dropped first; the reader is then closed only if it is
            // still connected.
            util.release();
            util = null;
        }
        disconnect();
    }

    /**
     * 在后台线程打开读卡器，SDK回调的结果在主线程交给 deviceConnected / connectFailed
     */
    @Override
    public boolean connect(BluetoothDevice device) {
        // Kept so getDevice can report the device, since the SDK success callback passes none.
        this.device = device;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // OpenReader runs off the calling thread; its return code is only logged, and the
                // outcome reaches callers through wdCallback.
                int ret = reader.OpenReader(context, wdCallback, device.getAddress(), CONNECT_TIME_OUT);
                Logger.e(TAG, "OpenReader " + ret);
            }
        }, "WDOpenReader").start();
        // Reports the state at the moment the thread is started, which need not reflect this
        // attempt yet; the result of the attempt arrives through deviceConnected or connectFailed.
        return isConnected();
    }

    @Override
    public void disconnect() {
        // CloseReader is called only for a connected reader, so calling release or disconnect
        // again makes no further SDK call.
        if (isConnected()) {
            reader.CloseReader();
        }
    }

    @Override
    public void setSocket(BluetoothSocket socket) {
        // 握奇读卡器由SDK管理连接，不使用socket
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public void setCallback(BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack1) {
        bluetoothUtilCallBack = bluetoothUtilCallBack1;
        // Any earlier searcher is released before a new one is created, so only one searcher holds
        // a callback at a time.
        if (util != null) {
            util.release();
        }
        util = new BluetoothSeacher();
        util.init(context, bluetoothUtilCallBack1);
    }

    @Override
    public void setStepCallBack(StepCallBack stepCallBack) {
        // CPU卡流程的每一步结果由 CardHelper.CardStepCallBack 返回
    }

    /**
     * 卡片上电，返回ATR
     */
    @Override
    public StepInfo checkPower() {
        StepInfo info = new StepInfo();
        String atr = reader.PowerOn();
        // A null or empty ATR is taken as no card inserted; on success the ATR becomes cardData.
        if (TextUtils.isEmpty(atr)) {
            info.setMessage("卡片上电失败，请插入卡片");
        } else {
            info.setSuccess(true);
            info.setCardData(atr);
        }
        return info;
    }

    @Override
    public StepInfo recharge(String chargeLabel, double payMoney, String orderCnt, WritingCallBack writingCallBack) {
        return notSupport();
    }

    @Override
    public void warningTone() {
        // 握奇读卡器无蜂鸣命令
    }

    /**
     * Posted to the main thread like onConnectSuccess, so connectFailed listeners also run on the
     * UI thread.
     */
    private void connectFailed(String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                bluetoothUtilCallBack.connectFailed(message);
            }
        });
    }

    /**
     * Shared result for operations this reader does not implement; success is never set here.
     */
    private StepInfo notSupport() {
        StepInfo info = new StepInfo();
        info.setMessage("不支持");
        return info;
    }
}
