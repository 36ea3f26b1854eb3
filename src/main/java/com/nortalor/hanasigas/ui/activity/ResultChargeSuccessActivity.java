/*
 * Shows the result of a successful charge or purchase, built entirely from Intent extras. Callers
 * start it with toSuccess or toSuccessCode, which put the title, both texts, the transaction batch
 * number and the business type. toSuccessCode also marks a code meter and passes its purchase
 * code. initView reads these extras into fields, and showInfos fills the views. The order button
 * then routes to the order detail page with the stored transaction and business type.
 */
package com.nortalor.hanasigas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.enums.BizTypeEnum;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.UIUtils;

public class ResultChargeSuccessActivity extends MyBasePage {

    @BindView(R.id.chargeSuccessLl)
    FrameLayout rootView;
    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;
    @BindView(R.id.pay_success_code_tv)
    TextView codeTv;
    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;
    @BindView(R.id.pay_success_btn_2)
    Button buyBtn;


    private String textTitle, textBlack, textGray, transactionBatchNum;
    /**
     * Set from the isCodeMeter extra. It is true only when the page was started through
     * toSuccessCode.
     */
    private boolean isCodeMeter = false;

    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, MainActivity.class));
        UIUtils.finishPage(this);

    }

    /**
     * Read from the business_type extra in initView, then used by viewOrder.
     */
    private BizTypeEnum bizTypeEnum;

    @OnClick(R.id.pay_success_btn_2)
    void viewOrder() {
        // Passes transactionBatchNum as transId and the business type's code as busiCode, and
        // flags the visit as coming from a success page. code() is called directly, so a null
        // business type throws here.
        ARouter.getInstance().build("/trans/order-detail").withString("transId", transactionBatchNum)
                .withString("busiCode", bizTypeEnum.code()).withBoolean("isFromSuccess", true).navigation();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_charge_success;
    }

    @Override
    protected void getTagName() {
        TAG = ResultChargeSuccessActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.charge_result);
    }

    @Override
    protected void leftBtnClicked() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled without calling super. Every other key returns
        // false.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private String buttonStr;

    @Override
    public void initView() {
        super.initView();
        getTopBar().removeAllLeftViews();
        // The business type arrives as a Serializable extra and is cast back to BizTypeEnum.
        bizTypeEnum = (BizTypeEnum) getIntent().getSerializableExtra("business_type");
        transactionBatchNum = getIntent().getStringExtra("transactionBatchNum");
        isCodeMeter = getIntent().getBooleanExtra("isCodeMeter", false);
        // Runs after the extras above are read, because showInfos needs isCodeMeter.
        showInfos();

    }

    private void showInfos() {
        textBlack = getIntent().getStringExtra("text_black");
        textTitle = getIntent().getStringExtra("text_title");
        textGray = getIntent().getStringExtra("text_gray");
        String codeForMeter = getIntent().getStringExtra("codeForMeter");  //购买码
        textBlackTv.setText(textBlack);
        textGrayTv.setText(textGray);
        // This title from the extra replaces the top bar title, so the title from navTitle is not
        // what stays shown.
        getTopBar().setTitle(textTitle);
        // The purchase code row is shown only for code meters and is hidden otherwise.
        codeTv.setVisibility(isCodeMeter?View.VISIBLE:View.GONE);
        // The text is set even when the row is hidden. Started through toSuccess, codeForMeter is
        // null, so the text becomes the label followed by "null", but the row is gone.
        codeTv.setText("购买码："+codeForMeter);
        if (isCodeMeter){
            codeTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts the page without a purchase code, so isCodeMeter falls back to false and the code row
     * stays hidden.
     */
    public static void toSuccess(Context context, String transactionBatchNum, String title, String textBlack, String textGray, BizTypeEnum bizType) {
        Intent intent = new Intent(context, ResultChargeSuccessActivity.class);
        intent.putExtra("business_type", bizType);
        intent.putExtra("transactionBatchNum", transactionBatchNum);
        intent.putExtra("text_title", title);
        intent.putExtra("text_black", textBlack);
        intent.putExtra("text_gray", textGray);
        context.startActivity(intent);
    }
    /**
     * Same extras as toSuccess, plus isCodeMeter set to true and the meter's purchase code, so the
     * code row is shown.
     */
    public static void toSuccessCode(Context context, String transactionBatchNum, String title, String textBlack, String textGray, BizTypeEnum bizType,String codeForMeter) {
        Intent intent = new Intent(context, ResultChargeSuccessActivity.class);
        intent.putExtra("business_type", bizType);
        intent.putExtra("transactionBatchNum", transactionBatchNum);
        intent.putExtra("text_title", title);
        intent.putExtra("text_black", textBlack);
        intent.putExtra("text_gray", textGray);
        intent.putExtra("text_gray", textGray);
        intent.putExtra("isCodeMeter",true);
        intent.putExtra("codeForMeter",codeForMeter);
        context.startActivity(intent);
    }


}
