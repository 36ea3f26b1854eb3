/*
 * Shows the signed-in account's meters as a list and opens the purchase page that matches each
 * meter's type when a row is tapped, while a logout button leads to LogoutActivity. showMeters is
 * static so the meter management page reuses the same rows and tap routing. The meter's numeric
 * type code is turned into a MeterTypeEnum twice: once for the row's button text and once in
 * buyPath for the route.
 */
package com.nortalor.hanasigas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.enums.MeterTypeEnum;
import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.MyAdapter;
import com.nortalor.hanasigas.utils.StringUtils;
import com.nortalor.hanasigas.utils.ToolUtils;

import java.util.List;

/**
 * 首页：当前账号的表具，点击表具进入对应的购气页面
 */
public class MainActivity extends MyBasePage {

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void getTagName() {
        TAG = MainActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.main_title);
    }

    /**
     * Does nothing, so the top-bar back action has no effect on this page.
     */
    @Override
    protected void leftBtnClicked() {
    }

    @Override
    public void initView() {
        super.initView();
        // Must follow super.initView, which builds the top bar and binds mTopBar; before that call
        // getTopBar returns null.
        getTopBar().removeAllLeftViews();
        showMeters(this, (ListView) findViewById(R.id.main_meter_lv));
        findViewById(R.id.main_logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(new Intent(MainActivity.this, LogoutActivity.class));
            }
        });
    }

    /** 列出表具（我的表具页同用），点击进入该表的购气页面 */
    static void showMeters(final Activity activity, ListView listView) {
        // Read once when the list is built, and both the rows and the click handler use this same
        // list, so a clicked position maps straight to the meter shown there. With no userId saved
        // this list is empty.
        final List<MeterInfoEntity> meters = ToolUtils.getMeterList();
        listView.setAdapter(new MyAdapter<MeterInfoEntity>(activity, meters, R.layout.item_meter) {
            @Override
            public View createView(MeterInfoEntity meter, int i, View view, ViewGroup parent) {
                // Reuses the recycled row when ListView passes one, and inflates item_meter only
                // for new rows.
                View row = view != null ? view : getLayoutView(parent);
                ((TextView) row.findViewById(R.id.item_meter_no_tv)).setText(activity.getString(R.string.meter_item_no, meter.getMeterNo()));
                ((TextView) row.findViewById(R.id.item_meter_info_tv)).setText(activity.getString(R.string.meter_item_info,
                        meter.getUserName(), meter.getAddress()));
                ((TextView) row.findViewById(R.id.item_meter_buy_tv)).setText(
                        StringUtils.getBuyString(MeterTypeEnum.ofCode(meter.getGasmeterType()), activity));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MeterInfoEntity meter = meters.get(position);
                // The target page receives the meter only as its appMeterId string extra.
                ARouter.getInstance().build(buyPath(MeterTypeEnum.ofCode(meter.getGasmeterType())))
                        .withString("appMeterId", meter.getAppMeterId()).navigation(activity);
            }
        });
    }

    /** 表类型对应的购气页面，与绑定成功页一致 */
    private static String buyPath(MeterTypeEnum meterType) {
        // ICMETER and ESLINK_ICMETER share /trans/eic-buy, and any type not listed, such as
        // IOTMETER, falls through to /trans/iot-charge.
        switch (meterType) {
            case ICMETER:
            case ESLINK_ICMETER:
                return "/trans/eic-buy";
            case CODEMETER:
                return "/trans/code-buy";
            case MECMETER:
            case ESLINK_MECMETER:
                return "/trans/bill-charge";
            default:
                return "/trans/iot-charge";
        }
    }
}
