/*
 * Shows a failed payment with a title and two lines of text taken from Intent extras, plus buttons
 * to go home or view the order. toFailPage puts the extras, and initView reads them before calling
 * super.initView. The order button opens the order detail page through OrderDetailActivity with
 * the stored batch number and business type.
 */
package com.nortalor.hanasigas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.enums.BizTypeEnum;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.UIUtils;

public class ResultPayFailActivity extends MyBasePage {

    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;
    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;

    private String textTitle, textBlack, textGray, transactionBatchNum;
    private BizTypeEnum bizTypeEnum;

    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, MainActivity.class));
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.pay_success_btn_2)
    void viewOrderClick() {
        // The business type's code is read directly, so a missing business_type extra makes this
        // throw. The final true argument is passed as given to toOrderDetail.
        OrderDetailActivity.toOrderDetail(this, transactionBatchNum, bizTypeEnum.code(), true);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_pay_fail;
    }

    @Override
    protected void getTagName() {
        TAG = ResultPayFailActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        // Returns the title from the text_title extra, which is null until initView has read it.
        return textTitle;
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


    @Override
    public void initView() {
        // The extras are read before super.initView, so textTitle, and with it navTitle(), already
        // hold the passed title from this point on.
        textBlack = getIntent().getStringExtra("text_black");
        textGray = getIntent().getStringExtra("text_gray");
        textTitle = getIntent().getStringExtra("text_title");
        transactionBatchNum = getIntent().getStringExtra("transactionBatchNum");
        bizTypeEnum = (BizTypeEnum) getIntent().getSerializableExtra("business_type");

        super.initView();
        getTopBar().removeAllLeftViews();
        textBlackTv.setText(textBlack);
        textGrayTv.setText(textGray);
        // The title is set explicitly from the extra after the base setup has run.
        mTopBar.setTitle(navTitle());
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
     * The argument order differs from ResultChargeSuccessActivity.toSuccess: here the title comes
     * first and the transaction batch number fourth.
     */
    public static void toFailPage(Context context, String title, String textBlack, String textGray, String transactionBatchNum, BizTypeEnum bizType) {
        Intent it = new Intent(context, ResultPayFailActivity.class);
        it.putExtra("text_title", title);
        it.putExtra("text_black", textBlack);
        it.putExtra("text_gray", textGray);
        it.putExtra("transactionBatchNum", transactionBatchNum);
        it.putExtra("business_type", bizType);
        context.startActivity(it);
    }


}
