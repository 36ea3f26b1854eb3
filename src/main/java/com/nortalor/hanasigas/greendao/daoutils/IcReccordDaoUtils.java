/*
 * Takes the record DAO from DaoManager's shared session when constructed; insertRecord hands one
 * model to greenDAO's insert and returns the row id it reports.
 */
package com.nortalor.hanasigas.greendao.daoutils;

import android.content.Context;

import com.nortalor.hanasigas.greendao.IcReccordModelDao;
import com.nortalor.hanasigas.greendao.entity.IcReccordModel;

/**
 * 本地保存服务器没有收下的写卡步骤记录
 */
public class IcReccordDaoUtils {
    private final IcReccordModelDao dao;

    public IcReccordDaoUtils(Context context) {
        dao = DaoManager.getSession(context).getIcReccordModelDao();
    }

    public long insertRecord(IcReccordModel model) {
        return dao.insert(model);
    }
}
