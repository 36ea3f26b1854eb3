/*
 * Extends the code-purchase flow with a card-reading step before the order and a card-writing step
 * after it. start opens a read dialog, and only when reading succeeds are the card and user
 * numbers shown and buy called. After the server accepts the order, bought opens a write dialog
 * with the order's batch number and the meter's data. Only a successful write opens the success
 * page and closes this one.
 */
package com.nortalor.hanasigas.ui.activity;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.entity.OrderInfo;
import com.nortalor.hanasigas.entity.WriteCardPageParams;
import com.nortalor.hanasigas.enums.BizTypeEnum;
import com.nortalor.hanasigas.iccard.CardUtil;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.Entity.ReadCardMessResult;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.ReadCardUtil;
import com.nortalor.hanasigas.iccard.WriteCardUtil;
import com.nortalor.hanasigas.utils.UIUtils;

/**
 * IC卡表购气：先读卡，再下单，最后把购气写入卡中
 */
@Route(path = "/trans/eic-buy")
public class ICBuyActivity extends CodeBuyActivity {

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_ic_buy;
    }

    @Override
    protected void getTagName() {
        TAG = ICBuyActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.ic_title);
    }

    @Override
    protected BizTypeEnum bizType() {
        return BizTypeEnum.IC_BUY;
    }

    /** 读卡，显示卡片信息后下单 */
    @Override
    protected void start(final String amount) {
        // Only a success callback is registered, so no order is placed unless the card is read
        // successfully.
        ReadCardUtil readCardUtil = new ReadCardUtil();
        readCardUtil.setResultCallback(new ReadCardUtil.CardResultCallback() {
            @Override
            public void success(ReadCardMessResult result) {
                ((TextView) findViewById(R.id.buy_card_tv)).setText(getString(R.string.ic_card_info, result.getCardNo(), result.getUserNo()));
                buy(amount);
            }
        });
        // The meter's reader type selects the reader, and its card-type string must name an
        // ICCardTypeEnum constant, otherwise valueOf throws IllegalArgumentException.
        readCardUtil.showDialog(this, CardUtil.getCardReader(this, meter.getDllType(), null), ICCardTypeEnum.valueOf(meter.getIcCardType()),
                new ReadCardParam(meter.getUserNo(), null, meter.getAppMeterId(), meter.getFactoryCode(), meter.getMerchantCode()));
    }

    /** 把订单写入卡中，写卡完成后打开成功页 */
    @Override
    protected void bought(final OrderInfo order, final String amount) {
        // The write step receives this order's batch number together with the meter's identifiers
        // and card settings.
        WriteCardPageParams params = new WriteCardPageParams();
        params.setTransactionBatchNum(order.getTransactionBatchNum());
        params.setAppMeterId(meter.getAppMeterId());
        params.setCompanyCode(meter.getMerchantCode());
        params.setFactoryCode(meter.getFactoryCode());
        params.setIcCardType(ICCardTypeEnum.valueOf(meter.getIcCardType()));
        params.setDllType(meter.getDllType());
        WriteCardUtil writeCardUtil = new WriteCardUtil();
        writeCardUtil.setResultCallback(new WriteCardUtil.WriteCallback() {
            @Override
            public void success(String message) {
                // The page stays open until the card is written, so the success page is opened
                // only after a completed write.
                toSuccess(order, amount);
                UIUtils.finishPage(ICBuyActivity.this);
            }
        });
        writeCardUtil.showDialog(this, CardUtil.getCardReader(this, meter.getDllType(), null), params);
    }

    @Override
    protected void toSuccess(OrderInfo order, String amount) {
        ResultChargeSuccessActivity.toSuccess(this, order.getTransactionBatchNum(), getString(R.string.buy_result),
                getString(R.string.buy_success_card), getString(R.string.buy_paid, amount), bizType());
    }
}
