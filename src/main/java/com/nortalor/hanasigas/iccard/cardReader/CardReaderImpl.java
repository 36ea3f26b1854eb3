/*
 * Declares the reader operations that card flows drive: finding and connecting over Bluetooth,
 * then powering, selecting, checking passwords, reading and writing the card. Card operations
 * return a StepInfo whose success flag callers check. CardUtil picks WatchCardReaderSikaiSpu for
 * "sikai" and WatchCardReaderImpl for any other dllType.
 */
package com.nortalor.hanasigas.iccard.cardReader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.bluetooth.BluetoothSeacher;
import com.nortalor.hanasigas.iccard.typeManager.StepCallBack;

/**
 * 读卡器接口：搜索连接读卡器，并向卡片发送命令
 */
public interface CardReaderImpl {

    /**
     * 开始搜索读卡器，结果通过 setCallback 设置的回调返回
     */
    void startSearch();

    boolean isConnected();

    /**
     * 初始化读卡器
     */
    StepInfo init(ICCardTypeEnum cardType, boolean mi);

    /**
     * 发送一条卡片命令
     *
     * @param nonce    读写器命令序号
     * @param data     命令（hex）
     * @param label    步骤名称，用于提示信息
     * @param cardType 卡类型
     * @return cardData 为卡片返回的数据（不含状态字）
     */
    StepInfo sendcmd(String nonce, String data, String label, ICCardTypeEnum cardType);

    /**
     * Takes a file number as an int, the same kind of value that readCard and writeCard take in
     * block for CPU cards.
     */
    StepInfo selectFile(int fileNo);

    StepInfo checkPassword(ICCardTypeEnum cardType, boolean mi, int offset, boolean isSysKey, String keyAndNo);

    StepInfo modifyPassword(ICCardTypeEnum cardType, boolean mi, int offset, boolean isSysKey, String keyAndNo);

    StepInfo wrongTimeCounter(ICCardTypeEnum cardType, boolean addMoney, int block, int sector);

    /**
     * 读卡数据；CPU卡 block 为文件号，sector 为偏移，length 为长度（不超过0xFF）
     */
    StepInfo readCard(ICCardTypeEnum cardType, boolean addMoney, int block, int sector, int length);

    /**
     * 写卡数据；CPU卡 block 为文件号，sector 为偏移，length 为长度（不超过0xFF），data 为 hex
     */
    StepInfo writeCard(ICCardTypeEnum cardType, boolean addMoney, int block, int sector, int length, String data);

    /**
     * 释放资源：停止搜索并断开读卡器
     */
    void release();

    /**
     * Takes the BluetoothDevice that the search callback's deviceFound delivers, and reports
     * success as a boolean.
     */
    boolean connect(BluetoothDevice device);

    void disconnect();

    void setSocket(BluetoothSocket socket);

    BluetoothDevice getDevice();

    void setCallback(BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack);

    void setStepCallBack(StepCallBack stepCallBack);

    /**
     * 卡片上电
     */
    StepInfo checkPower();

    /**
     * 由读卡器完成充值，结果通过 writingCallBack 返回
     */
    StepInfo recharge(String chargeLabel, double payMoney, String orderCnt, WritingCallBack writingCallBack);

    void warningTone();
}
