/*
 * Builds this session's one DownloadVideoInfoDao from the master's config, with an identity scope
 * of the requested type. It registers the DAO so the base session's generic entity calls reach it.
 */
package com.js.movie.db.dao;

import com.js.movie.db.bean.DownloadVideoInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session; entities are cached in the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DownloadVideoInfoDao downloadVideoInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned because the master's map is shared by every session, and the
        // identity scope set next must belong to this session alone.
        DaoConfig downloadVideoInfoDaoConfig = daoConfigMap.get(DownloadVideoInfoDao.class).clone();
        downloadVideoInfoDaoConfig.initIdentityScope(type);

        downloadVideoInfoDao = new DownloadVideoInfoDao(downloadVideoInfoDaoConfig, this);

        registerDao(DownloadVideoInfo.class, downloadVideoInfoDao);
    }

    public DownloadVideoInfoDao getDownloadVideoInfoDao() {
        return downloadVideoInfoDao;
    }
}
