/*
 * Logout page: opening it asks the application object to finish its activities, and its button
 * clears the stored login info, opens the login page and then closes this page.
 */
package com.nortalor.hanasigas.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.app.MyApplication;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.ToolUtils;
import com.nortalor.hanasigas.utils.UIUtils;

public class LogoutActivity extends MyBasePage {
    @Override
    protected Integer layoutRes() {
        return R.layout.activity_logout;
    }

    /**
     * Does nothing, so this page gives the left navigation button no action.
     */
    @Override
    protected void leftBtnClicked() {

    }

    @Override
    protected void getTagName() {
        TAG = LogoutActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after the base setup, so finishAllAct is called as the page opens, before any
        // click.
        MyApplication.getInstance().finishAllAct();
    }

    /**
     * Order matters: the login info is cleared before the login page opens, and this page finishes
     * last.
     */
    @OnClick(R.id.bt_logout)
    void logoutClick(View view) {
        // 清空登录信息
        ToolUtils.clearLoginInfo();
        // 跳转到登录页面
        toActivity(new Intent(this, LoginActivity.class));
        // 关闭当前页面
        UIUtils.finishPage(this);
    }
}
