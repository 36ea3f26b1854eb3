/*
 * Wraps the shared WDBleReader instance so that ReadCard and WriteCard can each open a Bluetooth
 * LE connection to the stored device id when none is up. ReadCard reports the result as "ok" or
 * "error", and WriteCard reports it as true or false. Connection events arrive on the bleCallBack
 * field and are only logged. The static block loads native-lib when the class loads, which the
 * native stringFromJNI method needs.
 */
package com.sc.javabt4wq.util;

import android.content.Context;
import android.util.Log;

import com.watchdata.BleReaderSDK.WDBleReader;
import com.watchdata.BleReaderSDK.WDCallback;

public class BluetoothReader {
    private Context context;
    private String m_strDevid;
    private WDBleReader reader;

    static {
        // If the library cannot be loaded, class initialisation fails with UnsatisfiedLinkError
        // before any instance exists.
        System.loadLibrary("native-lib");
    }

    public BluetoothReader(Context context, String devid)
    {
        reader=WDBleReader.getinstance();
        this.context=context;
        m_strDevid=devid;

    }

    public String ReadCard(String sData)
    {
        // An open is attempted only when the reader reports no connection, so repeated calls reuse
        // a live link.
        if(!reader.GetConnectState())
        {
            if(OpenReader(context,m_strDevid,"TA240_06330A") !=0)
            {
                return "error";
            }
        }
        return "ok";
    }

    public boolean WriteCard(String sData)
    {
        if(!reader.GetConnectState())
        {
            if(OpenReader(context,m_strDevid,"TA240_06330A") !=0)
            {
                return false;
            }
        }
        return true;
    }
    private int OpenReader(Context context,String strAddr,String strName)
    {
        // Passes 10 * 1000 = 10000 as the timeout argument; callers treat any non-zero return as
        // failure.
        return reader.OpenReader(context,bleCallBack, m_strDevid, 10 * 1000);
    }

    /**
     * 蓝牙回调函数
     */
    WDCallback bleCallBack = new WDCallback() {
        // None of these handlers changes any field, so the connection state is known only through
        // GetConnectState.
        @Override
        public void onConnectSuccess() {
            Log.e("BlutToothInfo>>>", "onConnectSuccess");

        }
        @Override
        public void onConnectTimeout() {
            Log.e("BlutToothInfo>>>", "onConnectTimeout");

        }

        @Override
        public void onDisconnect() {
            Log.e("BlutToothInfo>>>", "onDisconnect");

        }

        @Override
        public void onError(String message) {
            Log.e("BlutToothInfo>>>", "onError");
        }
    };

    // 由native-lib实现
    public native String stringFromJNI(String apdu);

}
