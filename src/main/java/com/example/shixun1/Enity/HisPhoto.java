/*
 * Models one history record of a processed image: its file name and image id, the language type,
 * two content texts, the time, and two spare fields. A record is either built in full through the
 * nine-argument constructor or started empty and filled through setters. Every field is a String
 * except the Long id.
 */
package com.example.shixun1.Enity;

/**
 * 相关表定义
 */
public class HisPhoto {
    /**
     * The id is a boxed Long, so it stays null after the no-argument constructor until setId is
     * called.
     */
    private Long id;
    private String name;
    private String lang_type;
    private String iden_content;
    private String iden_content_;
    /**
     * The time is kept as a String, so its format is whatever the caller writes; nothing here
     * parses or sorts it.
     */
    private String time;
    private String img_id;
    private String data01;
    private String data02;
    /**
     *
     * @param id 表ID
     * @param name 文件名
     * @param lang_type 语言类型
     * @param iden_content 翻译内容
     * @param iden_content_ 比对内容
     * @param time 识别时间
     * @param img_id 图片ID
     * @param data01 预留字段
     * @param data02 预留字段
     */
    public HisPhoto(Long id, String name, String lang_type, String iden_content, String iden_content_, String time, String img_id, String data01, String data02) {
        this.id = id;
        this.name=name;
        this.lang_type=lang_type;
        this.iden_content=iden_content;
        this.iden_content_=iden_content_;
        this.time=time;
        this.img_id=img_id;
        this.data01=data01;
        this.data02=data02;
    }
    /**
     * The empty constructor leaves every field null, for code that fills a record through its
     * setters.
     */
    public HisPhoto() {
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLang_type() {
        return lang_type;
    }

    public void setLang_type(String lang_type) {
        this.lang_type = lang_type;
    }

    public String getIden_content() {
        return iden_content;
    }

    public void setIden_content(String iden_content) {
        this.iden_content = iden_content;
    }

    public String getIden_content_() {
        return iden_content_;
    }

    public void setIden_content_(String iden_content_) {
        this.iden_content_ = iden_content_;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getData01() {
        return data01;
    }

    public void setData01(String data01) {
        this.data01 = data01;
    }

    public String getData02() {
        return data02;
    }

    public void setData02(String data02) {
        this.data02 = data02;
    }

}
