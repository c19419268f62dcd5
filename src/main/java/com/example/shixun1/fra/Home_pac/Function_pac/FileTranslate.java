/*
 * Runs one file-translation job per screen: the user picks a txt, pdf, doc or docx file and a
 * target language, the file is sent base64-encoded to a remote document-translation create
 * endpoint, and a query endpoint is then polled for a download link. Control runs from the submit
 * button to Create_File, which posts a Query event; onGetMessage delays that by 8 seconds and
 * calls Query, which calls Dowload_File, which calls saveHisFile to record the result in the
 * history table. The fields resultId, to_trans and Toal_filePath are shared by every handler and
 * use the string "空的" to mean unset; each button checks them before acting. Picking a new file
 * restarts the activity with the path as an Intent extra, so each file starts with fresh state.
 */
package com.example.shixun1.fra.Home_pac.Function_pac;

import android.text.InputType;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.mylibrary.Enity.Chu_Recyle01;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.pelletro.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.example.shixun1.CustomVIEW.Pop_tools;
import com.example.shixun1.Enity.HisFile;
import com.example.shixun1.Enity.MsgEnum;
import com.example.shixun1.Enity.Translate_File_R;
import com.example.shixun1.Enity.Translate_Fileaux_R;
import com.example.shixun1.Handle.BdUtils;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Utils.BaseActivity;
import com.example.shixun1.Utils.DefaultItemDecoration;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.Utils.Handle_Data;
import com.example.shixun1.Utils.TimeUtils;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yyviewsdklibrary.Dialog.core.XDialog;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnViewBack;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the listener for its own buttons and for the title bar; of the title bar callbacks,
 * only the back item does anything.
 */
public class FileTranslate extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    private Button  mFileTranslateB4;//选择文件按钮
    private TextView mFileTranslateT1;//点击按钮显示的文件名字区域
    private Button  mFileTranslateB5;//编译按钮
    private Button  mFileTranslateB1;//点击复制按钮
    private TextView mFileTranslateT2;//翻译后显示的文件名字区域
    private TextView mFileTranslateT6;//选择翻译的目标语言--全局变量
    private Button  mFileTranslateB2;//刷新下载状态按钮
    private Button  mFileTranslateB3;//翻译历史按钮
    private Button  mFileTranslateB6;//打开翻译文件按钮
    private Button  mFileTranslateB7;//清空键
    private ImageView mFileTranslateImg1;//文件类型图
    private ImageView mFileTranslateImg2;//文件类型图
    private TitleBarView mFileTranslatebar;//标题栏
    private RecyclerView mFileHistoryRecyle01;//唤出历史recycle
    private Button  mFileHistoryDelete;//删除内容
    private Chu_Recyle_Adapter01 mAdapter;

    private String mFilePath;//最初文件路径
    private String mFileName;//文件名
    private String targetLanguage;//目标语言名
    /**
     * Holds "空的" until a create request succeeds, then the task id; a language change or the clear
     * button puts the sentinel back, which allows a new submit.
     */
    private String resultId  ="空的";//返回的id值
    /**
     * Created with the activity on the main thread, so the delayed query posted in onGetMessage
     * runs on the UI thread.
     */
    private Handler handler= new Handler();//用于延时启动
    /**
     * Language code returned by translate_idencode for the chosen radio button; while it is the
     * sentinel, submit refuses to run.
     */
    private String to_trans="空的";//目标语言语种编码
    /**
     * Absolute path of the translated file, set only after a download succeeds; once set, it
     * blocks a new submit and a new query and enables copy, open and share.
     */
    private String Toal_filePath="空的";//下载文件路径
    private boolean symbol=false;//未使用
    /**
     * Set by the "继续下载" choice in choose_Lang so that saveHisFile reuses the earlier HisFile
     * record; saveHisFile resets it after each save.
     */
    private boolean symbol2;//是否是覆盖下载
    /**
     * Either the record found by choose_Lang for an earlier download of the same file and
     * language, or a new record created by saveHisFile.
     */
    private HisFile hisFile;//历史记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_translate);
        // The isRegistered guard keeps the same subscriber from being registered twice with
        // EventBus.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        init();
        // The language popup opens on every start, including the restart that choose_file triggers
        // after a file is picked.
        choose_Lang();
    }
    private void init(){
        mFileTranslateB4=findViewById(R.id.file_translate_b4);
        mFileTranslateT1=findViewById(R.id.file_translate_t1);
        mFileTranslateB5=findViewById(R.id.file_translate_b5);
        mFileTranslateB1=findViewById(R.id.file_translate_b1);
        mFileTranslateT2=findViewById(R.id.file_translate_t2);
        mFileTranslateT6=findViewById(R.id.file_translate_t6);
        mFileTranslateB2=findViewById(R.id.file_translate_b2);
        mFileTranslateB3=findViewById(R.id.file_translate_b3);
        mFileTranslateB6=findViewById(R.id.file_translate_b6);
        mFileTranslateImg1=findViewById(R.id.file_translate_img1);
        mFileTranslateImg2=findViewById(R.id.file_translate_img2);
        mFileTranslatebar=findViewById(R.id.file_translate_id_title_bar);
        mFileTranslateB7=findViewById(R.id.file_translate_b7);

        mFileTranslateB7.setOnClickListener(this);
        mFileTranslateT6.setOnClickListener(this);
        mFileTranslateB4.setOnClickListener(this);
        mFileTranslateB5.setOnClickListener(this);
        mFileTranslateB1.setOnClickListener(this);
        mFileTranslateB2.setOnClickListener(this);
        mFileTranslateB3.setOnClickListener(this);
        mFileTranslateB6.setOnClickListener(this);
        mFileTranslatebar.setOnItemClickListener(this);

        // The path arrives only through the extra that choose_file puts on the restarting Intent,
        // so a screen opened without it has no file.
        mFilePath = getIntent().getStringExtra("mFilePath");
        if(mFilePath!=null){
            // The file is only shown if Handle_Data.Size_File accepts it with the limit 0.5;
            // otherwise mFileName stays unset and submit finds the name area empty.
            if(Handle_Data.Size_File(mFilePath,0.5)){
                // For example, "/sdcard/Download/report.pdf" has its last '/' before "report.pdf",
                // so mFileName becomes "report.pdf".
                int index = mFilePath.lastIndexOf("/");
                mFileName=mFilePath.substring(index+1); //取出文件名称
                change_Img();
                // The name area shows the file name, a blank line and the current time; submit
                // treats an empty name area as "no file chosen".
                mFileTranslateT1.setText(mFileName+"\n"+"\n"+TimeUtils.getCurrentTimeByDate(new Date()));
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.file_translate_b4://选择文件
                choose_file();
                break;
            case R.id.file_translate_b5://编译按钮，提交翻译任务
                // The checks run in a fixed order: target language set, nothing downloaded yet, a
                // file shown in the name area, and no task already pending.
                if(to_trans.equals("空的")){
                    ToastUtil.err( "先选择目标语言");
                    mFileTranslateT6.setTextColor(Color.RED);
                }else if(!Toal_filePath.equals("空的")){
                    ToastUtil.warning("文件已经下载好了");
                }else{
                    if(mFileTranslateT1.getText().equals("")){
                        ToastUtil.warning("请先选择翻译文件！");
                    }else{
                        // A create request is sent only when no task id is held; the loading
                        // overlay shown here is closed by Create_File on failure or by the first
                        // Query call.
                        if(resultId=="空的"){
                            Chu_Loading.set(Color.BLACK,com.pelletro.mylibrary.R.drawable.chu_chat,null);
                            Chu_Loading.getInstance(this).show();
                            Create_File();
                        }else{
                            ToastUtil.warning("任务在执行，请点击刷新下载刷新！");
                        }
                    }
                }
                break;
            case R.id.file_translate_b1://点击复制路径按钮--需要判断是否下载
                // Copying needs both a submitted task and a finished download; the path copied is
                // the local path of the translated file.
                if(resultId.equals("空的")){
                    ToastUtil.warning("你的文件还没编译呢");
                }else{
                    if(Toal_filePath.equals("空的")){
                        ToastUtil.warning("文件还没下载好");
                    }else{
                        ShixunApplication.getInstance().CopyToClipboard(Toal_filePath);
                        Log.d("测试", "测试在此复制翻译");
                        ToastUtil.success("复制成功！");
                    }
                }
                break;
            case R.id.file_translate_b2://刷新下载
                // The refresh button calls Query at once, without the 8-second delay used after a
                // create.
                if(resultId.equals("空的")){
                    ToastUtil.warning("请先点击一键翻译编译");
                }else{
                    Query(resultId,mFileName);
                }
                break;
            case R.id.file_translate_b3://翻译历史按钮
                His_show();
                break;
            case R.id.file_translate_b6://打开翻译文件按钮
                Log.d("测试", "测试在此打开文件");
                if(!Toal_filePath.equals("空的")){
                    // The popup has two entries, and the chosen item is matched by its title:
                    // "打开译文" opens the file and any other item shares it.
                    Pop_tools.showPopupMenu(this,mFileTranslateB6, new String[]{"分享译文","打开译文"}, new Pop_tools.Onpoptener(){
                        @Override
                        public void result(boolean falg, MenuItem item) {
                            if(item.getTitle().equals("打开译文")){
                                Handle_Data.openAndroidFile(Toal_filePath,FileTranslate.this);
                            }else{
                                Handle_Data.shareFile(FileTranslate.this,Toal_filePath);
                            }
                        }
                    });
                }else{
                    ToastUtil.warning("没有翻译好的文件！");
                }
                break;
            case R.id.file_translate_t6://点击弹出目标语言底部栏，并实现选择后的结果改变--改变文件全局变量
                choose_Lang();
                break;
            case R.id.file_translate_b7://清空按钮--清空所有全局变量
                // With a task id held, the reset waits for the user's confirmation; otherwise it
                // runs at once. mFileName, targetLanguage and hisFile keep their values in both
                // cases.
                if(resultId!="空的"){
                    YYSDK.getInstance().showSure(this, "有任务在执行器、", "是否结束之前的下载任务？", "取消", "确定",true, true, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            mFilePath=null;
                            mFileTranslateT1.setText("");//点击按钮显示的文件名字区域
                            mFileTranslateT6.setText("先选择目标语言");//选择翻译的目标语言--全局变量
                            mFileTranslateT2.setText("");//翻译后显示的文件名字区域
                            to_trans="空的";
                            resultId="空的";
                            Toal_filePath="空的";
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    });
                }else{
                    mFilePath=null;
                    mFileTranslateT1.setText("");//点击按钮显示的文件名字区域
                    mFileTranslateT6.setText("先选择目标语言");//选择翻译的目标语言--全局变量
                    mFileTranslateT2.setText("");//翻译后显示的文件名字区域
                    to_trans="空的";
                    resultId="空的";
                    Toal_filePath="空的";
                }

                break;
            default:
                break;
        }

    }
    private void His_show(){
        // Builds the history sheet from file_history_bottom each time it opens, loading every
        // HisFile row from the database.
        YYSDK.getInstance().showDefine(this, false, true, R.layout.file_history_bottom, new OnViewBack() {
            @Override
            public void result(XDialog xDialog, View view) {
                List<Chu_Recyle01> list01=new ArrayList<>();//recycle数据
                List<HisFile> list= ShixunApplication.getInstance().queryAll(HisFile.class);
                // With no rows, the method returns before the list and the delete button are
                // wired.
                if(list.size()==0){
                    ToastUtil.warning("没有记录");
                    return;
                }
                //stream&&lambda表达式处理
                list01= list.stream().map(item->new Chu_Recyle01(R.drawable.his_file,item.getFileName_(),item.getMsg())).collect(Collectors.toList());
                mFileHistoryRecyle01=view.findViewById(R.id.file_history_recyle01);
                mFileHistoryDelete=view.findViewById(R.id.file_history_delete);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(),1);
                mFileHistoryRecyle01.setLayoutManager(gridLayoutManager);
                DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.autobg), 10, 10,99);
                mFileHistoryRecyle01.addItemDecoration(defaultItemDecoration);
                mAdapter=new Chu_Recyle_Adapter01(view.getContext(),list01,true,R.drawable.bianhua2);
                mFileHistoryRecyle01.setAdapter(mAdapter);
                // Database ids of the checked rows; because it is a set, checking the same row
                // twice keeps a single entry.
                Set<Long> idlist=new HashSet<>();//接收删除的id
                mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
                    @Override
                    public void click(int position) {
                        // A tap opens the translated file stored in the record's second path, not
                        // the source file.
                        Handle_Data.openAndroidFile(list.get(position).getFilePath_(),view.getContext());
                    }

                    @Override
                    public void checkclick(boolean isOk, int position) {
                        if (isOk){//勾选
                            idlist.add(list.get(position).getId());
                        }else{
                            idlist.remove(list.get(position).getId());
                        }
                    }

                    @Override
                    public void longclick() {
                        // The delete button stays hidden until a long press, and it is hidden
                        // again after a deletion.
                        mFileHistoryDelete.setVisibility(View.VISIBLE);
                    }
                });
                mFileHistoryDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        YYSDK.getInstance().showSure(view.getContext(), "删除", "是否删除？", "取消", "确定",true, true, new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Chu_Loading.getInstance(FileTranslate.this).show();
                                // Deletion runs off the UI thread. The checked rows are removed
                                // from the database, then the translated files of those rows that
                                // have a non-empty path are deleted from storage.
                                BackgroundExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShixunApplication.getInstance().deleteItem02(idlist);//数据库删除
                                        //--查询明细删本地文件
                                        list.stream().filter(item->idlist.contains(item.getId())).filter(item->item.getFilePath_() !=null && !item.getFilePath_().isEmpty()).collect(Collectors.toList()).forEach(file->Handle_Data.delete_File(file.getFilePath_()));
                                        Chu_Loading.getInstance(FileTranslate.this).dismiss();
                                        // The selection is cleared so that ids from this deletion
                                        // do not carry over.
                                        idlist.clear();
                                        // View changes go back to the UI thread; the sheet is
                                        // closed because list still holds the deleted rows, and
                                        // reopening reloads from the database.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mFileHistoryDelete.setVisibility(View.GONE);
                                                xDialog.dismiss();
                                            }
                                        });
                                    }
                                });

                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Picks icons from the text after the last dot. For example, "a.docx" gives "docx" and the
     * Word icon. Any other suffix leaves both images as they were.
     */
    private void change_Img(){
        int index = mFileName.lastIndexOf(".");
        String file_type=mFileName.substring(index+1);//文件后缀名
        if(file_type.equals("txt")){
            mFileTranslateImg1.setImageResource(R.drawable.txt_file);
            mFileTranslateImg2.setImageResource(R.drawable.txt_file);
        }else if(file_type.equals("pdf")){
            mFileTranslateImg1.setImageResource(R.drawable.pdf_file);
            mFileTranslateImg2.setImageResource(R.drawable.pdf_file);
        }else if(file_type.equals("doc") || file_type.equals("docx")){
            mFileTranslateImg1.setImageResource(R.drawable.word_file);
            mFileTranslateImg2.setImageResource(R.drawable.word_file);
        }
    }
    private void choose_Lang(){
        YYSDK.getInstance().showDefine(this, false, true, R.layout.custom_bottom_popup, new OnViewBack() {
            @Override
            public void result(XDialog xDialog, View view) {
                RadioGroup radioGroup = view.findViewById(R.id.cutom_bottom_radio1);
                // 设置 RadioGroup 的选择监听器
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @RequiresApi(api = Build.VERSION_CODES.R)
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The checked button's text is the language name; it is used for the code
                        // lookup and also inside the output file name.
                        RadioButton radioButton = view.findViewById(checkedId);
                        targetLanguage = radioButton.getText().toString();
                        // A new language drops the previous task and download, so submit is
                        // allowed again for the same file.
                        resultId="空的";
                        Toal_filePath="空的";
                        // All five branches make the same call; a checked id outside these five
                        // leaves to_trans unchanged.
                        if (checkedId == R.id.cutom_bottom_r1) {
                            to_trans=new Handle_Data().translate_idencode(targetLanguage);
                        } else if (checkedId == R.id.cutom_bottom_r2) {
                            to_trans=new Handle_Data().translate_idencode(targetLanguage);
                        } else if (checkedId == R.id.cutom_bottom_r3) {
                            to_trans=new Handle_Data().translate_idencode(targetLanguage);
                        } else if (checkedId == R.id.cutom_bottom_r4) {
                            to_trans=new Handle_Data().translate_idencode(targetLanguage);
                        } else if (checkedId == R.id.cutom_bottom_r5) {
                            to_trans=new Handle_Data().translate_idencode(targetLanguage);
                        }

                        mFileTranslateT6.setText("目标语言："+targetLanguage);//改变按钮的文本为选项内容
                        mFileTranslateT6.setTextColor(Color.BLACK);
                        // Looks up records for this source path and the output path that
                        // Dowload_File would write. For example, language "英语" and file "a.pdf"
                        // give external storage + "/AAAAA/译文_英语_a.pdf".
                        List<HisFile> list = ShixunApplication.getInstance().isDownLoad(mFilePath, Environment.getExternalStorageDirectory() + "/AAAAA/" + "译文_" + targetLanguage + "_" + mFileName);
                        Log.d("测试", "测试在此sssas"+list);
                        // A null result is treated as "no file chosen", and the method returns
                        // without closing the popup.
                        if(list==null){
                            ToastUtil.warning("文件都没选择");
                            return;
                        }
                        if(list.size()>0){
                            ToastUtil.warning("这个文件下载过了！");
                            // Confirming ("继续下载") keeps the earlier record and sets symbol2, so
                            // the next save reuses it. Cancelling ("点击查看") opens the earlier
                            // translated file instead.
                            YYSDK.getInstance().showSure(FileTranslate.this, "继续下载", "是否继续下载？", "点击查看", "继续下载", true, true, new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    hisFile=list.get(0);
                                    symbol2=true;
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    hisFile=list.get(0);
                                    Handle_Data.openAndroidFile(hisFile.getFilePath_(),FileTranslate.this);
                                }
                            });

                        }
                        // The popup closes after a choice even when the already-downloaded dialog
                        // is still showing.
                        xDialog.dismiss();
                    }
                });
            }
        });
    }
    /**
     * Requires API 26 because it uses java.nio.file.Files and java.util.Base64.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void Create_File(){

        Translate_File_R create_file = new Translate_File_R();
        Translate_Fileaux_R input = new Translate_Fileaux_R();
        byte[] byteArray =null;
        try {
            // If reading fails no request is sent: the error is shown and the loading closed.
            byteArray = Files.readAllBytes(new File(mFilePath).toPath());
            // The whole file is read into memory and base64-encoded, which grows it by about a
            // third; for example, 3 bytes become 4 characters.
            String base64String = Base64.getEncoder().encodeToString(byteArray);
            input.setContent(base64String);

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("文件读取失败，请更换一下文件");
            Chu_Loading.getInstance(FileTranslate.this).dismiss();
            return;
        }
        // The name is split at the last dot: "report.final.pdf" gives the title "report.final" and
        // the format "pdf".
        int dotIndex = mFileName.lastIndexOf(".");
        String file_type = mFileName.substring(dotIndex+1);//后缀名
        String file_title=mFileName.substring(0,dotIndex);//文件原名

        input.setFilename(file_title);
        input.setFormat(file_type);

        create_file.setInput(input);
        // The target is the language code chosen in choose_Lang; the output field is sent as an
        // empty string.
        create_file.setTo(to_trans);
        create_file.setOutput("");

        // The request body is the text form of create_file, the token from FinalData is appended
        // to the query string, and "create" tells BdUtils which request this is.
        BdUtils.translate("https://aip.baidubce.com/rpc/2.0/mt/v2/doc-translation/create?access_token="+ FinalData.access_token_translate, create_file.toString(), "create", new BdUtils.OnTranslateListener() {
            @Override
            public void result(boolean flag, String result) {
                Log.d("百度翻译结果01=",flag+":"+result);
                if(flag){
                    // After a successful create, resultId holds the returned task id; it stays the
                    // id, so a refresh after a failed download asks for the same task again.
                    resultId=result;
                    // onGetMessage in this class handles only Query, which schedules the delayed
                    // status query; Begin is not handled here.
                    EventBus.getDefault().post(MsgEnum.MsgEnum3.Begin);
                    EventBus.getDefault().post(MsgEnum.MsgEnum3.Query);//延时查询
                    Log.d("测试", "测试在此89128910");
                }else{
                    // The quota message is matched exactly. Confirming opens go_self to enter new
                    // keys; cancelling writes fixed strings into the characters_token_ident_ak and
                    // characters_token_ident_sk settings.
                    if(result.equals("请求总量超限额！！！")){
                        YYSDK.getInstance().showSure(FileTranslate.this, "请求量告急告急！！！", "因为免费用量已告急，为了能正常使用此功能你可以选择两个选项，一个是等待程序员更新接口前，点击首页的激励视频，给予程序员一些支持。二是自己去注册百度账户，填入自己的API Key与Secret Key", "罢了再等等吧", "不等了自己注册",true, true, new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                go_self(FileTranslate.this);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                ShixunApplication.getInstance().setStringData("characters_token_ident_ak", "YOUR_BAIDU_API_KEY");
                                ShixunApplication.getInstance().setStringData("characters_token_ident_sk", "YOUR_BAIDU_SECRET_KEY");
                                ToastUtil.info("好吧，再等等，顺便支持一下程序员吧！！！");
                            }
                        });
                        // The loading overlay is closed in both failure branches, because on
                        // failure no Query runs to close it.
                        Chu_Loading.getInstance(FileTranslate.this).dismiss();
                    } else{
                        ToastUtil.err(result);
                        Chu_Loading.getInstance(FileTranslate.this).dismiss();
                    }
                }
            }
        });
    }
    /**
     * Static, so it takes the context it shows on. Confirming stores both keys under the same
     * setting names used elsewhere and calls BdUtils.flushed01 before closing. A false flag only
     * shows a warning and leaves the dialog open.
     */
    public static void go_self(Context context){
        Pop_tools.showCenter02(context,"填入百度账户的key值","API Key：","Secret Key：","请输入API Key值","请输入Secret Key值",InputType.TYPE_CLASS_TEXT, Gravity.CENTER, new Pop_tools.Onpoptener03() {
            @Override
            public void result(boolean flag, String msg,String msg02, Dialog dialog) {
                if(flag){
                    Log.d("测试", "测试在qq此");
                    ShixunApplication.getInstance().setStringData("characters_token_ident_ak",msg);
                    ShixunApplication.getInstance().setStringData("characters_token_ident_sk",msg02);
                    BdUtils.flushed01();
                    dialog.dismiss();
                }else{
                    ToastUtil.warning("不可抗的因素导致崩溃，后续请重试！");
                }
            }
        });
    }


    private void Dowload_File(String url,String fileName){//下载文件
        // 设置文件保存路径和名称
        File dir = new File(Environment.getExternalStorageDirectory(), "AAAAA");
        if (!dir.exists()) {
            // 如果目录不存在，则创建该目录
            dir.mkdirs();
            }
        String filePath = dir.getPath();
        Log.d("测试", "测试在此文件路径："+filePath);
        // 使用 OkHttpUtils 执行下载操作
        OkHttpUtils
            .get()
            .url(url)
            .build()
            .execute(new FileCallBack(filePath,fileName ) {
                // On failure Toal_filePath stays the sentinel and resultId keeps the task id, so
                // the refresh button can query and download again.
                @Override
                public void onError(Call call, Exception e) {
                    // 下载失败时的回调
                    ToastUtil.err("文件下载失败，请点击刷新下载重试");
                }

                @Override
                public void onResponse(File response) {
                    // 下载成功时的回调
                    mFileTranslateT2.setText(fileName+ "\n" + TimeUtils.getCurrentTimeByDate(new Date()));
                    // Setting the path here is what blocks later submits and queries and enables
                    // the copy and open buttons.
                    Toal_filePath=response.getAbsolutePath();
                    ToastUtil.success("目标文件下载成功了！路径为："+Toal_filePath);
                    // The record pairs the source path with the downloaded path under the language
                    // name.
                    saveHisFile(mFilePath,Toal_filePath,targetLanguage);
                }

                @Override
                public void inProgress(float progress, long total) {
                    // 下载进度回调
                }
            });
    }
    /**
     * Reuses hisFile when symbol2 is set, otherwise creates a new record. The source path is
     * stored from mFilePath, which is the same value Dowload_File passes in as FilePath.
     */
    private void saveHisFile(String FilePath,String toal_filePath,String text) {
        if(!symbol2){
            //创建实体类
            hisFile=new HisFile();
        }
        //存入文件信息
        hisFile.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        hisFile.setFileName(Handle_Data.Path_FileName(FilePath));
        hisFile.setFilePath(mFilePath);
        hisFile.setFileName_(Handle_Data.Path_FileName(toal_filePath));
        hisFile.setFilePath_(toal_filePath);
        // The message shown in the history list is the language name with a leading "▶️".
        hisFile.setMsg("▶️"+text);
        //插入数据库
        ShixunApplication.getInstance().insertData(hisFile);
        // Reset so that later downloads create new records unless the user chooses to continue
        // again.
        symbol2=false;
    }

    private void choose_file(){
        // Lets the user pick a single file limited to the four extensions. On success it starts a
        // new instance with the path and finishes this one, so init checks the file and all fields
        // start unset.
        YYPickSDK.getInstance(this).choseFileList(1, true, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean isOk, String msg, List<String> list) {
                if(isOk){
                    Log.d("测试", "测试在此文件选择");
                    Intent intent = new Intent(FileTranslate.this, FileTranslate.class);
                    intent.putExtra("mFilePath",list.get(0));
                    startActivity(intent);
                    finish();
                }
            }
        },"txt","pdf","docx","doc");
    }
    /**
     * Sends the task id to the query endpoint; on success the returned link is downloaded under
     * the name "译文_<language>_<name>".
     */
    private String Query(String taskId,String name){//传进来id查询下载链接

        //关闭loading
        Chu_Loading.getInstance(FileTranslate.this).dismiss();
        String url_="https://aip.baidubce.com/rpc/2.0/mt/v2/doc-translation/query?access_token="+FinalData.access_token_translate;
        // The body is a JSON object with one key, for example {"id": "abc"} for task id "abc".
        String param_="{\n" +
                "    \"id\": \""+taskId+"\"\n" +
                "}";
        // Once a file is downloaded, no further query is sent.
        if(!Toal_filePath.equals("空的")){
            ToastUtil.warning("文件下载了");
            return null;
        }else{
            BdUtils.translate(url_, param_, "query", new BdUtils.OnTranslateListener() {
                @Override
                public void result(boolean flag, String msg) {
                    if(flag){
                        Log.d("百度翻译结果02=",flag+":"+msg);
                        // On success msg is the download link; resultId keeps the task id that
                        // was queried, so a refresh after a failed download asks again.
                        resultId=taskId;
                        Dowload_File(msg,"译文_"+targetLanguage+"_"+name);
                    }else{
                        if(msg.equals("请求总量超限额！！！")){
                            // On quota failure the task id is cleared so submit can create a new
                            // task later; other errors keep it so refresh can try again.
                            resultId="空的";
                            YYSDK.getInstance().showSure(FileTranslate.this, "请求量告急告急！！！", "因为免费用量已告急，为了能正常使用此功能你可以选择两个选项，一个是等待程序员更新接口前，点击首页的激励视频，给予程序员一些支持。二是自己去注册百度账户，填入自己的API Key与Secret Key", "罢了再等等吧", "不等了自己注册",true, true, new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    go_self(FileTranslate.this);
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    ShixunApplication.getInstance().setStringData("characters_token_ident_ak", "YOUR_BAIDU_API_KEY");
                                    ShixunApplication.getInstance().setStringData("characters_token_ident_sk", "YOUR_BAIDU_SECRET_KEY");
                                    ToastUtil.info("好吧，再等等，顺便支持一下程序员吧！！！");
                                }
                            });
                        }else{
                            ToastUtil.err(msg);
                        }
                    }
                }
            });
        }
        return resultId;
    }

    /**
     * MAIN_ORDERED delivers the event on the main thread, queued after the code that posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onGetMessage(MsgEnum.MsgEnum3 msgEnum3){

        switch (msgEnum3){
            case Query:
                // Query reads resultId and mFileName when the runnable fires, not when the event
                // arrives, so a clear or language change within the 8 seconds sends the sentinel
                // or the new values instead.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Query(resultId,mFileName);
                    }
                },8000);
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        // The title bar's back item closes the screen; onDestroy then unregisters the subscriber.
        finish();
    }

    @Override
    public void onMenuClick(View view) {

    }

    @Override
    public void onTitleClick(View view) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events reaching a destroyed activity, and the posted delayed
        // query is removed.
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback on this handler, including any delayed
        // Query.
        handler.removeCallbacksAndMessages(null);
    }
}
