/*
 * Runs on-device text recognition on a Bitmap and reports the outcome through OCRCallback.
 * OCRBitmap configures a local analyzer for Chinese text and starts asynchronous analysis of the
 * frame. It registers listeners that pass either the recognized text or an error message to the
 * callback. It then stops the analyzer.
 */
package com.example.shixun1.Utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLLocalTextSetting;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

import java.io.IOException;

public class HuaOCRSDK {
    public static void init() {
    }
    /**
     * Returns before recognition finishes; the result only arrives later through the callback, so
     * callback must not be null.
     */
    public static void OCRBitmap(Bitmap bitmap,OCRCallback callback){

        MLLocalTextSetting setting = new MLLocalTextSetting.Factory()
                .setOCRMode(2)
                .setLanguage("zh")
                .create();
        // 根据设置获取本地文字分析器。
        MLTextAnalyzer analyzer = MLAnalyzerFactory.getInstance().getLocalTextAnalyzer(setting);

        // 创建Bitmap格式的MLframe对象。
        // 调用asyncAnalyseFrame方法对图片进行文字检测，并设置检测结果的回调处理。
        Task<MLText> task = analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(bitmap));

        // Both listeners are chained on the same task, so exactly one of them reports back to the
        // callback.
        task.addOnSuccessListener(new OnSuccessListener<MLText>() {
            @Override
            public void onSuccess(MLText mlText) {
                // 识别成功。
                Log.d("测试", "测试在此" + mlText.getStringValue());
                // All recognized text is passed as a single string from getStringValue.
                callback.result(true,mlText.getStringValue());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("测试", "测试在此识别失败了" + e.getMessage());
                // The failure text starts with a fixed prefix and then the exception message;
                // callers should branch on the boolean, not on the text.
                callback.result(false,"识别失败了"+e.getMessage());
            }
        });

        // The analyzer that did the work is stopped to release its resources. Any IOException
        // from stop is ignored.
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException e) {
                // Exception handling.
            }
        }


    }
        /**
         * When isSuccess is true, result is the recognized text; when it is false, result
         * describes the error.
         */
        public interface OCRCallback{
            void result(boolean isSuccess,String result);
        }
}
