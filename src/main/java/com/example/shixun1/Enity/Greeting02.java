/*
 * Wraps one text string; toString serialises it with Gson as {"text":...}, or as {} when text is
 * null.
 */
package com.example.shixun1.Enity;

import com.google.gson.Gson;

/**
 * 祝福语生成接口的请求，toString()即请求体
 */
public class Greeting02 {
    private String text;

    public Greeting02(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
