/*
 * Checks app startup under Robolectric. The application is the instance MyApplication exposes, and
 * the manifest's launch intent opens and shows LoginActivity. Routing is also ready: navigating to
 * the order-detail path starts OrderDetailActivity with the transId extra.
 */
package com.nortalor.hanasigas.app;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nortalor.hanasigas.ui.activity.LoginActivity;
import com.nortalor.hanasigas.ui.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnLoginPage() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Takes the activity class from the launch intent, so the test follows the manifest
        // instead of naming a class.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible.
        Activity page = Robolectric.buildActivity(type, launch).setup().get();
        assertTrue(page instanceof LoginActivity);
        assertTrue(page.getWindow().getDecorView().isShown());
        // ARouter 已初始化：路由可找到页面
        ARouter.getInstance().build("/trans/order-detail").withString("transId", "t1").navigation(page);
        // Robolectric records started activities instead of launching them, so the navigation
        // target appears here.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", next.getStringExtra("transId"));
    }
}
