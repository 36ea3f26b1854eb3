/*
 * Reuses the code-purchase page for the mechanical-meter bill flow, changing only the tag, title
 * and business type sent with the order. After a successful order it opens the success page
 * without a purchase code, unlike the parent.
 */
package com.nortalor.hanasigas.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.entity.OrderInfo;
import com.nortalor.hanasigas.enums.BizTypeEnum;

/**
 * 机械表缴费：下单后打开成功页或失败页
 */
@Route(path = "/trans/bill-charge")
public class BillChargeActivity extends CodeBuyActivity {

    @Override
    protected void getTagName() {
        TAG = BillChargeActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.bill_title);
    }

    @Override
    protected BizTypeEnum bizType() {
        return BizTypeEnum.BILL_CHARGE;
    }

    @Override
    protected void toSuccess(OrderInfo order, String amount) {
        ResultChargeSuccessActivity.toSuccess(this, order.getTransactionBatchNum(), getString(R.string.buy_result),
                getString(R.string.buy_success), getString(R.string.buy_paid, amount), bizType());
    }
}
