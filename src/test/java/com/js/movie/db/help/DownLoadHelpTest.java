/*
 * Exercises DownLoadHelp.HELP against the download table of the Robolectric AppContext, which
 * starts empty for each test. reload clears the session's identity scope first, so assertions see
 * what was stored rather than cached objects. The tests pin down the state codes: 3 complete, 1
 * waiting, and 0 after a progress update. They also check that every update ignores an empty file
 * URL.
 */
package com.js.movie.db.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hls.code.HlsCacheUtil;
import com.js.movie.AppContext;
import com.js.movie.db.bean.DownloadVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownLoadHelpTest {
    private static final DownLoadHelp HELP = DownLoadHelp.HELP;
    private final Context context = AppContext.getInstance();

    /**
     * The title is videoId-episode and picUrl is pic- plus the file URL, so a summary built from a
     * row can be traced back to it.
     */
    private static DownloadVideoInfo add(String videoId, String episode, String fileUrl, int state, long date) {
        DownloadVideoInfo info = new DownloadVideoInfo();
        info.setVideo_id(videoId);
        info.setEpisode(episode);
        info.setTitle(videoId + "-" + episode);
        info.setPicUrl("pic-" + fileUrl);
        info.setFileUrl(fileUrl);
        info.setDownloadState(state);
        info.setDownloadDate(date);
        HELP.add(info);
        return info;
    }

    /** Reads the row again from the database, not from the session's cache. */
    private static DownloadVideoInfo reload(String fileUrl) {
        // Without detachAll, unique could hand back the very object the test filled in, so values
        // never written to the table would still pass.
        AppContext.getInstance().getDaoSession().getDownloadVideoInfoDao().detachAll();
        return HELP.unique(fileUrl);
    }

    private static List<String> fileUrls(List<DownloadVideoInfo> infos) {
        return infos.stream().map(DownloadVideoInfo::getFileUrl).toList();
    }

    private static File file(File folder, String name) throws Exception {
        // mkdirs and createNewFile return false when the folder or file already exists; the
        // results are not needed.
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        return file;
    }

    @Test
    public void addKeepsOneRowPerVideoAndEpisode() {
        // The third add reuses video v1 episode 1, so it takes over the first row's id and
        // replaces url-a with url-c, leaving two rows.
        long id = add("v1", "1", "url-a", 0, 1).getId();
        add("v1", "2", "url-b", 0, 2);
        DownloadVideoInfo again = add("v1", "1", "url-c", 3, 3);

        assertEquals(id, (long) again.getId());
        // Completed plus loading covers every state here, so this counts all rows: 2, since
        // episode 1 was replaced.
        assertEquals(2, HELP.loadCompletedALl().size() + HELP.loadLoadingAll().size());
        assertFalse(HELP.isExitInfo("url-a"));
        assertTrue(HELP.isExitInfo("url-c"));
        assertEquals("url-c", HELP.isExistInfo("v1", "1").getFileUrl());
        assertEquals("url-b", reload("url-b").getFileUrl());
        // A null URL gives null instead of throwing.
        assertNull(HELP.unique(null));
    }

    @Test
    public void trackingUpdatesTheStoredRow() {
        add("v1", "1", "url", 1, 1);
        // A progress update on a state-1 row also puts it back to state 0.
        HELP.updateProgress("url", 40, 100);
        DownloadVideoInfo row = reload("url");
        assertEquals(40, row.getCurrent());
        assertEquals(100, row.getCount());
        assertEquals(0, row.getDownloadState());

        HELP.updateState("url", 2);
        assertEquals(2, reload("url").getDownloadState());
        HELP.updateState("v1", "1", 0);
        HELP.updateChannelIdx("url", 4);
        // updateIsSupeDown takes no value and sets the flag to true.
        HELP.updateIsSupeDown("url");
        HELP.updateStartFilePath("url", "/start");
        row = reload("url");
        assertEquals(0, row.getDownloadState());
        assertEquals(4, row.getCurrentChannelIdx());
        assertTrue(row.getIsLoadSupeDown());
        assertEquals("/start", row.getFilePath());

        // Unlike updateStartFilePath, updateFilePath also marks the download complete with state
        // 3.
        HELP.updateFilePath("url", "/done");
        row = reload("url");
        assertEquals(3, row.getDownloadState());
        assertEquals("/done", row.getFilePath());

        // updateFireUrl moves the row to the new URL, so the old URL no longer finds it.
        HELP.updateFireUrl("url", "url-new");
        assertNull(reload("url"));
        assertEquals("v1", reload("url-new").getVideoId());
    }

    @Test
    public void emptyUrlChangesNothing() {
        // The row itself has an empty URL, so any update that looked rows up by it would hit this
        // row; the assertions check it stayed as added.
        add("v1", "1", "", 1, 1);
        HELP.updateProgress("", 40, 100);
        HELP.updateState("", 3);
        HELP.updateState("v1", "", 3);
        HELP.updateFilePath("", "/done");
        HELP.updateStartFilePath("", "/start");
        HELP.updateChannelIdx("", 4);
        HELP.updateIsSupeDown("");
        HELP.updateFireUrl("", "url-new");
        DownloadVideoInfo row = reload("");
        assertEquals(1, row.getDownloadState());
        assertEquals(0, row.getCurrent());
        assertNull(row.getFilePath());
        assertEquals(0, row.getCurrentChannelIdx());
        assertFalse(row.getIsLoadSupeDown());
    }

    @Test
    public void pauseToWaitSetsEveryUnfinishedRowWaiting() {
        add("v1", "1", "running", 0, 1);
        add("v1", "2", "failed", 2, 2);
        add("v1", "3", "done", 3, 3);
        // States 0 and 2 both become 1, while the completed row keeps 3.
        HELP.pauseToWait();
        assertEquals(1, reload("running").getDownloadState());
        assertEquals(1, reload("failed").getDownloadState());
        assertEquals(3, reload("done").getDownloadState());
    }

    @Test
    public void loadCacheSummarizesUnfinishedRowsThenOneEntryPerVideo() {
        add("v1", "1", "v1-1", 3, 1);
        add("v1", "2", "v1-2", 3, 3);
        add("v2", "1", "v2-1", 3, 2);
        add("v3", "1", "waiting", 1, 4);
        add("v3", "2", "running", 0, 5);

        // With false, the list is one summary for the unfinished rows followed by one entry per
        // video that has completed rows: 1 + 2 = 3.
        List<DownloadVideoInfo> cache = HELP.loadCache(false);
        assertEquals(3, cache.size());
        DownloadVideoInfo summary = cache.get(0);
        // With a row in state 0, the summary title is 正在缓存: plus that row's title, and its URL is
        // that row's. count is the two unfinished rows, and video_id holds the 暂停 marker that
        // deleteAllById accepts later.
        assertEquals("正在缓存: v3-2", summary.getTitle());
        assertEquals("running", summary.getFileUrl());
        assertEquals(2, summary.getCount());
        assertEquals("暂停", summary.getVideo_id());
        assertEquals(Arrays.asList("v1", "v2"),
                cache.subList(1, 3).stream().map(DownloadVideoInfo::getVideoId).sorted().toList());

        // Completed rows come newest downloadDate first: dates 3, 2, 1.
        assertEquals(Arrays.asList("v1-2", "v2-1", "v1-1"), fileUrls(HELP.loadCompletedALl()));
        assertEquals(Arrays.asList("v1-2", "v1-1"), fileUrls(HELP.loadCompletedALl("v1")));
        // Unfinished rows come oldest first here, dates 4 then 5.
        assertEquals(Arrays.asList("waiting", "running"), fileUrls(HELP.loadLoadingAll()));
        assertEquals(2, HELP.count("v1"));
        // count covers only a video's completed rows; v3 has none.
        assertEquals(0, HELP.count("v3"));

        // With true, the running row is paused to state 1 and the summary shows its picture.
        // Called again with false, no row is in state 0, so the title stays 已暂停 and the picture
        // comes from the first unfinished row.
        summary = HELP.loadCache(true).get(0);
        assertEquals("已暂停", summary.getTitle());
        assertEquals("pic-running", summary.getPicUrl());
        assertEquals(1, reload("running").getDownloadState());

        summary = HELP.loadCache(false).get(0);
        assertEquals("已暂停", summary.getTitle());
        assertEquals("pic-waiting", summary.getPicUrl());
        assertEquals(2, summary.getCount());
    }

    @Test
    public void loadCacheWithoutUnfinishedRowsHasNoSummary() {
        add("v1", "1", "v1-1", 3, 1);
        // Without unfinished rows there is no summary, only the per-video entries.
        assertEquals(Arrays.asList("v1-1"), fileUrls(HELP.loadCache(false)));
    }

    @Test
    public void deleteDataAndFileRemovesFilesThenTheRow() throws Exception {
        File movies = context.getFilesDir();
        File plain = file(movies, "plain.mp4");
        DownloadVideoInfo info = add("v1", "1", "url-plain", 3, 1);
        info.setFilePath(plain.getPath());
        HELP.deleteDataAndFile(context, info);
        assertFalse(plain.exists());
        assertNull(reload("url-plain"));

        File prefixed = file(new File(movies, "hls-a"), "index.m3u8");
        // The HLS cache for the file URL sits in a folder of its own; deletion removes the cache
        // file but keeps the folder.
        File cache = file(new File(HlsCacheUtil.getCachePath(context, "url-a")).getParentFile(), "cache");
        info = add("v1", "2", "url-a", 3, 2);
        info.setHls(true);
        info.setFilePath("http://127.0.0.11:8702" + prefixed.getPath());
        HELP.deleteDataAndFile(context, info);
        assertFalse(prefixed.getParentFile().exists());
        assertFalse(cache.exists());
        assertTrue(cache.getParentFile().exists());

        File unprefixed = file(new File(movies, "hls-b"), "index.m3u8");
        // With an empty file URL and no prefix, only index.m3u8 is removed and its folder stays,
        // yet the row is still deleted.
        info = add("v1", "3", "", 3, 3);
        info.setHls(true);
        info.setFilePath(unprefixed.getPath());
        HELP.deleteDataAndFile(context, info);
        assertFalse(unprefixed.exists());
        assertTrue(unprefixed.getParentFile().exists());
        assertNull(HELP.unique("v1", "3"));
    }

    @Test
    public void deleteAllByIdTakesTheMarkerOrOneVideosCompletedRows() throws Exception {
        File playlist = file(new File(context.getFilesDir(), "hls-a"), "index.m3u8");
        File cache = file(new File(HlsCacheUtil.getCachePath(context, "v1-1")).getParentFile(), "cache");
        DownloadVideoInfo info = add("v1", "1", "v1-1", 3, 1);
        info.setHls(true);
        info.setFilePath("http://127.0.0.11:8702" + playlist.getPath());
        // Adding again stores hls and filePath, since add matches on video and episode.
        HELP.add(info);
        add("v1", "2", "v1-running", 0, 2);
        add("v2", "1", "v2-1", 3, 3);
        add("v2", "2", "v2-waiting", 1, 4);

        // Deleting by a video id removes only that video's completed rows together with their
        // files and cache folders; its unfinished row stays.
        HELP.deleteAllById(context, "v1");
        assertFalse(playlist.getParentFile().exists());
        assertFalse(cache.getParentFile().exists());
        assertEquals(Arrays.asList("v2-1"), fileUrls(HELP.loadCompletedALl()));
        assertEquals(Arrays.asList("v1-running", "v2-waiting"), fileUrls(HELP.loadLoadingAll()));

        // Passing the summary's video_id deletes every unfinished row instead and leaves the
        // completed ones.
        HELP.deleteAllById(context, HELP.loadCache(false).get(0).getVideo_id());
        assertTrue(HELP.loadLoadingAll().isEmpty());
        assertEquals(Arrays.asList("v2-1"), fileUrls(HELP.loadCompletedALl()));
    }

    @Test
    public void deleteObservablesWorkWhenSubscribedThenComplete() {
        DownloadVideoInfo one = add("v1", "1", "v1-1", 3, 1);
        DownloadVideoInfo two = add("v1", "2", "v1-2", 3, 2);
        add("v2", "1", "v2-1", 3, 3);
        DownloadVideoInfo three = add("v2", "2", "v2-2", 3, 4);
        add("v3", "1", "v3-1", 3, 5);

        // Building the observable deletes nothing; the row goes only when it is subscribed, and
        // the stream then completes.
        io.reactivex.Observable<Object> deletion = HELP.deleteDataAndFileObservable(context, one);
        assertTrue(HELP.isExitInfo("v1-1"));
        deletion.test().assertComplete();
        assertFalse(HELP.isExitInfo("v1-1"));

        HELP.deleteDataAndFileByInfoObservable(context, Arrays.asList(two)).test().assertComplete();
        // Given only the v2-2 row, the ById form removes v2-1 as well, so it deletes by the row's
        // video id; only v3-1 remains.
        HELP.deleteDataAndFileByIdObservable(context, Arrays.asList(three)).test().assertComplete();
        assertEquals(Arrays.asList("v3-1"), fileUrls(HELP.loadCompletedALl()));
    }
}
