/*
 * Lists the current account's meters under its own title, reusing MainActivity.showMeters for the
 * rows and the tap routing, and closes the page on the top-bar back action.
 */
package com.nortalor.hanasigas.ui.activity;

import android.widget.ListView;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.UIUtils;

/**
 * 我的表具：当前账号的表具
 */
public class MeterManageActivity extends MyBasePage {

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_meter_manage;
    }

    @Override
    protected void getTagName() {
        TAG = MeterManageActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.meter_manage_title);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Must follow super.initView so that findViewById sees the inflated activity_meter_manage
        // layout.
        MainActivity.showMeters(this, (ListView) findViewById(R.id.meter_manage_lv));
    }
}
