/*
 * Base activity that builds every page the same way: initView wraps the subclass layout below a
 * TopBar, sets it as content and binds views with ButterKnife. Subclasses must call super.initView
 * before touching their views, because setContentView and binding both happen there. It also
 * offers one reusable loading dialog and a helper that runs work on a new named thread; callers
 * return to the UI thread themselves.
 */
package com.nortalor.hanasigas.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.view.TopBar;

/**
 * 页面基类：顶部栏 + 页面布局，依次调用 getTagName、initView、initData、initEvent
 */
public abstract class MyBasePage extends Activity {

    protected String TAG;
    /**
     * Set first in onCreate, before any subclass hook runs.
     */
    protected Context context;

    @BindView(R.id.top_bar)
    protected TopBar mTopBar;

    /**
     * Created lazily on first show and reused afterwards.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getTagName();
        // Comes before initData, so views exist when data loading starts.
        initView();
        initData();
        initEvent();
    }

    protected abstract void getTagName();

    protected abstract void leftBtnClicked();

    protected abstract Integer layoutRes();

    /**
     * 页面标题
     */
    protected String navTitle() {
        return null;
    }

    public TopBar getTopBar() {
        return mTopBar;
    }

    public void initView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TopBar topBar = new TopBar(this);
        // This id is what lets ButterKnife bind the created bar into mTopBar.
        topBar.setId(R.id.top_bar);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with root as parent only for layout params, then added with height 0 and weight
        // 1 so it fills the space below the bar.
        View content = getLayoutInflater().inflate(layoutRes(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        ButterKnife.bind(this);
        // With the default navTitle this passes null.
        mTopBar.setTitle(navTitle());
    }

    public void initData() {
    }

    public void initEvent() {
    }

    /**
     * Routes the top-bar back button to the subclass's leftBtnClicked.
     */
    @OnClick(R.id.top_bar_back)
    void onTopBarBackClick() {
        leftBtnClicked();
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void runThread(String name, Runnable runnable) {
        // Starts a new thread on every call, so the runnable must not touch views directly.
        new Thread(runnable, name).start();
    }

    public void showLoadingDialog(String msg) {
        // The dialog is not cancelable, so the back key cannot dismiss it; only closeLoadingDialog
        // does.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog is not left attached to a finished activity.
        closeLoadingDialog();
        super.onDestroy();
    }
}
