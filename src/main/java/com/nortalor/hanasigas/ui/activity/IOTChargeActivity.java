/*
 * Shows an IoT meter's account details and lets the user top it up or view its gas use. initData
 * loads the details on a worker thread and fills the bound views, and it reveals the balance row
 * only when loading succeeds. The amount field, filled by typing or by the quick-input view,
 * enables the buy button while it holds a valid amount. Buying places an IOT_CHARGE order, opens
 * the success or failure page and closes this one. Each server call follows the same pattern:
 * loading dialog, worker thread, then results applied on the UI thread.
 */
package com.nortalor.hanasigas.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.entity.GasUseRecord;
import com.nortalor.hanasigas.entity.IotMeterDetail;
import com.nortalor.hanasigas.entity.OrderInfo;
import com.nortalor.hanasigas.enums.BizTypeEnum;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.http.base.Result;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.UIUtils;
import com.nortalor.hanasigas.view.FastInputView;

import java.util.List;

/**
 * 物联网表充值
 */
@Route(path = "/trans/iot-charge")
public class IOTChargeActivity extends MyBasePage {

    /**
     * The views below are injected by ButterKnife from the given ids.
     */
    @BindView(R.id.buy_iot_user_no_tv)
    TextView userNoTv;
    @BindView(R.id.buy_iot_meter_no_tv)
    TextView meterNoTv;
    @BindView(R.id.buy_iot_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.buy_iot_pay_apartment_tv)
    TextView payApartmentTv;
    @BindView(R.id.buy_iot_user_address_tv)
    TextView userAddressTv;
    @BindView(R.id.buy_iot_account_balance_tv)
    TextView balanceTv;
    @BindView(R.id.buy_iot_amount_et)
    TextView gasAmountEt;
    @BindView(R.id.buy_iot_btn)
    Button buyGasBtn;
    @BindView(R.id.buy_iot_fv)
    FastInputView fastClickView;
    @BindView(R.id.buy_iot_analyze_tv)
    TextView analyzeTv;
    @BindView(R.id.iot_charge_balance_ll)
    LinearLayout balanceLl;

    /**
     * Read from the intent in initView and used by all three server requests.
     */
    private String appMeterId;

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_iot_charge;
    }

    @Override
    protected void getTagName() {
        TAG = IOTChargeActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.iot_title);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        super.initView();
        appMeterId = getIntent().getStringExtra("appMeterId");
        // A quick-input choice is copied into the amount field, which in turn triggers
        // gasAmountChange and so updates the buy button.
        fastClickView.setOnInputListener(new FastInputView.OnInputListener() {
            @Override
            public void onInput(String amount) {
                gasAmountEt.setText(amount);
            }
        });
    }

    @Override
    public void initData() {
        showLoadingDialog(getString(R.string.loading));
        runThread("iot-detail", new Runnable() {
            @Override
            public void run() {
                final Result<IotMeterDetail, Object> result = APIHelper.getInstance().getIotMeterDetail(appMeterId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        // On failure only a toast is shown; the detail views stay unfilled and the
                        // balance row stays hidden.
                        if (!result.isSucc()) {
                            Toast.makeText(IOTChargeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        IotMeterDetail detail = result.getResult();
                        userNoTv.setText(getString(R.string.iot_user_no, detail.getUserNo()));
                        meterNoTv.setText(getString(R.string.iot_meter_no, detail.getMeterNo()));
                        userNameTv.setText(getString(R.string.iot_user_name, detail.getUserName()));
                        payApartmentTv.setText(getString(R.string.iot_pay_apartment, detail.getMerchantName()));
                        userAddressTv.setText(getString(R.string.iot_address, detail.getAddress()));
                        balanceTv.setText(getString(R.string.iot_balance, detail.getBalance()));
                        // The balance row is revealed only after the server data has been filled
                        // in.
                        balanceLl.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @OnTextChanged(R.id.buy_iot_amount_et)
    void gasAmountChange(CharSequence s, int start, int before, int count) {
        // Re-evaluated on every edit; an empty or malformed amount disables the button.
        buyGasBtn.setEnabled(isAmount(s.toString().trim()));
    }

    /** 金额须为正数，最多两位小数 */
    static boolean isAmount(String amount) {
        // Digits with one or two optional decimals, and then positive: "12.5" passes, "0.00"
        // matches the pattern but fails the > 0 test, and "12.345" and ".5" fail the pattern.
        // Because && stops early, parseDouble only sees text that matched.
        return amount.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(amount) > 0;
    }

    @OnClick(R.id.buy_iot_btn)
    void buyGasClick() {
        // Read from the field at click time; the same text is sent to the server and shown on the
        // result page.
        final String amount = gasAmountEt.getText().toString().trim();
        showLoadingDialog(getString(R.string.loading));
        runThread("iot-buy", new Runnable() {
            @Override
            public void run() {
                final Result<OrderInfo, Object> result = APIHelper.getInstance().buyGas(appMeterId, amount, BizTypeEnum.IOT_CHARGE.code());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        if (result.isSucc()) {
                            // Either outcome opens a result page, and this page is then finished
                            // in both cases.
                            ResultChargeSuccessActivity.toSuccess(IOTChargeActivity.this, result.getResult().getTransactionBatchNum(), getString(R.string.buy_result),
                                    getString(R.string.buy_success), getString(R.string.buy_paid, amount), BizTypeEnum.IOT_CHARGE);
                        } else {
                            // The batch number is passed only when the failed result still carries
                            // an order.
                            ResultPayFailActivity.toFailPage(IOTChargeActivity.this, getString(R.string.buy_result), getString(R.string.buy_fail),
                                    result.getMessage(), result.getResult() == null ? null : result.getResult().getTransactionBatchNum(),
                                    BizTypeEnum.IOT_CHARGE);
                        }
                        UIUtils.finishPage(IOTChargeActivity.this);
                    }
                });
            }
        });
    }

    /** 用气记录：日期、用气量 */
    @OnClick(R.id.buy_iot_analyze_tv)
    void gasUseClick() {
        showLoadingDialog(getString(R.string.loading));
        runThread("gas-use", new Runnable() {
            @Override
            public void run() {
                final Result<List<GasUseRecord>, Object> result = APIHelper.getInstance().getGasUse(appMeterId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        if (!result.isSucc()) {
                            Toast.makeText(IOTChargeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        // Each record becomes one line of date and volume. The final trim drops
                        // the trailing newline, and an empty list shows the dedicated empty
                        // message instead.
                        for (GasUseRecord record : result.getResult()) {
                            sb.append(getString(R.string.iot_gas_use_item, record.getDate(), record.getVolume())).append('\n');
                        }
                        new AlertDialog.Builder(IOTChargeActivity.this).setTitle(R.string.iot_gas_use)
                                .setMessage(sb.length() == 0 ? getString(R.string.iot_gas_use_empty) : sb.toString().trim())
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                });
            }
        });
    }
}
