/*
 * Reads and recharges a card through a Bluetooth reader. The constructor opens the reader on a
 * background thread. readCard and recharge each call exchange once the reader reports ready.
 * exchange repeatedly sends the server the previous command batch together with its answers and
 * receives the next batch, which run executes on the card, until the server marks the batch over.
 * run stores the data of each successful named answer in values, where readCard and file pick it
 * up. error keeps the failure reason used for recharge's message. These two fields are shared by
 * every call, so exchanges must not overlap.
 */
package com.sc.javabt4wq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sc.javabt4wq.cmd.CardCmd;
import com.sc.javabt4wq.cmd.ReturnStatus;
import com.sc.javabt4wq.cmd.SingleCmd;
import com.sc.javabt4wq.cmd.UserCardMeter;
import com.sc.javabt4wq.http.BaseHttp;
import com.sc.javabt4wq.http.ReadCardHttp;
import com.sc.javabt4wq.http.RechargeHttp;
import com.sc.javabt4wq.util.BluetoothReader;
import com.sc.javabt4wq.util.Conversion;
import com.watchdata.BleReaderSDK.WDBleReader;

import java.util.HashMap;
import java.util.Map;

/**
 * class name: ScCard4WQ.java<br>
 * class description:手表读卡器读卡与充值<br>
 * 读卡、充值都与CardOP服务器交换卡命令：服务器给出CardCmd（若干SingleCmd），逐条发给卡片并记下返回值，
 * 再发回服务器，直到isOver。结果以Handler消息通知：63 已连接，60 连接失败，61 连接断开，82 充值成功，
 * 83 充值失败；消息的obj为Map：Cmd（CardCmd）、File（卡内文件3F01/000A）、Message（说明）。
 */
public class ScCard4WQ {
    /** UtilTools编码卡命令的16字节密钥，与CardOP服务器共用 */
    public static byte[] keybyte = Conversion.StringToASCII("ScCard4WQ-CardOP");

    private final Handler handler;
    private final BluetoothReader reader;
    private final WDBleReader device = WDBleReader.getinstance();
    /** 本次交换中执行成功的命令的返回数据（去掉状态字），按命令用途 */
    private final Map<String, String> values = new HashMap<>();
    /**
     * Reason for the last failed exchange, or the server's error info once it ends; null before
     * any exchange.
     */
    private String error;

    public ScCard4WQ(Context context, Handler handler, String address) {
        this.handler = handler;
        reader = new BluetoothReader(context, address);
        // 打开读卡器可能要等到超时，不占用调用者（界面）线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the exact reply "ok" counts as opened; any other reply, null included,
                // posts the failure message.
                boolean open = "ok".equals(reader.ReadCard(null));
                post(open ? 63 : 60, null, open ? "读卡器已连接" : "读卡器连接失败");
            }
        }).start();
    }

    /**
     * 读卡
     * @return {"CardNo":表号,"SpareMoney":钱包余额（分）}，失败返回null
     */
    public String readCard() {
        // Runs on the caller's thread and blocks on reader, card and network I/O until the server
        // ends the exchange.
        CardCmd cmd = "ok".equals(reader.ReadCard(null)) ? exchange(null, 0, 0) : null;
        // Returns null unless the exchange succeeded and the server's commands included ones named
        // "file" and "balance".
        if (cmd == null || cmd.getStatus() != ReturnStatus.Succ || file() == null || values.get("balance") == null) {
            return null;
        }
        Map<String, String> info = new HashMap<>();
        info.put("CardNo", file().getMeterNO());
        // The balance is hex text from the card, so "0009C4" becomes 2500.
        info.put("SpareMoney", String.valueOf(Long.parseLong(values.get("balance"), 16)));
        return new Gson().toJson(info);
    }

    /**
     * 充值，结果以消息82（成功）或83（失败）通知
     * @param label 终端号（充值标识）
     * @param money 金额（分）
     * @param times 购气次数
     */
    public void recharge(String label, double money, int times) {
        CardCmd cmd = reader.WriteCard(null) ? exchange(label, money, times) : null;
        boolean succ = cmd != null && cmd.getStatus() == ReturnStatus.Succ;
        // The failure text is error when it is set, otherwise the reader message.
        post(succ ? 82 : 83, cmd, succ ? "充值成功" : error != null ? error : "读卡器未连接");
    }

    /**
     * Posts 61 after closing, whatever the close did.
     */
    public void disConnect() {
        device.CloseReader();
        post(61, null, "连接断开");
    }

    /**
     * 与CardOP服务器交换卡命令直到isOver
     * @param label 充值标识，null为读卡
     * @return 服务器最后的CardCmd，失败返回null（原因在error）
     */
    private CardCmd exchange(String label, double money, int times) {
        // Cleared first, so that answers and errors from an earlier exchange cannot leak into this
        // one.
        values.clear();
        error = null;
        // If no card answers power-on, no request reaches the server.
        if (device.PowerOn() == null) {
            error = "读卡器中没有卡";
            return null;
        }
        CardCmd cmd = null;
        try {
            while (true) {
                // The first round sends a null batch. Each later round sends back the batch just
                // run, with its return values filled in.
                BaseHttp http = label == null ? new ReadCardHttp(null, cmd) : new RechargeHttp(money, label, cmd, times);
                cmd = http.getCmd();
                if (cmd == null) {
                    error = "服务器拒绝了卡命令";
                    return null;
                }
                // Ending with isOver returns the command whether or not it succeeded. Callers
                // check its status.
                if (cmd.isOver()) {
                    error = cmd.getErrorInfo();
                    return cmd;
                }
                // Fills in return values on cmd itself, and the next request carries them to the
                // server.
                run(cmd);
            }
        } catch (Exception e) {
            error = "与服务器通信失败: " + e.getMessage();
            return null;
        }
    }

    /**
     * 逐条执行命令并记下返回值，卡片返回非9000时停止本轮
     */
    private void run(CardCmd cmd) throws Exception {
        // Stops at the first failing answer. Later commands keep no return value, and the batch
        // still goes back to the server.
        for (cmd.setRunIndex(0); cmd.getRunIndex() < cmd.getCmdList().size(); cmd.nextCmd()) {
            String answer = device.TransmitApdu(reader.stringFromJNI(cmd.getSendCmd()));
            // Recorded even on failure, so the server sees the card's status word.
            cmd.setReturnValue(answer);
            // 9000 is the ISO 7816 success status word.
            if (answer == null || !answer.endsWith("9000")) {
                return;
            }
            SingleCmd sc = cmd.getSingleCmd(cmd.getRunIndex());
            if (sc.getName() != null) {
                // Drops the four-character status word, so "0009C49000" stores "0009C4". A later
                // command with the same name overwrites the stored value.
                values.put(sc.getName(), answer.substring(0, answer.length() - 4));
            }
        }
    }

    /** 最近读到的卡内文件000A，未读到为null */
    private UserCardMeter file() {
        // Decodes again on every call. post calls it for each message, so every message carries
        // the latest file.
        if (values.get("file") == null) {
            return null;
        }
        UserCardMeter file = new UserCardMeter();
        file.deCoding(Conversion.HexStringToByte(values.get("file")));
        return file;
    }

    private void post(int what, CardCmd cmd, String message) {
        Map<String, Object> obj = new HashMap<>();
        obj.put("Cmd", cmd);
        obj.put("File", file());
        obj.put("Message", message);
        // obj always holds all three keys; Cmd and File may be null.
        handler.sendMessage(Message.obtain(handler, what, obj));
    }
}
