/*
 * Text-translation request. toString serialises all three fields with HTML escaping off, so q
 * keeps characters such as < and & unescaped; Gson leaves out fields that are null.
 */
package com.example.shixun1.Enity;

import com.google.gson.GsonBuilder;

/**
 * 文字翻译接口的请求，toString()即请求体：{"from":"auto","to":..,"q":..}
 */
public class Translate_R {
    private String from = "auto";
    private String to;
    private String q;

    public void setTo(String to) {
        this.to = to;
    }

    public void setQ(String q) {
        this.q = q;
    }

    @Override
    public String toString() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
