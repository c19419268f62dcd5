/*
 * Runs the app's home screen. It fills a two-column grid of function entries, a drawer of history
 * links, a floating-ball switch and a live-wallpaper switch, and reacts to MsgEnum.MsgEnum2 events
 * that arrive on the EventBus. Most events start a flow (camera, full-screen capture, gallery pick
 * or file pick) that checks or requests permissions first. Image flows crop through YYCutSDK and
 * save with saveBitmpToAPPFile, then open Photo with the saved path as an extra; file picks open
 * FileTranslate. Events reach the fragment from onActivityCreated until onDestroyView. onResume
 * re-syncs both switches with the real wallpaper, the stored "xuanfuqiu" flag and the overlay
 * permission.
 */
package com.example.shixun1.fra;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.mylibrary.CustomView.MySwitchView;
import com.pelletro.mylibrary.CustomView.MyTexttview01;
import com.example.shixun1.AD.ADSDK;
import com.example.shixun1.Enity.MsgEnum;
import com.example.shixun1.Handle.HandleFunction01;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Tools.Adatpter.function_RecyclerAd;
import com.example.shixun1.Tools.FloatTool;
import com.example.shixun1.Tools.LiveWallpaperService;
import com.example.shixun1.Utils.DefaultItemDecoration;
import com.example.shixun1.fra.History.His_File;
import com.example.shixun1.fra.History.His_Photo;
import com.example.shixun1.fra.Home_pac.Function_pac.FileTranslate;
import com.example.shixun1.fra.Home_pac.Function_pac.Greetings;
import com.example.shixun1.fra.Home_pac.Function_pac.Input_Translate;
import com.example.shixun1.fra.Home_pac.Function_pac.Photo;
import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.youyi.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.youyi.imgsdklibrary.data.ImageBean;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for the title bar (back, title and menu clicks), the drawer's text
 * links (onClick) and the first switch (onChecked, onItemClick). The second switch, the
 * name-detail view and the tips banner get anonymous listeners instead.
 */
public class Home extends Fragment implements TitleBarView.onItemClickListener, View.OnClickListener, MySwitchView.onItemClickListener {

    private GridLayoutManager mLayoutManager;
    private MySwitchView mFunctionSw1;
    private TitleBarView mHomeIdTitleBar;
    private DrawerLayout mHomeDrawerLayout;
    private TextView mHomeHis;
    private TextView mHomePhoto;
    private TextView mHomeText;
    private MyNameDetailView mHomeText_;
    /**
     * Counts how many more times the tips banner may show. initView loads it from the "tips"
     * string, and each dismissal decrements it and writes it back.
     */
    private Integer tipsCount;
    private MyTexttview01 mHomeTips;


    /**
     * Keep this public no-argument constructor, because the Android fragment framework re-creates
     * fragments through it.
     */
    public Home() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container. Every view lookup later goes through the activity, not through this returned
        // view.
        return inflater.inflate(R.layout.home, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard is needed because EventBus throws when a subscriber that is already registered
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView finds every view through getActivity().findViewById, so it depends on this
        // fragment's layout already being part of the activity's hierarchy, which it is by this
        // callback.
        initView();

    }


    private void initView() {
        mFunctionRecyle = getActivity().findViewById(R.id.function_recyle);
        // Uses two columns, so adapter entries fill each row left to right, two at a time.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mFunctionRecyle.setLayoutManager(mLayoutManager);
        //添加分割线
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transfer), 20, 20, 99);
        mFunctionRecyle.addItemDecoration(itemDecoration);
        function_RecyclerAd recyclerAd = new function_RecyclerAd(getActivity());
        mFunctionRecyle.setAdapter(recyclerAd);

        // The first switch uses this fragment's own onChecked, which turns the floating ball on or
        // off.
        mFunctionSw1 = getActivity().findViewById(R.id.function_sw1);
        mFunctionSw1.setOnItemClickListener(this);

        mHomeIdTitleBar = getActivity().findViewById(R.id.home_id_title_bar);
        mHomeIdTitleBar.setOnItemClickListener(this);

        mHomeDrawerLayout = getActivity().findViewById(R.id.home_drawer_layout);
        mHomeHis = getActivity().findViewById(R.id.home_his);
        mHomePhoto = getActivity().findViewById(R.id.home_photo);
        mHomeText = getActivity().findViewById(R.id.home_text);
        mHomeText_ = getActivity().findViewById(R.id.home_text_);
        mHomeTips = getActivity().findViewById(R.id.home_tips);
        mHomeHis.setOnClickListener(this);
        mHomePhoto.setOnClickListener(this);
        mHomeText.setOnClickListener(this);
        mHomeText_.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isCheck) {

            }

            @Override
            public void onItemClick(View v) {

            }
        });
        // The second switch controls the live wallpaper. Checking it runs Dialog(), and unchecking
        // it clears the current wallpaper.
        mFunctionSw2 = getActivity().findViewById(R.id.function_sw2);
        mFunctionSw2.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onChecked(boolean isCheck) {
                if (isCheck) {
                    Dialog();
                } else {
                    try {
                        // WallpaperManager.clear() resets to the system default wallpaper and may
                        // throw IOException. That exception is only printed, and the switch stays
                        // unchecked either way.
                        WallpaperManager.getInstance(ShixunApplication.getContext()).clear();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onItemClick(View v) {

            }
        });

        // The stored "tips" string must parse as an integer. Integer.valueOf throws
        // NumberFormatException for anything else, including null.
        tipsCount = Integer.valueOf(ShixunApplication.getInstance().getStringData("tips"));

        // For example, a stored "2" shows the banner, and two dismissals store "1" and then "0".
        // After that the banner is not made visible here, and its visibility is whatever the
        // layout sets.
        if (tipsCount > 0) {
            mHomeTips.setVisibility(View.VISIBLE);
        }
        mHomeTips.setNewclick(new MyTexttview01.OnclickColorTextListner() {
            @Override
            public void newTextClick(String text) {
                // Only a tap on text containing "知道了" dismisses the banner. Taps reported through
                // newTextClick02 are ignored.
                if (text.contains("知道了")) {
                    mHomeTips.setVisibility(View.GONE);
                    tipsCount--;
                    // Stored with setStringData so that the getStringData read above gets the new
                    // count on the next initView.
                    ShixunApplication.getInstance().setStringData("tips", tipsCount + "");
                }
            }

            @Override
            public void newTextClick02(String text) {

            }
        });
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it. The
     * poster returns before these UI flows start, and events are handled in posting order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onGetMessage(MsgEnum.MsgEnum2 msg) {
        switch (msg) {
            case Photograph://拍照
                openCamera();
                break;
            case Global://全局
                // cutFull captures the whole screen as a Bitmap. On success the capture is saved
                // to a file, because cut2 crops from a path, then the crop is saved again before
                // Photo opens.
                YYScreenCutSDK.getInstance().cutFull(getActivity(), new YYScreenCutSDK.OnCutListener() {
                    // Kept as a field of the anonymous listener so the nested cut2 callback can
                    // reassign it. A captured local would have to be effectively final.
                    private String imgPath;

                    @Override
                    public void result(boolean isSuccess, Bitmap bitmap) {
                        if (isSuccess) {
                            imgPath = ShixunApplication.getInstance().saveBitmpToAPPFile(bitmap, "jietu2");
                            ToastUtil.success("全局截图成功");
                            cut2(imgPath, new OnBitmapListener2() {
                                @Override
                                public void result(boolean isSuccess, Bitmap cropped) {
                                    if (isSuccess) {
                                        // The cropped bitmap is saved under the same "jietu2"
                                        // name, and imgPath is reassigned. Photo receives the cropped
                                        // file through the "bitmaPath" extra.
                                        imgPath = ShixunApplication.getInstance().saveBitmpToAPPFile(cropped, "jietu2");
                                        Intent intent = new Intent(getActivity(), Photo.class);
                                        intent.putExtra("bitmaPath", imgPath);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            // Shown only when the full-screen capture itself fails. A failed crop
                            // afterwards shows nothing.
                            ToastUtil.err("截图失败");
                        }
                    }
                });
                break;
            case Input://输入
                // Text input needs no permission, so Input_Translate opens directly.
                startActivity(new Intent(getActivity(), Input_Translate.class));
                Log.d("测试", "测试在此输入翻译");
                break;
            case ChoosePic://选择图片
                // Gallery selection goes through choose_pic_, which picks its permission path by
                // device version.
                choose_pic_();

                break;
            case ChooseFile://选择文件
                Log.d("测试", "测试在此选择文件翻译");

                choose_file();
                break;
            case Greetings:
                HandleFunction01.Jump_Common(getActivity(), Greetings.class);
                break;
            // Any MsgEnum2 value not listed here is ignored.
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    private void choose_pic_() {

        //需要动态打开的权限1.获取存储
        if (ADSDK.nowCheckVersion.startsWith("HW") || ADSDK.nowCheckVersion.startsWith("HO")) {
            //鸿蒙系统判定
            //是否有相机和读取存储权限
            if (YYPerUtils.hasCamera() && YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //寻求打开读写相册
                photo_op();
            } else {
                // This prompt appears when nowCheckVersion starts with "HW" or "HO" and either
                // camera access or READ_EXTERNAL_STORAGE is missing. Confirming goes straight to
                // photo_op, and cancelling leaves the screen unchanged.
                YYSDK.getInstance().showSure(getActivity(), "是否允许我们获取存储权限", "为了正常使用图库选择功能，我们需要获取存储权限", "取消", "确定", true, true,
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                photo_op();
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        });
            }
        } else {
            // All other versions go through choose_pic, which calls YYPerUtils.sdMI only when
            // hasSD() is false.
            choose_pic();
        }


    }

    /**
     * 请求存储权限后打开相册
     */
    private void choose_pic() {
        //没有权限的时候进行权限请求
        if (!YYPerUtils.hasSD()) {
            // sdMI shows the given explanation and requests storage. A granted result opens the
            // gallery, and a refusal shows an error toast asking for storage access.
            YYPerUtils.sdMI(getActivity(), "为了正常使用图库选择功能，我们需要获取存储权限", new OnPerListener() {

                @Override
                public void result(boolean isSuccess, String failedPermission) {
                    if (isSuccess) {
                        photo_op();
                    } else {
                        ToastUtil.err("请开启存储权限");
                    }
                }
            });
        } else {
            //打开相册
            photo_op();
        }
    }

    private void photo_op() {
        // The empty string, false and 1 are passed to chosePic as they are. The callback continues
        // only when exactly one ImageBean comes back.
        YYImgSDK.getInstance(getActivity()).chosePic("", false, 1, new YYImgSDK.OnPicListener() {
            @Override
            public void result(boolean isSuccess, String imagePath, List<ImageBean> imageBeans) {


                if (isSuccess) {
                    Log.d("测试", "测试在此1");

                    // Any other count, including zero, ends the flow silently, as does an
                    // unsuccessful pick.
                    if (imageBeans.size() == 1) {
                        //裁剪后跳转
                        cut2(imageBeans.get(0).getImagePath(), new OnBitmapListener2() {
                            @Override
                            public void result(boolean isSuccess, Bitmap bitmap) {
                                if (isSuccess) {
                                    // The crop is saved under "jietu2", the same name the
                                    // full-screen capture flow uses. Photo receives the returned
                                    // path.
                                    String s = ShixunApplication.getInstance().saveBitmpToAPPFile(bitmap, "jietu2");

                                    Intent intent = new Intent(getActivity(), Photo.class);
                                    // Gallery and screenshot images reach Photo under "bitmaPath",
                                    // but camera images use "mImgPath". Both keys must match what
                                    // Photo reads.
                                    intent.putExtra("bitmaPath", s);
                                    startActivity(intent);
                                    Log.d("测试", "测试在此" + s);
                                }
                            }
                        });

                    }
                }

            }
        });


    }

    /**
     * 选择文件
     */
    private void choose_file() {
        // When hasSD() is false the user must confirm first. Confirming opens the same picker as
        // the else branch, and only the failure toast differs.
        if (!YYPerUtils.hasSD()) {
            YYSDK.getInstance().showSure(getActivity(), "是否打开文件访问权限", "为了能够正常使用选择文件翻译功能，我们的应用需要访问您的文件。请允许我们访问您的文件，以便我们能够提供更好的服务。", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Allows one file with the extensions txt, pdf, docx or doc. On success only
                    // the first path goes to FileTranslate as "mFilePath".
                    YYPickSDK.getInstance(getActivity()).choseFileList(1, true, new YYPickSDK.OnPickListener() {
                        @Override
                        public void result(boolean isSuccess, String msg, List<String> filePaths) {
                            if (isSuccess) {
                                System.out.println("内容" + msg);
                                Intent intent = new Intent(getActivity(), FileTranslate.class);
                                // A successful result is taken to carry at least one path, because
                                // get(0) on an empty list throws IndexOutOfBoundsException.
                                intent.putExtra("mFilePath", filePaths.get(0));
                                startActivity(intent);
                            } else {
                                ToastUtil.warning("没有开启访问文件权限！");
                            }
                        }
                    }, "txt","pdf","docx","doc");
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                }
            });

        } else {
            YYPickSDK.getInstance(getActivity()).choseFileList(1, true, new YYPickSDK.OnPickListener() {
                @Override
                public void result(boolean isSuccess, String msg, List<String> filePaths) {
                    if (isSuccess) {
                        System.out.println("内容" + msg);
                        Intent intent = new Intent(getActivity(), FileTranslate.class);
                        intent.putExtra("mFilePath", filePaths.get(0));
                        startActivity(intent);
                    } else {
                        ToastUtil.err("出错了");
                    }
                }
            }, "txt","pdf","docx","doc");
        }


    }

    /**
     * 打开相机拍照
     */
    private void openCamera() {
        //首先进行权限请求
        if (YYPerUtils.hasCamera() && YYPerUtils.hasSD()) {
            //表示有相机权限,直接打开
            //请求相机权限
            YYPerUtils.camera(new OnPerListener() {
                @Override
                public void result(boolean isSuccess, String failedPermission) {
                    // Both branches of openCamera run the same chain: take a photo with
                    // YYChoseSDK, crop it with cut, then open Photo with the saved crop. This
                    // branch runs when camera and storage both report granted, and it still goes
                    // through YYPerUtils.camera.
                    if (isSuccess) {
                        YYChoseSDK.getInstance(ShixunApplication.getContext()).camera(new YYChoseSDK.OnSelectListener() {
                            @Override
                            public void onResult(ArrayList<com.youyi.yychosesdk.models.album.entity.Photo> photos, boolean isOriginal) {
                                // Only the first returned photo is used.
                                String path = photos.get(0).path;
                                Log.d("camera00", path);
                                cut(path, new OnBitmapListener() {
                                    @Override
                                    public void result(boolean isSuccess, String filePath) {
                                        if (isSuccess) {
                                            Intent intent = new Intent(getActivity(), Photo.class);
                                            intent.putExtra("mImgPath", filePath);
                                            startActivity(intent);
                                        } else {
                                            // Reached when cut reports false with a null path.
                                            ToastUtil.err("出错了");
                                        }
                                    }
                                });
                            }

                            // Cancelling the camera leaves the home screen unchanged.
                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            });
        } else {//没有相机权限或读取SD卡权限的时候
            // Runs when camera or storage is missing. sdMI is given a message that names both
            // camera and storage, and a refusal ends with a warning toast without opening the
            // camera.
            YYPerUtils.sdMI(getActivity(), "为了正常使用拍照翻译功能，我们需要访问您的相机和获取存储权限。这样，您就可以轻松地翻译各种语言。", new OnPerListener() {
                @Override
                public void result(boolean isSuccess, String failedPermission) {
                    if (isSuccess) {
                        YYChoseSDK.getInstance(ShixunApplication.getContext()).camera(new YYChoseSDK.OnSelectListener() {
                            @Override
                            public void onResult(ArrayList<com.youyi.yychosesdk.models.album.entity.Photo> photos, boolean isOriginal) {
                                String path = photos.get(0).path;
                                Log.d("camera00", path);
                                cut(path, new OnBitmapListener() {
                                    @Override
                                    public void result(boolean isSuccess, String filePath) {
                                        if (isSuccess) {
                                            Intent intent = new Intent(getActivity(), Photo.class);
                                            intent.putExtra("mImgPath", filePath);
                                            startActivity(intent);
                                        } else {
                                            ToastUtil.err("出错了");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        // Unlike the branch above, this one reports a denied request to the user.
                        ToastUtil.warning("没有权限无法使用此功能");
                    }
                }
            });
        }

    }

    /**
     * Crops to a rectangle, saves the Bitmap under "jietu" and passes back the saved path rather
     * than YYCutSDK's own cutPath. On failure it passes false with a null path.
     */
    private void cut(String filePath, OnBitmapListener onBitmapListener) {
        YYCutSDK.getInstance(getContext()).cut(filePath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
            @Override
            public void result(boolean isSuccess, String cutPath, Bitmap bitmap) {
                Log.d("MainActivity", "isSuccess123:" + isSuccess);
                if (isSuccess) {
                    String imgPath = ShixunApplication.getInstance().saveBitmpToAPPFile(bitmap, "jietu");
                    onBitmapListener.result(true, imgPath);
                } else {
                    onBitmapListener.result(false, null);
                }

            }
        });
    }

    /**
     * Result type for cut: the path is non-null only when isSuccess is true.
     */
    public interface OnBitmapListener {
        void result(boolean isSuccess, String path);
    }

    /**
     * Performs the same rectangular crop as cut but hands back the Bitmap itself. Saving and the
     * file name are left to the caller, and both callers save it as "jietu2".
     */
    private void cut2(String filePath, OnBitmapListener2 onBitmapListener) {
        YYCutSDK.getInstance(getContext()).cut(filePath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
            @Override
            public void result(boolean isSuccess, String cutPath, Bitmap bitmap) {
                Log.d("MainActivity", "isSuccess123:" + isSuccess);
                if (isSuccess) {
                    onBitmapListener.result(true, bitmap);
                } else {
                    onBitmapListener.result(false, null);
                }

            }
        });
    }

    /**
     * Callback for cut2, which receives the cropped Bitmap.
     */
    public interface OnBitmapListener2 {
        void result(boolean isSuccess, Bitmap bitmap);
    }


    private static final int CODE = 100;

    /**
     * Runs when the wallpaper switch is checked. It returns at once while sw1 is true. It also
     * does nothing, leaving the switch on, when this package's live wallpaper is already active.
     * Otherwise it asks for confirmation: confirming requests read and write storage, and
     * cancelling unchecks the switch.
     */
    private void Dialog() {

        if (sw1) {
            return;
        }
        if (!isLiveWallpaperRunning(ShixunApplication.getContext(), "com.example.shixun1")) {
            YYSDK.getInstance().showSure(getContext(), "是否开启壁纸守护？", "壁纸守护：可以保证你在后台使用时，\n减少该功能的闪退可能.该功能因需要\n获取本地图片需要获取读写权限", "取消", "确定", false, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    //获取读写存储权限
                    String[] readPermission = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    // WallpaperRequestCode is the request code that onRequestPermissionsResult matches to
                    // open the live wallpaper chooser.
                    requestPermissions(readPermission, WallpaperRequestCode);

                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    // Unchecking keeps the switch consistent with the wallpaper, which has not
                    // changed.
                    mFunctionSw2.setChecked(false);
                }
            });
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == WallpaperRequestCode) {

            // Opens the chooser for this request code whatever grantResults contain.
            // EXTRA_LIVE_WALLPAPER_COMPONENT asks the system to preview LiveWallpaperService.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(ShixunApplication.getContext(), LiveWallpaperService.class));
            startActivity(intent);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * getWallpaperInfo returns null while a static image wallpaper is set, which yields false. For
     * example, with a live wallpaper from com.example.shixun1 active the result is true, and with
     * another package's live wallpaper it is false.
     */
    public static boolean isLiveWallpaperRunning(Context context, String packageName) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        WallpaperInfo info = manager.getWallpaperInfo();
        return info != null && info.getPackageName().equals(packageName);
    }
    /**
     * Must be the same value in the requestPermissions call in Dialog and in the check in
     * onRequestPermissionsResult, or the chooser will not open.
     */
    final int WallpaperRequestCode = 13056;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated. A re-created view registers again
        // through that isRegistered guard.
        EventBus.getDefault().unregister(this);
    }

    //TitleBarView监听
    @Override
    public void onBackClick(View v) {
        // The title bar's back icon opens the drawer from the start edge instead of navigating
        // back.
        mHomeDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {
        // Shows an ad. The thank-you toast appears whatever isSuccess reports.
        ADSDK.getInstance().showAD(getActivity(), false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isSuccess) {

                ToastUtil.info("感谢支持！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_his:
                //跳转
                Log.d("测试", "测试在此历史文件翻译");

                Intent intent = new Intent(getActivity(), His_File.class);
                // While the fragment is attached, getActivity() returns a FragmentActivity, so the
                // intent starts in the current task.
                if (!(getActivity() instanceof Activity)) {
                    // 要打开的页面不在Activity栈中，将会创建并运行一个新的task
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getActivity().startActivity(intent);
                // Only the file-history entry closes the drawer before leaving. The photo-history
                // entry leaves it open.
                mHomeDrawerLayout.closeDrawers();
                break;
            case R.id.home_photo:
                intent = new Intent(getActivity(), His_Photo.class);
                if (!(getActivity() instanceof Activity)) {
                    // 要打开的页面不在Activity栈中，将会创建并运行一个新的task
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getActivity().startActivity(intent);
                Log.d("测试", "测试在此历史图片识别");
                break;
            case R.id.home_text:
                // The text-history entry only logs and opens no screen.
                Log.d("测试", "测试在此历史输入翻译");
                break;
        }
    }

    /**
     * Gates Dialog(): while this is true, the wallpaper prompt is skipped.
     */
    private Boolean sw1 = false;
    private RecyclerView mFunctionRecyle;
    private MySwitchView mFunctionSw2;


    //MySwitchView监听
    @Override
    public void onItemClick(View v) {

    }

    /**
     * Handles the floating-ball switch. Turning it on without overlay permission asks first;
     * confirming opens the overlay settings and stores "true" before the permission is actually
     * granted, and onResume re-checks that. With the permission already granted, it stores "true"
     * and shows the ball through xuanfuqiu(). Turning the switch off hides the ball and stores
     * "false".
     */
    @Override
    public void onChecked(boolean isCheck) {
        if (isCheck) {
            if (!YYPerUtils.hasOp()) {
                //  当前权限未打开
                YYSDK.getInstance().showSure(getActivity(), "是否打开悬浮球权限？", "为了能够正常使用悬浮球翻译功能，\n我们需要使用悬浮球权限！", "取消", "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        FloatTool.RequestOverlayPermission(getActivity());
                        ShixunApplication.getInstance().setStringData("xuanfuqiu", "true");
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ToastUtil.warning("没有权限无法使用此功能！");
                        // Unchecks the switch so it does not stay on without the permission.
                        mFunctionSw1.setChecked(false);
                    }
                });


            } else {
//                当前权限已打开
                ShixunApplication.getInstance().setStringData("xuanfuqiu", "true");
                ShixunApplication.getInstance().xuanfuqiu();
            }
        } else {//选择关闭的时候
            YYFloatButton.hide();
            ShixunApplication.getInstance().setStringData("xuanfuqiu", "false");

        }
    }


    //返回按钮
    public void onBackPressed() {
        // This is not an override. It finishes the host activity only when some caller invokes it
        // directly.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置当前菜单显示布尔值
        if (ADSDK.mIsGDT) {
            // The menu icon opens the ad from onMenuClick. It is hidden when ADSDK.mIsGDT is true
            // or nowCheckVersion starts with "HW", and shown otherwise.
            mHomeIdTitleBar.showIvMenu(false);
        } else {
            Log.d("测试", "测试在此" + ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW")) {
                mHomeIdTitleBar.showIvMenu(false);
            } else {
                mHomeIdTitleBar.showIvMenu(true);
            }
        }

        // Re-syncs the wallpaper switch with the system state, for example after returning from
        // the live-wallpaper chooser. It is checked only when this package's wallpaper is active.
        if (!isLiveWallpaperRunning(ShixunApplication.getContext(), "com.example.shixun1")) {
            mFunctionSw2.setChecked(false);
        } else {
            mFunctionSw2.setChecked(true);
        }
        //根据保存的状态恢复悬浮球开关
        if (ShixunApplication.getInstance().getStringData("xuanfuqiu").equals("true")) {

            // A stored "true" whose overlay permission is missing is reset to "false", for example
            // when the user returned from settings without granting it. This keeps the store and
            // the switch in agreement.
            if (!YYPerUtils.hasOp()) {
                // 当前虽然我们使用过该功能，但是当前权限未打开
                ToastUtil.warning("权限没开，不能正常使用此功能！");
                ShixunApplication.getInstance().setStringData("xuanfuqiu", "false");
                mFunctionSw1.setChecked(false);
            } else {
                //当前权限打开
                mFunctionSw1.setChecked(true);
                // With the permission present, the ball is shown again on each resume while the
                // stored flag is "true".
                ShixunApplication.getInstance().xuanfuqiu();

            }
        } else {
            mFunctionSw1.setChecked(false);
            // For any stored value other than "true", the switch is unchecked and any showing ball
            // is hidden.
            YYFloatButton.hide();
        }

    }
}
