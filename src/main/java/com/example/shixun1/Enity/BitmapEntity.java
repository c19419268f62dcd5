/*
 * Plain record of one stored recognition image. It links a picture path and a save time to a
 * HisPhoto row through hisdataid, and holds no logic beyond its two constructors, getters and
 * setters.
 */
package com.example.shixun1.Enity;

/**
 * 识别图片表定义
 */
public class BitmapEntity {
    /**
     * Boxed Long rather than long, so an id that was never set reads null, not 0.
     */
    private Long id;
    private Long hisdataid;
    private String data01;
    private String time;
    /**
     *
     * @param id 表ID
     * @param hisdataid 对应HisPhoto的ID
     * @param data01 图片路径
     * @param time 存储时间
     */
    public BitmapEntity(Long id, Long hisdataid, String data01, String time) {
        this.id = id;
        this.hisdataid = hisdataid;
        this.data01 = data01;
        this.time = time;
    }

    public BitmapEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHisdataid() {
        return hisdataid;
    }

    public void setHisdataid(Long hisdataid) {
        this.hisdataid = hisdataid;
    }

    public String getData01() {
        return data01;
    }

    public void setData01(String data01) {
        this.data01 = data01;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
