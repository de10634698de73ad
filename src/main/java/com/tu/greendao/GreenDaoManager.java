package com.tu.greendao;

import com.tu.YTApplication;
import com.tu.greendao.gen.DaoMaster;
import com.tu.greendao.gen.DaoSession;

/**
 * Opens the app's database once, with the application's context, and hands out the one session
 * that every operator uses.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "yt_music.db";
    private static GreenDaoManager mInstance;

    private final DaoSession session;

    private GreenDaoManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(YTApplication.getInstance(), DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoManager getInstance() {
        if (mInstance == null) {
            mInstance = new GreenDaoManager();
        }
        return mInstance;
    }

    public DaoSession getSession() {
        return session;
    }
}
