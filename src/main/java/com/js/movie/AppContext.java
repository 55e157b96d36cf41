/*
 * Registers itself in a static field when the process starts and opens the writable movie.db
 * through DaoMaster. Until onCreate has run, getInstance and getDaoSession return null.
 */
package com.js.movie;

import android.app.Application;

import com.js.movie.db.dao.DaoMaster;
import com.js.movie.db.dao.DaoSession;

/**
 * The application: opens the download database at start and keeps its session.
 */
public class AppContext extends Application {
    private static AppContext instance;

    private DaoSession daoSession;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "movie.db").getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
