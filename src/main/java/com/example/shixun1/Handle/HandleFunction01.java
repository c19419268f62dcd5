/*
 * Static helpers for UI actions. They include a contact dialog that copies a feedback address and
 * opens a mail composer prefilled with device details, and launchers for a web-view screen, the
 * app store, any activity class and the browser. Two helpers render a view into a bitmap or decode
 * an image file. The methods keep no state of their own: each takes the Context it needs, and the
 * bitmap helpers size views from ShixunApplication.mWidth and mHeight.
 */
package com.example.shixun1.Handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Utils.PhoneUtil;
import com.example.shixun1.WebViewActivity;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

public class HandleFunction01 {
    public static void feedback(final Context context) {
        // Confirming the dialog opens sendMail; cancelling does nothing.
        YYSDK.getInstance().showSure(context, "联系我们", "我们的邮箱：feedback@mail.example", "取消", "现在去发邮件", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                sendMail(context);
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });

    }

    private static void sendMail(Context context) {
        try {
            // The address is copied first, so the user still has it if no mail app handles the
            // intent and startActivity throws into the catch below.
            ShixunApplication.getInstance().CopyToClipboard("feedback@mail.example");
            ToastUtil.success("邮箱地址复制成功！");
            Intent data = new Intent(Intent.ACTION_SENDTO);
            // The body lists the phone model and Android version, then appends an app string
            // resource.
            String content = "【手机品牌】" + PhoneUtil.getModel() + "\n【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n" + ShixunApplication.getContext().getString(R.string.qsn);
            data.setData(Uri.parse("mailto:feedback@mail.example"));
            // The subject is the app name in 《》 brackets followed by the brand, for example
            // 《Name》Brand.
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + PhoneUtil.getBrand());
            data.putExtra(Intent.EXTRA_TEXT, content);
            // NEW_TASK lets this start from a non-Activity context.
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(data);
        } catch (Exception e) {
            ToastUtil.warning("出错了");
            e.printStackTrace();

        }
    }

    /**
     * Wraps the resource text in 《》, so a resource text of Name yields 《Name》.
     */
    private static String getString(int srcId) {
        return "《" + ShixunApplication.getContext().getString(srcId) + "》";
    }

    public static void Jump_web(Context context, String title, String URL) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The title and url are passed as extras under the keys "title" and "url".
        intent.putExtra("title", title);
        intent.putExtra("url", URL);
        context.startActivity(intent);
    }


    public static void go_new(Context context) {
        // When YYPerUtils.isXiaoMi() is true, the store is searched by app name; otherwise this
        // app's details page opens by package name. In both branches, a missing store app is
        // caught and shown as an error toast.
        if (YYPerUtils.isXiaoMi()) {
            try {
                Uri uri = Uri.parse("market://search?q=" + context.getString(R.string.app_name));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.err("搜索失败");
            }

        } else {
            try {
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.err("搜索失败");
            }
        }

    }

    /**
     * Works from any context, because NEW_TASK is added only when the context is not an Activity.
     */
    public static <T> void Jump_Common(Context context, Class<T> tClass) {
        Intent intent = new Intent(context, tClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//没有activity的上下文必须添加这个标志
        }

        context.startActivity(intent);
    }




    /**
     * Lays the view out at the stored screen width, then draws it into a transparent ARGB_8888
     * bitmap of the measured size. A view that measures to zero width or height makes createBitmap
     * throw.
     */
    public static Bitmap loadBitmapFromView(View v) {
        layoutView(v);
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.TRANSPARENT);
        // This layout repeats the measured size so drawing starts at the origin.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    private static void layoutView(View v) {
        int width = ShixunApplication.mWidth;
        v.layout(0, 0, width, ShixunApplication.mHeight);
        // Width is forced to mWidth exactly while height may grow up to 10000 px, so tall content
        // gets its full height; for example, a width of 1080 and content needing 2400 px gives a
        // 1080×2400 layout.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    //此处是将路径对应的图片解码为bitmap
    //返回参数是bitmap类型
    public static Bitmap convertBitmapTo(String strFile) {
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(strFile);
    }

    public static void openUrlInBrowser(Context context, String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Starts only when some app can handle the URL; otherwise nothing happens and no message
        // is shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }


}
