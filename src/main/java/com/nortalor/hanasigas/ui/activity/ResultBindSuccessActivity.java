/*
 * Shows the result page after a meter is bound and offers three ways on from it: buy or charge for
 * that meter, go home, or open meter management. initView loads the meter from the appMeterId
 * extra and resolves its type. That type then sets the buy button label and, on click, picks the
 * purchase route. With no meter or no known type, the button keeps its layout text and its click
 * does nothing.
 */
package com.nortalor.hanasigas.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.enums.MeterTypeEnum;
import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.StringUtils;
import com.nortalor.hanasigas.utils.ToolUtils;
import com.nortalor.hanasigas.utils.UIUtils;

public class ResultBindSuccessActivity extends MyBasePage {

    @BindView(R.id.pay_success_btn_2)
    Button buyBtn;
    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;
    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;

    private String textBlack;
    private String textGray;

    /**
     * Loaded in initView from the appMeterId extra. It stays null when the lookup finds nothing,
     * and meterType then stays null too.
     */
    MeterInfoEntity meterInfo;
    private MeterTypeEnum meterType;

    @OnClick(R.id.pay_success_btn_2)
    void toBuy() {
        // Without a resolved meter type, the click does nothing.
        if (meterType == null) {
            return;
        }
        // Each pair of meter types shares one route, and every route receives the meter's
        // appMeterId. For example, ESLINK_ICMETER opens /trans/eic-buy. Any value not listed here
        // leads to no navigation.
        switch (meterType) {
            case ICMETER:
            case ESLINK_ICMETER:
                ARouter.getInstance().build("/trans/eic-buy")
                        .withString("appMeterId", meterInfo.getAppMeterId())
                        .navigation();
                break;
            case CODEMETER:
                ARouter.getInstance().build("/trans/code-buy")
                        .withString("appMeterId", meterInfo.getAppMeterId())
                        .navigation();
                break;
            case MECMETER:
            case ESLINK_MECMETER:
                ARouter.getInstance().build("/trans/bill-charge")
                        .withString("appMeterId", meterInfo.getAppMeterId())
                        .navigation();
                break;
            case IOTMETER:
            case ESLINK_IOTMETER:
                ARouter.getInstance().build("/trans/iot-charge")
                        .withString("appMeterId", meterInfo.getAppMeterId())
                        .navigation();
                break;
        }
    }

    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        // Opens MainActivity and then closes this page.
        toActivity(new Intent(this, MainActivity.class));
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.pay_success_btn_3)
    void myAccountClick() {
        toActivity(new Intent(this, MeterManageActivity.class));
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_bind_success;
    }

    @Override
    protected void getTagName() {
        TAG = ResultBindSuccessActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.bind_result);
    }

    @Override
    protected void leftBtnClicked() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled without calling super. Every other key returns
        // false, and super is not called for those either.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void initView() {
        super.initView();
        // The top bar's left views are removed, and leftBtnClicked is empty, so the page offers no
        // left-side action.
        getTopBar().removeAllLeftViews();
        meterInfo = ToolUtils.getMeterInfo(getIntent().getStringExtra("appMeterId"));
        if (meterInfo != null) {
            // The type is resolved from the meter's gas meter type code. If ofCode finds no match,
            // showInfos is skipped.
            meterType = MeterTypeEnum.ofCode(meterInfo.getGasmeterType());
        }
        if (meterType != null) {
            showInfos();
        }
    }

    private void showInfos() {
        //这里文字根据type改变
        buyBtn.setText(StringUtils.getBuyString(meterType, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
