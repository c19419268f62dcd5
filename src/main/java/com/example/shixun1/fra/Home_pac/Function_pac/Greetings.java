/*
 * Screen that turns a short keyword into a greeting text returned by a remote call. `init` binds
 * the views and fills the spinner from a string array resource. Picking a spinner entry copies
 * that entry into the keyword box, except for the first selection callback, which is skipped. The
 * generate button strips spaces from the keyword and wraps it in `Greeting02`. It then sends it
 * through `BdUtils02.greeting1` and writes the returned data into the content box. In the title
 * bar, back closes the screen and the menu shows an ad; `onResume` decides whether that menu icon
 * is visible.
 */
package com.example.shixun1.fra.Home_pac.Function_pac;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.shixun1.AD.ADSDK;
import com.example.shixun1.Enity.Greeting02;
import com.example.shixun1.Handle.BdUtils02;
import com.example.shixun1.R;
import com.example.shixun1.Tools.TestArrayAdapter;
import com.example.shixun1.Utils.BaseActivity;
import com.example.shixun1.Utils.FinalData;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class Greetings extends BaseActivity implements TitleBarView.onItemClickListener, View.OnClickListener {
    private TitleBarView mGreetingTitlebar;
    private EditText mGreetingInput;
    private EditText mGreetingContent;
    private Button mGreetingGenerate;
    private TextView mGreetingCopy;
    private Button mGreetingNote;
    private Button mGreetingSend;
    private Button mGreetingShare;
    private Spinner mGreetingDatas;
    /**
     * False until the spinner's first selection callback, which only flips it to true; after that
     * every selection is applied to the input box.
     */
    private boolean symbol;
    /**
     * Loaded once in `init_spinner` and shared by the adapter and the listener, so a spinner
     * position indexes the same entry that is displayed.
     */
    private String[] mStringArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greetings);
        init();
    }
    public void init(){
        mGreetingTitlebar=findViewById(R.id.greeting_titlebar);
        mGreetingInput=findViewById(R.id.greeting_input);
        mGreetingContent=findViewById(R.id.greeting_content);
        mGreetingGenerate=findViewById(R.id.greeting_generate);
        mGreetingCopy=findViewById(R.id.greeting_copy);
        mGreetingNote=findViewById(R.id.greeting_note);
        mGreetingSend=findViewById(R.id.greeting_send);
        mGreetingShare=findViewById(R.id.greeting_share);
        mGreetingDatas=findViewById(R.id.greeting_datas);
        mGreetingTitlebar.setOnItemClickListener(this);
        mGreetingGenerate.setOnClickListener(this);
        mGreetingCopy.setOnClickListener(this);
        mGreetingNote.setOnClickListener(this);
        mGreetingSend.setOnClickListener(this);
        mGreetingShare.setOnClickListener(this);
        init_spinner();
    }
    private void init_spinner() {
        mStringArray = getResources().getStringArray(R.array.datas);
        TestArrayAdapter adapter =new TestArrayAdapter(Greetings.this, mStringArray, -1,18);
        mGreetingDatas.setAdapter(adapter);
        mGreetingDatas.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {  //选择后事件触发,第一次由系统自动触发，跳过
           // The first call is absorbed by the flag; later, selecting position 3 writes
           // `mStringArray[3]` into the keyword box.
           if (!symbol){symbol=true;}else {

               mGreetingInput.setText(mStringArray[position] );
           }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.greeting_generate:
                generate_op();
                break;
        }
    }
    private void generate_op() {
        String url = FinalData.greeting_addr + FinalData.greeting_token;
        // All spaces are removed before sending, so "happy new year" is sent as "happynewyear".
        String greet_item = mGreetingInput.getText().toString().replace(" ", "");
           String item = new Greeting02(greet_item).toString();
           Log.d("测试", "祝福语生成" + url);
           Log.d("测试", "祝福语生成2" + item);
           // The content box is set to the returned data in both branches, so on failure whatever
           // data came back is still shown; only the toast differs.
           BdUtils02.greeting1(url, item, new BdUtils02.OnTranslateListener() {
               @Override
               public void result(boolean isok, String data) {
                   if (isok) {
                       ToastUtil.success("s");
                   } else {
                       ToastUtil.warning("s1");
                   }
                   mGreetingContent.setText(data);
               }
           });
       }
    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {
                // The thank-you toast is shown whatever `isOK` reports.
                ADSDK.getInstance().showAD(Greetings.this, false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean isOK) {
                        ToastUtil.info("感谢支持！");
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked in order: if `mIsGDT` is true, or `nowCheckVersion` starts with "HW", the menu
        // icon is hidden and the method returns early; only when both checks fail is it shown.
        if (ADSDK.mIsGDT){
            mGreetingTitlebar.showIvMenu(false);
            return;
        }
        if (ADSDK.nowCheckVersion.startsWith("HW")){
            mGreetingTitlebar.showIvMenu(false);
            return;
        }
        mGreetingTitlebar.showIvMenu(true);
    }
}
