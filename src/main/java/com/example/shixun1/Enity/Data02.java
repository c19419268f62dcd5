/*
 * Read-only holder of four address strings. It has no constructor or setters, so its fields are
 * set only by reflection, as JSON parsing does; any field left unset reads null.
 */
package com.example.shixun1.Enity;

/**
 * 图片识别接口地址（data02.txt），四个地址轮换使用
 */
public class Data02 {
    private String data01;
    private String data02;
    private String data03;
    private String data04;

    public String getData01() {
        return data01;
    }

    public String getData02() {
        return data02;
    }

    public String getData03() {
        return data03;
    }

    public String getData04() {
        return data04;
    }
}
