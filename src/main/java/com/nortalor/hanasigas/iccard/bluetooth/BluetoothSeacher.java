/*
 * Finds a Bluetooth card reader by its name prefix, and init must run first. startSearch returns
 * at once with a paired match. Otherwise it registers the receiver, arms a main-looper timer and
 * starts discovery. The first reader found, the timer or the end of discovery then calls
 * stopSearch before exactly one callback.
 */
package com.nortalor.hanasigas.iccard.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.nortalor.hanasigas.iccard.Logger;

/**
 * 蓝牙读卡器搜索：先找已配对的读卡器，没有则扫描，超时未找到则回调 btSearchTimeOut
 */
public class BluetoothSeacher {

    /**
     * 读卡器蓝牙名称前缀
     */
    private static final String READER_PREFIX = "WD";
    private static final long SEARCH_TIME_OUT = 12000;

    private Context context;
    private BluetoothUtilCallBack callBack;
    private BluetoothAdapter adapter;
    /**
     * True only while the receiver is registered. It guards unregistering and stops late
     * broadcasts or the timer from firing a second callback.
     */
    private boolean searching;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            searchTimeOut();
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Discovery can end before the 12 s timer. Both go through searchTimeOut, and
            // whichever comes second finds searching false and does nothing.
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // 扫描结束仍未找到读卡器
                searchTimeOut();
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // stopSearch runs before deviceFound, so the receiver is gone and the timer cancelled
            // before the caller reacts.
            if (searching && isReader(device)) {
                stopSearch();
                callBack.deviceFound(device);
            }
        }
    };

    /**
     * 只做准备：保存回调
     */
    public void init(Context context, BluetoothUtilCallBack callBack) {
        this.context = context.getApplicationContext();
        this.callBack = callBack;
    }

    public void startSearch() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            callBack.btNotSupport();
            return;
        }
        if (!adapter.isEnabled()) {
            callBack.btNotEnable();
            return;
        }
        // A paired reader wins at once: deviceFound runs on the calling thread with no receiver or
        // timer set up, and the first prefix match in the bonded set is used.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (isReader(device)) {
                Logger.e("BluetoothSeacher", "已配对读卡器 " + device.getName());
                callBack.deviceFound(device);
                return;
            }
        }
        // The receiver is registered and searching is set before discovery starts, so no
        // ACTION_FOUND broadcast is missed.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(receiver, filter);
        searching = true;
        handler.postDelayed(timeOutRunnable, SEARCH_TIME_OUT);
        adapter.startDiscovery();
    }

    /**
     * 停止搜索（注销扫描广播）
     */
    public void release() {
        stopSearch();
    }

    private void searchTimeOut() {
        if (searching) {
            stopSearch();
            callBack.btSearchTimeOut();
        }
    }

    /**
     * Unregistering only while searching avoids the IllegalArgumentException Android throws for an
     * unregistered receiver. Repeated release calls therefore only cancel discovery and the timer
     * again.
     */
    private void stopSearch() {
        if (searching) {
            context.unregisterReceiver(receiver);
        }
        searching = false;
        handler.removeCallbacks(timeOutRunnable);
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * A null device, or a device with no name, is not treated as a reader.
     */
    private boolean isReader(BluetoothDevice device) {
        String name = device == null ? null : device.getName();
        return name != null && name.startsWith(READER_PREFIX);
    }

    /**
     * 蓝牙搜索与读卡器连接的回调
     */
    public interface BluetoothUtilCallBack {
        void btNotSupport();

        void btNotEnable();

        void btSearchTimeOut();

        void bleNotSupport();

        void deviceFound(BluetoothDevice bluetoothDevice);

        void deviceConnected(BluetoothSocket bluetoothSocket);

        void connectFailed(String msg);

        void btPermissionDenied();

        void btClose();
    }
}
