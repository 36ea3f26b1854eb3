package com.watchdata.BleReaderSDK;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Stands in for the WatchData Bluetooth card reader SDK (a device that cannot be had here): one
 * reader that "connects" to a well-formed Bluetooth address and passes APDUs to the card in its
 * slot, the simulated card SimCard.get() (null when no card is in).
 */
public class WDBleReader {
    private static WDBleReader instance;
    private volatile boolean connected;
    private WDCallback callback;

    public static synchronized WDBleReader getinstance() {
        if (instance == null) {
            instance = new WDBleReader();
        }
        return instance;
    }

    public boolean GetConnectState() {
        return connected;
    }

    /**
     * @return 0 when connected (then onConnectSuccess), -1 for a missing or malformed address (then onError)
     */
    public int OpenReader(Context context, WDCallback callback, String address, int timeoutMs) {
        this.callback = callback;
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            callback.onError("bad reader address: " + address);
            return -1;
        }
        connected = true;
        callback.onConnectSuccess();
        return 0;
    }

    /**
     * Powers the card (reset if it had no power): its ATR, or null when not connected or no card is in.
     */
    public String PowerOn() {
        SimCard card = SimCard.get();
        return connected && card != null ? card.reset() : null;
    }

    /**
     * @return the card's response data + 4-hex status word, null when not connected or no card is in
     */
    public String TransmitApdu(String apdu) {
        SimCard card = SimCard.get();
        return connected && card != null ? card.transmit(apdu) : null;
    }

    /** disconnects; the card in the slot loses power */
    public void CloseReader() {
        SimCard card = SimCard.get();
        if (card != null) {
            card.powerOff();
        }
        if (connected) {
            connected = false;
            callback.onDisconnect();
        }
    }
}
