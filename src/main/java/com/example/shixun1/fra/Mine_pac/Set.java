/*
 * Settings screen whose persisted string flags in ShixunApplication are kept in line with the
 * device state. Switch one starts the live-wallpaper flow: a confirm dialog, then a storage
 * permission request, then onRequestPermissionsResult opens the system live-wallpaper picker;
 * turning it off clears the wallpaper. Switch two turns the floating ball on or off under the
 * "xuanfuqiu" key, gated on the YYPerUtils.hasOp() check. onResume re-reads both states on every
 * return and restores the stored float size, with symbol suppressing the spinner callback that
 * this causes. The two text views open a notice and then a popup that stores a Baidu API key and
 * secret key per service.
 */
package com.example.shixun1.fra.Mine_pac;

import android.text.InputType;
import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.pelletro.mylibrary.CustomView.MySpinnerView;
import com.pelletro.mylibrary.CustomView.MySwitchView;
import com.example.shixun1.CustomVIEW.Pop_tools;
import com.example.shixun1.Handle.BdUtils;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Tools.FloatTool;
import com.example.shixun1.Tools.LiveWallpaperService;
import com.example.shixun1.Utils.BaseActivity;
import com.example.shixun1.fra.Home;
import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class Set extends BaseActivity implements AdapterView.OnItemSelectedListener,
        TitleBarView.onItemClickListener, View.OnClickListener {

    private MySwitchView mSetSw1;
    private MySwitchView mSetSw2;
    private Spinner mSetSp1;
    private MySpinnerView mSetSp2;
    private TitleBarView mSetIdTitleBar;
    /**
     * False means the next mSetSp2 selection callback is skipped and flips it to true; it starts
     * false, so the very first callback is also skipped.
     */
    private boolean symbol;
    /**
     * Holds whether the live wallpaper was already running at the last onResume; Dialog() returns
     * early while it is true, so re-checking an active switch does not prompt again.
     */
    private boolean sw1 = false;
    private TextView mT1;
    private TextView mT2;
    private LinearLayout mSetL3;
    /**
     * Request code that onRequestPermissionsResult matches to know the storage request came from
     * the wallpaper flow.
     */
    final int WallpaperRequestCode = 13056;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        init();
        init_token();
    }

    public void init() {
        mSetIdTitleBar = findViewById(R.id.set_id_title_bar);
        mSetSw1 = findViewById(R.id.set_sw1);
        mSetSw2 = findViewById(R.id.set_sw2);
        mSetSp1 = findViewById(R.id.set_sp1);
        mSetSw1.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {

            }

            @Override
            public void onChecked(boolean checked) {
                // Checking goes through Dialog(); unchecking clears the wallpaper, and an
                // IOException is only printed, with the switch left unchecked.
                if (checked) {
                    Dialog();
                } else {
                    try {
                        WallpaperManager.getInstance(ShixunApplication.getContext()).clear();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        mSetSw2.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }

            @Override
            public void onChecked(boolean checked) {
                if (checked) {
                    // Without the permission, the user is asked first; confirming opens the
                    // request and stores "true" before the outcome is known, and onResume later
                    // resets it to "false" with a warning if the check still fails.
                    if (!YYPerUtils.hasOp()) {
                        YYSDK.getInstance().showSure(Set.this, "是否打开悬浮球权限？", "为了能够正常使用悬浮球翻译功能，\n我们需要使用悬浮球权限！",
                                "取消", "确定", true, true, new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        FloatTool.RequestOverlayPermission(Set.this);
                                        ShixunApplication.getInstance().setStringData("xuanfuqiu", "true");
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        ToastUtil.warning("没有权限无法使用此功能！");
                                        // Cancelling reverts the switch so it does not show an
                                        // enabled ball that was never started.
                                        mSetSw2.setChecked(false);
                                    }
                                });
                    } else {
                        ShixunApplication.getInstance().setStringData("xuanfuqiu", "true");
                        // With the permission already present, the flag is persisted and the ball
                        // is shown at once.
                        ShixunApplication.getInstance().xuanfuqiu();
                    }
                } else {
                    // Turning off both hides the ball now and persists "false" so onResume keeps
                    // it hidden.
                    YYFloatButton.hide();
                    ShixunApplication.getInstance().setStringData("xuanfuqiu", "false");
                }
            }

        });
        // Attached before the stored selection is applied, so Spinner's initial selection callback
        // writes the shown item back to "system_language".
        mSetSp1.setOnItemSelectedListener(this);
        // The stored language is the item text, so it is mapped back to its index in the same
        // string array; an empty stored value leaves the spinner at its layout default.
        List languages = Arrays.asList(getResources().getStringArray(R.array.my_spinner_items2));
        String language = ShixunApplication.getInstance().getStringData("system_language");
        if (!language.equals("")) {
            mSetSp1.setSelection(languages.indexOf(language));
        }

        mSetIdTitleBar.setOnItemClickListener(this);
        mSetSp2 = findViewById(R.id.set_sp2);
        mSetSp2.setOnItemClickListener(new MySpinnerView.onItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // Ignore the selection made programmatically in onResume
                if (!symbol) {
                    symbol = true;
                    return;
                }
                // Size choices are ignored while the floating ball is stored as off, so nothing is
                // saved or resized.
                if (ShixunApplication.getInstance().getStringData("xuanfuqiu").equals("false")) {
                    return;
                }
                switch (position) {
                    // Size mapping is position 0 → 30, 1 → 40, 2 → 50. onResume restores only
                    // "floatsize" 1 and 2; the "0" that position 0 writes leaves the spinner at
                    // its layout default.
                    case 0:
                        ShixunApplication.getInstance().setStringData("floatsize", "0");
                        YYFloatButton.updateSize(ShixunApplication.getContext(), 30);
                        break;
                    case 1:
                        ShixunApplication.getInstance().setStringData("floatsize", "1");
                        YYFloatButton.updateSize(ShixunApplication.getContext(), 40);
                        break;
                    case 2:
                        ShixunApplication.getInstance().setStringData("floatsize", "2");
                        YYFloatButton.updateSize(ShixunApplication.getContext(), 50);
                        break;
                }
            }

            @Override
            public void onItemClick(View v) {

            }

        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the item text rather than the position, which is what init() looks up with
        // indexOf.
        String selected = parent.getItemAtPosition(position).toString();
        ShixunApplication.getInstance().setStringData("system_language", selected);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackClick(View v) {
        // Back in the title bar just closes the screen; every setting was already saved when it
        // changed.
        finish();
    }

    @Override
    public void onMenuClick(View v) {

    }

    @Override
    public void onTitleClick(View v) {

    }

    /**
     * Prompts only when the wallpaper was not running at the last resume and is still not running;
     * on confirm, storage permissions are requested, and on cancel the switch is unchecked.
     */
    private void Dialog() {
        if (sw1) {
            return;
        }
        if (!Home.isLiveWallpaperRunning(ShixunApplication.getContext(), "com.example.shixun1")) {
            YYSDK.getInstance().showSure(Set.this,
                    "是否开启壁纸守护？",
                    "壁纸守护：可以保证你在后台使用时，\n"
                            + "减少该功能的闪退可能.该功能因需要\n"
                            + "获取本地图片需要获取读写权限",
                    "取消",
                    "确定",
                    false, true,
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {


                            YYPerUtils.sd(new OnPerListener() {
                                @Override
                                public void result(boolean granted, String message) {
                                    // The storage request is made whatever granted reports, so the
                                    // picker step always follows a confirm.
                                    String[] permissions =
                                            {
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE

                                            };
                                    ActivityCompat.requestPermissions(Set.this, permissions, WallpaperRequestCode);

                                }
                            });
                        }
                    },
                    new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            mSetSw1.setChecked(false);
                        }
                    });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The picker opens for this request code whatever grantResults holds, so denying storage
        // still leads to the live-wallpaper chooser; other codes go only to super.
        if (requestCode == WallpaperRequestCode) {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(ShixunApplication.getContext(), LiveWallpaperService.class));
            startActivity(intent);

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The wallpaper state is read from the system each time, so coming back from the picker
        // shows whether the user actually applied it.
        if (Home.isLiveWallpaperRunning(ShixunApplication.getContext(), "com.example.shixun1")) {
            mSetSw1.setChecked(true);
            sw1 = true;
        } else {
            sw1 = false;
            mSetSw1.setChecked(false);
        }
        // A stored "true" is checked against the permission again, because the grant may have been
        // refused or revoked while the screen was away.
        if (ShixunApplication.getInstance().getStringData("xuanfuqiu").equals("true")) {
            if (!YYPerUtils.hasOp()) {
                ToastUtil.warning("权限没开，不能正常使用此功能！");
                ShixunApplication.getInstance().setStringData("xuanfuqiu", "false");
                mSetSw2.setChecked(false);
            } else {
                mSetSw2.setChecked(true);
                ShixunApplication.getInstance().xuanfuqiu();
                // For example, stored "2" sets symbol false and selects position 2; the resulting
                // callback is swallowed instead of saving "2" and resizing to 50 again.
                if (ShixunApplication.getInstance().getStringData("floatsize").equals("1")) {
                    symbol = false;
                    mSetSp2.setSelection(1);
                } else if (ShixunApplication.getInstance().getStringData("floatsize").equals("2")) {
                    symbol = false;
                    mSetSp2.setSelection(2);
                }
            }
        } else {
            // With the flag off or unset, the ball is hidden and the switch shown off.
            mSetSw2.setChecked(false);
            YYFloatButton.hide();
        }
    }
    /**
     * Both key-entry text views share this activity's onClick.
     */
    private void init_token() {
        mT1 = findViewById(R.id.t1);
        mT2 = findViewById(R.id.t2);
        mT1.setOnClickListener(this);
        mT2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // t1 opens the text translation keys (0) and t2 the image recognition keys (1).
        switch (v.getId()) {
            case R.id.t1:
                op_(0);
                break;
            case R.id.t2:
                op_(1);
                break;
            default:
                break;
        }
    }
    private void op_(int i) {

        String ident;
        // Only 1 selects image recognition; any other value falls back to text translation.
        switch (i) {
            case 1:
                ident = "图片识别";
                break;
            default:
                ident = "文字翻译";
                break;
        }

        // A notice that the token stays on the device is shown first; only confirming continues to
        // key entry, and cancelling just shows a toast.
        YYSDK.getInstance().showSure(this,
                "温馨提示",
                "我们向你保证，token仅保存在本地，不会上传至云端",
                "取消",
                "好的",
                true, true,
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        go_self(ident);
                    }
                },
                new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ToastUtil.info("再去催一下程序员");
                    }
                });
    }
    private void go_self(String ident) {
        // Shows a two-field popup titled with the chosen service; the callback gets a success
        // flag, both entered keys and the dialog to close.
        Pop_tools.showCenter02(this,
                "填入百度" + ident + "的key值",
                "API Key：",
                "Secret Key：",
                "请输入API Key值",
                "请输入Secret Key值",
                InputType.TYPE_CLASS_TEXT, Gravity.CENTER,
                new Pop_tools.Onpoptener03() {
                    @Override
                    public void result(boolean b, String ak, String sk, Dialog dialog) {
                        // On success the keys are stored under service-specific names and the
                        // matching BdUtils refresh runs; on failure the dialog stays open and only
                        // a warning is shown.
                        if (b) {
                            // ident is always one of the two literals set in op_, so exactly one
                            // case runs.
                            switch (ident) {
                                case "图片识别":
                                    ShixunApplication.getInstance().setStringData("pic_ident_ak", ak);
                                    ShixunApplication.getInstance().setStringData("pic_ident_sk", sk);
                                    BdUtils.flushed03();
                                    break;
                                case "文字翻译":
                                    ShixunApplication.getInstance().setStringData("characters_token_ident_ak", ak);
                                    ShixunApplication.getInstance().setStringData("characters_token_ident_sk", sk);
                                    BdUtils.flushed01();
                                    break;
                            }
                            Log.d("测试","测试在qq此");
                            // The popup is dismissed only after the keys are stored and the
                            // refresh has been called.
                            dialog.dismiss();
                        } else {
                            ToastUtil.warning("不可抗的因素导致崩溃，后续请重试！");
                        }
                    }

                });
    }
}
