/*
 * Maps only result.id. result stays null when the reply has no result object, so check it before
 * calling getId.
 */
package com.example.shixun1.Enity;

/**
 * 文档翻译创建任务的返回：{"log_id":..,"result":{"id":..}}
 */
public class ResultIDBean_Create {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;//文档翻译任务id

        public String getId() {
            return id;
        }
    }
}
