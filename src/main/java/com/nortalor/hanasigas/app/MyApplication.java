/*
 * Application subclass that keeps a process-wide handle to itself and tracks each activity from
 * its create callback to its destroy callback, so finishAllAct can close every tracked page except
 * LogoutActivity instances. onCreate sets the static instance first, registers lifecycle callbacks
 * that add and remove activities in the shared list, then initialises ARouter.
 */
package com.nortalor.hanasigas.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nortalor.hanasigas.ui.activity.LogoutActivity;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null until the platform has created the application
     * object.
     */
    private static MyApplication instance;

    /**
     * 当前打开的页面
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        ARouter.init(this);
    }

    /**
     * 关闭除退出登录页面外的所有页面
     */
    public void finishAllAct() {
        // Iterates over a copy so that removals from the live list by the destroy callback cannot
        // disturb this loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof LogoutActivity)) {
                activity.finish();
            }
        }
    }
}
