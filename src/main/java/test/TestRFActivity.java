/*
 * A test page for reading an RF card. initData obtains a card reader from CardUtil. Tapping the
 * read button builds a ReadCardUtil, registers a callback that only logs success, and opens its
 * read dialog for the CM1RFID card type using that reader.
 */
package test;

import android.view.View;

import butterknife.OnClick;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.iccard.CardUtil;
import com.nortalor.hanasigas.iccard.Entity.ReadCardMessResult;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.ReadCardUtil;
import com.nortalor.hanasigas.iccard.cardReader.CardReaderImpl;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.LogUtil;
import com.nortalor.hanasigas.utils.UIUtils;

public class TestRFActivity extends MyBasePage {

    private CardReaderImpl cardReader;
    private ReadCardUtil readUtil;

    @Override
    protected void getTagName() {
        TAG = TestRFActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {

        UIUtils.finishPage(this);

    }

    //标题
    @Override
    protected String navTitle() {
        return "射频卡测试";
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_test_rf;
    }

    @Override
    public void initData() {
        // cardReader must be set before the read button is tapped, since showDialog passes it on
        // unchanged.
        cardReader = CardUtil.getCardReader(context, "", null);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initEvent() {

    }

    @OnClick(R.id.rf_read_btn)
    void onReadRFClick(View view) {
        showDialog();
    }

    /**
     * 气表信息去读卡
     */
    private void showDialog() {
        // Each tap creates a fresh ReadCardUtil and replaces readUtil, so the field only reaches
        // the latest dialog.
        readUtil = new ReadCardUtil();
        // All five parameters are empty strings.
        ReadCardParam entity = new ReadCardParam("", "", "",
                "", "");
        // Only the success case is handled here, and it just writes a log line.
        readUtil.setResultCallback(new ReadCardUtil.CardResultCallback() {
            @Override
            public void success(ReadCardMessResult result) {
                LogUtil.e("rf", "==============rf ==== success ===");
            }
        });

        readUtil.showDialog(TestRFActivity.this,
                cardReader,
                ICCardTypeEnum.CM1RFID,
                entity);
    }


}
