package com.pelletro.bdlargemodel.Enity;

/**
 * 大模型对话返回，result为模型回答的文本
 */
public class Result {
    private String result;

    public String getResult() {
        return result;
    }
}
