/*
 * A demo page that fills a slanted label and a list of three sample rows, shows a loading dialog
 * that a delayed task closes, and animates the round progress bar. mHandler drives the animation
 * by posting MSG_PROGRESS_UPDATE to itself. initData sends the first message, and each message
 * advances the bar one step until it reaches 100.
 */
package test;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haozhang.lib.SlantedTextView;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.UIUtils;
import com.nortalor.progressbarwidthnumber.HorizontalProgressBarWithNumber;
import com.nortalor.progressbarwidthnumber.RoundProgressBarWidthNumber;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends MyBasePage {

    /**
     * Message code that mHandler posts and removes. handleMessage never checks msg.what, so the
     * value only has to match across sendEmptyMessage, sendEmptyMessageDelayed and removeMessages.
     */
    private static final int MSG_PROGRESS_UPDATE = 272;

    @BindView(R.id.horizontalProgressBarWithNumber)
    HorizontalProgressBarWithNumber horizontalProgressBarWithNumber;

    @BindView(R.id.roundProgressBarWithNumber)
    RoundProgressBarWidthNumber roundProgressBarWidthNumber;
    /**
     * DatePicker Dialog Tag
     */
    public static final String DATEPICKER_TAG = "datepicker";

    /**
     * TimePicker Dialog Tag
     */
    public static final String TIMEPICKER_TAG = "timepicker";
    @BindView(R.id.myBtn)
    Button button;
    @BindView(R.id.slv_left_bt_tri)
    SlantedTextView slantedTextView;

    @Override
    protected void getTagName() {

    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_test;
    }

    @OnClick(R.id.myBtn)
    public void onClick(View view) {
    }

    @Override
    public void initData() {
        // Starts the progress loop. handleMessage queues each following message itself, so one
        // send here is enough.
        mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
        // The dialog stays up until the delayed closeLoadingDialog below runs.
        showLoadingDialog(getResources().getString(zuo.biao.library.R.string.loading));

        runThread(TAG+"initData", new Runnable() {

            @Override
            public void run() {
                // The dialog closes after a fixed wait, not when any work finishes. 5000 is the
                // wait passed to UIUtils.delay.
                UIUtils.delay(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                    }
                }, 5000);
            }

        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {
        super.initView();
        // Each setter returns the same SlantedTextView, which lets the calls be chained on one
        // label.
        slantedTextView.setText("我们不一样")
        .setTextColor(Color.WHITE)
        .setSlantedBackgroundColor(Color.RED)
        .setTextSize(18)
        .setSlantedLength(100)
        .setMode(6);
        ((ListView) findViewById(R.id.test_lv)).setAdapter(testAdapter = new TestAdapter(this, data(), R.layout.item_test));


    }

    @Override
    protected String navTitle() {
        return "易联云燃气宝";
    }

    /**
     * Set in initView as the list's adapter, holding the rows from data().
     */
    private TestAdapter testAdapter;

    /**
     * Builds three distinct Demo1 objects with equal values, so the list shows three identical
     * rows.
     */
    public List<Demo1> data() {
        List<Demo1> list = new ArrayList<>();
        Demo1 demo1 = new Demo1();
        demo1.setAge("12岁");
        demo1.setName("张三");
        demo1.setSex("男");
        Demo1 demo2 = new Demo1();
        demo2.setAge("12岁");
        demo2.setName("张三");
        demo2.setSex("男");
        Demo1 demo3 = new Demo1();
        demo3.setAge("12岁");
        demo3.setName("张三");
        demo3.setSex("男");
        list.add(demo1);
        list.add(demo2);
        list.add(demo3);
        return list;
    }

    /**更新进度*/
    private Handler mHandler = new Handler() {
        // Each message raises the round bar by one and queues the next one 100 ms later. Starting
        // from 0, the bar reaches 100 after 100 messages, about 10 seconds.
        @Override
        public void handleMessage(Message msg) {
            int goal = roundProgressBarWidthNumber.getProgress()+1;
            roundProgressBarWidthNumber.setProgress(goal);
            // At 100 or above the loop stops. No new message is queued, and removeMessages drops
            // any duplicate still pending, for example from a second start message sent by
            // initData.
            if (goal >= 100) {
                mHandler.removeMessages(MSG_PROGRESS_UPDATE);
                return;
            }
            mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 100);
        }
    };

}
