/*
 * Lazily builds one process-wide greenDAO session over the database named by dbName and hands it
 * out. getInstance uses double-checked locking on a volatile field, so concurrent first calls
 * construct only one manager. The constructor opens a writable database through MyOpenHelper,
 * wraps it in a DaoMaster and keeps the new session. It uses AppContext.mApplication, which must
 * be set before the first getInstance call.
 */
package com.dorraria.languagego.common.dao;

import android.content.Context;

import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.common.dao.entity.DaoMaster;
import com.dorraria.languagego.common.dao.entity.DaoSession;
import com.dorraria.languagego.common.dao.util.MyOpenHelper;

public class GreenDaoManager {

    private static final String dbName = "yudao";
    private final Context mContext;

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private DaoSession daoSession;


    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock.
     */
    private static volatile GreenDaoManager mGreenDaoManager;

    private GreenDaoManager(Context context) {
        mContext = context;
        initGreenDAO();
    }

    private void initGreenDAO() {
        MyOpenHelper devOpenHelper = new MyOpenHelper(mContext, dbName);
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public static GreenDaoManager getInstance() {
        if (mGreenDaoManager == null) {
            synchronized (GreenDaoManager.class) {
                if (mGreenDaoManager == null) {
                    mGreenDaoManager = new GreenDaoManager(AppContext.mApplication);
                }
            }
        }
        return mGreenDaoManager;
    }
}
