/*
 * Sends blocking HTTP POST requests to remote OCR and translation endpoints and publishes each raw
 * response body as a String event on the default EventBus. Because each request method blocks on
 * network I/O, it must run off the Android main thread. The event text is "返回结果", then
 * choose_lang, then the response, so subscribers tell requests apart by that prefix. On an
 * IOException the stack trace is printed and no event is posted.
 */
package com.example.shixun1.Handle;

import android.util.Log;

import com.example.shixun1.Enity.Translate_File_R;
import com.example.shixun1.Utils.FinalData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.greenrobot.eventbus.EventBus;

/**
 * OCR识别操作
 */
public class BaiduOCR {



    /**
     * The access token travels in the query string, and the image is sent as the image field of a
     * form body. That is why the Base64 text is URL-encoded too: otherwise its '+', '/' and '='
     * characters would be misread as form syntax.
     */
    public static void ocrImage(String accessToken, byte[] imageBytes,String choose_lang) {
        String url = "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic?access_token=" + accessToken;
        try {
            // 将图片字节数组编码为Base64字符串
            String base64Image = Base64.getEncoder().encodeToString(imageBytes);

            // 构造请求参数
            String params = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(base64Image, "UTF-8");

            // 创建HttpURLConnection对象
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);

            // 发送请求参数
            byte[] postData = params.getBytes(StandardCharsets.UTF_8);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(postData);
            outputStream.flush();
            outputStream.close();

            // 获取响应数据
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, so the joined response is a single line; this is
            // harmless for JSON but changes any multi-line text in the body.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            connection.disconnect();

            // 处理返回结果
            System.out.println(response.toString()+"处理返回结果");

            // For example, choose_lang "en" and body {"a":1} post 返回结果en{"a":1}. Nothing separates
            // choose_lang from the body, so subscribers must know how long choose_lang is to split
            // them.
            EventBus.getDefault().post("返回结果"+choose_lang+ response.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This log runs whether the request succeeded or failed, because it comes after the catch
        // block.
        Log.d("测试","测试在此处理返回结果");
    }
    /**
     * content must already be the full JSON body. It is written as is, using the platform default
     * charset, and the response is posted with the same prefix format as ocrImage.
     */
    public static void translateText(String accessToken, String content, String choose_lang) {
        String url = "https://aip.baidubce.com/rpc/2.0/mt/texttrans/v1?access_token=" + accessToken;
        try {
            // 创建HttpURLConnection对象
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);

            // 发送请求参数
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(content.getBytes());
            outputStream.flush();

            // 获取响应数据
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            connection.disconnect();

            // 处理返回结果
            System.out.println(response.toString()+"处理返回结果");
            EventBus.getDefault().post("返回结果"+choose_lang+ response.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("测试","测试在此处理返回结果");
    }

    public static void  file_create_translate(Translate_File_R translate_file_r,String choose_lang)
    {

        // The token is read from FinalData.access_token_translate, not from a parameter, so that
        // field must be set before this method is called.
        String url = "https://aip.baidubce.com/rpc/2.0/mt/v2/doc-translation/create?access_token=" + FinalData.access_token_translate;
        try {
            //处理参数
            int bytes_info_index = translate_file_r.toString().indexOf(translate_file_r.getInput().getContent().toString());
            String params1=translate_file_r.toString().substring(0, bytes_info_index);
            // params2 is whatever follows the content text.
            String params2= translate_file_r.toString().replace(params1+translate_file_r.getInput().getContent().toString(),"");

            // 创建HttpURLConnection对象
            System.out.println(params2);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);

            // 发送请求参数
            OutputStream outputStream = connection.getOutputStream();
            // The three writes run in order so the bytes sent reproduce toString(), with the
            // content written on its own through its own getBytes().
            outputStream.write(params1.getBytes());
            outputStream.write(translate_file_r.getInput().getContent().getBytes());
            outputStream.write(params2.getBytes());
            outputStream.flush();

            // 获取响应数据
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            connection.disconnect();

            // 处理返回结果
            System.out.println(response.toString()+"处理返回结果_文档翻译");
            EventBus.getDefault().post("返回结果"+choose_lang+ response.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("测试","测试在此处理返回结果");
    }
    /**
     * Joins a, b and the single byte c into a new array of length a.length + b.length + 1; for
     * example, 2 bytes and 3 bytes plus c give 6 bytes in that order. flip() resets the position
     * to 0 so that remaining() equals the full length for the copy out.
     */
    byte[] concatenate(byte[] a, byte[] b,byte c) {
        ByteBuffer buffer = ByteBuffer.allocate(a.length + b.length + 1);
        buffer.put(a);
        buffer.put(b);
        buffer.put(c);
        buffer.flip();
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }
}
