/*
 * Maps DownloadVideoInfo to the DOWNLOAD_VIDEO_INFO table for greenDAO. createTable defines 14
 * columns in the same order as Properties, bindValues writes an entity into statement parameters 1
 * to 14, and readEntity reads cursor columns offset+0 to offset+13 back. All three must stay
 * aligned, so adding a column means changing each of them and the Properties ordinals. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity, which is how the identity
 * scope keys it.
 */
package com.js.movie.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.js.movie.db.bean.DownloadVideoInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_VIDEO_INFO".
 */
public class DownloadVideoInfoDao extends AbstractDao<DownloadVideoInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_VIDEO_INFO";

    /**
     * Properties of entity DownloadVideoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal: it equals the cursor offset used in
         * readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Video_id = new Property(1, String.class, "video_id", false, "VIDEO_ID");
        public final static Property Episode = new Property(2, String.class, "episode", false, "EPISODE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property PicUrl = new Property(4, String.class, "picUrl", false, "PIC_URL");
        public final static Property FileUrl = new Property(5, String.class, "fileUrl", false, "FILE_URL");
        public final static Property FilePath = new Property(6, String.class, "filePath", false, "FILE_PATH");
        public final static Property DownloadState = new Property(7, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property Count = new Property(8, long.class, "count", false, "COUNT");
        public final static Property Current = new Property(9, long.class, "current", false, "CURRENT");
        public final static Property Hls = new Property(10, boolean.class, "hls", false, "HLS");
        public final static Property CurrentChannelIdx = new Property(11, int.class, "currentChannelIdx", false, "CURRENT_CHANNEL_IDX");
        public final static Property IsLoadSupeDown = new Property(12, boolean.class, "isLoadSupeDown", false, "IS_LOAD_SUPE_DOWN");
        public final static Property DownloadDate = new Property(13, long.class, "downloadDate", false, "DOWNLOAD_DATE");
    }

    public DownloadVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, as DaoMaster.OpenHelper passes, running this on a database that already has
        // the table makes SQLite report an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is AUTOINCREMENT, so SQLite never reuses a deleted row's id. Text columns may be
        // NULL, while the numeric ones are NOT NULL because their Java fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_VIDEO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" TEXT," + // 1: video_id
                "\"EPISODE\" TEXT," + // 2: episode
                "\"TITLE\" TEXT," + // 3: title
                "\"PIC_URL\" TEXT," + // 4: picUrl
                "\"FILE_URL\" TEXT," + // 5: fileUrl
                "\"FILE_PATH\" TEXT," + // 6: filePath
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 7: downloadState
                "\"COUNT\" INTEGER NOT NULL ," + // 8: count
                "\"CURRENT\" INTEGER NOT NULL ," + // 9: current
                "\"HLS\" INTEGER NOT NULL ," + // 10: hls
                "\"CURRENT_CHANNEL_IDX\" INTEGER NOT NULL ," + // 11: currentChannelIdx
                "\"IS_LOAD_SUPE_DOWN\" INTEGER NOT NULL ," + // 12: isLoadSupeDown
                "\"DOWNLOAD_DATE\" INTEGER NOT NULL );"); // 13: downloadDate
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadVideoInfo entity) {
        // A statement is reused across entities, so bindings left by the previous entity are
        // cleared first; any parameter not bound below then goes in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The six text columns in table order: texts[0] (video_id) goes to parameter 2 and
        // texts[5] (filePath) to parameter 7. Null strings are skipped and so stored as NULL.
        String[] texts = {entity.getVideo_id(), entity.getEpisode(), entity.getTitle(), entity.getPicUrl(),
                entity.getFileUrl(), entity.getFilePath()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Primitive fields cannot be null, so parameters 8 to 14 are always bound; they hold
        // columns 7 to 13.
        stmt.bindLong(8, entity.getDownloadState());
        stmt.bindLong(9, entity.getCount());
        stmt.bindLong(10, entity.getCurrent());
        // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(11, entity.isHls() ? 1L : 0L);
        stmt.bindLong(12, entity.getCurrentChannelIdx());
        stmt.bindLong(13, entity.getIsLoadSupeDown() ? 1L : 0L);
        stmt.bindLong(14, entity.getDownloadDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadVideoInfo entity) {
        // Android's SQLiteStatement is wrapped so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0, the same value readEntity puts into id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadVideoInfo readEntity(Cursor cursor, int offset) {
        DownloadVideoInfo entity = new DownloadVideoInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadVideoInfo entity, int offset) {
        // The offset lets an entity start partway through a wider row. Text and id columns check
        // isNull so that a NULL stays null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideo_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEpisode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPicUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No isNull check is needed here because the schema makes these columns NOT NULL.
        entity.setDownloadState(cursor.getInt(offset + 7));
        entity.setCount(cursor.getLong(offset + 8));
        entity.setCurrent(cursor.getLong(offset + 9));
        entity.setHls(cursor.getShort(offset + 10) != 0);
        entity.setCurrentChannelIdx(cursor.getInt(offset + 11));
        entity.setIsLoadSupeDown(cursor.getShort(offset + 12) != 0);
        entity.setDownloadDate(cursor.getLong(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadVideoInfo entity, long rowId) {
        // Writes the SQLite row id back, so the entity can be updated or deleted by key right
        // after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadVideoInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DownloadVideoInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
