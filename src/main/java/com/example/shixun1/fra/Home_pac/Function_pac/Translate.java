/*
 * Shows recognized text and its translation in a one-column list, translates whenever a language
 * is picked in the spinner, and offers copy, save-as-note, share and original-image actions. Input
 * arrives through application strings: "data2" holds the text and "imgPath02" the saved picture
 * path, both written by Photo's recognition flow. The list translate keeps exactly two entries,
 * the source at 0 and the translation at 1, with "等待翻译……" standing at 1 until a translation
 * succeeds; copy and note check for that marker. Saving a note posts "销毁拍照" so that Photo closes
 * too.
 */
package com.example.shixun1.fra.Home_pac.Function_pac;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.bdlargemodel.BigModelUtils;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.example.shixun1.Enity.Node;
import com.example.shixun1.Handle.HandleFunction01;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Tools.Adatpter.function_RecyclerAd2;
import com.example.shixun1.Utils.BaseActivity;
import com.example.shixun1.Utils.Handle_Data;
import com.example.shixun1.Utils.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Translate extends BaseActivity implements TitleBarView.onItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    private TitleBarView mTranslateIdTitleBar;
    private RecyclerView mTranslateRecyle;
    /**
     * Two-entry list backing the adapter: index 0 is the source text and index 1 the translation
     * or the waiting marker.
     */
    private List<String> translate = new ArrayList<>();
    private Button mTranslateB1;
    private Button mTranslateB2;
    private Spinner mTranslateSpinner1;
    private Button mTranslateB3;
    private Button mTranslateB4;
    private ImageView mTranslateImg1;
    private String sourceText;
    /**
     * Whether the original picture is currently shown; each press of the view-original button
     * flips it.
     */
    private boolean symbol;
    private String imgPath;
    /**
     * False until the spinner's first selection callback, which is skipped; after that, every
     * selection starts a translation.
     */
    private boolean symbol2;
    /**
     * Language name used for translation, first loaded from the "system_language" setting and then
     * replaced by each spinner choice.
     */
    private String translate_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        initView();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        Log.d("测试", "测试在此欢迎欢迎2");
        mTranslateIdTitleBar = findViewById(R.id.translate_id_title_bar);
        mTranslateRecyle = findViewById(R.id.translate_recyle);
        mTranslateB1 = findViewById(R.id.translate_b1);
        mTranslateB2 = findViewById(R.id.translate_b2);
        mTranslateSpinner1 = findViewById(R.id.translate_spinner1);
        mTranslateB3 = findViewById(R.id.translate_b3);
        //接收来自前面一个界面的数据
        sourceText = ShixunApplication.getInstance().getStringData("data2");
        imgPath = ShixunApplication.getInstance().getStringData("imgPath02");
        //将数据注入进翻译集合中
        translate.clear();
        translate.add(sourceText);
        // The waiting marker at index 1 keeps copy and note disabled until a translation replaces
        // it.
        translate.add("等待翻译……");
        function_RecyclerAd2 function_recyclerAd2 = new function_RecyclerAd2(Translate.this, translate, new ArrayList<String>());
        GridLayoutManager layoutManager = new GridLayoutManager(Translate.this, 1);
        mTranslateRecyle.setLayoutManager(layoutManager);
        mTranslateRecyle.setAdapter(function_recyclerAd2);
        mTranslateIdTitleBar.setOnItemClickListener(this);
        mTranslateB1.setOnClickListener(this);
        mTranslateB2.setOnClickListener(this);
        mTranslateB3.setOnClickListener(this);
        //spinner下拉框监听
        mTranslateSpinner1.setOnItemSelectedListener(this);
        //初始化用户设置的默认语言
        translate_type = ShixunApplication.getInstance().getStringData("system_language");
        // Handle_Data.handle_data3 maps the saved language name to a spinner position. The first
        // onItemSelected call after the screen opens is swallowed by the symbol2 check, so no
        // translation runs on open.
        mTranslateSpinner1.setSelection(new Handle_Data().handle_data3(translate_type));
        mTranslateB4 = findViewById(R.id.translate_b4);
        mTranslateB4.setOnClickListener(this);
        mTranslateImg1 = findViewById(R.id.translate_img1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.translate_b1://复制译文
                Log.d("测试", "测试在此复制译文");
                // Copies only once a real translation has replaced the waiting marker.
                if (translate.size() == 2 && !translate.get(1).equals("等待翻译……")) {
                    ShixunApplication.getInstance().CopyToClipboard(translate.get(1));
                    ToastUtil.success("复制成功！");
                }
                break;
            case R.id.translate_b2://添加到笔记里
                // Text made only of spaces counts as empty: for example, "  " has length 0 once
                // its spaces are removed.
                if (translate.get(0).replace(" ", "").length() == 0) {
                    ToastUtil.warning("没有内容！");
                    return;
                }
                if (translate.size() == 2 && !translate.get(1).equals("等待翻译……")) {
                    // A note stores the translation as text, the source as text_, the type "识别"
                    // and the language shown in the spinner.
                    Node node = new Node();
                    node.setText(translate.get(1));
                    node.setText_(translate.get(0));
                    node.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                    node.setType("识别");
                    node.setLang_type(mTranslateSpinner1.getSelectedItem().toString());
                    ShixunApplication.getInstance().insertData(node);
                    ToastUtil.success("添加成功了！");
                    // Photo subscribes to this string and finishes itself on receiving it, so both
                    // screens close together.
                    EventBus.getDefault().post("销毁拍照");//这条信息会传递给上一个activity，让其销毁
                    finish();
                } else {
                    ToastUtil.err("还没开始翻译");
                }
                Log.d("测试", "测试在此笔记");
                break;
            case R.id.translate_b3://分享
                // Renders the list view into a bitmap, saves it as an app file named "jietu", and
                // shares that image.
                if (translate.size() == 2 || symbol2) {
                    Bitmap bitmap = HandleFunction01.loadBitmapFromView(mTranslateRecyle);
                    String imgPath = ShixunApplication.getInstance().saveBitmpToAPPFile(bitmap, "jietu");
                    ShixunApplication.getInstance().Share_img(Translate.this, imgPath);
                }
                Log.d("测试", "测试在此分享");
                break;
            case R.id.translate_b4://查看原图
                // Toggles the original picture; each time it is shown, the file at imgPath is
                // decoded again.
                if (symbol) {
                    mTranslateImg1.setVisibility(View.GONE);
                    symbol = false;
                } else {
                    symbol = true;
                    mTranslateImg1.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                    mTranslateImg1.setImageBitmap(bitmap);
                }
                break;
        }
    }

    /**
     * 标题栏点击回调事件
     */
    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {

    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //界面刚打开时会回调一次，第一次回调不进行翻译
        String item = parent.getItemAtPosition(position).toString();
        // Consumes the callback fired when the spinner is first laid out, shows a hint instead,
        // and arms later selections.
        if (!symbol2) {
            ToastUtil.info("右滑下方工具条选择翻译语言翻译！");
            symbol2 = true;
            return;
        }
        // No translation is attempted when the source text is blank.
        if (translate.get(0).replace(" ", "").length() == 0) {
            return;
        }
        translate_type = item;
        //显示加载动画
        Chu_Loading.set(Color.WHITE, 0, "正在翻译");
        Chu_Loading.setBaccolor(false, Color.BLACK);
        Chu_Loading.getInstance(Translate.this).show();
        //开始翻译
        BigModelUtils.getInstance().translte(sourceText, translate_type, new BigModelUtils.ResultListner() {
            @Override
            public void onResult(boolean b, Object o) {
                if (b) {
                    ToastUtil.success("翻译成功");
                    Chu_Loading.getInstance(Translate.this).dismiss();
                    translate.remove(1);
                    translate.add(o + "");
                    mTranslateRecyle.setAdapter(new function_RecyclerAd2(Translate.this, translate, new ArrayList<String>()));
                } else {
                    Chu_Loading.getInstance(Translate.this).dismiss();
                    ToastUtil.err(o + "翻译失败");
                }
            }
        });


    }


    /**
     * Nothing to do when the selection is cleared; the last translation stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
