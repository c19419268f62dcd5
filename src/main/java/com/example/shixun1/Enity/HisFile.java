/*
 * Plain record of one document-translation history row: a download time, the source and translated
 * files by name and path, and a note. It holds no logic. The full constructor fills every column
 * at once, while the empty one leaves all fields null for the setters to fill.
 */
package com.example.shixun1.Enity;

/**
 * 文档翻译历史表定义
 */
public class HisFile {
    /**
     * Boxed Long, so an id that was never set reads null rather than 0.
     */
    private Long id;
    private String time;
    private String fileName;
    private String filePath;
    /**
     * The trailing underscore marks the translated file's fields and the unsuffixed pair names the
     * source file, so swapping them swaps original and translation.
     */
    private String fileName_;
    private String filePath_;
    private String msg;
    /**
     *
     * @param id 表ID
     * @param time 下载时间
     * @param fileName 原文件名
     * @param filePath 原文件路径
     * @param fileName_ 译文文件名
     * @param filePath_ 译文文件路径
     * @param msg 说明（目标语言）
     */
    public HisFile(Long id, String time, String fileName, String filePath, String fileName_, String filePath_, String msg) {
        this.id = id;
        this.time = time;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileName_ = fileName_;
        this.filePath_ = filePath_;
        this.msg = msg;
    }

    public HisFile() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName_() {
        return fileName_;
    }

    public void setFileName_(String fileName_) {
        this.fileName_ = fileName_;
    }

    public String getFilePath_() {
        return filePath_;
    }

    public void setFilePath_(String filePath_) {
        this.filePath_ = filePath_;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
