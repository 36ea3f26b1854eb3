/*
 * Wraps a Bluetooth watch card reader, driven through the ScCard4WQ SDK, behind the CardReaderImpl
 * interface. The constructor calls setCallback, which builds a BluetoothSeacher that passes search
 * events on to the caller's callback, so startSearch works right after construction. connect then
 * creates the SDK object with a MyHandler, and the SDK's messages report the connection state and
 * finish any pending recharge. readCard parses the SDK's JSON reply into HanasiCardInfo. recharge
 * sets isWriting, so the next success or failure message goes to its WritingCallBack. The
 * remaining card steps return null here.
 */
package com.nortalor.hanasigas.iccard.cardReader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nortalor.hanasigas.iccard.Entity.HanasiCardInfo;
import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.Logger;
import com.nortalor.hanasigas.iccard.bluetooth.BluetoothSeacher;
import com.nortalor.hanasigas.iccard.typeManager.StepCallBack;
import com.sc.javabt4wq.ScCard4WQ;
import com.sc.javabt4wq.cmd.CardCmd;
import com.sc.javabt4wq.cmd.UserCardMeter;

import java.util.Map;

/*
 * 手表读卡器
 */
public class WatchCardReaderSikaiSpu implements CardReaderImpl {

    /**
     * Counts calls to startSearch and is used only for logging.
     */
    private int searchTimes = 0;

    private int MAX_RETRY_COUNT = 3;

    private int errTimes = 0;

    private Context context;

    private BluetoothDevice device;

    private int retryCount = 0;

    /**
     * A new one is created on each setCallback call, and release sets it to null.
     */
    private BluetoothSeacher util;

    private BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack;

    private ScCard4WQ reader;

    /**
     * Turns ScCard4WQ messages into callback calls. Each message's obj must be a Map, since it is
     * cast and read before the switch. Codes not listed are ignored.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            final CardCmd cmd = (CardCmd) map.get("Cmd");
            final UserCardMeter userCardMeter = (UserCardMeter) map.get("File");
            String message = (String) map.get("Message");
            switch (msg.what) {
                // Success and failure count only while a recharge is pending. Clearing isWriting
                // before the callback means one recharge gets one result.
                case 82: // 命令执行成功
                {
                    if (isWriting) {
                        isWriting = false;
                        writingCallBack.writeSuccess();
                    }

                    break;
                }
                case 83: // 命令执行失败
                {
                    if (isWriting) {
                        isWriting = false;
                        writingCallBack.writeFaild();
                    }
                    break;
                }
                case 63: // 已连接
                    // No socket is passed, because the SDK object holds the connection itself.
                    bluetoothUtilCallBack.deviceConnected(null);
                    break;
                // Disconnection is only logged; the caller's callback is not told.
                case 61: // 连接断开
                    Logger.e("watchCardreader", "连接断开");
                    break;
                case 62:// 连接读写器超时
                    bluetoothUtilCallBack.connectFailed("连接超时");
                    break;
                case 60:// 连接读写器失败
                    bluetoothUtilCallBack.connectFailed("连接失败");
                    break;

            }
        }
    }

    // 写卡结果回调
    private WritingCallBack writingCallBack;

    /**
     * A new one is made on each connect, before the SDK object that posts to it.
     */
    private MyHandler myHandler;

    /**
     * recharge sets this to true, and the first 82 or 83 message clears it.
     */
    private boolean isWriting;

    /**
     * Keeps only the low byte and prints it as two lowercase hex digits. For example, 300 is
     * 0x12C, so it becomes byte 0x2C and gives "2c"; 255 gives "ff".
     */
    private String intTo2ByteStr(int num) {
        Byte b = (byte) num;
        return String.format("%02x", b);
    }

    public WatchCardReaderSikaiSpu(Context context, BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack) {
        this.context = context;
        this.bluetoothUtilCallBack = bluetoothUtilCallBack;
        setCallback(bluetoothUtilCallBack);
    }

    @Override
    public void startSearch() {

        // The pre-increment makes the first search log 1.
        Logger.e("searchTime", "" + ++searchTimes);
        Log.e(getClass().getName(), "开始搜索");
        util.startSearch();
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public StepInfo init(ICCardTypeEnum cardType, boolean mi) {
        return null;
    }

    @Override
    public StepInfo sendcmd(String nonce, String data, String label, ICCardTypeEnum cardType) {
        return null;
    }

    @Override
    public StepInfo selectFile(int fileNo) {
        return null;
    }

    @Override
    public StepInfo checkPassword(ICCardTypeEnum cardType, boolean mi, int offset, boolean isSysKey, String keyAndNo) {
        return null;
    }

    @Override
    public StepInfo modifyPassword(ICCardTypeEnum cardType, boolean mi, int offset, boolean isSysKey, String keyAndNo) {
        return null;
    }

    @Override
    public StepInfo wrongTimeCounter(ICCardTypeEnum cardType, boolean addMoney, int block, int sector) {
        return null;
    }

    /**
     * All parameters are ignored; the SDK reads the whole card at once. An empty reply or JSON
     * that fails to parse marks the step as failed. If reader.readCard throws, the trace is
     * printed and info is returned as it was built. setErrmessage adds "读卡失败" only to a failed
     * step that has no message yet.
     */
    @Override
    public StepInfo readCard(ICCardTypeEnum cardType, boolean addMoney, int block, int sector, int length) {
        StepInfo info = new StepInfo();
        try {
            String ack_info = reader.readCard();
            if (!TextUtils.isEmpty(ack_info)) {
                try {
                    HanasiCardInfo hanasiCardInfo = JSON.parseObject(ack_info, HanasiCardInfo.class);
                    info.setInfo(hanasiCardInfo);
                    info.setSuccess(true);
                } catch (Exception e) {
                    info.setSuccess(false);
                }
            } else {
                info.setSuccess(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return setErrmessage(info, "读卡失败");
    }

    @Override
    public StepInfo writeCard(ICCardTypeEnum cardType, boolean addMoney, int block, int sector, int length, String data) {
        return null;
    }

    @Override
    public void release() {
        if (util != null) {
            util.release();
            util = null;
        }
        // reader is not cleared, so a later disconnect still reaches the same SDK object.
        if (reader != null) {
            reader.disConnect();
        }
    }

    /**
     * Stores the device for getDevice and opens the SDK connection by MAC address. Handler() uses
     * the calling thread's Looper, so this must run on a thread that has one. The result comes
     * from isConnected, which returns false here, and the real outcome arrives later through
     * MyHandler.
     */
    @Override
    public boolean connect(BluetoothDevice device) {
        this.device = device;
        myHandler = new MyHandler();
        reader = new ScCard4WQ(context, myHandler, device.getAddress());
        return isConnected();
    }

    @Override
    public void disconnect() {
        reader.disConnect();
    }

    @Override
    public void setSocket(BluetoothSocket socket) {
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Only search timeout, device found, Bluetooth not supported and Bluetooth not enabled are
     * forwarded. Connection results reach the caller through MyHandler instead, so the searcher's
     * connection events are left empty.
     */
    @Override
    public void setCallback(BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack1) {
        bluetoothUtilCallBack = bluetoothUtilCallBack1;
        //创建设备搜索帮助类
        util = new BluetoothSeacher();
        //初始化设备搜索帮助类
        util.init(context, new BluetoothSeacher.BluetoothUtilCallBack() {

            @Override
            public void btSearchTimeOut() {
                bluetoothUtilCallBack.btSearchTimeOut();
            }

            @Override
            public void deviceFound(BluetoothDevice device) {
                bluetoothUtilCallBack.deviceFound(device);
            }

            @Override
            public void btNotSupport() {

                bluetoothUtilCallBack.btNotSupport();
            }

            @Override
            public void bleNotSupport() {

            }

            @Override
            public void btNotEnable() {

                bluetoothUtilCallBack.btNotEnable();
            }


            @Override
            public void btPermissionDenied() {

            }

            @Override
            public void btClose() {

            }

            @Override
            public void deviceConnected(BluetoothSocket socket) {

            }

            @Override
            public void connectFailed(String message) {

            }
        });

    }

    @Override
    public void setStepCallBack(StepCallBack stepCallBack) {

    }

    @Override
    public StepInfo checkPower() {
        return null;
    }

    /**
     * Returns null at once, and the result arrives later through writingCallBack when the SDK
     * sends message 82 or 83. orderCnt must be a decimal integer string, or Integer.parseInt
     * throws.
     */
    @Override
    public StepInfo recharge(String chargeLabel, double payMoney, String orderCnt, WritingCallBack writingCallBack) {
        this.writingCallBack = writingCallBack;
        isWriting = true;
        reader.recharge(chargeLabel, payMoney, Integer.parseInt(orderCnt));
        return null;
    }

    @Override
    public void warningTone() {

    }

    /**
     * A message already set on the step is kept, and successful steps are never given one.
     */
    public StepInfo setErrmessage(StepInfo info, String message) {
        if (!info.isSuccess() && TextUtils.isEmpty(info.getMessage())) {
            info.setMessage(message);
        }
        return info;
    }

    //修改密码命令
    private String getChangePasswordCmd() {
        return "0024";
    }
}
