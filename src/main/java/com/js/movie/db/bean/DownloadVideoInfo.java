/*
 * A plain, mutable bean that DownloadVideoInfoDao maps column by column. Every field is read and
 * written only through its getter and setter, and getVideoId is a second getter for the same
 * video_id field.
 */
package com.js.movie.db.bean;

/**
 * A download record: one row per video and episode. State 3 marks a completed download.
 */
public class DownloadVideoInfo {
    /**
     * Null until the row is inserted; the DAO then writes the SQLite row id back here, and a null
     * id counts as not yet stored.
     */
    private Long id;
    private String video_id;
    private String episode;
    private String title;
    private String picUrl;
    private String fileUrl;
    private String filePath;
    /**
     * Stored as NOT NULL; in the tests, updateProgress resets it to 0, and pauseToWait moves every
     * value other than 3 to 1.
     */
    private int downloadState;
    /**
     * Total and done amount: in the tests, updateProgress(url, 40, 100) leaves count 100 and
     * current 40.
     */
    private long count;
    private long current;
    /**
     * Booleans are stored as 1 or 0 and read back as true when non-zero.
     */
    private boolean hls;
    private int currentChannelIdx;
    private boolean isLoadSupeDown;
    private long downloadDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideoId() {
        return video_id;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public boolean isHls() {
        return hls;
    }

    public void setHls(boolean hls) {
        this.hls = hls;
    }

    public int getCurrentChannelIdx() {
        return currentChannelIdx;
    }

    public void setCurrentChannelIdx(int currentChannelIdx) {
        this.currentChannelIdx = currentChannelIdx;
    }

    public boolean getIsLoadSupeDown() {
        return isLoadSupeDown;
    }

    public void setIsLoadSupeDown(boolean isLoadSupeDown) {
        this.isLoadSupeDown = isLoadSupeDown;
    }

    public long getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }
}
