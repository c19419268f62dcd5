/*
 * Builds the create-task request body. toString assembles the body by hand: a fixed "from":"auto",
 * the target language, the input bean turned into a JSON tree field by field, and output wrapped
 * as {"format":...}.
 */
package com.example.shixun1.Enity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * 文档翻译创建任务的请求，toString()即请求体：
 * {"from":"auto","to":..,"input":{"content":..,"format":..,"filename":..},"output":{"format":..}}
 */
public class Translate_File_R {
    private Translate_Fileaux_R input;
    private String to;
    private String output;//输出文件类型

    public Translate_Fileaux_R getInput() {
        return input;
    }

    public void setInput(Translate_Fileaux_R input) {
        this.input = input;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    @Override
    public String toString() {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObject out = new JsonObject();
        out.addProperty("format", output);
        JsonObject body = new JsonObject();
        body.addProperty("from", "auto");
        body.addProperty("to", to);
        body.add("input", gson.toJsonTree(input));
        body.add("output", out);
        return gson.toJson(body);
    }
}
