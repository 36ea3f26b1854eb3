/*
 * Lets the user enter an amount for a meter and place a gas order on the server, then opens a
 * success or failure page and closes itself. Control runs from the button check in initView to
 * start, buy and, on success, bought and toSuccess. Subclasses override these steps to read a card
 * before the order, write a card after it, or show a different success page, while the request and
 * failure handling stay here. The meter loaded in initView is shared with subclasses.
 */
package com.nortalor.hanasigas.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.entity.OrderInfo;
import com.nortalor.hanasigas.enums.BizTypeEnum;
import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.http.base.Result;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.ToolUtils;
import com.nortalor.hanasigas.utils.UIUtils;

/**
 * 购买码表购气：下单后显示服务器给出的购买码；机械表缴费（BillChargeActivity）与IC卡表购气（ICBuyActivity）沿用此页
 */
@Route(path = "/trans/code-buy")
public class CodeBuyActivity extends MyBasePage {

    private EditText amountEt;
    protected MeterInfoEntity meter;

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_code_buy;
    }

    @Override
    protected void getTagName() {
        TAG = CodeBuyActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.code_title);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        super.initView();
        // The meter is looked up from the appMeterId intent extra and is used by every later step,
        // including the subclasses' card reading and writing.
        meter = ToolUtils.getMeterInfo(getIntent().getStringExtra("appMeterId"));
        amountEt = findViewById(R.id.buy_amount_et);
        ((TextView) findViewById(R.id.buy_meter_tv)).setText(getString(R.string.buy_meter_info,
                meter.getUserNo(), meter.getMeterNo(), meter.getUserName(), meter.getAddress()));
        findViewById(R.id.buy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountEt.getText().toString().trim();
                // Same rule as the IoT page: a positive number with at most two decimals; anything
                // else only shows a toast.
                if (IOTChargeActivity.isAmount(amount)) {
                    start(amount);
                } else {
                    Toast.makeText(CodeBuyActivity.this, R.string.buy_amount_invalid, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hook before ordering. Here it orders at once; subclasses can put a step first and call buy
     * afterwards.
     */
    protected void start(String amount) {
        buy(amount);
    }

    protected void buy(final String amount) {
        showLoadingDialog(getString(R.string.loading));
        runThread(TAG, new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; the business type code tells the server which kind of
                // purchase the order is.
                final Result<OrderInfo, Object> result = APIHelper.getInstance().buyGas(meter.getAppMeterId(), amount, bizType().code());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        // Success hands the order to bought, which decides whether the page closes
                        // now or after a further step.
                        if (result.isSucc()) {
                            bought(result.getResult(), amount);
                            return;
                        }
                        // On failure the batch number is passed only when the server still
                        // returned an order; the page then closes.
                        ResultPayFailActivity.toFailPage(CodeBuyActivity.this, getString(R.string.buy_result), getString(R.string.buy_fail),
                                result.getMessage(), result.getResult() == null ? null : result.getResult().getTransactionBatchNum(), bizType());
                        UIUtils.finishPage(CodeBuyActivity.this);
                    }
                });
            }
        });
    }

    protected BizTypeEnum bizType() {
        return BizTypeEnum.CODE_BUY;
    }

    /**
     * Opens the success page and closes this one; subclasses override it where the order must
     * first be written to a card.
     */
    protected void bought(OrderInfo order, String amount) {
        toSuccess(order, amount);
        UIUtils.finishPage(this);
    }

    protected void toSuccess(OrderInfo order, String amount) {
        // The purchase code carried by the order is shown on the success page.
        ResultChargeSuccessActivity.toSuccessCode(this, order.getTransactionBatchNum(), getString(R.string.buy_result),
                getString(R.string.buy_success), getString(R.string.buy_paid, amount), bizType(), order.getCode());
    }
}
