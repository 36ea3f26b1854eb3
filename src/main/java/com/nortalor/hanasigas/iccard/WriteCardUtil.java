/*
 * Drives one IC card write over Bluetooth behind the same kind of progress dialog as the read
 * flow. showDialog stores the page parameters and context, shows the dialog, hooks searchCallback
 * into the card reader, picks a CardHelper from the card type and maker code in those parameters,
 * and then starts the search. A found device is connected, and once it is connected a worker
 * thread calls writeCard. Step results are posted to the UI thread, where a failure shows its
 * message with retry and cancel, and the successful end step passes its message to resultCallback
 * and releases everything.
 */
package com.nortalor.hanasigas.iccard;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.app.MyApplication;
import com.nortalor.hanasigas.entity.WriteCardPageParams;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Entity.WriteCardParam;
import com.nortalor.hanasigas.iccard.bluetooth.BluetoothSeacher;
import com.nortalor.hanasigas.iccard.cardReader.CardReaderImpl;
import com.nortalor.hanasigas.iccard.typeManager.CardHelper;
import com.nortalor.hanasigas.iccard.view.ReadcardDialog;

/**
 * 推荐的数据处理类，实现了IC卡的连接搜索对话框，以下页面可直接使用
 */
public class WriteCardUtil {

    /**
     * Set in showDialog and cleared by releaseUtil; the worker thread started in deviceConnected
     * calls it.
     */
    CardHelper cardHelper;
    Context context;
    ReadcardDialog readcardDialog;
    CardReaderImpl cardReader;
    WriteCallback resultCallback;
    WriteCardPageParams writeCardPageParams;

    //对话框的回调处理，点取消 释放资源，点重试，启动搜索蓝牙
    ReadcardDialog.ActionCallback actionCallback = new ReadcardDialog.ActionCallback() {
        @Override
        public void cancelClick() {
            cardReader.release();
        }

        @Override
        public void retryClick() {
            // Retry shows the in-progress state and searches again, reusing the stored helper and
            // page parameters.
            readcardDialog.showReadingState();
            cardReader.startSearch();
        }
    };
    //写卡操作回调
    CardHelper.CardStepCallBack cardStepCallBack = new CardHelper.CardStepCallBack() {
        @Override
        public void stepComplete(final StepInfo info) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (info.isSuccess()) {
                        // Only the end step finishes: its message string goes to resultCallback if
                        // one is set, then the dialog closes and resources are released.
                        // Successful intermediate steps do nothing.
                        if (info.isEndStep()) {
                            //在步骤执行结束的时候，返回结果信息，并'清理资源'
                            if (resultCallback != null)
                                resultCallback.success(info.getMessage());
                            readcardDialog.dismiss();
                            releaseUtil();
                        }
                    } else {
                        // A failed step keeps the reader and helper in place so retry can start
                        // again.
                        showDialogErr(info.getMessage());
                    }
                }
            });
        }
    };
    //蓝牙搜索的回调，其中写卡命令的执行是在连接回调之后执行的。
    BluetoothSeacher.BluetoothUtilCallBack searchCallback = new BluetoothSeacher.BluetoothUtilCallBack() {
        @Override
        public void btNotSupport() {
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
            cardReader.connect(bluetoothDevice);
        }

        @Override
        public void deviceConnected(BluetoothSocket bluetoothSocket) {
            if (bluetoothSocket != null) {
                cardReader.setSocket(bluetoothSocket);
            }
            // After a 500 ms pause the write runs with a WriteCardParam of batch number, meter id
            // and company code, plus a ReadCardParam of meter id, factory code and company code
            // whose first two arguments are null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    cardHelper.writeCard(cardStepCallBack, new WriteCardParam(writeCardPageParams.getTransactionBatchNum(),
                            writeCardPageParams.getAppMeterId(),writeCardPageParams.getCompanyCode()),
                            new ReadCardParam(null, null, writeCardPageParams.getAppMeterId(),writeCardPageParams.getFactoryCode(),writeCardPageParams.getCompanyCode()));
                }
            }).start();
        }

        @Override
        public void connectFailed(String msg) {
            // The dialog is updated directly here, on whatever thread reports the failure, without
            // posting to the UI thread.
            showDialogErr(msg);
        }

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
        cardReader.release();
        // Context and helper are dropped, so another showDialog is needed before the next write.
        context = null;
        cardHelper = null;
    }

    public void setResultCallback(WriteCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * 显示带可以进行连接搜索的对话框
     * @param context context
     * @param cardReader cardReader
     * @param writeCardPageParams writeCardPageParams
     */
    public void showDialog(Context context, CardReaderImpl cardReader, WriteCardPageParams writeCardPageParams){
        this.writeCardPageParams = writeCardPageParams;
        this.context = context;
        readcardDialog = new ReadcardDialog(context, false, actionCallback);
        readcardDialog.show();
        this.cardReader = cardReader;
        cardReader.setCallback(searchCallback);
        //此工具类根据cardtype和dllType 选择合适的helper类，若需自己开发厂家dll，可自行开发CardHelper子类，添加到此工具类中。
        cardHelper = CardUtil.getCardHelper(writeCardPageParams.getIcCardType(), cardReader, writeCardPageParams.getDllType());
        // The search starts last, once the callback and helper are in place.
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
     * 写卡回调结果返回
     */
    public interface WriteCallback {
        /**
         * Receives the end step's message, called on the UI thread.
         */
        void success(String message);
    }
}
