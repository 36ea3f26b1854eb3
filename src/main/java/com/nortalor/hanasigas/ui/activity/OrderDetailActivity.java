/*
 * Fetches one order by transaction id and business code on a background thread and shows it as one
 * formatted text block. initData reads transId and busiCode from the intent extras, which
 * toOrderDetail fills when the page is started directly. A non-cancelable loading dialog covers
 * the request. On the UI thread the view then gets either the server's message on failure or the
 * order fields, with optional reason and code lines appended.
 */
package com.nortalor.hanasigas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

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
 * 订单详情
 */
@Route(path = "/trans/order-detail")
public class OrderDetailActivity extends MyBasePage {

    private TextView detailTv;

    /**
     * The extra keys put here must match the ones initData reads.
     */
    public static void toOrderDetail(Context context, String transId, String busiCode, boolean isFromSuccess) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("transId", transId);
        intent.putExtra("busiCode", busiCode);
        intent.putExtra("isFromSuccess", isFromSuccess);
        context.startActivity(intent);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void getTagName() {
        TAG = OrderDetailActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.order_title);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        super.initView();
        detailTv = findViewById(R.id.order_detail_tv);
    }

    @Override
    public void initData() {
        final String transId = getIntent().getStringExtra("transId");
        final String busiCode = getIntent().getStringExtra("busiCode");
        // Shown before the thread starts and closed only inside the UI-thread callback, so the
        // dialog spans the whole request.
        showLoadingDialog(getString(R.string.loading));
        runThread("order-detail", new Runnable() {
            @Override
            public void run() {
                // The network call runs off the UI thread, and its result is read only inside
                // runOnUiThread.
                final Result<OrderInfo, Object> result = APIHelper.getInstance().getOrderDetail(transId, busiCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        // On failure the server's message replaces the detail text, and no order
                        // fields are shown.
                        if (!result.isSucc()) {
                            detailTv.setText(result.getMessage());
                            return;
                        }
                        OrderInfo order = result.getResult();
                        // Looks the meter up in local storage for its meter number; if this
                        // account has no such meter saved, the raw appMeterId is shown instead.
                        MeterInfoEntity meter = ToolUtils.getMeterInfo(order.getAppMeterId());
                        String text = getString(R.string.order_info, order.getTransactionBatchNum(), bizName(order.getBusiCode()),
                                meter == null ? order.getAppMeterId() : meter.getMeterNo(), order.getAmount(),
                                statusName(order.getStatus()), order.getCreateTime());
                        // Reason and code are each appended only when non-empty, so an order with
                        // neither shows only the base fields.
                        if (!TextUtils.isEmpty(order.getReason())) {
                            text += getString(R.string.order_reason, order.getReason());
                        }
                        detailTv.setText(TextUtils.isEmpty(order.getCode()) ? text : text + getString(R.string.order_code, order.getCode()));
                    }
                });
            }
        });
    }

    private String bizName(String busiCode) {
        // Any code that maps to none of the three listed types gets the IoT name through default.
        switch (BizTypeEnum.ofCode(busiCode)) {
            case IC_BUY:
                return getString(R.string.biz_ic);
            case CODE_BUY:
                return getString(R.string.biz_code);
            case BILL_CHARGE:
                return getString(R.string.biz_bill);
            default:
                return getString(R.string.biz_iot);
        }
    }

    private String statusName(String status) {
        // Only PAID and WRITTEN have their own labels; any other status string is shown with the
        // failed label.
        switch (status) {
            case "PAID":
                return getString(R.string.order_paid);
            case "WRITTEN":
                return getString(R.string.order_written);
            default:
                return getString(R.string.order_failed);
        }
    }
}
