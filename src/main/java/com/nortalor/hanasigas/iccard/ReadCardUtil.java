/*
 * Drives one IC card read over Bluetooth behind a progress dialog. showDialog stores the page
 * context and read parameters, shows the dialog, hooks searchCallback into the card reader, picks
 * a CardHelper for the card type and maker code, and then starts the search. A found device is
 * connected, and once it is connected a worker thread calls readCard with cardStepCallBack. Step
 * results are posted to the UI thread: a failed step shows its message in the dialog, where retry
 * searches again and cancel releases the reader, while the successful end step hands its
 * ReadCardMessResult to resultCallback and releases everything.
 */
package com.nortalor.hanasigas.iccard;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.app.MyApplication;
import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;
import com.nortalor.hanasigas.iccard.Entity.CardConfigBean;
import com.nortalor.hanasigas.iccard.Entity.ReadCardMessResult;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.bluetooth.BluetoothSeacher;
import com.nortalor.hanasigas.iccard.cardReader.CardReaderImpl;
import com.nortalor.hanasigas.iccard.typeManager.CardHelper;
import com.nortalor.hanasigas.iccard.view.ReadcardDialog;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.LogUtil;
import com.nortalor.hanasigas.utils.ToolUtils;

/**
 * 推荐的数据处理类，实现了IC卡的连接搜索对话框，以下页面可直接使用
 */
public class ReadCardUtil {

    /**
     * Chosen in showDialog and cleared by releaseUtil; the worker thread started in
     * deviceConnected calls it, so showDialog must run before any device connects.
     */
    CardHelper cardHelper;
    /**
     * Cast to Activity for step results and to MyBasePage on connect failure, so the context given
     * to showDialog must satisfy both casts.
     */
    Context context;
    ReadcardDialog readcardDialog;
    CardReaderImpl cardReader;
    CardResultCallback resultCallback;
    ReadCardParam readCardParam;

    //对话框的回调处理，点取消 释放资源，点重试，启动搜索蓝牙
    ReadcardDialog.ActionCallback actionCallback = new ReadcardDialog.ActionCallback() {
        @Override
        public void cancelClick() {
            // Cancel releases only the reader; unlike releaseUtil, it leaves context and
            // cardHelper set.
            cardReader.release();
        }

        @Override
        public void retryClick() {
            // Retry puts the dialog back into its reading state and searches again, which leads
            // through deviceFound and deviceConnected once more with the same helper and read
            // parameters.
            readcardDialog.showReadingState();
            cardReader.startSearch();
        }
    };
    //读卡操作回调
    CardHelper.CardStepCallBack cardStepCallBack = new CardHelper.CardStepCallBack() {
        @Override
        public void stepComplete(final StepInfo info) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("aaaa", "  cardStepCallBack   stepComplete");
                    if (info.isSuccess()) {
                        // Only the step flagged as the end step finishes the read: its info is
                        // cast to ReadCardMessResult and given to resultCallback if one is set.
                        // Successful intermediate steps do nothing here.
                        if (info.isEndStep()) {
                            //在步骤执行结束的时候，返回ReadCardMessResult，并'清理资源'
                            if (resultCallback != null)
                                resultCallback.success((ReadCardMessResult) info.getInfo());
                            readcardDialog.dismiss();
                            // Releasing clears context and cardHelper, so this instance needs
                            // another showDialog before it can read again.
                            releaseUtil();
                        }
                    } else {
                        // Any failed step, final or not, keeps the reader and helper in place and
                        // shows the message, so the dialog's retry can start over.
                        showDialogErr(info.getMessage());
                    }
                }
            });
        }
    };
    //蓝牙搜索的回调，其中读卡命令的执行是在连接回调之后执行的。
    BluetoothSeacher.BluetoothUtilCallBack searchCallback = new BluetoothSeacher.BluetoothUtilCallBack() {
        @Override
        public void btNotSupport() {
            // Bluetooth setup errors only switch the dialog to its error state with a string
            // resource; nothing is released until the user cancels.
            showDialogErr(R.string.bluetooth_not_support);
        }

        @Override
        public void btNotEnable() {
            showDialogErr(R.string.bt_not_enable);
        }

        @Override
        public void btSearchTimeOut() {
            showDialogErr(R.string.search_time_out);
        }

        @Override
        public void bleNotSupport() {
            showDialogErr(R.string.ble_not_support);
        }

        @Override
        public void deviceFound(BluetoothDevice bluetoothDevice) {
            LogUtil.e("aaaa", "================== ReadCardUtil == searchCallback == deviceFound ==============");
            // Connecting hands the device to the reader; the read itself waits until
            // deviceConnected.
            cardReader.connect(bluetoothDevice);
        }

        @Override
        public void deviceConnected(BluetoothSocket bluetoothSocket) {
            // A null socket leaves the reader with whatever socket it already holds.
            if (bluetoothSocket != null) {
                cardReader.setSocket(bluetoothSocket);
            }
            LogUtil.e("aaaa", "================== ReadCardUtil == searchCallback == deviceConnected ==============");

            // The read runs on a new thread after a 500 ms pause following the connection, so card
            // commands never block the callback's thread. An interrupted sleep only cuts the pause
            // short.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    cardHelper.readCard(cardStepCallBack, readCardParam);
                }
            }).start();
        }

        @Override
        public void connectFailed(final String msg) {
            // connectFailed方法在后台线程中执行的，这里将message交回ui线程，再提示对话框页面
            ((MyBasePage)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogErr(msg);
                }
            });
        }

        // A denied permission shows nothing, and the dialog stays in its current state.
        @Override
        public void btPermissionDenied() {
        }

        @Override
        public void btClose() {
            showDialogErr(context.getString(R.string.bt_close));
        }
    };

    /**
     * 释放资源
     */
    public void releaseUtil() {
        // Releases the reader first, then drops the page context and helper so this utility no
        // longer refers to them.
        cardReader.release();
        context = null;
        cardHelper = null;
    }

    public void setResultCallback(CardResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * 显示带可以进行连接搜索的对话框
     * @param context context
     * @param cardReader cardReader
     * @param cardTypeEnum cardTypeEnum
     * @param param ReadCardParam
     */
    public void showDialog(Context context, CardReaderImpl cardReader, ICCardTypeEnum cardTypeEnum, ReadCardParam param){
        // Parameters, context and the dialog are set before the search starts, because the search
        // callbacks read all three.
        this.readCardParam = param;
        this.context = context;
        readcardDialog = new ReadcardDialog(context, true, actionCallback);
        readcardDialog.show();
        this.cardReader = cardReader;
        cardReader.setCallback(searchCallback);
        // The maker code comes from the card config's iccode when a config exists, and otherwise
        // from the meter record looked up by app meter id. With neither, null is passed to
        // getCardHelper.
        String dllType = null;
        CardConfigBean cardConfigBean = param.getCardConfigBean();
        // 获取目前厂家
        if(cardConfigBean!=null){
            dllType = cardConfigBean.getIccode();
        }else if(param.getAppMeterId() != null){
            MeterInfoEntity meterInfoEntity = ToolUtils.getMeterInfo(param.getAppMeterId());
            if(meterInfoEntity != null) dllType = meterInfoEntity.getDllType();
        }
        //此工具类根据cardtype和dllType 选择合适的helper类，若需自己开发厂家dll，可自行开发CardHelper子类，添加到此工具类中。
        cardHelper = CardUtil.getCardHelper(cardTypeEnum, cardReader, dllType);
        // The search starts last, so searchCallback and cardHelper are already in place when a
        // device is found.
        cardReader.startSearch();
    }

    /**
     * show Err Dialog
     *
     * @param message alert message
     */
    private void showDialogErr(String message) {
        readcardDialog.showErrState(message);
    }

    private void showDialogErr(int reseourceStr) {
        readcardDialog.showErrState(MyApplication.getInstance().getString(reseourceStr));
    }

    /**
     * 读卡回调结果返回
     */
    public interface CardResultCallback {
        /**
         * Receives the end step's info, called on the UI thread.
         */
        void success(ReadCardMessResult result);
    }
}
