/*
 * The input object of the file request. Translate_File_R turns its private fields into JSON
 * through Gson, so format and filename need only setters.
 */
package com.example.shixun1.Enity;

/**
 * 文档翻译请求中的input部分
 */
public class Translate_Fileaux_R {
    private String content;//文件内容的Base64编码
    private String format;//文件类型，如docx
    private String filename;//文件名

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
