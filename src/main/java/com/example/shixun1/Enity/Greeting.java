/*
 * Maps only log_id, so any other field of the reply is dropped when parsed into it.
 */
package com.example.shixun1.Enity;

/**
 * 祝福语生成接口的返回结果，正常结果带log_id而不带error_msg
 */
public class Greeting {
    private String log_id;

    public String getLog_id() {
        return log_id;
    }
}
