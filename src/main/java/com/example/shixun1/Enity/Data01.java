/*
 * Holds user-level settings as a plain bean: two ak/sk string pairs, one for image recognition and
 * one for text, two spare string slots, and an integer version. The strings are null and the
 * version is 0 until their setters are called.
 */
package com.example.shixun1.Enity;

/**
 * 存储用户参数
 */
public class Data01 {
    /**
     * Each setter stores its argument as given, including null or an empty string; no checking
     * happens here, so callers must validate a pair before using it.
     */
    private String pic_ident_ak;
    private String pic_ident_sk;
    private String characters_token_ident_ak;
    private String characters_token_ident_sk;
    private String data01;//数据预留位
    private String data02;
    /**
     * Stays 0 on a new instance until setShixun1_version is called, so 0 can mean the version was
     * never set.
     */
    private int shixun1_version;

    public int getShixun1_version() {
        return shixun1_version;
    }

    public void setShixun1_version(int shixun1_version) {
        this.shixun1_version = shixun1_version;
    }

    public String getPic_ident_ak() {
        return pic_ident_ak;
    }

    public void setPic_ident_ak(String pic_ident_ak) {
        this.pic_ident_ak = pic_ident_ak;
    }

    public String getPic_ident_sk() {
        return pic_ident_sk;
    }

    public void setPic_ident_sk(String pic_ident_sk) {
        this.pic_ident_sk = pic_ident_sk;
    }

    public String getCharacters_token_ident_ak() {
        return characters_token_ident_ak;
    }

    public void setCharacters_token_ident_ak(String characters_token_ident_ak) {
        this.characters_token_ident_ak = characters_token_ident_ak;
    }

    public String getCharacters_token_ident_sk() {
        return characters_token_ident_sk;
    }

    public void setCharacters_token_ident_sk(String characters_token_ident_sk) {
        this.characters_token_ident_sk = characters_token_ident_sk;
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
