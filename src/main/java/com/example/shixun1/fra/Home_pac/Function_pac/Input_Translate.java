/*
 * Screen for translating typed text into a language chosen in a spinner, and for saving or
 * updating the result as a `Node` note. When the intent carries a "node" JSON extra, `init`
 * restores that note's source text, translation and language; otherwise it starts from an empty
 * `Node` and the stored "system_language" setting. A translation is started by the confirm icon,
 * or by changing the spinner once the guards allow it. Both paths call `translate_before` on the
 * application, show a loading dialog and call `BigModelUtils.translte`, whose callback dismisses
 * the dialog. The copy, note and share buttons act only on a non-empty output box.
 */
package com.example.shixun1.fra.Home_pac.Function_pac;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.pelletro.bdlargemodel.BigModelUtils;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.example.shixun1.Enity.Node;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Utils.BaseActivity;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.Utils.TimeUtils;
import com.google.gson.Gson;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

//直译输入页面
public class Input_Translate extends BaseActivity implements TitleBarView.onItemClickListener, View.OnClickListener, Spinner.OnItemSelectedListener {
    private EditText mInputTranslateE1;//输入框文字
    private EditText mInputTranslateE2;//输出框文字
    private TitleBarView mInputTranslateIdTitleBar;
    private Button mInputTranslateB1;//复制
    private Spinner mInputTranslateSpinner1;//语言类型
    private Button mInputTranslateB2;//笔记
    private Button mInputTranslateB3;//分享
    private List<String> translate;
    private ImageView mInputOk;
     /**
      * Absorbs the first `onItemSelected` callback so that the initial selection does not start a
      * translation.
      */
     private  boolean symbol;
     /**
      * Current target language; set in `init`, overwritten with the spinner's item on confirm and
      * on each accepted spinner change.
      */
     private String url,language;
     /**
      * Holds "空的" when the screen was opened with a note, and "不是空的" when it was not.
      * `onItemSelected` compares it against "空的" to decide whether a spinner change translates.
      */
     private String noteLanguage="空的";
    /**
     * Starts as an empty `Node`, and is replaced by the deserialized intent note when one is
     * given. The same object is filled and inserted on save, so a reopened note keeps its existing
     * type.
     */
    private Node node = new Node();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_translate);
        init();
    }

    public void init() {
        mInputTranslateIdTitleBar = findViewById(R.id.input_translate_id_title_bar);


        mInputTranslateB1 = findViewById(R.id.input_translate_b1);
        mInputTranslateB2 = findViewById(R.id.input_translate_b2);
        mInputTranslateSpinner1 = findViewById(R.id.input_translate_spinner1);
        mInputTranslateB3 = findViewById(R.id.input_translate_b3);
        mInputTranslateE1 = findViewById(R.id.input_translate_e1);
        mInputTranslateE2 = findViewById(R.id.input_translate_e2);
        mInputOk = findViewById(R.id.input_ok);

        mInputOk.setOnClickListener(this);
        mInputTranslateIdTitleBar.setOnItemClickListener(this);

        mInputTranslateB1.setOnClickListener(this);
        mInputTranslateB2.setOnClickListener(this);
        mInputTranslateB3.setOnClickListener(this);
        mInputTranslateSpinner1.setOnItemSelectedListener(this);

        // Maps a language name to its spinner position; `indexOf` yields -1 when the name is not
        // in the array, and that value is passed to `setSelection` as is.
        List<String>  languages = Arrays.asList(this.getResources().getStringArray(R.array.my_spinner_items2));
        if (Input_Translate.this.getIntent().getStringExtra("node")!=null){
            String nodeJson = Input_Translate.this.getIntent().getStringExtra("node");
                node = new Gson().fromJson(nodeJson, Node.class);
            Log.d("测试", "测试在此有几家" + node.getLang_type());
            mInputTranslateE1.setText(node.getText_());
            mInputTranslateE2.setText(node.getText());
            // A note without a language falls back to the saved "system_language" setting, the
            // same default used when no note is given.
            if (node.getLang_type()==null){
                language = ShixunApplication.getInstance().getStringData("system_language");
                mInputTranslateSpinner1.setSelection(languages.indexOf(language));
            }else {
                mInputTranslateSpinner1.setSelection(languages.indexOf(node.getLang_type()));
            }
        }else {
            // No note was passed, so spinner changes after the skipped first one translate
            // straight away.
            noteLanguage="不是空的";
            language = ShixunApplication.getInstance().getStringData("system_language");
            mInputTranslateSpinner1.setSelection(languages.indexOf(language));
        }
        url = "https://aip.baidubce.com/rpc/2.0/mt/texttrans/v1?access_token=" + FinalData.characters_token;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_ok://确定
                Log.d("测试", "测试在此" + "dd");

                    // Read from the spinner at click time, so confirm uses the language currently
                    // shown even when earlier spinner callbacks were skipped.
                    language= mInputTranslateSpinner1.getSelectedItem().toString();
                    ShixunApplication.getInstance().translate_before(language, mInputTranslateE1.getText().toString());
                    Chu_Loading.set(Color.WHITE, 0, "正在翻译");//中间控件大小，中间控件颜色，加载框上的字
                    Chu_Loading.setBaccolor(false, Color.GRAY);//是否有半透明，加载框背景色
                    Chu_Loading.getInstance(Input_Translate.this).show();//展示加载框
                    // The result arrives in a callback, which dismisses the loading dialog; on
                    // success the output box is filled.
                    BigModelUtils.getInstance().translte(mInputTranslateE1.getText().toString(), language, new BigModelUtils.ResultListner() {
                        @Override
                        public void onResult(boolean isOK, Object data) {
                            // Dismissed before checking the outcome so the dialog closes on both
                            // success and failure.
                            Chu_Loading.getInstance(Input_Translate.this).dismiss();
                            if (isOK){
                                Log.d("测试", "测试在此文字翻译结果：" + data);
                                ToastUtil.success("翻译成功！");
                                mInputTranslateE2.setText(data+"");
                            }else {
                                // On failure the output box keeps its previous text and `data` is
                                // shown in front of the error message.
                                ToastUtil.err(data+"翻译失败");
                            }
                        }
                    });
                break;

            case R.id.input_translate_b1://复制设置
                Log.d("测试", "测试在此复制译文");
                // Copies only when the output box is non-empty; an empty box, for example before
                // any translation, only shows an error toast.
                if (!mInputTranslateE2.getText().toString().equals("")){
                    //复制
                    ShixunApplication.getInstance().CopyToClipboard(mInputTranslateE2.getText().toString());
                    ToastUtil.success("复制成功！");
                }else {
                    ToastUtil.err("还没开始翻译");
                }

                break;
            case R.id.input_translate_b2://笔记在此添加数据;
                if (!mInputTranslateE2.getText().toString().equals("")){
                    // A null type marks a new note, which is tagged "直译". A restored note keeps
                    // its type, and only its texts, time and language are refreshed.
                    if (node.getType()==null){
                        node.setText(mInputTranslateE2.getText().toString());
                        node.setText_(mInputTranslateE1.getText().toString());
                        node.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                        node.setType("直译");
                        node.setLang_type(mInputTranslateSpinner1.getSelectedItem().toString());
                    }else {
                        node.setText(mInputTranslateE2.getText().toString());
                        node.setText_(mInputTranslateE1.getText().toString());
                        node.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                        node.setLang_type(mInputTranslateSpinner1.getSelectedItem().toString());
                    }
                    // The note is inserted and the screen closes at once, so saving twice from one
                    // visit is not possible.
                    ShixunApplication.getInstance().insertData(node);
                    ToastUtil.success("添加成功了！");
                    finish();
                }else {
                    ToastUtil.err("还没开始翻译");
                }


                Log.d("测试", "测试在此笔记");
                break;
            case R.id.input_translate_b3://分享
                // Sharing likewise requires a non-empty output box; otherwise only a warning toast
                // is shown.
                if (!mInputTranslateE2.getText().toString().equals("")){
                    ShixunApplication.getInstance().Share_txt(this,mInputTranslateE2.getText().toString());
                }else {
                    ToastUtil.warning("还没有翻译呢！");
                }
                Log.d("测试", "测试在此分享");
                break;
        }
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first callback only sets the flag; every later selection goes through the checks
        // below.
        if (!symbol){symbol=true;}else {
            // Spaces are stripped only for this check, so input "   " becomes "" and the change is
            // ignored without updating `language`.
            if (!mInputTranslateE1.getText().toString().replace(" ","").equals("")){
                //不是空的
                language = parent.getItemAtPosition(position).toString();
                // When opened with a note, noteLanguage is still "空的" here, so this first change only
                // stores the language in noteLanguage; every later change translates.
                if (noteLanguage.equals("空的")){
                    noteLanguage=language;
                }else {
                    // Same sequence as the confirm icon: `translate_before` first, then the
                    // loading dialog, then the asynchronous translation.
                    ShixunApplication.getInstance().translate_before(language, mInputTranslateE1.getText().toString());
                    Chu_Loading.set(Color.WHITE, 0, "正在翻译");//中间控件大小，中间控件颜色，加载框上的字
                    Chu_Loading.setBaccolor(false, Color.GRAY);//是否有半透明，加载框背景色
                    Chu_Loading.getInstance(Input_Translate.this).show();//展示加载框
                    BigModelUtils.getInstance().translte(mInputTranslateE1.getText().toString(), language, new BigModelUtils.ResultListner() {
                        @Override
                        public void onResult(boolean isOK, Object data) {
                            Chu_Loading.getInstance(Input_Translate.this).dismiss();
                            if (isOK){
                                Log.d("测试", "测试在此文字翻译结果：" + data);
                                ToastUtil.success("翻译成功！");
                                mInputTranslateE2.setText(data+"");
                            }else {
                                ToastUtil.err(data+"翻译失败");
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        // The system back key closes the screen just like the title bar's back button.
        finish();
    }
}
