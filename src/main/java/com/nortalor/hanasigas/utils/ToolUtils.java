/*
 * Keeps the login session in the private "login" preferences file and the account's meters in
 * greenDAO, keyed by the stored userId. Every meter read or write first reads userId from
 * preferences, so saveLogin must run before saveMeters; with no userId, meter reads return an
 * empty list or null. clearLoginInfo removes the meters before wiping preferences, because
 * afterwards the userId needed to find them is gone. setViewImg loads a network image on its own
 * thread and posts the result to the UI thread.
 */
package com.nortalor.hanasigas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nortalor.hanasigas.app.MyApplication;
import com.nortalor.hanasigas.entity.LoginInfo;
import com.nortalor.hanasigas.greendao.MeterInfoEntityDao;
import com.nortalor.hanasigas.greendao.daoutils.DaoManager;
import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录信息 (SharedPreferences "login") 与当前用户的表具 (greenDAO) 的存取, 以及网络图片加载。
 */
public class ToolUtils {
    private static final String PREFS = "login";

    /**
     * Uses the application context, so it works without an activity.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static MeterInfoEntityDao meterDao() {
        return DaoManager.getSession(MyApplication.getInstance()).getMeterInfoEntityDao();
    }

    public static void saveLogin(LoginInfo info) {
        // apply writes in the background, but the values are readable at once.
        prefs().edit().putString("userId", info.getUserId()).putString("token", info.getToken())
                .putString("userName", info.getUserName()).putString("phone", info.getPhone()).apply();
    }

    public static String getToken() {
        // Null when no login has been saved or after clearLoginInfo.
        return prefs().getString("token", null);
    }

    public static String getUserId() {
        return prefs().getString("userId", null);
    }

    /**
     * 清除登录信息和该用户保存的表具
     */
    public static void clearLoginInfo() {
        // Must come before the clear below, which removes the userId this delete needs.
        deleteMeters(getUserId());
        // Removes every key in this preferences file, not just the four saved by saveLogin.
        prefs().edit().clear().apply();
    }

    /**
     * 用服务器返回的表具替换当前用户保存的表具
     */
    public static void saveMeters(List<MeterInfoEntity> meters) {
        String userId = getUserId();
        // Replaces the saved meters instead of merging them: all of this user's old rows are
        // deleted first.
        deleteMeters(userId);
        for (MeterInfoEntity meter : meters) {
            // Clearing the id makes greenDAO assign a new primary key on insert, so entities that
            // carry an old id do not collide. The caller's entities are changed in place.
            meter.setId(null);
            meter.setUserId(userId);
        }
        // All meters are inserted in one transaction; an empty list inserts nothing and leaves the
        // user with no meters.
        meterDao().insertInTx(meters);
    }

    private static void deleteMeters(String userId) {
        // With no userId nothing is deleted.
        if (userId != null) {
            // Deletes the rows in the database without detaching entity objects that the session
            // may still hold.
            meterDao().queryBuilder().where(MeterInfoEntityDao.Properties.UserId.eq(userId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    public static List<MeterInfoEntity> getMeterList() {
        // Returns a new empty list rather than null when no user is saved.
        if (getUserId() == null) {
            return new ArrayList<>();
        }
        return meterDao().queryBuilder().where(MeterInfoEntityDao.Properties.UserId.eq(getUserId())).list();
    }

    /**
     * @return 当前用户的表具, 没有时为 null
     */
    public static MeterInfoEntity getMeterInfo(String appMeterId) {
        if (getUserId() == null || appMeterId == null) {
            return null;
        }
        // limit(1) means that if several rows match, only the first is returned.
        List<MeterInfoEntity> list = meterDao().queryBuilder().where(MeterInfoEntityDao.Properties.UserId.eq(getUserId()),
                MeterInfoEntityDao.Properties.AppMeterId.eq(appMeterId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 先显示占位图, 再在线程中加载网络图片, 加载成功后在 UI 线程显示
     */
    public static void setViewImg(final Activity activity, final ImageView view, final String url, int placeholder) {
        // The placeholder is set at once, before the thread starts, so the view never shows an old
        // image while loading.
        view.setImageResource(placeholder);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream. Any failure, such as a bad URL or a
                // network error, is only logged, and the placeholder stays.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data it cannot decode, and in that case the
                    // placeholder is kept.
                    if (bitmap != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtil.e("ToolUtils", "load image failed: " + url + " " + e);
                }
            }
        }, "setViewImg").start();
    }
}
