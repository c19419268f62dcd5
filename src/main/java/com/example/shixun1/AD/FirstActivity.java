/*
 * Shows the launch screen: on first launch it opens a non-cancelable agreement dialog, and
 * otherwise it goes straight to app initialisation and the splash ad. The first-launch state is a
 * boolean in the "DataUtil_1" preferences, read in showTip and written only when the user accepts
 * with the checkbox ticked. Accepting also writes default values in the background, starts
 * application init and dismisses the dialog. Both paths then share showSplashAd, whose finish
 * callback opens MainActivity and closes this activity. Declining closes the activity without
 * writing the flag, so the dialog appears again on the next launch.
 */
package com.example.shixun1.AD;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelletro.mylibrary.CustomView.MyTexttview01;
import com.example.shixun1.Utils.LayoutDialogUtil;
import com.example.shixun1.Handle.HandleFunction01;
import com.example.shixun1.MainActivity;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**********SplashActivity00:开屏页面**********/
public class FirstActivity extends Activity {
    private static final String TAG = "SplashActivity00";
    private Intent mIntent;
    private Dialog mDialog;//信息保护提示
    /**
     * Set on the first accepted tap and never cleared, so later taps on the confirm button return
     * early instead of starting init and the ad twice.
     */
    private boolean symbol;//是否同意
    /**
     * Set by the link callback and read by the plain click listener on the same view, so one tap
     * on a link does not also toggle the checkbox.
     */
    private boolean linkClicked;//是否刚点击了协议链接


    //启动页
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the no-title request, this makes the activity full screen before the
        // dialog or ad is shown; the title request has to come before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        showTip();
    }
        //首次进入详细的信息界面
    private void showTip() {
        // getFirstVersionData returns false until acceptance has been saved, so this branch runs
        // on a fresh install and after every earlier decline.
        if (!getFirstVersionData(this)) {
            // Dismisses any dialog still showing from an earlier call before the field is
            // replaced, so no window is left without a reference.
            if (mDialog!=null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = LayoutDialogUtil.createDialog(this, R.layout.dialog_xy_agreement);
            // Back and outside taps cannot close the dialog, so the cancel and confirm buttons are
            // the only ways out.
            mDialog.setCancelable(false);
            TextView contentView = mDialog.findViewById(R.id.id_content);
            MyTexttview01 textView = mDialog.findViewById(R.id.msg);
            TextView cancleButton = mDialog.findViewById(R.id.tv_cancel);
            TextView sureButton = mDialog.findViewById(R.id.tv_sure);
            CheckBox checkBox=mDialog.findViewById(R.id.start_dialog01_check01);

            textView.setT_start(14,20);
            textView.setT_color(0xff00ff00);//设置变色

            String cotentstr="感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。";
            contentView.setText(cotentstr);


            // Setting linkClicked makes the next plain click on this view only clear the flag instead
            // of also toggling the checkbox.
            textView.setNewclick(new MyTexttview01.OnclickColorTextListner() {
                @Override
                public void newTextClick(String text) {
                    linkClicked=true;
                    // Any link text without this title opens the privacy page; both URLs are built
                    // as HOST + "/" + appFlag + "/page.html".
                    if (text.contains("服务协议")){
                        HandleFunction01.Jump_web(FirstActivity.this,"《服务协议》",ADSDK.HOST+"/"+ADSDK.appFlag+"/server.html");
                    }else{
                        HandleFunction01.Jump_web(FirstActivity.this,"《隐私政策》",ADSDK.HOST+"/"+ADSDK.appFlag+"/private.html");
                    }
                }

                @Override
                public void newTextClick02(String text) {

                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(linkClicked){
                        linkClicked=false;
                    }else{
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                }
            });


            cancleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses and finishes; no preference is written here.
                    mDialog.dismiss();
                    FirstActivity.this.finish();
                }
            });

            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a ticked checkbox, the confirm button shows a warning and changes no
                    // state.
                    if(checkBox.isChecked()) {
                        if(symbol){
                            return;
                        }
                        symbol=true;
                        // The defaults in initDefaults are written off the UI thread while the rest of
                        // the accept path continues.
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                initDefaults();
                            }
                        });
                        // commit writes synchronously, so the flag is on disk before the dialog
                        // closes and the ad starts.
                        setFirstVersionData(FirstActivity.this, true);
                        ShixunApplication.getInstance().startInit();
                        mDialog.dismiss();
                        showSplashAd();
                    }else{
                        ToastUtil.warning("请先同意隐私政策！");
                    }
                }
            });
        }else{
            // Returning users get the same init and ad as the accept path, but initDefaults runs only on
            // first acceptance.
            ShixunApplication.getInstance().startInit();
            showSplashAd();
        }

    }


    //显示广告1    显示广告
    private void showSplashAd(){
        // The boolean passed to the callback is ignored, so MainActivity opens whatever the ad
        // result is.
        ADSDK.getInstance().showAD(this, true, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean bool) {
                jumMain();
            }
        });
    }
    //跳转
    private void jumMain(){
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }
    //以下的函数为禁止返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys returns true, so back cannot leave the screen while the dialog or
        // ad is up; other keys go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**记录是否是第一次进入应用---setFirstVersionData(Context content,boolean bool)
     * @param content 应用程序上下文
     * @param bool false 不是首次进入、true则是首次进入后*/
    private void setFirstVersionData(Context content, boolean bool){
        // Called only with true in this class, which marks the agreement as accepted.
        content.getSharedPreferences("DataUtil_1", Application.MODE_PRIVATE).edit().putBoolean("data",bool).commit();
    }
    /**获取配置文件中的信息
     * @param content content 应用程序上下文
     * @return 返回值：false-首次进入时候没有信息、true-首次进入后有信息*/
    private boolean getFirstVersionData(Context content){
        SharedPreferences preferences=content.getSharedPreferences("DataUtil_1", Application.MODE_PRIVATE);
        // A missing key gives false, which showTip treats as a first launch.
        return preferences.getBoolean("data", false);
    }
    /**
     * Stores fixed string values and an int of 0 through ShixunApplication; it is called only from
     * the accept path on a background thread, so returning users never rewrite these keys.
     */
    private void initDefaults(){
        ShixunApplication.getInstance(). setStringData("pic_ident_ak","YOUR_PIC_IDENT_AK");
        ShixunApplication.getInstance(). setStringData("pic_ident_sk","YOUR_PIC_IDENT_SK");
        ShixunApplication.getInstance(). setStringData("characters_token_ident_ak","YOUR_CHARACTERS_IDENT_AK");
        ShixunApplication.getInstance(). setStringData("characters_token_ident_sk","YOUR_CHARACTERS_IDENT_SK");
        ShixunApplication.getInstance(). setStringData("pic_identif_token","YOUR_PIC_IDENTIF_TOKEN");
        ShixunApplication.getInstance(). setStringData("characters_token","YOUR_CHARACTERS_TOKEN");
        ShixunApplication.getInstance(). setStringData("access_token_translate","YOUR_CHARACTERS_TOKEN");
        ShixunApplication.getInstance(). setStringData("tips","3");
        ShixunApplication.getInstance(). setintData("shixun1_version",0);

        ShixunApplication.getInstance(). setStringData("pic_identif_addr","https://aip.baidubce.com/rest/2.0/ocr/v1/accurate?access_token=");
    }


}
