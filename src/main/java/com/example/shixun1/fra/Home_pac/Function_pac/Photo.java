/*
 * Shows a picture handed over through the intent, lets the user rotate it or retake it with the
 * camera plus a crop step, and runs text recognition on it. The picture comes from the "mImgPath"
 * extra, else from the "bitmaPath" extra; with neither the screen closes. Recognition starts two
 * background jobs: one stores the bitmap and a history record whose row id is kept in the id
 * field, and the other sends the bitmap to BdUtils.translate3. On success that record gets the
 * text, the text reaches Translate through the application string "data2", and this screen closes.
 * The screen also listens on the EventBus and closes when the "销毁拍照" message arrives, which
 * Translate posts after saving a note.
 */
package com.example.shixun1.fra.Home_pac.Function_pac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.example.shixun1.Enity.BitmapEntity;
import com.example.shixun1.Enity.HisPhoto;
import com.example.shixun1.Handle.BdUtils;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Utils.BaseActivity;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.Utils.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Photo extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {

    private Button mPhotoB1;
    private Button mPhotoB2;
    private Button mPhotoB3;
    private ImageView mPhotoImg1;
    /**
     * Set while a recognition request is running so repeated taps on the recognize button are
     * ignored; the success, quota and other-error branches each clear it.
     */
    private boolean isOcr;
    private TitleBarView mPhotoIdTitleBar;
    /**
     * The picture being shown; each rotation replaces it, and recognition and saving read this
     * field, so the rotated image is what gets stored and sent.
     */
    private Bitmap bitmap;
    /**
     * Angle added on each tap of the rotate button; with 90, four taps bring the picture back to
     * its first orientation.
     */
    int rotateDegrees = 90;
    /**
     * Row id of the history record that savePhoto inserts; savePhoto2 loads that record by this id
     * to add the recognized text.
     */
    private Long id;
    private String mImgPath;
    private byte[] byteArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check matters because EventBus throws when the same subscriber is registered a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_photo);
        initView();
    }

    /**
     * Delivered on the main thread in posting order; only the "销毁拍照" string has an effect, and any
     * other string message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onGetMessage(String mes) {
        switch (mes) {
            case "销毁拍照":
                finish();
                break;
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        mPhotoImg1 = findViewById(R.id.photo_img1);
        mPhotoB1 = findViewById(R.id.photo_b1);
        mPhotoB2 = findViewById(R.id.photo_b2);
        mPhotoB3 = findViewById(R.id.photo_b3);
        mPhotoIdTitleBar = findViewById(R.id.photo_id_title_bar);
        mPhotoB1.setOnClickListener(this);
        mPhotoB2.setOnClickListener(this);
        mPhotoB3.setOnClickListener(this);
        mPhotoIdTitleBar.setOnItemClickListener(this);
        //得到主界面跳转过来的图片消息
        Log.d("测试", "测试在此照相" + getIntent().getByteArrayExtra("bitmap"));
        // A camera retake restarts this screen with "mImgPath"; otherwise the picture comes as a
        // file path in "bitmaPath". BitmapFactory.decodeFile returns null for a file it cannot
        // decode.
        if (getIntent().getStringExtra("mImgPath") != null) {
            mImgPath = getIntent().getStringExtra("mImgPath");
            Log.d("测试", "测试在此" + mImgPath);
            bitmap = BitmapFactory.decodeFile(mImgPath);
            mPhotoImg1.setImageBitmap(bitmap);
        } else if (getIntent().getStringExtra("bitmaPath") != null) {
            Log.d("测试", "测试在此出现了");
            bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmaPath"));
            mPhotoImg1.setImageBitmap(bitmap);
        } else {
            // Without either extra there is nothing to show or recognize, so the screen closes at
            // once.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_b1:
                // Guard against a second request while one is in flight.
                if (isOcr) return;
                isOcr = true;
                //显示加载布局
                Chu_Loading.set(Color.WHITE, 0, "正在识别");
                Chu_Loading.setBaccolor(false, Color.BLACK);
                Chu_Loading.getInstance(Photo.this).show();

                // Saving and recognition are queued as separate tasks. savePhoto assigns id, which
                // savePhoto2 reads later when the recognition result arrives.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        savePhoto(bitmap);
                    }
                });
                BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // 图片转文字
                                BdUtils.translate3(FinalData.pic_identif_addr + FinalData.pic_identif_token,
                                        bitmap, "", new BdUtils.OnTranslateListener() {
                                            @Override
                                            public void result(boolean b, String s) {
                                                // The text is stored in the history record first.
                                                // The UI steps then run on the main thread: clear
                                                // the flag, hide the overlay, and put the text under
                                                // "data2", which Translate reads in initView.
                                                // Finally Translate opens and this screen finishes.
                                                if (b) {//成功转换
                                                    savePhoto2(s);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            isOcr = false;
                                                            Chu_Loading.getInstance(Photo.this).dismiss();
                                                            ShixunApplication.getInstance().setStringData("data2", s);
                                                            startActivity(new Intent(Photo.this, Translate.class));
                                                            finish();
                                                        }
                                                    });
                                                } else {
                                                    // Only this exact error text is treated as an
                                                    // exhausted call quota. It shows a two-button
                                                    // dialog: confirming opens FileTranslate.go_self,
                                                    // and cancelling writes the shown key strings under
                                                    // "pic_ident_ak" and "pic_ident_sk" before showing a
                                                    // toast.
                                                    if (s.equals("请求总量超限额！！！")) {//ak，sk到了调用额度的时候
                                                        Chu_Loading.getInstance(Photo.this).dismiss();
                                                        isOcr = false;
                                                        //弹窗显示
                                                        YYSDK.getInstance().showSure(Photo.this, "请求量告急告急！！！",
                                                                "因为免费用量已告急，为了能正常使用此功能你可以选择两个选项，一个是等待程序员更新接口前，点击首页的激励视频，给予程序员一些支持。二是自己去注册百度账户，选择图片识别类功能，填入自己的API Key与Secret Key",
                                                                "罢了再等等吧", "不等了自己注册", true, true, new OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                        FileTranslate.go_self(Photo.this);
                                                                    }
                                                                }, new OnCancelListener() {
                                                                    @Override
                                                                    public void onCancel() {//恢复默认的密钥
                                                                        ShixunApplication.getInstance().
                                                                                setStringData("pic_ident_ak",
                                                                                        "YOUR_API_KEY");
                                                                        ShixunApplication.getInstance().
                                                                                setStringData("pic_ident_sk",
                                                                                        "YOUR_SECRET_KEY");
                                                                        ToastUtil.info("好吧，再等等，顺便支持一下程序员吧！！！");
                                                                    }
                                                                });
                                                    } else { //其他错误
                                                        // Any other failure text is shown to the user as an
                                                        // error toast.
                                                        Chu_Loading.getInstance(Photo.this).dismiss();
                                                        isOcr = false;
                                                        ToastUtil.err(s);
                                                    }
                                                }
                                            }
                                        }
                                );
                            }
                        }
                );
                break;
            case R.id.photo_b2:
                rorate();
                break;
            case R.id.photo_b3:
                openCamera();
                break;
        }
    }

    /**
     * 存储翻译完成的文字到本地，方便后续查询
     */
    private void savePhoto2(String s) {
        // Runs on the background executor. It loads the record that savePhoto created through id,
        // writes the recognized text into both data fields, sets the language to "中文" and the name
        // to "识别" plus id, and passes the record back to insertData.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d("测试", "测试ss在此" + String.valueOf(id));
                HisPhoto photo = ShixunApplication.getInstance().queryIdByPhoto(id);
                photo.setData01(s);
                photo.setData02(s);
                photo.setLang_type("中文");
                photo.setName("识别" + String.valueOf(id));
                ShixunApplication.getInstance().insertData(photo);
            }
        });
    }

    /**
     * 存储bitmaP，存储到本地
     */
    private void savePhoto(Bitmap bitmap) {
        // Inserts a time-stamped, otherwise empty history record to obtain its id, then saves the
        // bitmap to an app file named "识别" plus that id. The path is published under "imgPath02"
        // for Translate's original-image view. A BitmapEntity then links the path to the record
        // through hisdataid.
        HisPhoto photo = new HisPhoto();
        photo.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        id = ShixunApplication.getInstance().insertData(photo);
        String imgPath = ShixunApplication.getInstance().saveBitmpToAPPFile(bitmap, "识别" + id);
        ShixunApplication.getInstance().setStringData("imgPath02", imgPath);
        BitmapEntity bitmapEntity = new BitmapEntity();
        bitmapEntity.setData01(imgPath);//保存路径
        bitmapEntity.setHisdataid(id);//保存外键
        bitmapEntity.setTime(TimeUtils.getCurrentTimeByDate(new Date()));//保存时间
        ShixunApplication.getInstance().insertData(bitmapEntity);
    }


    /**
     * 图片旋转，每次在当前图基础上再转90度，识别和保存的都是转后的图
     */
    private void rorate() {
        // Rotates relative to the current picture, so a second tap gives 180 degrees from the
        // original, and the view is refreshed with the new bitmap.
        bitmap = rotateBitMap(bitmap, rotateDegrees);
        mPhotoImg1.setImageBitmap(bitmap);
    }

    /**
     * 对象图片进行旋转，顺时针旋转
     */
    private Bitmap rotateBitMap(Bitmap bitMap, int degrees) {
        // With no picture loaded, rotation yields null instead of failing.
        if (bitMap == null)
            return null;
        final int width = bitMap.getWidth();
        final int height = bitMap.getHeight();
        final Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The matrix rotates the whole bitmap, so its size follows the rotated bounds: a 400x300
        // picture becomes 300x400 after 90 degrees. The last argument turns on filtering, which
        // smooths the resampled pixels.
        return Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
    }


    private void openCamera() {
        // Asks for camera permission first and opens the camera only when it is granted. The first
        // returned photo path goes to cut, and the cropped file restarts this screen with
        // "mImgPath" while the current instance finishes, so only the new one remains.
        YYPerUtils.camera(new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    YYChoseSDK.getInstance(ShixunApplication.getContext()).camera(new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<com.youyi.yychosesdk.models.album.entity.Photo> photoList, boolean b) {
                            // Only the first photo in the returned list is used.
                            String name = photoList.get(0).path;
                            Log.d("camera00", name);
                            cut(name, new OnBitmapListener() {//拿到截图后的图片的路劲
                                @Override
                                public void result(boolean b, String imgPath) {
                                    if (b) {
                                        Intent intent = new Intent(Photo.this, Photo.class);
                                        intent.putExtra("mImgPath", imgPath);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        ToastUtil.err("跳转失败");
                                    }
                                }
                            });
                        }

                        // Cancelling the camera leaves the current picture untouched.
                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    /**
     * 标题栏回调函数
     */
    @Override
    public void onBackClick(View view) {
        // The title bar's back button closes the screen; the menu and title callbacks below do
        // nothing.
        finish();
    }

    @Override
    public void onMenuClick(View view) {

    }

    @Override
    public void onTitleClick(View view) {

    }

    /**
     * 利用SDK裁剪图片
     */
    private void cut(String imgPath, OnBitmapListener onBitmapListener) {
        // Crops to a rectangle. On success the cropped bitmap is saved to an app file named
        // "jietu" and that path goes to the listener; on failure the listener gets false and null.
        YYCutSDK.getInstance(Photo.this).cut(imgPath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
            @Override
            public void result(boolean isSuccess, String path, Bitmap bitmap) {
                Log.d("MainActivity", "isSuccess123:" + isSuccess);
                if (isSuccess) {
                    String imgPath = ShixunApplication.getInstance().saveBitmpToAPPFile(bitmap, "jietu");
                    //通过接口回调传出保存后的图片路径
                    onBitmapListener.result(true, imgPath);
                } else {
                    onBitmapListener.result(false, null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //自定义Bitmap的监听器
    public interface OnBitmapListener {
        /**
         * Callback for cut: b tells whether cropping succeeded, and imgPath is the saved file
         * path, or null on failure.
         */
        void result(boolean b, String imgPath);
    }

}
