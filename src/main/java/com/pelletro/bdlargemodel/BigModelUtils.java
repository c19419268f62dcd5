/*
 * Wraps a hosted chat model behind four asynchronous requests: translation, language detection, a
 * one-shot explanation and a multi-turn explanation. init creates a new singleton and fetches an
 * access token on a background thread. Each request method fails at once until that token is set,
 * so callers must call init first and may still get "请先初始化!" while the fetch is running. Each
 * method builds a Chinese prompt and either sends it as a single "user" message or adds it to a
 * shared history. It posts the JSON with the token in the query string and reports through
 * ResultListner, treating a reply with no result field, or one that does not parse, as a failure.
 */
package com.pelletro.bdlargemodel;

import android.util.Log;

import com.pelletro.bdlargemodel.Enity.Message;
import com.pelletro.bdlargemodel.Enity.Result;
import com.pelletro.bdlargemodel.Utils.HandleData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Has no instance state: every method reads the static token, and the multi-turn overload also
 * uses the static history.
 */
public class BigModelUtils {
    /**
     * Stays null until init runs, so getInstance returns null before then.
     */
    private static BigModelUtils bigModelUtils;

    /**
     * Each call replaces the singleton and starts another token fetch, and the token field keeps
     * whichever fetch finishes last.
     */
    public static void init(String ak, String sk) {
        bigModelUtils = new BigModelUtils();
        // The token is fetched on a separate thread, so init returns before the token exists, and
        // requests made in that window fail with the init message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token is written from this thread and read from the callers' threads, so it
                // is volatile.
                assces_token = HandleData.getAuth(ak, sk);
            }
        }).start();

    }

    public static BigModelUtils getInstance() {
        return bigModelUtils;
    }


    //通过大模型获取翻译结果，targetLanguage是：英语/中文等等
    public void translte(String text, String targetLanguage, ResultListner resultListner) {
        // A null token means init has not run or its fetch has not yet stored a value; the
        // listener then gets the failure on the caller's thread, before any network work.
        if (assces_token == null) {
            Log.d("测试","测试在此请先初始化！");
            resultListner.onResult(false, "请先初始化!");
            return;
        }
        // The prompt asks for the translation alone, without explanation, so the reply text can go
        // to the listener unchanged. ASCII double quotes in the text become a full-width quote
        // mark before the text goes inside the 「」 brackets.
        String str = "将" + "「" + text.replace("\"", "“") + "」翻译成" + targetLanguage + "，只需给翻译结果就行，不能有解释语，只要翻译后的结果";
        //设置url
        String url = "https://aip.baidubce.com/rpc/2.0/ai_custom/v1/wenxinworkshop/chat/ernie-speed-128k?access_token="+assces_token;
        //新建实体，用于设置user语句
        Message message = new Message();
        // Single-turn request: the body holds exactly one "user" message, so no earlier exchange
        // is sent.
        List<Message.MessagesBean> list = new ArrayList<>();
        list.add(new Message.MessagesBean("user", str));
        message.setMessages(list);
        //实体转gson格式
        Gson gson = new Gson();
        String json = gson.toJson(message);
        // Logs the whole request body, prompt text included.
        Log.d("测试","测试在此"+json);

        //返回网络请求，检测成功与否
        OkHttpUtils.postString()
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // The exception is not passed on; the listener only gets the fixed network
                    // message.
                    @Override
                    public void onError(Call call, Exception e) {
                        resultListner.onResult(false, "网络出错了！");
                    }

                    // On success the result string is delivered as data unchanged.
                    @Override
                    public void onResponse(String response) {
                        try{
                            //由gson格式转结果实体类对象
                            Gson gson = new Gson();
                            // A reply without a result field (an error reply) is reported like
                            // one that does not parse.
                            Result result = gson.fromJson(response, Result.class);
                            if (result.getResult() == null) throw new JsonSyntaxException(response);
                            //返回结果
                            resultListner.onResult(true, result.getResult());
                        }catch (JsonSyntaxException e){
                            // Parse failures and missing results both end here with the generic
                            // error message.
                            e.printStackTrace();
                            resultListner.onResult(false,"出错了！");
                        }


                    }

                });
    }

    //通过大模型检测文本语言类型，比如：中文、英文、韩语等等
    public void language(String text, ResultListner resultListner) {
        // Same init guard as translte.
        if (assces_token == null) {
            Log.d("测试","测试在此请先初始化！");
            resultListner.onResult(false, "请先初始化!");
            return;
        }
        // The prompt asks for the language name only, and the reply is trimmed below on that
        // basis.
        String str = "检测「" + text + "」是什么语言。就回答我是什么语言就行了";
        //设置url
        String url = "https://aip.baidubce.com/rpc/2.0/ai_custom/v1/wenxinworkshop/chat/ernie-speed-128k?access_token="+assces_token;
        //新建实体，用于设置user语句
        Message message = new Message();
        List<Message.MessagesBean> list = new ArrayList<>();
        list.add(new Message.MessagesBean("user", str));
        message.setMessages(list);
        //实体转gson格式
        Gson gson = new Gson();
        String json = gson.toJson(message);
        Log.d("测试","测试在此"+json);
        //返回网络请求，检测成功与否
        OkHttpUtils.postString()
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        resultListner.onResult(false, "网络出错了！");
                    }

                    @Override
                    public void onResponse(String response) {
                        try{
                            //由gson格式转结果实体类对象
                            Gson gson = new Gson();
                            Result result = gson.fromJson(response, Result.class);
                            if (result.getResult() == null) throw new JsonSyntaxException(response);
                            //提取所需语言信息
                            int ret = result.getResult().lastIndexOf("是");
                            // Keeps the text after the last "是", then strips "。" and "语言". For
                            // example, with "这段文字是英语。" the last "是" is at index 4, so substring(5)
                            // is "英语。", which becomes "英语".
                            if (ret != -1) {
                                resultListner.onResult(true, result.getResult().substring(ret + 1).replace("。", "").replace("语言", ""));
                            } else {
                                // A reply that parsed but contains no "是" is still reported as a
                                // failure.
                                resultListner.onResult(false, "出错了！");
                            }
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            resultListner.onResult(false,"出错了！");
                        }

                    }


                });
    }

    //解释问题，没上下文语句。
    public void Explanation(String word, ResultListner resultListner) {
        // One-shot explanation: it sends no history, unlike the overload below.
        if (assces_token == null) {
            Log.d("测试","测试在此请先初始化！");
            resultListner.onResult(false, "请先初始化!");
            return;
        }
        String str = "解释一下「" + word + "」。";
        //设置url
        String url = "https://aip.baidubce.com/rpc/2.0/ai_custom/v1/wenxinworkshop/chat/ernie-speed-128k?access_token="+assces_token;
        //新建实体，用于设置user语句
        Message message = new Message();
        List<Message.MessagesBean> list = new ArrayList<>();
        list.add(new Message.MessagesBean("user", str));
        message.setMessages(list);
        //实体转gson格式
        Gson gson = new Gson();
        String json = gson.toJson(message);
        Log.d("测试","测试在此"+json);

        //返回网络请求，检测成功与否
        OkHttpUtils.postString()
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .connTimeOut(500000000)
                .writeTimeOut(500000000)
                .readTimeOut(500000000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Debug log only; the failure message follows.
                        Log.d("测试","测试在此response");
                        resultListner.onResult(false, "网络出错了！");
                    }

                    @Override
                    public void onResponse(String response) {
                        try{
                            //由gson格式转结果实体类对象
                            Gson gson = new Gson();
                            Result result = gson.fromJson(response, Result.class);
                            if (result.getResult() == null) throw new JsonSyntaxException(response);
                            //返回结果
                            resultListner.onResult(true, result.getResult());
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            resultListner.onResult(false,"出错了！");
                        }

                    }

                });
    }

    //多轮问答 continueConversation是否接续上生语句，true是、false否
    private static Message Emessage = new Message();

    /**
     * Keeps the conversation in the static Emessage, which every caller shares, and sends the
     * whole history each time. false starts a new history and true appends to the current one. The
     * user turn is added before the request; success appends the assistant reply and failure
     * removes that user turn, so the list alternates user and assistant turns as long as requests
     * do not overlap.
     */
    public void Explanation(String word, boolean continueConversation, ResultListner resultListner) {
        if (assces_token == null) {
            Log.d("测试","测试在此请先初始化！");
            resultListner.onResult(false, "请先初始化!");
            return;
        }
        String str = "解释一下「" + word + "」。";
        //新建实体，用于设置user语句
        if (continueConversation) {
            // When a history exists, the follow-up is appended as the raw word, without the 解释一下
            // wording that only the first turn gets.
            if (Emessage.getMessages() != null) {
                List<Message.MessagesBean> list = Emessage.getMessages() == null ? new ArrayList<Message.MessagesBean>() : Emessage.getMessages();
                list.add(new Message.MessagesBean("user", word));
                Emessage.setMessages(list);
            } else {
                // With continueConversation true but no history yet, this branch starts one with
                // the wrapped prompt, the same as passing false.
                List<Message.MessagesBean> list = Emessage.getMessages() == null ? new ArrayList<Message.MessagesBean>() : Emessage.getMessages();
                list.add(new Message.MessagesBean("user", str));
                Emessage.setMessages(list);
            }
        } else {
            // Replacing the object drops every earlier turn.
            Emessage = new Message();
            List<Message.MessagesBean> list = new ArrayList<>();
            list.add(new Message.MessagesBean("user", str));
            Emessage.setMessages(list);
        }
        //设置url
        String url = "https://aip.baidubce.com/rpc/2.0/ai_custom/v1/wenxinworkshop/chat/ernie-speed-128k?access_token="+assces_token;
        //实体转gson格式
        Gson gson = new Gson();
        // The body carries every turn so far, so it grows with each continued call.
        String json = gson.toJson(Emessage);
        Log.d("测试","测试在此"+json);

        //返回网络请求，检测成功与否
        OkHttpUtils.postString()
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .connTimeOut(500000000)
                .writeTimeOut(500000000)
                .readTimeOut(500000000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.d("测试","测试在此response");
                        // The unanswered user turn leaves the history, so that turns still alternate.
                        Emessage.getMessages().remove(Emessage.getMessages().size() - 1);
                        resultListner.onResult(false, "网络出错了！");
                    }

                    // The reply is stored as an "assistant" turn before the listener runs, so a
                    // follow-up call made from inside the listener already includes it.
                    @Override
                    public void onResponse(String response) {
                        try{
                            //由gson格式转结果实体类对象
                            Gson gson = new Gson();
                            Result result = gson.fromJson(response, Result.class);
                            if (result.getResult() == null) throw new JsonSyntaxException(response);
                            //返回结果,并保存返回语句
                            Emessage.getMessages().add(new Message.MessagesBean("assistant", result.getResult()));
                            resultListner.onResult(true, result.getResult());
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            // Same rollback as onError: the user turn added for this request is
                            // the last entry, because the assistant turn is only added once a
                            // result is found, provided no other request overlapped.
                            Emessage.getMessages().remove(Emessage.getMessages().size() - 1);
                            resultListner.onResult(false,"出错了！");
                        }

                    }

                });
    }


    /**
     * Callback used by every request method: when ret is true, data is the model text or the
     * extracted language name, and when it is false, data is a short Chinese error message; in
     * both cases data is a String.
     */
    public interface ResultListner {
        void onResult(boolean ret, Object data);
    }

    /**
     * Written only by the thread that init starts.
     */
    private static volatile String assces_token;
}
