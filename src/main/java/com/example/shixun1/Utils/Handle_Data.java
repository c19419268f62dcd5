package com.example.shixun1.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * File helpers, the Baidu reply parsers and the language-name lookups shared by the screens.
 */
public class Handle_Data {

    /**
     * Ids of the notes ticked for deletion on the note page.
     */
    public static Set<Long> idlist = new HashSet<>();

    /**
     * Marks an OCR error reply in handle_json1's result; BdUtils.translate3 strips it.
     */
    private static final String ERROR_MARK = "免费翻译器0001111执行：报错了";

    /**
     * Spinner language names (R.array.my_spinner_items2) and their Baidu translation codes.
     */
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        CODES.put("中文", "zh");
        CODES.put("英语", "en");
        CODES.put("西班牙语", "spa");
        CODES.put("印地语", "hi");
        CODES.put("阿拉伯语", "ara");
        CODES.put("法语", "fra");
        CODES.put("俄语", "ru");
        CODES.put("葡萄牙语", "pt");
        CODES.put("德语", "de");
        CODES.put("韩语", "kor");
        CODES.put("日语", "jp");
        CODES.put("意大利语", "it");
        CODES.put("马来语", "may");
        CODES.put("泰语", "th");
        CODES.put("越南语", "vie");
        CODES.put("印度尼西亚语", "id");
        CODES.put("马拉雅拉姆语", "mal");
        CODES.put("泰卢固语", "tel");
        CODES.put("旁遮普语", "pan");
        CODES.put("马拉地语", "mar");
        CODES.put("乌尔都语", "urd");
        CODES.put("古吉拉特语", "guj");
        CODES.put("卡纳达语", "kan");
        CODES.put("泰米尔语", "tam");
    }

    /**
     * Reads a whole text file as UTF-8; an unreadable file gives "".
     */
    public static String readTxt(Context context, String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String mimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "*/*" : type;
    }

    private static Uri fileUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    /**
     * Opens the file in an app that can view its type.
     */
    public static void openAndroidFile(String path, Context context) {
        if (path == null || !new File(path).exists()) {
            ToastUtil.warning("文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri(context, path), mimeType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.warning("没有可以打开该文件的应用");
        }
    }

    /**
     * Shares the file through the system chooser.
     */
    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri(context, path));
        intent.setType(mimeType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void delete_File(String path) {
        new File(path).delete();
    }

    /**
     * True when the file is at most maxMb megabytes; otherwise the user is told the limit.
     */
    public static boolean Size_File(String path, double maxMb) {
        if (new File(path).length() <= maxMb * 1024 * 1024) {
            return true;
        }
        ToastUtil.warning("文件不能超过" + maxMb + "M");
        return false;
    }

    /**
     * The part after the last "/", e.g. "/sdcard/a/b.pdf" gives "b.pdf".
     */
    public static String Path_FileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Baidu code of a spinner language name, e.g. "日语" gives "jp"; an unknown name gives "zh".
     */
    public String translate_idencode(String name) {
        String code = CODES.get(name);
        return code == null ? "zh" : code;
    }

    /**
     * Joins the key field of every OCR words_result entry with line breaks. An error reply comes
     * back as the marker followed by the reply itself.
     */
    public String handle_json1(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("error_code") || object.has("error_msg")) {
                return ERROR_MARK + json;
            }
            StringBuilder builder = new StringBuilder();
            JSONArray results = object.optJSONArray("words_result");
            for (int i = 0; results != null && i < results.length(); i++) {
                if (i > 0) {
                    builder.append("\n");
                }
                builder.append(results.getJSONObject(i).optString(key));
            }
            return builder.toString();
        } catch (JSONException e) {
            return ERROR_MARK + json;
        }
    }

    /**
     * Joins the dst of every texttrans trans_result entry with line breaks; an error reply, which
     * has no result, throws.
     */
    public String handle_json2(String json) throws JSONException {
        JSONArray results = new JSONObject(json).getJSONObject("result").getJSONArray("trans_result");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < results.length(); i++) {
            if (i > 0) {
                builder.append("\n");
            }
            builder.append(results.getJSONObject(i).getString("dst"));
        }
        return builder.toString();
    }

    /**
     * Position of a language name in the language spinner; an unknown name gives 0.
     */
    public int handle_data3(String name) {
        String[] names = ShixunApplication.getContext().getResources().getStringArray(R.array.my_spinner_items2);
        return Math.max(0, Arrays.asList(names).indexOf(name));
    }
}
