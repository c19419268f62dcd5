package com.example.shixun1.Enity;

/**
 * 祝福语生成接口的返回结果，只有正常结果才带log_id
 */
public class Greeting {
    private String log_id;

    public String getLog_id() {
        return log_id;
    }
}
