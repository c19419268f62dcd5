/*
 * Holds the request settings for the translation, image-recognition and greeting features: fixed
 * endpoint prefixes, plus values read once from the application's stored string data. The
 * non-final fields are filled when the class is first used, so ShixunApplication.getInstance()
 * must already be available at that point.
 */
package com.example.shixun1.Utils;

import com.example.shixun1.ShixunApplication;

public class FinalData {

    //---------------------------------此为 翻译功能相关参数--------------------------------------
    public static String access_token_translate = ShixunApplication.getInstance().getStringData("access_token_translate");
    /**
     * Read only once, when the class is first used; changes to the stored value later on are not
     * seen here.
     */
    public static String characters_token =ShixunApplication.getInstance().getStringData("characters_token");
    /**
     * The prefix ends in "access_token=", so callers append a token to it to form the full request
     * URL.
     */
    public static final String characters_addr="https://aip.baidubce.com/rpc/2.0/mt/texttrans/v1?access_token=";

    /**
     * Unlike the fixed endpoints, this address comes from stored data, so it can differ between
     * installs.
     */
    public static String pic_identif_addr =ShixunApplication.getInstance().getStringData("pic_identif_addr");
    public static String pic_identif_token = ShixunApplication.getInstance().getStringData("pic_identif_token");

    //创建一个 请求上传源文件的 链接地址
    public static final String create_file_addr="https://aip.baidubce.com/rpc/2.0/mt/v2/doc-translation/create?access_token=";

    //请求翻译结果的 链接地址
    public static final String query_trans_file_addr="https://aip.baidubce.com/rpc/2.0/mt/v2/doc-translation/query?access_token=";

    //---------------------------------此为 翻译功能相关参数--------------------------------------


    //---------------------------------此为 祝福语生成相关参数--------------------------------------
    public static String greeting_token = ShixunApplication.getInstance().getStringData("greeting_token");
    /**
     * Built the same way as the other endpoints: a prefix followed by an appended token.
     */
    public static String greeting_addr="https://aip.baidubce.com/rpc/2.0/nlp/v1/bless_creation?access_token=";
    //---------------------------------此为 祝福语生成相关参数--------------------------------------

}
