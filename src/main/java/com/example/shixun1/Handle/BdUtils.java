/*
 * Sends document, text and image requests to remote translation and recognition endpoints through
 * OkHttpUtils, and reports each outcome to an OnTranslateListener as a success flag plus either
 * the result or a message for the user. Documents take two calls: translate with type create
 * returns a job id, and later calls with type query return the output file URL once the job is no
 * longer Running. When a reply does not have the expected shape, it is read as an error body. Its
 * error_msg then chooses both the message and a recovery: a background token refresh through
 * flushed01, flushed02 or flushed03, a fetch of new keys through request_op, or, for images, a
 * fallback to HuaOCRSDK and download, which rotates the stored recognition address. Tokens, keys,
 * the key version and the address rotation count are shared state, kept in FinalData static fields
 * and in ShixunApplication's string and int data.
 */
package com.example.shixun1.Handle;

import android.graphics.Bitmap;
import android.util.Log;

import com.example.shixun1.AD.ADSDK;
import com.example.shixun1.Enity.Data01;
import com.example.shixun1.Enity.Data02;
import com.example.shixun1.Enity.ResultBean_Query;
import com.example.shixun1.Enity.ResultIDBean_Create;
import com.example.shixun1.Enity.newError.Trans_Errormsg;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.Utils.Handle_Data;
import com.example.shixun1.Utils.HuaOCRSDK;
import com.example.shixun1.Utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

//调用百度AI接口：文档翻译、文字翻译、图片识别，以及各接口token的刷新
public class BdUtils {

    /**
     * A success flag paired with one string: on success the string carries the payload (a document
     * job id, an output file URL, or translated or recognized text), and on failure it carries a
     * message meant for display.
     */
    public interface OnTranslateListener{//接口回调
        void result(boolean isSuccess, String resultString);
    }

    //文档翻译接口（创建文档/查询文档）
    public static void translate(String url, String content, final String type, final OnTranslateListener onTranslateListener){

        // Posts content as a JSON body, and type selects how the reply is parsed. Only "create"
        // and "query" lead to a callback, so any other type leaves the listener uncalled. With a
        // non-null listener, a null type throws inside the callback because type.equals is called
        // on it.
        OkHttpUtils//
                .postString()//
                .url(url)//
                .content(content)//
                .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    // For query, a transport failure is reported with the same text as a job whose
                    // status is still Running, so the caller sees no difference between the two
                    // cases.
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onTranslateListener!=null){
                            if (type.equals("create")){
                                onTranslateListener.result(false,"文档id创建失败");
                            }else if (type.equals("query")){
                                onTranslateListener.result(false,"文件任务还在编译中，再等等刷新下载");
                            }
                        }
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(String json) {

                        Log.d("百度翻从译","json="+json);
                        // With a null listener the body is only logged and then dropped.
                        if (onTranslateListener!=null){
                            if (type.equals("create")){//判断当前是创建文档还是查询文档的返回请求

                                // The success path expects a body that maps onto
                                // ResultIDBean_Create with a nested result id. If the body has any
                                // other shape, Gson or the chained getters throw, and the catch
                                // below treats the body as an error reply.
                                try {
                                    ResultIDBean_Create resultBean = new Gson().fromJson(json, ResultIDBean_Create.class);
                                    String trans_token_id = resultBean.getResult().getId();//获取创建文档返回的当前文档id
                                    onTranslateListener.result(true,trans_token_id);
                                }catch (Exception e){

                                    try {
                                        // Second attempt: the same body is read as an error reply.
                                        // If error_msg is absent, the equals calls throw, and
                                        // control ends in the inner catch with a generic message.
                                        Trans_Errormsg errormsg = new Gson().fromJson(json, Trans_Errormsg.class);
                                        // Messages are matched by exact, case-sensitive equality
                                        // and the first matching branch wins; any unmatched text
                                        // falls to the final else.
                                        if (errormsg.getError_msg().equals("Access token expired")){//token过期
                                            onTranslateListener.result(false,"TOKEN过期了，请稍后再试");
                                            // The listener is told first, and the token refresh
                                            // then runs in the background. The failed request is
                                            // not resent, so the caller must repeat it once
                                            // flushed01 has stored a new token.
                                            flushed01();

                                        }else if (errormsg.getError_msg().equals("Open api qps request limit reached")){//QPS超限额
                                            onTranslateListener.result(false,"QPS超限额，免费额度并发限制为2QP");
                                        }else if (errormsg.getError_msg().equals("Open api total request limit reached")||
                                                errormsg.getError_msg().equals("Insufficient available quota")||
                                                errormsg.getError_msg().equals("auth open api usage limit reached")||
                                                errormsg.getError_msg().equals("Access token invalid or no longer valid")) {//额度用尽或token失效，尝试拉取新的密钥配置
                                            // Quota exhaustion and an invalid token both try to
                                            // fetch a newer key set. Even when that succeeds the
                                            // caller still gets false, because this request has
                                            // already failed and only a later one can use the new
                                            // tokens.
                                            request_op(new OnTranslateListener02() {
                                                @Override
                                                public void result(boolean isSuccess) {
                                                    if (isSuccess){
                                                        onTranslateListener.result(false,"请稍后刷新重试");
                                                    }else {
                                                        onTranslateListener.result(false,"请求总量超限额！！！");
                                                    }
                                                }
                                            });
                                        }else if (errormsg.getError_msg().equals("Open api daily request limit reached")){//每天请求量超限额
                                            // The daily limit triggers neither a token refresh nor
                                            // a key fetch, so tokens and keys are left as they
                                            // are.
                                            onTranslateListener.result(false,"使用次数已告罄，等待程序员修复！");
                                        }else {
                                            // Any other error text is treated as a token problem:
                                            // the generic message is sent and the translation
                                            // token refresh is started.
                                            onTranslateListener.result(false,"出现错误，稍后再刷新试试");
                                            flushed01();
                                        }
                                    }catch (Exception e1){
                                        // A reply that is no error body with error_msg (or no JSON at all) is reported as an error.
                                        e1.printStackTrace();
                                        onTranslateListener.result(false,"出现错误，稍后再刷新试试");
                                    }
                                }

                            }else if (type.equals("query")){
                                try {
                                    ResultBean_Query resultBean = new Gson().fromJson(json, ResultBean_Query.class);
                                    // Every status other than Running is taken as finished, and
                                    // the first output file URL is returned. An empty files list
                                    // makes get(0) throw, and the body then goes through the error
                                    // parsing below.
                                    if (resultBean.getResult().getData().getStatus().equals("Running")){
                                        //false表示文件还在转译中，再等一会儿
                                        onTranslateListener.result(false,"文件任务还在编译中，再等等刷新下载");
                                    }else {
                                        //true表示文件翻译已经完成
                                        onTranslateListener.result(true,resultBean.getResult().getData().getOutput().getFiles().get(0).getUrl());

                                    }
                                }catch (Exception e){
                                    try {
                                        Trans_Errormsg errormsg = new Gson().fromJson(json, Trans_Errormsg.class);
                                        if (errormsg.getError_msg().equals("Access token expired")){//token过期
                                            onTranslateListener.result(false,"TOKEN过期了，请稍后再试");
                                            // Query results are read with the same document token
                                            // as create, so the same refresh is started here.
                                            flushed01();
                                        }else if (errormsg.getError_msg().equals("Open api qps request limit reached")){//QPS超限额
                                            onTranslateListener.result(false,"QPS超限额，免费额度并发限制为2QP");
                                        }else if (errormsg.getError_msg().equals("Open api total request limit reached")||
                                                errormsg.getError_msg().equals("Insufficient available quota")||
                                                errormsg.getError_msg().equals("auth open api usage limit reached")) {//额度用尽，尝试拉取新的密钥配置
                                            request_op(new OnTranslateListener02() {
                                                @Override
                                                public void result(boolean isSuccess) {
                                                    if (isSuccess){
                                                        onTranslateListener.result(false,"请稍后刷新重试");
                                                    }else {
                                                        onTranslateListener.result(false,"请求总量超限额！！！");
                                                    }
                                                }
                                            });
                                        }else if (errormsg.getError_msg().equals("Service temporarily unavailable")){//服务暂时不可用
                                            onTranslateListener.result(false,"服务请求超时，请重试！");
                                        }else if (errormsg.getError_msg().equals("Open api daily request limit reached")){//每天请求量超限额
                                            onTranslateListener.result(false,"使用次数已告罄，等待程序员修复！");
                                        }else {
                                            onTranslateListener.result(false,"有错误");
                                            // As in the create path, an unknown error text
                                            // refreshes the document token.
                                            flushed01();
                                        }
                                    }catch (Exception e1){
                                        e1.printStackTrace();
                                        // A query reply that fits neither the result shape nor the
                                        // error shape is reported as a file-format problem.
                                        onTranslateListener.result(false,"文件格式可能有问题,请更换一下文件");

                                    }
                                }


                            }
                        }
                    }
                });
    }
    //文字翻译接口
    public static void translate2(String url, String content, final String type, final OnTranslateListener onTranslateListener){

        // Posts content as a JSON body and hands the whole reply to Handle_Data.handle_json2.
        // Whatever string that call returns is passed on as success, and any exception it throws
        // sends the body down the error parsing path.
        OkHttpUtils//
                .postString()//
                .url(url)//
                .content(content)//
                .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onTranslateListener!=null){
                           // The raw exception message is passed on as the result string, and it
                           // may be null.
                           onTranslateListener.result(false,e.getMessage());
                        }
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(String json) {

                        Log.d("百度文字翻译","json="+json);
                        Log.d("百度文字翻译","jso2n="+url);
                        if (onTranslateListener!=null){
                            try {
                                String words = new Handle_Data().handle_json2(json);
                                onTranslateListener.result(true,words);
                            } catch (Exception e) {
                                try {
                                    Trans_Errormsg errormsg = new Gson().fromJson(json, Trans_Errormsg.class);
                                    if (errormsg.getError_msg().equals("Access token expired")){ //token过期
                                        onTranslateListener.result(false,"TOKEN过期了，请稍后再试");
                                        // Text translation has its own token, so only flushed02 is
                                        // started here.
                                        flushed02();
                                    }else if (errormsg.getError_msg().equals("Open api qps request limit reached")){//QPS超限额
                                        onTranslateListener.result(false,"QPS超限额，免费额度并发限制为10QP");
                                    }else if (errormsg.getError_msg().equals("Open api total request limit reached")||
                                            errormsg.getError_msg().equals("Insufficient available quota")||
                                            errormsg.getError_msg().equals("auth open api usage limit reached")||
                                            errormsg.getError_msg().equals("Access token invalid or no longer valid")) {//额度用尽或token失效，尝试拉取新的密钥配置
                                        request_op(new OnTranslateListener02() {
                                            @Override
                                            public void result(boolean isSuccess) {
                                                if (isSuccess){
                                                    onTranslateListener.result(false,"请稍后刷新重试");
                                                }else {
                                                    onTranslateListener.result(false,"请求总量超限额！！！");
                                                }
                                            }
                                        });
                                    }else if (errormsg.getError_msg().equals("Open api daily request limit reached")){//每天请求量超限额
                                        onTranslateListener.result(false,"使用次数已告罄，等待程序员修复！");
                                    }else {
                                        // As in the document path, an unknown error text is taken
                                        // as a token problem and refreshes the text token.
                                        onTranslateListener.result(false,"有错误.请稍后重试");
                                        flushed02();
                                    }
                                }catch (Exception e1){
                                    // A reply that is no error body with error_msg (or no JSON at all) is reported as an error.
                                    e1.printStackTrace();
                                    onTranslateListener.result(false,"有错误.请稍后重试");
                                }
                            }
                        }
                    }
                });
    }

    //百度AI识别图片的接口
    public static void translate3(String url, final Bitmap bitmap, final String type, final OnTranslateListener onTranslateListener) {
        Map<String, String> param = new HashMap<String, String>();
        // The bitmap is encoded as JPEG at quality 100 into memory and then as Base64. bitmap must
        // be non-null, and java.util.Base64 is only present on Android from API level 26.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String imgStr = Base64.getEncoder().encodeToString(bytes);// 对字节数组Base64编码
        param.put("image", imgStr);

        // Sends a form-encoded POST whose only field is image, so any access token has to be part
        // of url already.
        OkHttpUtils//
                .post()//
                .url(url)//
                .addParams("image",imgStr)
                .build()//
                .execute(new StringCallback() {
                    // Holds the parsed text for this one request; each translate3 call creates its
                    // own callback, so the field is not shared between calls.
                    private String words;

                    @Override
                    public void onError(Call call, Exception e) {
                        if (onTranslateListener!=null){
                            onTranslateListener.result(false,e.getMessage());
                        }
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(String data) {
                        Log.d("图片识别","data="+data);
                        if (onTranslateListener != null) {
                            // handle_json1 reduces the reply to one string. When that string
                            // contains the marker tested below, the rest of it is read as an error
                            // body; otherwise it is the recognized text.
                            words = new Handle_Data().handle_json1(data, "words");
                            if (words.contains("免费翻译器0001111执行：报错了")){//判断识别结果是否为报错信息
                                try {
                                    // The marker is stripped before parsing, so only the remaining
                                    // JSON reaches Gson.
                                    Trans_Errormsg errormsg = new Gson().fromJson(words.replace("免费翻译器0001111执行：报错了",""), Trans_Errormsg.class);
                                    if (errormsg.getError_msg().equals("Access token expired")){//token过期
                                        onTranslateListener.result(false,"TOKEN过期了，请稍后再试");
                                        flushed03();
                                    }else if (errormsg.getError_msg().equals("Open api qps request limit reached")){//QPS超限额
                                        onTranslateListener.result(false,"QPS超限额，免费额度并发限制为10QP");
                                    }else if (errormsg.getError_msg().equals("Open api total request limit reached")||
                                            errormsg.getError_msg().equals("Insufficient available quota")||
                                            errormsg.getError_msg().equals("auth open api usage limit reached")||
                                            errormsg.getError_msg().equals("Access token invalid or no longer valid")) {//额度用尽或token失效，尝试拉取新的密钥配置
                                        // If request_op finds no new key set, recognition is
                                        // retried through HuaOCRSDK on the same bitmap, and its
                                        // flag and text are passed straight to the caller. If new
                                        // keys were stored, the caller is told to retry instead.
                                        request_op(new OnTranslateListener02() {
                                            @Override
                                            public void result(boolean isSuccess) {
                                                if (isSuccess){
                                                    onTranslateListener.result(false,"请稍后刷新重试");
                                                }else {

                                                        //没有新的密钥时改用华为OCR识别
                                                        HuaOCRSDK.OCRBitmap(bitmap, new HuaOCRSDK.OCRCallback() {
                                                            @Override
                                                            public void result(boolean isSuccess, String resultString) {
                                                                onTranslateListener.result(isSuccess, resultString);
                                                            }
                                                        });


                                                }
                                            }
                                        });
                                    }else if (errormsg.getError_msg().equals("Open api daily request limit reached")){//每天请求量超限额，改用华为OCR识别
                                        // The daily limit skips the key fetch and goes straight to
                                        // HuaOCRSDK.
                                        HuaOCRSDK.OCRBitmap(bitmap, new HuaOCRSDK.OCRCallback() {
                                            @Override
                                            public void result(boolean isSuccess, String resultString) {
                                                Log.d("测试","测试在此"+resultString);
                                                if (isSuccess){
                                                    onTranslateListener.result(true, resultString);
                                                }else {
                                                    // If that fallback also fails, download rotates the
                                                    // stored recognition address for later calls. It
                                                    // runs asynchronously, so the failure message below
                                                    // is sent before the new address is stored.
                                                    download();
                                                    onTranslateListener.result(false,"出错了，请重试！");
                                                }
                                            }
                                        });
                                    }else {
                                        // An unknown error text refreshes the image recognition
                                        // token through flushed03.
                                        onTranslateListener.result(false,"有错误.请稍后重试");
                                        flushed03();
                                    }
                                }catch (Exception e1){
                                    // A reply that is no error body with error_msg (or no JSON at all) is reported as an error.
                                    e1.printStackTrace();
                                    onTranslateListener.result(false,"有错误.请稍后重试");
                                }
                            }else {
                                // No marker means the string from handle_json1 is returned as
                                // recognized text.
                                onTranslateListener.result(true, words);
                            }

                        }
                    }
                });
    }

    //从远端拉取密钥配置，版本有变化时更新本地密钥并刷新token
    private static void request_op(final OnTranslateListener02 onTranslateListener){

        // Fetches data01.txt from ADSDK.HOST under ADSDK.appFlag, saves it in the app's files
        // directory as data01.xy, and compares its version with the stored one. A callback of true
        // means a different version arrived and its keys were stored.
        String path = ShixunApplication.getContext().getFilesDir().getAbsolutePath();//应用内部文件目录
        String apath = ADSDK.HOST + "/" + ADSDK.appFlag + "/data01.txt";
        LogUtil.d("下载链接", "url:" + apath);
        OkHttpUtils
                .get()//
                .url(apath)
                .build()//
                .execute(new FileCallBack(path, "data01.xy")//
                {
                    @Override
                    public void inProgress(float progress, long total) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed download, such as a missing remote file, reports false, so
                        // callers take their no-new-keys path.
                        LogUtil.d("下载链接", "远程文件不存在");
                        if (onTranslateListener!=null){
                            onTranslateListener.result(false);
                        }
                    }

                    @Override
                    public void onResponse(File file) {
                        // A null file leads to no callback at all, so the waiting caller gets no
                        // answer from this path.
                        if (file != null) {
                            String result = Handle_Data.readTxt(ShixunApplication.getContext(),file.getAbsolutePath());//读取保存到本地的文件数据
                            LogUtil.d("下载链接", "readFileToString");
                            //解析下载的配置数据
                            Data01 data01 = new Gson().fromJson(result,
                                    Data01.class);
                            // The stored version is the one written by the last update through
                            // setintData below.
                            Integer shixun1_version = ShixunApplication.getInstance().getIntData("shixun1_version");
                            if (data01!=null){//不为空
                                // Any difference counts as new, not only a higher number. With 3
                                // stored, a remote 3 reports false, while a remote 4 or 2 replaces
                                // the keys and version and reports true.
                                if (data01.getShixun1_version()==shixun1_version){
                                   onTranslateListener.result(false);
                                }else {
                                    // Only the image and character key pairs are stored; the
                                    // translation token made in flushed01 is also derived from the
                                    // character pair.
                                    ShixunApplication.getInstance().setStringData("pic_ident_ak", data01.getPic_ident_ak());
                                    ShixunApplication.getInstance().setStringData("pic_ident_sk", data01.getPic_ident_sk());
                                    ShixunApplication.getInstance().setStringData("characters_token_ident_ak", data01.getCharacters_token_ident_ak());
                                    ShixunApplication.getInstance().setStringData("characters_token_ident_sk", data01.getCharacters_token_ident_sk());
                                    ShixunApplication.getInstance().setintData("shixun1_version", data01.getShixun1_version());
                                    // The three token refreshes run in the background, so true is
                                    // reported before any new token has been fetched.
                                    flushed01();
                                    flushed02();
                                    flushed03();
                                    onTranslateListener.result(true);
                                }
                            }else {
                                // Gson returns null for an empty file, which lands here as no new
                                // keys.
                                onTranslateListener.result(false);
                            }
                        }
                    }
                });
    }


    /**
     * Used by request_op, which only needs to say whether a new key set was stored.
     */
    public interface OnTranslateListener02{//接口回调
        void result(boolean isSuccess);
    }

    //获取百度AI接口的AccessToken
    public static String getAuth(String ak, String sk) {
        // 获取token地址
        String authHost = "https://aip.baidubce.com/oauth/2.0/token?";
        // Builds a client-credentials token request, with ak and sk appended as given and without
        // URL encoding. The call blocks on network I/O, so it must run off the Android main
        // thread; the flushed methods therefore run it on BackgroundExecutor.
        String getAccessTokenUrl = authHost
                // 1. grant_type为固定参数
                + "grant_type=client_credentials"
                // 2. 官网获取的 API Key
                + "&client_id=" + ak
                // 3. 官网获取的 Secret Key
                + "&client_secret=" + sk;
        try {
            URL realUrl = new URL(getAccessTokenUrl);
            // 打开和URL之间的连接
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // All response headers are dumped to standard error and are not otherwise used.
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                System.err.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // Lines are joined without separators before JSON parsing.
            String result = "";
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
            System.err.println("result received");
            JSONObject jsonObject = new JSONObject(result);
            // If the reply has no access_token field, as in an error reply, getString throws
            // JSONException and the method falls through to return null.
            return jsonObject.getString("access_token");
        } catch (Exception e) {
            System.err.printf("获取token失败！");
            e.printStackTrace(System.err);
        }
        // null is the only failure result: bad credentials, an HTTP error status (getInputStream
        // then throws), a network error or unparsable JSON all end here.
        return null;
    }

    //百度翻译token刷新
    public static void flushed01(){
        // Refreshes the document translation token on a background thread and returns at once. A
        // failed fetch yields null, which replaces both the FinalData field and the stored value.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The translation token uses the character key pair, the same pair that flushed02
                // uses.
                FinalData.access_token_translate = BdUtils.getAuth(ShixunApplication.getInstance().getStringData("characters_token_ident_ak"), ShixunApplication.getInstance().getStringData("characters_token_ident_sk"));
                ShixunApplication.getInstance().setStringData("access_token_translate", FinalData.access_token_translate);//存入到本地保存
            }
        });
    }

    //百度文字识别翻译token刷新
    public static void flushed02(){
        // Same pattern as flushed01 for the text token, stored under characters_token.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FinalData.characters_token = BdUtils.getAuth(ShixunApplication.getInstance().getStringData("characters_token_ident_ak"), ShixunApplication.getInstance().getStringData("characters_token_ident_sk"));
                ShixunApplication.getInstance().setStringData("characters_token", FinalData.characters_token);//存入到本地保存
                Log.d("测试","百度文字翻译4");
            }
        });
    }

    //百度图片识别翻译token刷新
    public static void flushed03(){
        // Same pattern for the image recognition token, but using the image key pair.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FinalData.pic_identif_token = BdUtils.getAuth(ShixunApplication.getInstance().getStringData("pic_ident_ak"),ShixunApplication.getInstance().getStringData("pic_ident_sk"));
                ShixunApplication.getInstance().setStringData("pic_identif_token", FinalData.pic_identif_token);//存入到本地保存
            }
        });
    }

    //从远端拉取图片识别接口地址列表，按piccount轮换使用的地址
    public static void download(){
        // Fetches data02.txt the same way request_op fetches its file, saves it as data02.xy, and
        // stores one of its four addresses as pic_identif_addr. It advances piccount so that each
        // call picks the next address.
        String path = ShixunApplication.getContext().getFilesDir().getAbsolutePath();//应用内部文件目录
        String apath = ADSDK.HOST + "/" + ADSDK.appFlag + "/data02.txt";
        LogUtil.d("下载链接", "url:" + apath);
        OkHttpUtils
                .get()//
                .url(apath)
                .build()//
                .execute(new FileCallBack(path, "data02.xy")//
                {
                    @Override
                    public void inProgress(float progress, long total) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed download only logs, and the stored address stays as it was.
                        LogUtil.d("下载链接", "远程文件不存在");
                    }

                    @Override
                    public void onResponse(File file) {
                        if (file != null) {
                            String result = Handle_Data.readTxt(ShixunApplication.getContext(),file.getAbsolutePath());//读取保存到本地的文件数据
                            LogUtil.d("下载链接", "readFileToString:" + result);
                            //解析下载的地址数据
                            Data02 data02 = null;
                            try{
                                data02 = new Gson().fromJson(result,
                                        Data02.class);
                                int piccount = ShixunApplication.getInstance().getIntData("piccount");
                                // Rotation order: piccount 0 stores getData02 and sets 1, 1 stores
                                // getData03 and sets 2, 2 stores getData04 and sets 3, and 3
                                // stores getData01 and sets 0. Any other count leaves both values
                                // unchanged.
                                switch (piccount){
                                    case 0:
                                        ShixunApplication.getInstance().setintData("piccount",1);
                                        ShixunApplication.getInstance().setStringData("pic_identif_addr",data02.getData02());
                                        break;
                                    case 1:
                                        ShixunApplication.getInstance().setintData("piccount",2);
                                        ShixunApplication.getInstance().setStringData("pic_identif_addr",data02.getData03());
                                        break;
                                    case 2:
                                        ShixunApplication.getInstance().setintData("piccount",3);
                                        ShixunApplication.getInstance().setStringData("pic_identif_addr",data02.getData04());
                                        break;
                                    case 3:
                                        ShixunApplication.getInstance().setintData("piccount",0);
                                        ShixunApplication.getInstance().setStringData("pic_identif_addr",data02.getData01());
                                        break;
                                    default:
                                        break;
                                }
                            }catch (JsonSyntaxException e){
                                e.printStackTrace();
                                // A malformed address file falls back to the fixed OCR address.
                                ShixunApplication.getInstance().setStringData("pic_identif_addr","https://aip.baidubce.com/rest/2.0/ocr/v1/accurate?access_token=");
                            }catch (Exception e){
                                // Other failures include a null data02, which Gson returns for an
                                // empty file and which makes a getter throw. The fixed address is
                                // stored only if data02 was parsed, so an empty file changes
                                // nothing.
                                e.printStackTrace();
                                if (data02!=null){
                                    ShixunApplication.getInstance().setStringData("pic_identif_addr","https://aip.baidubce.com/rest/2.0/ocr/v1/accurate?access_token=");
                                }
                            }

                        }
                    }
                });
    }

}
