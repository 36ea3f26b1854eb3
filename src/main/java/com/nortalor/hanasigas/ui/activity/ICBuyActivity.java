package com.nortalor.hanasigas.ui.activity;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.entity.OrderInfo;
import com.nortalor.hanasigas.entity.WriteCardPageParams;
import com.nortalor.hanasigas.enums.BizTypeEnum;
import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.http.base.Result;
import com.nortalor.hanasigas.iccard.CardUtil;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.ReadCardUtil;
import com.nortalor.hanasigas.iccard.WriteCardUtil;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.ToolUtils;
import com.nortalor.hanasigas.utils.UIUtils;

/**
 * IC卡表购气：先读卡，再下单，最后把购气写入卡中
 */
@Route(path = "/trans/eic-buy")
public class ICBuyActivity extends MyBasePage {

    private TextView cardTv;
    private EditText amountEt;
    private MeterInfoEntity meter;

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
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        super.initView();
        meter = ToolUtils.getMeterInfo(getIntent().getStringExtra("appMeterId"));
        cardTv = (TextView) findViewById(R.id.buy_card_tv);
        amountEt = (EditText) findViewById(R.id.buy_amount_et);
        ((TextView) findViewById(R.id.buy_meter_tv)).setText(getString(R.string.buy_meter_info,
                meter.getUserNo(), meter.getMeterNo(), meter.getUserName(), meter.getAddress()));
        findViewById(R.id.buy_btn).setOnClickListener(v -> readCard());
    }

    /** 读卡，显示卡片信息后下单 */
    private void readCard() {
        final String amount = amountEt.getText().toString().trim();
        if (!IOTChargeActivity.isAmount(amount)) {
            Toast.makeText(this, R.string.buy_amount_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        ReadCardUtil readCardUtil = new ReadCardUtil();
        readCardUtil.setResultCallback(result -> {
            cardTv.setText(getString(R.string.ic_card_info, result.getCardNo(), result.getUserNo()));
            buy(amount);
        });
        readCardUtil.showDialog(this, CardUtil.getCardReader(this, meter.getDllType(), null), ICCardTypeEnum.valueOf(meter.getIcCardType()),
                new ReadCardParam(meter.getUserNo(), null, meter.getAppMeterId(), meter.getFactoryCode(), meter.getMerchantCode()));
    }

    private void buy(final String amount) {
        showLoadingDialog(getString(R.string.loading));
        runThread("ic-buy", () -> {
            final Result<OrderInfo, Object> result = APIHelper.getInstance().buyGas(meter.getAppMeterId(), amount, BizTypeEnum.IC_BUY.code());
            runOnUiThread(() -> {
                closeLoadingDialog();
                if (result.isSucc()) {
                    writeCard(result.getResult().getTransactionBatchNum(), amount);
                    return;
                }
                ResultPayFailActivity.toFailPage(this, getString(R.string.buy_result), getString(R.string.buy_fail),
                        result.getMessage(), null, BizTypeEnum.IC_BUY);
                UIUtils.finishPage(this);
            });
        });
    }

    /** 把订单写入卡中，写卡完成后打开成功页 */
    private void writeCard(final String transactionBatchNum, final String amount) {
        WriteCardPageParams params = new WriteCardPageParams();
        params.setTransactionBatchNum(transactionBatchNum);
        params.setAppMeterId(meter.getAppMeterId());
        params.setCompanyCode(meter.getMerchantCode());
        params.setFactoryCode(meter.getFactoryCode());
        params.setIcCardType(ICCardTypeEnum.valueOf(meter.getIcCardType()));
        params.setDllType(meter.getDllType());
        WriteCardUtil writeCardUtil = new WriteCardUtil();
        writeCardUtil.setResultCallback(message -> {
            ResultChargeSuccessActivity.toSuccess(this, transactionBatchNum, getString(R.string.buy_result),
                    getString(R.string.buy_success_card), getString(R.string.buy_paid, amount), BizTypeEnum.IC_BUY);
            UIUtils.finishPage(this);
        });
        writeCardUtil.showDialog(this, CardUtil.getCardReader(this, meter.getDllType(), null), params);
    }
}
