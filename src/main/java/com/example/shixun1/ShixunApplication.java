/*
 * Acts as the app-wide singleton. onCreate stores the instance and context, sets up the SDKs,
 * screen size and greenDAO session, so getInstance(), getContext() and the database helpers depend
 * on onCreate having run first. The floating-button flow goes from xuanfuqiu to caidan, then to
 * either a region capture (cut) or a full capture cropped by cut2. Recognition runs through
 * BdUtils.translate3, and savePhoto persists the result before either the result dialog or the
 * Translate activity opens. GoTranslate keeps the two-entry translate list that its adapter and
 * translate_before read. Settings live in the "DataUtil_1" preferences, and the dialog view fields
 * are overwritten each time a dialog is shown.
 */
package com.example.shixun1;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.bdlargemodel.BigModelUtils;
import com.example.shixun1.Enity.BitmapEntity;
import com.example.shixun1.Enity.HisFile;
import com.example.shixun1.Enity.HisPhoto;
import com.example.shixun1.Enity.Node;
import com.example.shixun1.Enity.Translate_R;
import com.example.shixun1.Handle.BdUtils;
import com.example.shixun1.Tools.Adatpter.function_RecyclerAd2;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.Utils.Handle_Data;
import com.example.shixun1.Utils.TimeUtils;
import com.example.shixun1.fra.Home_pac.Function_pac.Translate;
import com.example.shixun1.greenDao.BitmapEntityDao;
import com.example.shixun1.greenDao.DaoMaster;
import com.example.shixun1.greenDao.DaoSession;
import com.example.shixun1.greenDao.HisFileDao;
import com.example.shixun1.greenDao.HisPhotoDao;
import com.example.shixun1.greenDao.NodeDao;
import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.lmiot.floatviewsdklibrary.View.FloatView;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.core.XDialog;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnViewBack;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShixunApplication extends Application {
    /**
     * Set at the start of onCreate and returned by getInstance(); it is null until the application
     * object has been created.
     */
    private static ShixunApplication instance;
    /**
     * Filled by addActivity and drained by exit(); removeActivity removes the first entry equal to
     * the given activity.
     */
    private List<Activity> activityList = new LinkedList<>();
    /**
     * Screen width and height in pixels; in the shown code they are written only by
     * setWidthAndHeight during onCreate.
     */
    public static int mWidth;
    public static int mHeight;
    /**
     * Adapter for the result list in the GoTranslate dialog; it is replaced by a fresh adapter
     * after each successful translation.
     */
    private function_RecyclerAd2 fra1_fra1_recyclerAd2;
    private TextView mDialogT1, mDialogT2;
    private Button mFra1Fra1CutB2, mFra1Fra1CutB4, mFra1Fra1CutB3, mFra1Fra1CutB5;
    private RecyclerView mFra1Fra1BdRecyle1;
    private ImageView mFra1Fra1BdImg1;
    private EditText mFra1Fra1CutT1;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;//布局管理者
    /**
     * Holds exactly two entries while a GoTranslate dialog is in use: index 0 is the source text
     * and index 1 is the translated text. It starts as "" and keeps that value until a translation
     * succeeds.
     */
    private List<String> translate = new ArrayList<>();
    /**
     * Label of the language last chosen in the GoTranslate spinner; read by translate_before() to
     * build the request target.
     */
    private String translate_type;
    private ByteArrayOutputStream stream;
    private byte[] byteArray;
    /**
     * Assigned by initGreenDao in onCreate; every insert, delete and query helper below goes
     * through this session.
     */
    private DaoSession daoSession;
    private static final String TAG = "ShixunApplication";

    private static Context mContext;//上下文
    /**
     * The loading popup is shared by createAndShowOverlay and shibie, so it always refers to the
     * loader shown most recently.
     */
    private BasePopupView basePopupView;
    private PopupWindow popup;

    public static Context getContext() {
        return mContext;
    }

    /**
     * The order matters: instance and mContext are set first because later steps and helpers such
     * as getStringData call getContext(). The database session is opened before onCreate returns,
     * so the DAO helpers work for any component started afterwards. The third-party SDKs in init()
     * are not started here; they start only through startInit().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //获得Resources之前以来获得上下文
        mContext = getApplicationContext();
        // The UI SDK is initialised before anything calls YYSDK dialogs or loaders.
        YYSDK.getInstance().init(this);
        //申请权限com.youyi.yypermissionlibrary
        YYPerUtils.initContext(this);
        //注册eventbus接收消息
        EventBus.getDefault().register(this);
        // Captures the display size once at startup.
        setWidthAndHeight();
        initCamera();
        //大模型的初始化
        BigModelUtils.init("YOUR_API_KEY", "YOUR_SECRET_KEY");
        //数据库的初始化
        initGreenDao();
        Log.d("测试", "测试在此初始化");
    }

    //初始化第三方SDK
    public void init() {
        // Each SDK call sits in one try block, so a failure in an earlier call skips the later
        // ones, and the exception is only printed.
        try {
            reslovePorvideFile();
            //初始化bugly，第三个参数为SDK调试模式开关
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

            //初始化友盟统计一体化sdk
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Installs a StrictMode VM policy from a new builder; on API 24 and above it also calls
     * detectFileUriExposure on that builder. Same steps as initCamera.
     */
    private void reslovePorvideFile() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }

    //更新宽高
    private void setWidthAndHeight() {
        // Reads the default display through the window service; the sizes are in pixels for the
        // current orientation.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    public static ShixunApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every registered activity in insertion order and then ends the process with exit
     * code 0; any exception is printed instead of thrown.
     */
    public void exit() {
        try {
            for (Activity activity : activityList) {
                activity.finish();
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化悬浮球
    public void xuanfuqiu() {
        // The early return makes repeated calls harmless, so the direction listener is registered
        // only when the button is newly shown.
        if (YYFloatButton.isShowing()) return;
        YYFloatButton.show(getContext());
        //设置悬浮球模式
        YYFloatButton.setFloatMode(getContext(), true);
        // A DOWN gesture asks whether to hide the button, and a CLICK opens the capture menu;
        // other modes are ignored.
        YYFloatButton.setOnDirectListener(new YYFloatButton.OnDirectListener() {
            @Override
            public void result(FloatView.Mode mode) {
                if (mode == FloatView.Mode.DOWN) {
                    isclock_xuanfuqiu();
                    //确定隐藏悬浮球
                }
                if (mode == FloatView.Mode.CLICK) {
                    //展示菜单
                    caidan();
                }
            }
        });
    }

    private void cut() {
        // Region capture: on success the bitmap goes to createAndShowOverlay for recognition,
        // while a failure is only logged.
        YYScreenCutSDK.getInstance().cutRect(getContext(), null, new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean isSuccess, Bitmap bitmap) {
                Log.d("MainActivity", "isSuccess:" + isSuccess);
                if (isSuccess) {
                    createAndShowOverlay(bitmap);
                }
            }
        });
    }

    //询问是否隐藏悬浮球
    private void isclock_xuanfuqiu() {
        // Adds a confirmation view straight to the window manager as an application overlay. This
        // window type needs API 26 or above and the draw-over-apps permission. FLAG_NOT_FOCUSABLE
        // keeps it from taking key focus. Every DOWN event adds a new view and overwrites the
        // windowManager field.
        windowManager = (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Inflated with no parent because the view is attached directly to the window rather than
        // to a layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.function_dialog, null);
        windowManager.addView(view, layoutParams);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeViewImmediate(view);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming hides the button and stores "false" under "xuanfuqiu"; cancelling
                // only removes the overlay view.
                YYFloatButton.hide();
                windowManager.removeViewImmediate(view);
                getInstance().setStringData("xuanfuqiu", "false");
            }
        });
    }

    //创建插入图片
    public void createAndShowOverlay(Bitmap bitmap) {
        // Opens the result dialog and starts recognition immediately behind a loading popup. The
        // copy, capture, translate and cancel handlers are attached only after recognition
        // succeeds. On failure both the dialog and the loader close, and the error text is shown.
        YYSDK.getInstance().showDefine(getContext(), false, false, R.layout.funtion_cut, new OnViewBack() {
            @Override
            public void result(XDialog dialog, View view) {
                mFra1Fra1CutT1 = view.findViewById(R.id.fra1_fra1_cut_t1);
                mFra1Fra1CutB2 = view.findViewById(R.id.fra1_fra1_cut_b2);
                mFra1Fra1CutB3 = view.findViewById(R.id.fra1_fra1_cut_b3);
                mFra1Fra1CutB4 = view.findViewById(R.id.fra1_fra1_cut_b4);
                mFra1Fra1CutB5 = view.findViewById(R.id.fra1_fra1_cut_b5);

                //展示加载框
                basePopupView = YYSDK.getInstance().showLoading(getContext(), "加载中");
                //重新读取识别地址
                FinalData.pic_identif_addr = ShixunApplication.getInstance().getStringData("pic_identif_addr");
                BdUtils.translate3(FinalData.pic_identif_addr + FinalData.pic_identif_token, bitmap, "", new BdUtils.OnTranslateListener() {
                    @Override
                    public void result(boolean isSuccess, String resultString) {

                        if (!isSuccess) {
                            dialog.dismiss();
                            basePopupView.dismiss();
                            ToastUtil.err(resultString);
                        } else {
                            //存储进数据库
                            savePhoto(bitmap, resultString);
                            basePopupView.dismiss();
                            //显示出来
                            mFra1Fra1CutT1.setText(resultString);
                            //复制
                            mFra1Fra1CutB2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Copies the current contents of the edit field, so any edits
                                    // the user made are copied rather than the raw recognised
                                    // string.
                                    String name = mFra1Fra1CutT1.getText().toString();
                                    CopyToClipboard(name);
                                }
                            });
                            //截图
                            mFra1Fra1CutB3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closes this dialog before a new region capture; a successful
                                    // capture opens a new result dialog.
                                    dialog.dismiss();
                                    cut();
                                }
                            });
                            //翻译
                            mFra1Fra1CutB4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Checks the original recognised string, not the edited field;
                                    // when it is empty a warning is shown and the dialog stays
                                    // open.
                                    if (resultString.length() == 0) {
                                        ToastUtil.warning("没有翻译内容");
                                    } else {
                                        dialog.dismiss();
                                        //开启翻译
                                        GoTranslate(resultString);
                                    }
                                }
                            });
                            //取消
                            mFra1Fra1CutB5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }

                    }

                });

            }
        });
    }

    //将照片存进数据库
    private void savePhoto(Bitmap bitmap, String recognizedText) {
        // Runs off the main thread. It first inserts a HisPhoto carrying only a time to obtain an
        // id, say 7. It then saves the bitmap as "识别7.png", stores that path under "imgPath02",
        // and links a BitmapEntity via hisdataid 7. Finally it passes the same HisPhoto object to
        // insertData again with its text fields filled.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HisPhoto hisPhoto = new HisPhoto();
                hisPhoto.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                // insertData maps a non-positive id to 0, in which case the name and file become
                // "识别0".
                long hisphotoid = insertData(hisPhoto);
                //照片存储进app file文件夹下
                String str = saveBitmpToAPPFile(bitmap, "识别" + hisphotoid);
                setStringData("imgPath02", str);
                //再次存储给图片数据库
                BitmapEntity bitmapEntity = new BitmapEntity();
                bitmapEntity.setData01(str);
                bitmapEntity.setHisdataid(hisphotoid);
                bitmapEntity.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                insertData(bitmapEntity);
                //对该照片的识别结果
                hisPhoto.setData01(recognizedText);
                // Both data fields receive the recognised text, and the language label is fixed.
                hisPhoto.setData02(recognizedText);
                hisPhoto.setLang_type("中文");
                hisPhoto.setName("识别" + hisphotoid);
                insertData(hisPhoto);
            }
        });
    }

    public void caidan() {
        // Capture menu: the first entry starts a region capture and the second a full-screen
        // capture; each handler starts its capture and then dismisses the menu.
        YYSDK.getInstance().showDefine(getContext(), false, true, R.layout.dialog2, new OnViewBack() {
            @Override
            public void result(XDialog dialog, View view) {
                mDialogT1 = view.findViewById(R.id.dialog_t1);
                mDialogT2 = view.findViewById(R.id.dialog_t2);
                mDialogT1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //区域截图
                        cut();
                        dialog.dismiss();
                    }
                });
                mDialogT2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("测试", "测试在此全屏");
                        quanping();
                        dialog.dismiss();
                    }
                });

            }
        });
    }


    //全屏截图后再裁切
    private void quanping() {
        // Full-screen capture: the image is saved under the fixed name "jietu2", then cut2 lets
        // the user crop that file, and only a successful crop reaches shibie. A failed capture or
        // a failed crop does nothing visible.
        YYScreenCutSDK.getInstance().cutFull(getContext(), new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean isSuccess, Bitmap bitmap) {
                if (isSuccess) {
                    // The fixed name means each full capture overwrites the previous "jietu2.png"
                    // in the files directory.
                    String str = ShixunApplication.getInstance().saveBitmpToAPPFile(bitmap, "jietu2");
                    ToastUtil.success("全局截图成功");
                    cut2(str, new OnBitmapListener2() {
                        @Override
                        public void result(boolean isSuccess, Bitmap bitmap) {
                            if (isSuccess) {
                                shibie(bitmap);
                            }
                        }

                    });
                }
            }
        });
    }

    //开启识别文字
    private void shibie(Bitmap bitmap) {
        // Same recognition call as createAndShowOverlay, but success leads to the Translate
        // activity instead of the result dialog; the loader uses the application context.
        basePopupView = YYSDK.getInstance().showLoading(this, "加载中");
        FinalData.pic_identif_addr = getInstance().getStringData("pic_identif_addr");
        BdUtils.translate3(FinalData.pic_identif_addr + FinalData.pic_identif_token, bitmap, "", new BdUtils.OnTranslateListener() {
            @Override
            public void result(boolean isSuccess, String resultString) {
                if (isSuccess) {
                    basePopupView.dismiss();
                    //保存裁切后的照片
                    savePhoto(bitmap, resultString);
                    //保存识别文本
                    setStringData("data2", resultString);
                    //打开翻译页面
                    Intent intent = new Intent(getContext(), Translate.class);
                    // An activity started from the application context needs
                    // FLAG_ACTIVITY_NEW_TASK, since there is no calling task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {
                    basePopupView.dismiss();
                    ToastUtil.err(resultString);
                }
            }

        });
    }

    //第二次裁切
    private void cut2(String path, OnBitmapListener2 listener2) {
        // Adapts the cutting SDK's three-argument callback to OnBitmapListener2: the error string
        // is dropped and a failure is reported with a null bitmap.
        YYCutSDK.getInstance(getContext()).cut(path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
            @Override
            public void result(boolean isSuccess, String error, Bitmap bitmap) {
                Log.d("MainActivity", "isSuccess123:" + isSuccess);
                if (isSuccess) {
                    listener2.result(true, bitmap);
                } else {
                    listener2.result(false, null);
                }
            }
        });
    }

    /**
     * Callback used by cut2; the bitmap is null whenever isSuccess is false.
     */
    public interface OnBitmapListener2 {
        void result(boolean isSuccess, Bitmap bitmap);
    }

    private void GoTranslate(String text) {
        // Bottom dialog for translating text. The translate list is reset to [text, ""], the
        // spinner is preset from the "system_language" preference when it is non-empty, and a
        // one-column grid shows both entries. Choosing a language calls the large-model translator
        // on entry 0.
        YYSDK.getInstance().showDefine(getContext(), false, true, R.layout.function_bottomdialog, new OnViewBack() {
            @Override
            public void result(XDialog dialog, View view) {
                Spinner mFra1Fra1BdS2 = view.findViewById(R.id.fra1_fra1_bd_s2);
                mFra1Fra1BdRecyle1 = view.findViewById(R.id.fra1_fra1_bd_recyle1);
                //关闭和复制和分享
                Button mFra1Fra1BdB1 = view.findViewById(R.id.fra1_fra1_bd_b1);
                Button mFra1Fra1BdB2 = view.findViewById(R.id.fra1_fra1_bd_b2);
                mFra1Fra1BdImg1 = view.findViewById(R.id.bd_img2);
                // Clearing before adding guarantees exactly two entries, which the share button
                // and the result handler rely on through get(1) and remove(1).
                translate.clear();
                translate.add(text);
                translate.add("");
                //设置默认翻译
                List list2 = Arrays.asList(getResources().getStringArray(R.array.my_spinner_items2));
                String systemLanguage = getInstance().getStringData("system_language");
                if (!systemLanguage.equals("")) {
                    mFra1Fra1BdS2.setSelection(list2.indexOf(systemLanguage));
                }
                fra1_fra1_recyclerAd2 = new function_RecyclerAd2(getContext(), translate, new ArrayList<>());
                GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 1);
                mFra1Fra1BdRecyle1.setLayoutManager(layoutManager2);
                mFra1Fra1BdRecyle1.setAdapter(fra1_fra1_recyclerAd2);
                mFra1Fra1BdB1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), "复制了", Toast.LENGTH_SHORT).show();
                    }
                });
                mFra1Fra1BdB2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //分享结果
                        Share_txt(getContext(), translate.get(1));
                        dialog.dismiss();
                    }
                });
                mFra1Fra1BdS2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Android normally fires onItemSelected once after the spinner is laid
                        // out, so a translation usually starts as soon as the dialog opens.
                        String str = parent.getItemAtPosition(position).toString();
                        translate_type = str;
                        BigModelUtils.getInstance().translte(translate.get(0), str, new BigModelUtils.ResultListner() {
                            @Override
                            public void onResult(boolean b, Object o) {
                                if (b) {
                                    Log.d("测试", "测试在此解决" + o);
                                    // remove(1) followed by add keeps the list at two entries; for
                                    // example, ["你好", ""] becomes ["你好", "hello"]. A fresh adapter
                                    // is then set instead of notifying the old one.
                                    translate.remove(1);
                                    translate.add("" + o);
                                    mFra1Fra1BdRecyle1.setAdapter(new function_RecyclerAd2(getContext(), translate, new ArrayList<>()));
                                    ToastUtil.success("翻译成功！");
                                } else {
                                    // A failure toast prefixes whatever object the translator
                                    // returned; the list is left unchanged.
                                    ToastUtil.err(o + "翻译失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                //关闭
                mFra1Fra1BdImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    public void CopyToClipboard(String text) {
        // Places the text on the system clipboard as plain text with the label "simple text".
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", text);//类型
        clipboard.setPrimaryClip(clip);
    }

    private String translate_before() {
        // Builds a Translate_R request whose target code comes from Handle_Data for the last
        // spinner label, with source text from entry 0; the result is the request's toString. The
        // public overload below takes both values as arguments.
        Translate_R translate_r = new Translate_R();
        translate_r.setTo(new Handle_Data().translate_idencode(translate_type));
        translate_r.setQ(translate.get(0));
        return translate_r.toString();
    }

    private void initCamera() {
        // Same StrictMode steps as reslovePorvideFile, but this one runs from onCreate.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }

    //SharedPreferences 读写
    public String getStringData(String tag) {
        // All preference helpers use the private file "DataUtil_1". A missing key returns "",
        // which is why callers test for "" to mean unset.
        SharedPreferences sp = getContext().getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getString(tag, "");
    }

    public void setStringData(String tag, String val) {
        // commit() writes synchronously on the calling thread; savePhoto calls this from its
        // background thread.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit();
        editor.putString(tag, val);
        editor.commit();
    }

    public int getIntData(String tag) {
        // A missing key returns 0.
        SharedPreferences sp = getContext().getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getInt(tag, 0);
    }

    public void setintData(String tag, int val) {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit();
        editor.putInt(tag, val);
        editor.commit();
    }

    public String translate_before(String language, String text) {
        Translate_R translate_r = new Translate_R();
        translate_r.setTo(new Handle_Data().translate_idencode(language));
        translate_r.setQ(text);
        return translate_r.toString();
    }

    //文本纯文字分享
    public void Share_txt(Context context, String text) {
        Intent shareIntent = new Intent();     //1.创建分享需要用到的Intent对象
        shareIntent.setAction(Intent.ACTION_SEND);     //2.添加Action属性，这里是Intent.ACTION_SEND，表示要进行分享
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);     //3.添加需要分享的内容，这里我们是要分享文本，所以调用putExtra方法来添加，第一个参数是Intent.EXTRA_TEXT，表示附加的是文本，第二个参数就是需要分享的文本内容
        shareIntent.setType("text/plain");     //4.设置分享内容类型，这里是文本类型，所以是text/plain
        //5.调用startActivity并传入createChooser方法的返回值，第一个参数是分享Intent对象，第二个参数是分享Dialog的标题
        Intent intent = Intent.createChooser(shareIntent, "分享标题");
        intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    //分享图片
    public void Share_img(Context context, String imagePath) {
        // A null or empty path shows an error toast and returns without sharing.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.err("分享失败！");
            return;
        }
        Uri uri;
        File file = new File(imagePath);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(mContext, context.getPackageName() + ".fileprovider", new File(imagePath));
        }
        Intent shareIntent = new Intent();     //1.创建分享需要用到的Intent对象
        shareIntent.setAction(Intent.ACTION_SEND);     //2.添加Action属性，这里是Intent.ACTION_SEND，表示要进行分享
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);     //3.添加需要分享的图片uri，第一个参数是Intent.EXTRA_STREAM
        shareIntent.setType("image/*");     //4.设置分享内容类型，这里是图片类型image/*
        //5.调用startActivity并传入createChooser方法的返回值，第一个参数是分享Intent对象，第二个参数是分享Dialog的标题
        Intent intent = Intent.createChooser(shareIntent, "分享到");
        context.startActivity(intent);
    }

    //初始化database数据库
    private void initGreenDao() {
        // Opens or creates the database "aserbao4.db" with greenDAO's development helper, which
        // drops and recreates tables when the schema version rises. The writable database is
        // opened synchronously during onCreate.
        DaoMaster.DevOpenHelper helper=new DaoMaster.DevOpenHelper(this,"aserbao4.db");
        SQLiteDatabase sqLiteDatabase=helper.getWritableDatabase();
        DaoMaster daoMaster=new DaoMaster(sqLiteDatabase);
        daoSession=daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * For a Node argument Java picks this more specific overload, which discards the row id.
     */
    public void insertData(Node message) {
        getDaoSession().insertOrReplace(message);
    }

    /**
     * insertOrReplace returns the row id; any non-positive id is reported as 0, so callers can
     * treat 0 as "no usable id".
     */
    public <T> Long insertData(T data) {
        Long id = getDaoSession().insertOrReplace(data);
        if (id > 0) {
            return id;
        } else {
            return 0L;
        }
    }

    public void deleteData(Node message) {
        getDaoSession().delete(message);
    }

    ///依据id来删除数据
    public boolean deleteItem(Set<Long> ids) {
        // Bulk delete by primary key; entities already cached in the session are not detached.
        // Always returns true once the delete statement runs without throwing.
        getDaoSession().queryBuilder(Node.class).where(NodeDao.Properties.Id.in(ids)).buildDelete().executeDeleteWithoutDetachingEntities();
        Log.d("测试", "测试在此批量删除");
        return true;
    }

    public boolean deleteItem02(Set<Long> ids) {
        getDaoSession().queryBuilder(HisFile.class).where(HisFileDao.Properties.Id.in(ids)).buildDelete().executeDeleteWithoutDetachingEntities();
        Log.d("测试", "测试在此批量删除02");
        return true;
    }

    public boolean deleteItem03(Set<Long> ids) {
        DaoSession daoSession = getDaoSession();
        daoSession.queryBuilder(HisPhoto.class).where(HisPhotoDao.Properties.Id.in(ids)).buildDelete().executeDeleteWithoutDetachingEntities();
        // Also deletes the BitmapEntity rows whose hisdataid is in the same set, matching the link
        // savePhoto creates. The two deletes run as separate statements.
        daoSession.queryBuilder(BitmapEntity.class).where(BitmapEntityDao.Properties.Hisdataid.in(ids)).buildDelete().executeDeleteWithoutDetachingEntities();
        Log.d("测试", "测试在此批量删除03");
        return true;
    }

    //获取所有Node记录
    public List queryAll() {
        // Returns every Node row as a raw list.
        return daoSession.loadAll(Node.class);
    }

    //获取指定表的所有记录
    public <T> List<T> queryAll(Class<T> tClass) {
        return daoSession.loadAll(tClass);
    }

    //是否第一次下载链接
    public List isDownLoad(String path, String name) {
        // Returns null rather than an empty list when either argument is null. Otherwise the list
        // holds HisFile rows whose FilePath_ equals name and whose FilePath equals path, so a
        // non-empty result means the pair is already recorded.
        if (path == null || name == null) {
            return null;
        } else {
            return daoSession.queryBuilder(HisFile.class).where(HisFileDao.Properties.FilePath_.eq(name), HisFileDao.Properties.FilePath.eq(path)).list();
        }
    }

    //更新数据库
    public void updataData(Node message) {
        getDaoSession().update(message);
    }

    //通过文本查询数据库
    public List queryListByMessage(String text) {
        // Exact match on the Text column.
        return getDaoSession()
                .queryBuilder(Node.class)
                .where(NodeDao.Properties.Text.eq(text))
                .orderAsc(NodeDao.Properties.Text)
                .list();
    }

    //按类型查询
    public List queryListBytypeMessage(String title) {
        return getDaoSession()
                .queryBuilder(Node.class)
                .where(NodeDao.Properties.Type.eq(title))
                .orderAsc(NodeDao.Properties.Text)
                .list();
    }

    //通过id查询
    public HisPhoto queryIdByPhoto(Long id) {
        // unique() returns null when no row matches and throws if more than one does.
        return getDaoSession().queryBuilder(HisPhoto.class).where(HisPhotoDao.Properties.Id.eq(id)).unique();
    }


    //bitmap里面的图片名需要加一个.png才能在外部work
    public String saveBitmpToAPPFile(Bitmap bmp, String fileName) {
        File f = null;
        try {
            //save image in jpg format.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            InputStream is = new ByteArrayInputStream(stream.toByteArray());

            // The parent is the files directory itself; mkdirs and createNewFile run only when the
            // file does not exist yet. An existing file is truncated and overwritten by the
            // FileOutputStream.
            f = new File(getContext().getFilesDir(), fileName + ".png");
            if (!f.exists()) {
                File file = new File(f.getParent());
                file.mkdirs();
                f.createNewFile();
            }

            //write the bytes in file
            FileOutputStream fos = new FileOutputStream(f);

            // Copies the in-memory JPEG in 10-byte chunks, so a 5000-byte image takes 500 reads
            // before being written out in one call.
            byte[] buffer = new byte[10];
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int readCount = 0;
            while ((readCount = is.read(buffer)) != -1) {
                os.write(buffer, 0, readCount);
            }
            byte[] data = os.toByteArray();

            fos.write(data);
            os.close();
            is.close();
            fos.flush();
            // remember close de FileOutput
            fos.close();
            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Public entry point for the SDK setup in init(); onCreate does not call it.
     */
    public void startInit() {
        init();
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)//主线程编写
    public void onGetMessage(String s) {
    }


}
