/*
 * Holds 24 public static string fields, each naming a language in Chinese. The fields are not
 * final, so any code can reassign them.
 */
package com.pelletro.bdlargemodel.Utils;

/**
 * Callers read the values by field name, so Language.French yields 法语. The field Engilish is used
 * as spelled.
 */
public class Language {
    public static String Chinese = "中文";
    public  static String Engilish="英语";
    public static String Spanish="西班牙语";
    public static String Hindi="印地语";
    public static String Arabic="阿拉伯语";
    public static String French="法语";
    public static String Russian="俄语";
    public static String Portuguese="葡萄牙语";
    public static String German="德语";
    public static String Korean="韩语";
    public static String Japanese="日语";
    public static String Italian="意大利语";
    public static String Malay="马来语";
    public static String Thai="泰语";
    public static String Vietnamese="越南语";
    public static String Indonesian="印度尼西亚语";
    public static String Malayalam="马拉雅拉姆语";
    public static String Telugu="泰卢固语";
    public static String Punjabi="旁遮普语";
    public static String Marathi="马拉地语";
    public static String Urdu="乌尔都语";
    public static String Gujarati="古吉拉特语";
    public static String Kannada="卡纳达语";
    public static String Tamil="泰米尔语";

}
