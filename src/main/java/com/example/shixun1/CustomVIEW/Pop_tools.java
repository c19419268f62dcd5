/*
 * Builds anchored popup menus and input dialogs and hands the user's choice back through small
 * callback interfaces. Each showPopupMenu variant creates a PopupMenu on the given view, adds one
 * item per string, shows it and reports a click as result(true, item). Empty or mismatched input
 * is reported at once as result(false, null), and no menu is shown. The showCenter methods build a
 * dialog from a layout through LayoutDialogUtil and fill in the title, hint and input type. On
 * confirm they call back with the typed text and the dialog itself, so closing the dialog after
 * confirm is left to the caller; cancel only dismisses, with no callback.
 */
package com.example.shixun1.CustomVIEW;

import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.shixun1.R;
import com.example.shixun1.Utils.LayoutDialogUtil;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 悬浮菜单
 */
public class Pop_tools {


    /**
     * 展示适配悬浮菜单（string）
     * @param context
     * @param v
     * @param item
     * @param onpoptener
     */
    public static void  showPopupMenu(Context context,View v,  String[] item, Onpoptener onpoptener) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        // The mainmenu resource is inflated first, so any items it defines come before the strings
        // added below; the List variant without icons skips this step.
        menuInflater.inflate(R.menu.mainmenu, popupMenu.getMenu());

        for (String s:item) {

            popupMenu.getMenu().add(s);
        }
        // The empty check runs after the loop, so an empty array still gives result(false, null),
        // and the inflated menu is not shown in that case.
        if (item.length==0)
        {
            onpoptener.result(false,null);
            return;
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every item, including any from the inflated resource, reports through
                        // this same callback, so the caller must tell them apart by the MenuItem,
                        // for example by its title; returning true marks the click as handled.
                        onpoptener.result(true,item);
                        return true;
                    }
                });
        popupMenu.setOnDismissListener(menu -> {

        });



    }

    /**
     * 展示适配悬浮菜单（list）
     * @param context
     * @param v
     * @param item
     * @param onpoptener
     */
    public static void  showPopupMenu(Context context,View v,  List<String> item, Onpoptener onpoptener) {
        PopupMenu popupMenu = new PopupMenu(context, v);



        // Here the emptiness check runs before any item is added, so a size-0 list returns
        // result(false, null) without touching the menu.
        if (item.size()==0)
        {
            onpoptener.result(false,null);
            return;
        }
        for (String s:item) {

            popupMenu.getMenu().add(s);
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                onpoptener.result(true,item);



                return true;
            }
        });
        popupMenu.setOnDismissListener(menu -> {

        });



    }

    /**
     * 展示图文悬浮菜单
     * @param context
     * @param v
     * @param item
     * @param pic_id
     * @param onpoptener
     */
    public static void showPopupMenu(Context context, View v, List<String> item, int[] pic_id,Onpoptener onpoptener)
    {
        PopupMenu popupMenu = new PopupMenu(context, v);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.mainmenu, popupMenu.getMenu());

        // 为PopupMenu设置菜单项的图标
        if(pic_id.length != item.size() ) {
            onpoptener.result(false, null);
            return ;
        }
        // Once the lengths match, an empty icon array means the list is empty too, so two empty
        // inputs also give result(false, null).
        if (pic_id.length==0 )
        {
            onpoptener.result(false,null);
            return;
        }
        // Titles and icons are paired by index, and the length check above guarantees item.get(i)
        // exists; for example, 3 titles with 2 icons already returned result(false, null) before
        // reaching this loop.
        for (int i = 0; i < pic_id.length; i++) {
            MenuItem menuItem = popupMenu.getMenu().add(item.get(i));
            menuItem.setIcon(pic_id[i]); // 设置菜单项图标
        }
        // PopupMenu does not draw item icons by default, so setIconEnable switches them on before
        // show() to make the icons set above visible.
        setIconEnable(popupMenu.getMenu(),true);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                onpoptener.result(true,item);
                return true;
            }
        });
        popupMenu.setOnDismissListener(menu -> {

        });



    }

    /**
     * 设置悬浮菜单图标
     * @param menu
     * @param enable
     */
    private static void setIconEnable(Menu menu, boolean enable) {
        try {
            // Reflection reaches setOptionalIconsVisible on the internal menu class, which is not
            // public API, and setAccessible allows it to be called. If the class or method is
            // absent, or menu is not of that class, the exception is printed and the menu shows
            // without icons.
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(menu, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the popup menus: flag is true with the clicked item, or false with a null item
     * when no menu could be shown.
     */
    public interface Onpoptener {
        void result(boolean flag, MenuItem item);
    }

    /**
     * 显示中心弹窗
     * @param context
     * @param title
     * @param content
     * @param input_type
     * @param onpoptener
     */
    public static void showCenter(Context context,String title,String content,int input_type,Onpoptener02 onpoptener)
    {
        // The dialog is shown first and its views are then looked up in its own content, so the
        // showpop layout must define all four of these ids.
        Dialog dialog =LayoutDialogUtil.createDialog(context,R.layout.showpop);
        dialog.show();
        TextView showpop_title=dialog.findViewById(R.id.showpop_title);
        EditText input=dialog.findViewById(R.id.showpop_center_input);
        Button cancle=dialog.findViewById(R.id.showpop_center_cancle);
        Button confim=dialog.findViewById(R.id.showpop_center_ok);
        showpop_title.setText(title);
        input.setHint(content);
        // input_type takes InputType flags, for example InputType.TYPE_CLASS_NUMBER, which limits
        // what the field accepts.
        input.setInputType(input_type);
        cancle.setOnClickListener((view)->{
            dialog.dismiss();
        });
        // Confirm does not dismiss the dialog; it is passed to the callback so the caller can
        // check the text and then close it or keep it open. An empty field yields an empty string.
        confim.setOnClickListener((view)->{

            String input_text=input.getText().toString();
            onpoptener.result(true,input_text,dialog);
        });

    }

    /**
     * 显示中心弹窗（可设置位置）
     * @param context
     * @param title
     * @param content
     * @param input_type
     * @param gravity
     * @param onpoptener
     */
    public static void showCenter(Context context,String title,String content,int input_type,int gravity,Onpoptener02 onpoptener)
    {
        Dialog dialog =LayoutDialogUtil.createDialog(context,R.layout.showpop);
        dialog.show();
        TextView showpop_title=dialog.findViewById(R.id.showpop_title);
        EditText input=dialog.findViewById(R.id.showpop_center_input);
        Button cancle=dialog.findViewById(R.id.showpop_center_cancle);
        Button confim=dialog.findViewById(R.id.showpop_center_ok);
        showpop_title.setText(title);
        input.setHint(content);
        input.setInputType(input_type);
        // This is the only difference from the overload above: gravity, for example
        // Gravity.CENTER, aligns the title text.
        showpop_title.setGravity(gravity);
        cancle.setOnClickListener((view)->{
            dialog.dismiss();
        });
        confim.setOnClickListener((view)->{

            String input_text=input.getText().toString();
            onpoptener.result(true,input_text,dialog);
        });

    }

    /**
     * 显示双输入框中心弹窗
     * @param context
     * @param title
     * @param t1
     * @param t2
     * @param content
     * @param content2
     * @param input_type
     * @param gravity
     * @param onpoptener03
     */
    public static void showCenter02(Context context,String title
    ,String t1,String t2,
                                    String content,String content2,int input_type,int gravity,
                                    Onpoptener03 onpoptener03)
    {
        // Same flow as showCenter, but with two labelled fields: t1 and t2 are the labels, content
        // and content2 are the hints, and both fields share input_type.
        Dialog dialog =LayoutDialogUtil.createDialog(context,R.layout.showpop_two);
        dialog.show();
        TextView showpop_title=dialog.findViewById(R.id.showpop_two_title);
        TextView showpop_t1=dialog.findViewById(R.id.showpop_two_t1);
        EditText input=dialog.findViewById(R.id.showpop_two_input);

        TextView showpop_t2=dialog.findViewById(R.id.showpop_two_t2);
        EditText input2=dialog.findViewById(R.id.showpop_two_input2);

        Button cancle=dialog.findViewById(R.id.showpop_two_cancle);
        Button confim=dialog.findViewById(R.id.showpop_two_ok);
        showpop_title.setText(title);
        input.setHint(content);
        input.setInputType(input_type);
        input2.setHint(content2);
        input2.setInputType(input_type);
        showpop_t1.setText(t1);
        showpop_t2.setText(t2);
        showpop_title.setGravity(gravity);
        cancle.setOnClickListener((view)->{
            dialog.dismiss();
        });
        confim.setOnClickListener((view)->{

            String input_text1=input.getText().toString();
            String input_text2=input2.getText().toString();
            // Both texts are read at the moment of the click and returned together with the
            // dialog, which stays open until the caller dismisses it.
            onpoptener03.result(true,input_text1,input_text2,dialog);
        });

    }


    /**
     * Callback for the single-input dialogs; in this code only the confirm button calls it, always
     * with flag true.
     */
    public interface Onpoptener02 {
        void result(boolean flag, String input,Dialog dialog);
    }
    /**
     * Two-input counterpart; input and input2 follow the order of the two fields in the dialog.
     */
    public interface Onpoptener03 {
        void result(boolean flag, String input,String input2,Dialog dialog);
    }

}
