/*
 * Read-only holder of a version number and two key strings. Only reflective parsing fills them,
 * and greeting_version reads 0 when the source lacks it.
 */
package com.example.shixun1.Enity;

/**
 * 祝福语接口的备用密钥配置（data03.txt）
 */
public class Data03 {
    private int greeting_version;
    private String greeting_ak;
    private String greeting_sk;

    public int getGreeting_version() {
        return greeting_version;
    }

    public String getGreeting_ak() {
        return greeting_ak;
    }

    public String getGreeting_sk() {
        return greeting_sk;
    }
}
