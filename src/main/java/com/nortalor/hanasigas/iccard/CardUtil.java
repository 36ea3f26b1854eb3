/*
 * Picks the reader and the card flow from a meter's dllType string. Both factories call equals on
 * the same two constants, so "", null and any other value fall to the default classes. The caller
 * then passes the chosen reader into getCardHelper.
 */
package com.nortalor.hanasigas.iccard;

import android.content.Context;

import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.bluetooth.BluetoothSeacher;
import com.nortalor.hanasigas.iccard.cardReader.CardReaderImpl;
import com.nortalor.hanasigas.iccard.cardReader.WatchCardReaderImpl;
import com.nortalor.hanasigas.iccard.cardReader.WatchCardReaderSikaiSpu;
import com.nortalor.hanasigas.iccard.typeManager.CardHelper;
import com.nortalor.hanasigas.iccard.typeManager.CpuCard;
import com.nortalor.hanasigas.iccard.typeManager.CpuSikai;
import com.nortalor.hanasigas.iccard.typeManager.CpuXianfeng;

/**
 * 按厂家（dllType）选择读卡器与读写流程
 */
public class CardUtil {

    private static final String DLL_SIKAI = "sikai";
    private static final String DLL_XIANFENG = "xianfeng";

    /**
     * 思凯卡由读卡器自行读卡充值，其余卡片使用APDU读卡器
     */
    public static CardReaderImpl getCardReader(Context context, String dllType, BluetoothSeacher.BluetoothUtilCallBack callBack) {
        // Matching is case-sensitive, so "Sikai" falls to WatchCardReaderImpl.
        if (DLL_SIKAI.equals(dllType)) {
            return new WatchCardReaderSikaiSpu(context, callBack);
        }
        return new WatchCardReaderImpl(context, callBack);
    }

    /**
     * 目前只有CPU卡的读写流程，按厂家选择；各流程自行设置卡类型
     */
    public static CardHelper getCardHelper(ICCardTypeEnum cardTypeEnum, CardReaderImpl cardReader, String dllType) {
        // Keep these checks in step with getCardReader: "sikai" pairs the Sikai reader with
        // CpuSikai, while "xianfeng" pairs the default reader with CpuXianfeng.
        if (DLL_SIKAI.equals(dllType)) {
            return new CpuSikai(cardReader);
        }
        if (DLL_XIANFENG.equals(dllType)) {
            return new CpuXianfeng(cardReader);
        }
        return new CpuCard(cardReader);
    }
}
