/*
 * Maps only error_msg, which stays null when the reply carries no such field.
 */
package com.example.shixun1.Enity.newError;

/**
 * 百度翻译、识别接口的报错返回：{"error_code":..,"error_msg":..}
 */
public class Trans_Errormsg {
    private String error_msg;

    public String getError_msg() {
        return error_msg;
    }
}
