/*
 * Keeps one greenDAO session for the whole app over hanasigas.db, opened through DevOpenHelper's
 * writable database. Access is synchronized, so concurrent first calls build a single session.
 */
package com.nortalor.hanasigas.greendao.daoutils;

import android.content.Context;

import com.nortalor.hanasigas.greendao.DaoMaster;
import com.nortalor.hanasigas.greendao.DaoSession;

/**
 * 应用唯一的 DaoSession (数据库 hanasigas.db); 应用对象换了 (如重新启动) 时重新打开。
 */
public class DaoManager {
    private static final String DB_NAME = "hanasigas.db";
    private static Context sessionContext;
    private static DaoSession session;

    public static synchronized DaoSession getSession(Context context) {
        Context app = context.getApplicationContext();
        // Application contexts are compared by identity, so a new Application object reopens the
        // database and replaces the session.
        if (session == null || sessionContext != app) {
            session = new DaoMaster(new DaoMaster.DevOpenHelper(app, DB_NAME).getWritableDb()).newSession();
            sessionContext = app;
        }
        return session;
    }
}
