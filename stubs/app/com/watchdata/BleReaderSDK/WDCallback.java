package com.watchdata.BleReaderSDK;

/**
 * Stands in for the callback interface of the WatchData Bluetooth card reader SDK (a device that
 * cannot be had here): WDBleReader reports the state of its connection through it.
 */
public interface WDCallback {
    void onConnectSuccess();

    void onConnectTimeout();

    void onDisconnect();

    void onError(String message);
}
