/*
 * Maps only error_msg, which reads null when the reply has none.
 */
package com.example.shixun1.Enity.newError;

/**
 * 百度接口的报错返回：{"error_code":..,"error_msg":..}
 */
public class ERROR {
    private String error_msg;

    public String getError_msg() {
        return error_msg;
    }
}
