/*
 * Singleton helper over the DownloadVideoInfo table, fetching the DAO from the app's DAO session
 * on each call and keeping no state of its own. Rows are found either by fileUrl or by a video id
 * and episode pair, and an integer state tracks progress: updateProgress writes 0, pausing writes
 * 1, updateFilePath writes 3, and queries treat 3 as finished and anything else as unfinished.
 * loadCache shapes rows for a list screen, with one finished row per video plus a summary row
 * marked "暂停" that deleteAllById also recognizes. The delete helpers remove files on disk before
 * the rows, and the Observable wrappers run them only when subscribed.
 */
package com.js.movie.db.help;

import android.content.Context;
import android.text.TextUtils;

import com.hls.code.HlsCacheUtil;
import com.js.movie.AppContext;
import com.js.movie.db.bean.DownloadVideoInfo;
import com.js.movie.db.dao.DownloadVideoInfoDao;
import com.js.movie.util.FileUtils;
import com.js.movie.util.StringUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum DownLoadHelp {
    /**
     * The only constant, so all callers share one instance.
     */
    HELP;

    public void add(DownloadVideoInfo downloadInfo) {
        // Copying the id of an existing row with the same video and episode makes insertOrReplace
        // overwrite that row instead of adding a duplicate; with no match the incoming id is kept.
        DownloadVideoInfo unique = unique(downloadInfo.getVideoId(), downloadInfo.getEpisode());
        if (unique != null) {
            downloadInfo.setId(unique.getId());
        }
        dao().insertOrReplace(downloadInfo);
    }

    public List<DownloadVideoInfo> loadCache(boolean isPause) {
        Map<String, DownloadVideoInfo> videoCompletedInfoMap = new HashMap<>();
        // Keeps only the first finished row per video id, so three finished episodes of one video
        // and one of another give two entries.
        List<DownloadVideoInfo> completedInfoList = dao().queryBuilder().where(DownloadVideoInfoDao.Properties.DownloadState.eq(3)).list();
        for (DownloadVideoInfo completed : completedInfoList) {
            if (!videoCompletedInfoMap.containsKey(completed.getVideo_id())) {
                videoCompletedInfoMap.put(completed.getVideo_id(), completed);
            }
        }
        // Values come from a HashMap, so videos appear in hash order, not by download date.
        List<DownloadVideoInfo> downloadInfoList = new ArrayList<>(videoCompletedInfoMap.values());

        List<DownloadVideoInfo> downloadLoadingInfoList = dao().queryBuilder().where(DownloadVideoInfoDao.Properties.DownloadState.eq(0)).list();
        List<DownloadVideoInfo> downloadWaitFileInfoList = dao().queryBuilder().where(DownloadVideoInfoDao.Properties.DownloadState.eq(1)).list();
        // Counts every row not in state 3, so states 0, 1 and any other value all add to the
        // summary.
        long count = dao().queryBuilder().where(DownloadVideoInfoDao.Properties.DownloadState.notEq(3)).count();
        // Unfinished downloads are summarized in one entry placed first
        if (count > 0) {
            DownloadVideoInfo downloadVideoInfo = new DownloadVideoInfo();
            // When any state-0 row exists, only the first one drives the summary.
            if (downloadLoadingInfoList != null && downloadLoadingInfoList.size() > 0) {
                if (isPause) {
                    // Only that first row is moved to state 1; other state-0 rows keep state 0.
                    // The count was taken before, so it still includes all of them.
                    updateState(downloadLoadingInfoList.get(0).getFileUrl(), 1);
                    downloadVideoInfo.setTitle("已暂停");
                    downloadVideoInfo.setPicUrl(downloadLoadingInfoList.get(0).getPicUrl());
                } else {
                    // The summary carries the first loading row's title, fileUrl and state 0 so
                    // the list can show live progress.
                    downloadVideoInfo.setTitle("正在缓存: " + downloadLoadingInfoList.get(0).getTitle());
                    downloadVideoInfo.setDownloadState(0);
                    downloadVideoInfo.setFileUrl(downloadLoadingInfoList.get(0).getFileUrl());
                    downloadVideoInfo.setPicUrl(downloadLoadingInfoList.get(0).getPicUrl());
                }
            } else {
                // With no state-0 rows the picture comes from the first state-1 row, if any; rows
                // in other unfinished states still count but give no picture.
                if (downloadWaitFileInfoList.size() > 0) {
                    downloadVideoInfo.setPicUrl(downloadWaitFileInfoList.get(0).getPicUrl());
                }
                downloadVideoInfo.setTitle("已暂停");
            }
            // For example, two state-0 rows and three state-1 rows give a count of 5.
            downloadVideoInfo.setCount(count);
            // The marker video id is what deleteAllById checks to mean every unfinished row.
            downloadVideoInfo.setVideo_id("暂停");
            // Index 0 keeps the summary ahead of the finished entries.
            downloadInfoList.add(0, downloadVideoInfo);
        }

        return downloadInfoList;
    }

    /**
     * A null fileUrl or a missing row leaves the table unchanged.
     */
    public void delete(String fileUrl) {
        final DownloadVideoInfo downloadVideoInfo = unique(fileUrl);

        if (downloadVideoInfo != null) {
            dao().delete(downloadVideoInfo);
        }
    }

    public void delete(String videoId, String episode) {
        final DownloadVideoInfo downloadVideoInfo = unique(videoId, episode);

        if (downloadVideoInfo != null) {
            dao().delete(downloadVideoInfo);
        }
    }

    /**
     * The marker id "暂停" selects every unfinished row; any other id selects only the finished rows
     * of that video.
     */
    public void deleteAllById(Context context, String id) {
        List<DownloadVideoInfo> downloadVideoInfos;

        if ("暂停".equals(id)) {
            downloadVideoInfos = dao().queryBuilder().where(DownloadVideoInfoDao.Properties.DownloadState.notEq(3)).list();
        } else {
            downloadVideoInfos = dao().queryBuilder().where(DownloadVideoInfoDao.Properties.Video_id.eq(id))
                    .where(DownloadVideoInfoDao.Properties.DownloadState.eq(3))
                    .list();
        }
        if (downloadVideoInfos == null) return;

        for (DownloadVideoInfo downloadVideoInfo : downloadVideoInfos) {
            String path = downloadVideoInfo.getFilePath();
            // Rows with no file path still lose their database row below; only the file step is
            // skipped.
            if (!StringUtils.isEmpty(path)) {
                //删除视频文件
                if (downloadVideoInfo.isHls()) {
                    if (path.startsWith("http://127.0.0.11:8702")) path = path.substring("http://127.0.0.11:8702".length(), path.length());
                    // The parent directory is deleted because it holds the playlist together with
                    // its segment files.
                    File videoFile = new File(path).getParentFile();
                    // The HLS cache path is derived from the row's fileUrl, and its parent
                    // directory is removed as well.
                    File httpCacheFile = new File(HlsCacheUtil.getCachePath(context, downloadVideoInfo.getFileUrl())).getParentFile();
                    FileUtils.deleteFile(videoFile);
                    FileUtils.deleteFile(httpCacheFile);
                } else {
                    File videoFile = new File(path);
                    FileUtils.deleteFile(videoFile);
                }
            }
        }
        //删除数据库
        if (downloadVideoInfos != null) {
            // All selected rows are removed in one transaction after their files are gone.
            dao().deleteInTx(downloadVideoInfos);
        }
    }

    /**
     * 查询
     */
    public DownloadVideoInfo unique(String fileUrl) {
        // Returns null without querying when fileUrl is null.
        if (fileUrl == null) return null;

        return dao().queryBuilder().where(DownloadVideoInfoDao.Properties.FileUrl.eq(fileUrl))
                .unique();
    }

    public DownloadVideoInfo unique(String videoId, String episode) {
        return dao().queryBuilder().where(DownloadVideoInfoDao.Properties.Video_id.eq(videoId), DownloadVideoInfoDao.Properties.Episode.eq(episode))
                .unique();
    }

    /**
     * 加载所有下载完成数据
     */
    public List<DownloadVideoInfo> loadCompletedALl() {
        // Newest first by download date.
        return dao().queryBuilder().where(DownloadVideoInfoDao.Properties.DownloadState.eq(3))
                .orderDesc(DownloadVideoInfoDao.Properties.DownloadDate).list();
    }

    public List<DownloadVideoInfo> loadCompletedALl(String videoId) {
        return dao().queryBuilder().where(DownloadVideoInfoDao.Properties.DownloadState.eq(3), DownloadVideoInfoDao.Properties.Video_id.eq(videoId))
                .orderDesc(DownloadVideoInfoDao.Properties.DownloadDate).list();
    }

    /**
     * 加载所有未下载完成数据
     */
    public List<DownloadVideoInfo> loadLoadingAll() {
        // Oldest first by download date; pauseToWait walks this list.
        return dao().queryBuilder().where(DownloadVideoInfoDao.Properties.DownloadState.notEq(3))
                .orderAsc(DownloadVideoInfoDao.Properties.DownloadDate).list();
    }

    /**
     * Boolean test by fileUrl; the pair-based isExistInfo below returns the row itself or null.
     */
    public boolean isExitInfo(String fileUrl) {
        return unique(fileUrl) != null;
    }

    public DownloadVideoInfo isExistInfo(String videoId, String episode) {
        return unique(videoId, episode);
    }

    /**
     * 更新
     */
    public void updateFireUrl(String fireUrl, String fileUrl) {
        // Looks up the row by the first argument and rewrites its fileUrl to the second; the new
        // value is not checked.
        if (StringUtils.isEmpty(fireUrl)) {
            return;
        }
        final DownloadVideoInfo downloadVideoInfo = unique(fireUrl);
        if (downloadVideoInfo == null) return;
        downloadVideoInfo.setFileUrl(fileUrl);
        dao().update(downloadVideoInfo);
    }

    /**
     * Like the other update methods, an empty key or an unknown row is a silent no-op.
     */
    public void updateState(String fileUrl, int state) {
        if (StringUtils.isEmpty(fileUrl)) return;

        final DownloadVideoInfo downloadVideoInfo = unique(fileUrl);
        if (downloadVideoInfo == null) return;
        downloadVideoInfo.setDownloadState(state);
        dao().update(downloadVideoInfo);
    }

    /**
     * Same as the fileUrl variant but keyed by video id and episode, both of which must be
     * non-empty.
     */
    public void updateState(String video_id, String epi, int state) {
        if (StringUtils.isEmpty(video_id) || StringUtils.isEmpty(epi)) return;

        final DownloadVideoInfo downloadVideoInfo = unique(video_id, epi);
        if (downloadVideoInfo == null) return;
        downloadVideoInfo.setDownloadState(state);
        dao().update(downloadVideoInfo);
    }

    public void updateChannelIdx(String fileUrl, int index) {
        if (StringUtils.isEmpty(fileUrl)) return;

        final DownloadVideoInfo downloadVideoInfo = unique(fileUrl);
        if (downloadVideoInfo == null) return;
        downloadVideoInfo.setCurrentChannelIdx(index);
        dao().update(downloadVideoInfo);
    }

    /**
     * Sets the path only and leaves the state alone, unlike updateFilePath below.
     */
    public void updateStartFilePath(String fileUrl, String filePath) {
        if (StringUtils.isEmpty(fileUrl)) return;

        final DownloadVideoInfo downloadVideoInfo = unique(fileUrl);
        if (downloadVideoInfo == null) return;
        downloadVideoInfo.setFilePath(filePath);
        dao().update(downloadVideoInfo);
    }

    /**
     * Writing state 3 here is what moves a row into the finished queries and out of loadCache's
     * summary count.
     */
    public void updateFilePath(String fileUrl, String filePath) {
        if (StringUtils.isEmpty(fileUrl)) return;

        final DownloadVideoInfo downloadVideoInfo = unique(fileUrl);
        if (downloadVideoInfo == null) return;
        downloadVideoInfo.setDownloadState(3);
        downloadVideoInfo.setFilePath(filePath);
        dao().update(downloadVideoInfo);
    }

    /**
     * Each progress report also forces state 0, so a row paused to state 1 returns to 0 on its
     * next update.
     */
    public void updateProgress(String fileUrl, long current, long count) {
        if (StringUtils.isEmpty(fileUrl)) return;

        final DownloadVideoInfo downloadVideoInfo = unique(fileUrl);
        if (downloadVideoInfo != null) {
            downloadVideoInfo.setCount(count);
            downloadVideoInfo.setCurrent(current);
            downloadVideoInfo.setDownloadState(0);
        }
        if (downloadVideoInfo != null) dao().update(downloadVideoInfo);
    }

    /**
     * The flag is only ever set to true here.
     */
    public void updateIsSupeDown(String fileUrl) {
        if (StringUtils.isEmpty(fileUrl)) return;
        final DownloadVideoInfo downloadVideoInfo = unique(fileUrl);
        if (downloadVideoInfo != null)
            downloadVideoInfo.setIsLoadSupeDown(true);
        if (downloadVideoInfo != null)
            dao().update(downloadVideoInfo);
    }

    public void deleteDataAndFile(Context context, DownloadVideoInfo downloadVideoInfo) {
        String path = downloadVideoInfo.getFilePath();
        // For HLS rows, a prefixed path loses its parent directory, while an unprefixed path is
        // deleted as given. Here the cache path itself is deleted, not its parent as in
        // deleteAllById.
        if (!StringUtils.isEmpty(path)) {
            //删除视频文件
            if (downloadVideoInfo.isHls()) {
                if (path.startsWith("http://127.0.0.11:8702")) {
                    path = path.substring("http://127.0.0.11:8702".length(), path.length());
                    File videoFile = new File(path).getParentFile();
                    FileUtils.deleteFile(videoFile);
                }else {
                    File videoFile = new File(path);
                    FileUtils.deleteFile(videoFile);
                }

                File httpCacheFile = new File(HlsCacheUtil.getCachePath(context, downloadVideoInfo.getFileUrl()));
                FileUtils.deleteFile(httpCacheFile);
            } else {
                File videoFile = new File(path);
                FileUtils.deleteFile(videoFile);
            }
        }

        //删除数据库缓存
        if (TextUtils.isEmpty(downloadVideoInfo.getFileUrl())) {
            // A row without a fileUrl can only be found again by its video id and episode.
            delete(downloadVideoInfo.getVideoId(), downloadVideoInfo.getEpisode());
        } else {
            delete(downloadVideoInfo.getFileUrl());
        }
    }

    /**
     * Moves every unfinished row, whatever its current state, to state 1 through its fileUrl; rows
     * with an empty fileUrl are skipped by updateState.
     */
    public void pauseToWait() {
        List<DownloadVideoInfo> videoInfoList = loadLoadingAll();
        if (videoInfoList != null && videoInfoList.size() > 0) {
            for (DownloadVideoInfo downloadVideoInfo : videoInfoList) {
                updateState(downloadVideoInfo.getFileUrl(), 1);
            }
        }
    }

    /**
     * Counts only the finished rows of the given video.
     */
    public long count(String videoId) {
        return dao().queryBuilder()
                .where(DownloadVideoInfoDao.Properties.Video_id.eq(videoId),
                        DownloadVideoInfoDao.Properties.DownloadState.eq(3)).count();
    }

    /**
     * Fetched on every call, so a replaced DAO session is picked up.
     */
    protected DownloadVideoInfoDao dao() {
        return AppContext.getInstance().getDaoSession().getDownloadVideoInfoDao();
    }

    public Observable<Object> deleteDataAndFileByInfoObservable(Context context, List<DownloadVideoInfo> infoList) {
        // Nothing runs until subscription, and the deletes then run on the subscribing thread;
        // completion is signalled only after every item is processed.
        return Observable.create(e -> {
            for (int i = 0; i < infoList.size(); i ++) {
                deleteDataAndFile(context, infoList.get(i));
            }
            e.onComplete();
        });
    }

    public Observable<Object> deleteDataAndFileObservable(Context context, DownloadVideoInfo info) {
        return Observable.create(e -> {
            deleteDataAndFile(context, info);
            e.onComplete();
        });
    }

    public Observable<Object> deleteDataAndFileByIdObservable(Context context, List<DownloadVideoInfo> infoList) {
        return Observable.create(e -> {
            for (DownloadVideoInfo info : infoList) {
                deleteDataAndFile(context, info);
                // After the row's own cleanup, every finished row sharing its video id is deleted
                // along with its files.
                deleteAllById(context, info.getVideoId());
            }
            e.onComplete();
        });
    }
}
