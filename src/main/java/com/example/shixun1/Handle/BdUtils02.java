/*
 * Sends JSON content to a greeting-generation endpoint and reports a success flag plus a message
 * through OnTranslateListener, mapping known error_msg values to user-facing text. Some errors
 * trigger recovery. flushed01 fetches a fresh access token on a background thread from the stored
 * greeting_ak and greeting_sk. request_op downloads a remote data03 file that may carry a newer
 * credential pair and version. The credentials, token and greeting_version live in
 * ShixunApplication's stored data, and the token is also kept in FinalData.greeting_token, so
 * these methods share that state.
 */
package com.example.shixun1.Handle;

import android.util.Log;

import com.example.shixun1.AD.ADSDK;
import com.example.shixun1.Enity.Data03;
import com.example.shixun1.Enity.Greeting;
import com.example.shixun1.Enity.newError.ERROR;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.Utils.Handle_Data;
import com.example.shixun1.Utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class BdUtils02 {


    /* 祝福语生成接口，认证失败的话，重新获取token*/
    public static void greeting1(final String url, String content, final OnTranslateListener onTranslateListener) {
        Map<String, String> params = new HashMap<>();
        // Posts content as a UTF-8 JSON body; the callback runs asynchronously, so greeting1
        // returns before any listener call.
        OkHttpUtils.postString()
                .url(url)
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A null listener is allowed here: the failure is then only printed.
                        if (onTranslateListener != null) {
                            onTranslateListener.result(false, e.getMessage());
                        }
                        e.printStackTrace();
                    }


                    @Override
                    public void onResponse(String response) {
                        Log.d("祝福语生成", "data=" + response);

                        // With a null listener the response is only logged and never parsed.
                        if (onTranslateListener != null) {
                            try {
                                /*不是正常结果时这里会抛出异常，转到错误信息处理*/
                                Greeting greeting = new Gson().fromJson(response, Greeting.class);
                                // A greeting carries log_id and no error_msg; any other body throws
                                // here and falls through to the error-message branches below.
                                if (greeting.getLog_id().equals("") || new Gson().fromJson(response, ERROR.class).getError_msg() != null) {
                                    throw new JsonSyntaxException(response);
                                }
                                // Success passes the raw JSON body, not the parsed Greeting, so
                                // the caller parses it again.
                                onTranslateListener.result(true, response);
                            } catch (Exception e) {
                                try {
                                    // The body is read again as an ERROR and its error_msg is
                                    // matched exactly; a null error_msg makes equals throw, which
                                    // lands in the inner catch below.
                                    ERROR newerror = new Gson().fromJson(response, ERROR.class);
                                    if (newerror.getError_msg().equals("Access token expired")) {
                                        // Failure is reported at once and a token refresh is only
                                        // scheduled; this request is not repeated, so the caller
                                        // must retry.
                                        onTranslateListener.result(false, "TOKEN过期了，请稍后再试");
                                        /*重新获取token*/
                                        flushed01();
                                    } else if (newerror.getError_msg().equals("Open api qps request limit reached")) {
                                        // Rate limiting has no recovery step; the caller is only
                                        // told.
                                        onTranslateListener.result(false, "QPS超限额，免费额度并发限制为10QP");
                                    } else if (newerror.getError_msg().equals("Open api total request limit reached")||
                                            newerror.getError_msg().equals("Insufficient available quota")||
                                            newerror.getError_msg().equals("auth open api usage limit reached")||
                                            newerror.getError_msg().equals("Access token invalid or no longer valid")) {
                                   // Quota and invalid-token errors first check for a newer
                                   // credential pair, and the listener is answered only when
                                   // request_op finishes, so the message depends on whether a new
                                   // pair was stored.
                                   request_op(new OnTranslateListener02() {
                                       @Override
                                       public void result(boolean flush) {
                                          if(flush){
                                              onTranslateListener.result(false, "请稍后刷新重试");
                                          }else{
                                              onTranslateListener.result(false, "请求总量超限额！！！");
                                          }
                                       }
                                   });
                                    } else if (newerror.getError_msg().equals("Open api daily request limit reached")) {
                                        // The daily limit has no recovery step.
                                        onTranslateListener.result(false, "使用次数已告罄，等待程序员修复！");
                                    } else {
                                        // Any other error_msg is treated like an expired token and
                                        // also triggers a refresh.
                                        onTranslateListener.result(false, "有错误.请稍后重试");
                                        /*重新获取token*/
                                        flushed01();

                                    }
                                } catch (Exception e1) {
                                    // A body with no error_msg (or no JSON at all) is reported as an error.
                                    e1.printStackTrace();
                                    onTranslateListener.result(false, "有错误.请稍后重试");
                                }
                            }

                        }
                    }
                });


    }


    //更新备用ak，sk，

    private static void request_op(final OnTranslateListener02 onTranslateListener02) {
        // The file is downloaded into the app's private files directory under the name data03.xy.
        String path = ShixunApplication.getContext().getFilesDir().getAbsolutePath();
        // The remote file sits under ADSDK.HOST and ADSDK.appFlag, so each app flag has its own
        // copy.
        final String url = ADSDK.HOST + '/' + ADSDK.appFlag + "/data03.txt";/*地址*/
        LogUtil.d("下载链接", "url:" + url);


        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(path, "data03.xy"/*文件名*/) {

                    @Override
                    public void inProgress(float progress, long total) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Any download failure, including a missing remote file, reports false, so
                        // greeting1 shows the total-limit message.
                        LogUtil.d("下载链接", "远程文件不存在");
                        if (onTranslateListener02 != null)
                            onTranslateListener02.result(false);

                    }

                    @Override
                    public void onResponse(File response) {
                        if (response != null) {
                            String s = Handle_Data.readTxt(ShixunApplication.getContext(), response.getAbsolutePath());
                            Data03 data = new Gson().fromJson(s, Data03.class);
                            // The locally stored greeting_version is compared with the version in
                            // the downloaded file; equal versions mean nothing new.
                            Integer greetingVersion = ShixunApplication.getInstance().getIntData("greeting_version");
                            /*判断是否需要更新*/
                            if (data != null) {
                                // For example, stored 3 and file 3 gives result(false) with no
                                // changes; file 4 stores 4 and the new ak and sk, schedules a
                                // token refresh and gives result(true).
                                if (data.getGreeting_version() == greetingVersion.intValue()) {
                                    onTranslateListener02.result(false);
                                } else {
                                    // Version, ak and sk are saved before flushed01 so the
                                    // background fetch reads the new pair; flushed01 only
                                    // schedules that work, so result(true) fires before the new
                                    // token exists.
                                    ShixunApplication.getInstance().setintData("greeting_version", data.getGreeting_version());
                                    ShixunApplication.getInstance().setStringData("greeting_ak", data.getGreeting_ak());
                                    ShixunApplication.getInstance().setStringData("greeting_sk", data.getGreeting_sk());
                                    /*用新的ak、sk重新获取token*/
                                    flushed01();
                                    onTranslateListener02.result(true);
                                }

                            } else {
                                onTranslateListener02.result(false);
                            }


                        }
                    }
                });

    }

    //获取token 的ak sk 的更新机制
    public interface OnTranslateListener02 {
        /**
         * flush is true only when a new credential pair was stored and a token refresh was
         * scheduled.
         */
        void result(boolean flush);
    }

    public interface OnTranslateListener {
        /**
         * When success is true, resultString is the raw response JSON; when false, it is a message
         * for the user.
         */
        void result(boolean success, String resultString);
    }

    /**
     * 获取权限token
     *
     * @return access_token，失败时返回null
     */
    public static String getAuth(String ak, String sk) {
        // 授权服务地址
        String authHost = "https://aip.baidubce.com/oauth/2.0/token?";

        // Builds a client-credentials OAuth request with ak and sk passed as query parameters.
        String getAccessTokenUrl = authHost
                + "grant_type=client_credentials"
                + "&client_id=" + ak
                + "&client_secret=" + sk;
        try {
            URL realUrl = new URL(getAccessTokenUrl);
            // 打开和URL之间的连接
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // The headers are only printed; they do not affect the result.
            for (String key : map.keySet()) {
                System.err.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String result = "";
            String getLine;
            // Lines are joined without separators, which is enough for the single JSON object this
            // response is parsed as.
            while ((getLine = in.readLine()) != null) {
                result += getLine;
            }
            JSONObject jsonObject = new JSONObject(result);
            // Any failure, whether network, an HTTP error status, invalid JSON or a missing
            // access_token field, is caught below and yields null.
            return jsonObject.getString("access_token");
        } catch (Exception e) {
            System.err.printf("获取token失败！");
            e.printStackTrace(System.err);
        }
        return null;
    }

    /**
     * getAuth does blocking network I/O, so it runs on BackgroundExecutor and not on the calling
     * thread. When it fails, both FinalData.greeting_token and the stored greeting_token become
     * null.
     */
    public static void flushed01() {
        // 在background 后台执行，,获取标准token，
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FinalData.greeting_token = getAuth(ShixunApplication.getInstance().getStringData("greeting_ak"), ShixunApplication.getInstance().getStringData("greeting_sk"));
                ShixunApplication.getInstance().setStringData("greeting_token", FinalData.greeting_token);/*储存*/
            }
        });

    }

}
