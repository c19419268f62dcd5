/*
 * Builds and shows title-less dialogs from a layout resource in three variants: centered,
 * bottom-anchored, and a system overlay. Each method creates a Dialog, sets its content and a
 * background drawable, then sets gravity and wrap-content size on the window before calling
 * show(). Any exception during setup is only printed. The dialog is still returned, so a caller
 * may receive one that was never shown.
 */
package com.example.shixun1.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.example.shixun1.R;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class LayoutDialogUtil {

    private static Intent intent;

    private static Dialog dialog;


    /***
     * 新建对话输入类型的对话框
     */
    public static Dialog createDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        try {
            // This must come before setContentView; Android rejects window feature requests once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            // SOFT_INPUT_STATE_UNCHANGED leaves the soft keyboard as it was when the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            window.setBackgroundDrawableResource(
                    R.drawable.dialog_bg
            );
            // The attributes are read, changed, and then written back with setAttributes; changing
            // lp alone does not resize the window.
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same steps as createDialog, but with the bottom-style background and Gravity.BOTTOM, so the
     * dialog sits at the screen's lower edge.
     */
    public static Dialog createButtomDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            window.setBackgroundDrawableResource(
                    R.drawable.dialog_bg_buttom
            );
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }

    /***
     * 创建系统层面的蒙层
     */
    public static Dialog createSysDailog(Context context, int layout) {
        Dialog dialog = new Dialog(context);

        // Without the overlay permission, the user is warned and sent to grant it, but setup still
        // goes ahead; a failing show() lands in the catch below.
        if(!YYPerUtils.hasOp()){
            ToastUtil.warning("请先打开悬浮球权限！");
            YYPerUtils.openOp();
        }
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            window.setBackgroundDrawableResource(
                    R.drawable.dialog_bg
            );
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);

            // From Android 8.0 (API 26), overlay windows must use TYPE_APPLICATION_OVERLAY; older
            // releases use TYPE_SYSTEM_ALERT.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            // Any setup failure is treated as a missing permission, and the user is prompted
            // again.
            e.printStackTrace();
            ToastUtil.warning("请先打开悬浮球权限！");
            YYPerUtils.openOp();
        }
        return dialog;
    }
}
