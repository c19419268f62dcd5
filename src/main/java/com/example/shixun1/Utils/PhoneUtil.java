/*
 * Supplies device and feedback strings: a feedback title built from a string resource, the device
 * brand and OS release from Build, and the current time in place of an identifier.
 */
package com.example.shixun1.Utils;

import android.content.Context;
import android.os.Build;

import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;

public class PhoneUtil {
    public static String getBrand(){
        // The title is the fixed feedback text with the bbh resource string appended.
        return  "问题反馈"+getString(R.string.bbh);
    }
    private static String getString(int id){
        return ShixunApplication.getContext().getString(id);
    }

    //获取手机品牌
    public static  String getModel(){
        // Returns Build.BRAND, not Build.MODEL.
        return android.os.Build.BRAND;
    }

    //获取系统版本号
    public static String getSystemVersion(){
        return android.os.Build.VERSION.RELEASE;
    }
    //以当前时间戳代替手机IMEI
    public static String getIMEI(Context context){
        // Milliseconds since the epoch as a decimal string, so the value changes on every call.
        return System.currentTimeMillis()+"";

    }
}
