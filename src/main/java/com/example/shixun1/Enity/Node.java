/*
 * Plain record of one saved note: translated text, source text, time, kind and language, with
 * nothing beyond getters and setters. The full constructor takes text (the translation) before
 * text_ (the source), so a caller that passes them in the other order stores them swapped.
 */
package com.example.shixun1.Enity;

/**
 * 笔记表定义
 */
public class Node {
    /**
     * Boxed Long, so an id that was never set reads null rather than 0.
     */
    private Long id;
    private String text;
    /**
     * Note that text_ is the source and text is the translation, so any code reading one for the
     * other shows the wrong side.
     */
    private String text_;
    private String time;
    private String type;
    private String lang_type;
    /**
     *
     * @param id 表ID
     * @param text 译文
     * @param text_ 原文
     * @param time 记录时间
     * @param type 类型：直译、识别、随手记
     * @param lang_type 语言类型
     */
    public Node(Long id, String text, String text_, String time, String type, String lang_type) {
        this.id = id;
        this.text = text;
        this.text_ = text_;
        this.time = time;
        this.type = type;
        this.lang_type = lang_type;
    }

    public Node() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_() {
        return text_;
    }

    public void setText_(String text_) {
        this.text_ = text_;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLang_type() {
        return lang_type;
    }

    public void setLang_type(String lang_type) {
        this.lang_type = lang_type;
    }
}
