/*
 * Shows the stored HisFile records as a one-column list, opens a record's file on tap, and lets
 * the user pick records for deletion after a long press. init_list loads every HisFile into list
 * and builds list2 from it in the same order, so an adapter position indexes both lists. Checked
 * ids build up in idlist. A confirmed delete removes those database rows and their files on a
 * background thread, then reloads both lists on the UI thread. Back first leaves selection mode,
 * and only then exits.
 */
package com.example.shixun1.fra.History;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.mylibrary.Enity.Chu_Recyle01;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.pelletro.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.example.shixun1.Enity.HisFile;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Utils.DefaultItemDecoration;
import com.example.shixun1.Utils.Handle_Data;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class His_File extends com.example.shixun1.Utils.BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    private TitleBarView mHisFileIdTitleBar;
    private Button mHisFileDelete;
    private RecyclerView mHisFileRecyle01;
    /**
     * Display rows made from list, one per record and in the same order; init_list replaces this
     * whole list.
     */
    private List<Chu_Recyle01> list2;
    private List<HisFile> list;

    private Chu_Recyle_Adapter01 mAdapter;
    private long backPressedTime;
    private static final int EXIT_TIMEOUT = 2000;
    /**
     * Ids of the checked records; a set, so checking the same row twice stores one id. It is
     * emptied after a delete and when selection mode ends.
     */
    private Set<Long> idlist ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_file);
        initView();
    }

    private void initView() {

        mHisFileIdTitleBar = findViewById(R.id.his_file_id_title_bar);
        mHisFileDelete = findViewById(R.id.his_file_delete);
        mHisFileRecyle01 = findViewById(R.id.his_file_recyle01);
        mHisFileDelete.setOnClickListener(this);

        // init_list assigns a new list2, so this empty list is replaced at once.
        list2 = new ArrayList<>();
        // Must run before the adapter is built, because the adapter is given list2.
        init_list();
        // A span count of 1 gives a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        mHisFileRecyle01.setLayoutManager(manager);
        DefaultItemDecoration decoration = new DefaultItemDecoration(getResources().getColor(R.color.transfer_line), 20, 20, 99);
        mHisFileRecyle01.addItemDecoration(decoration);
        mAdapter = new Chu_Recyle_Adapter01(this, list2, true, R.drawable.bianhua2);
        mHisFileRecyle01.setAdapter(mAdapter);
        idlist = new HashSet<Long>();
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int posi) {
                // The position indexes list because list2 was built from it in the same order.
                Handle_Data.openAndroidFile(list.get(posi).getFilePath_(),His_File.this);
            }

            @Override
            public void checkclick(boolean b, int posi) {
                if (b) {
                    idlist.add(list.get(posi).getId());
                } else {
                    // Removing an id that is not in the set does nothing.
                    idlist.remove(list.get(posi).getId());
                }
            }

            @Override
            public void longclick() {
                // A long press only shows the delete button; it is hidden again after a delete or
                // on back.
                mHisFileDelete.setVisibility(View.VISIBLE);
            }
        });

        mHisFileIdTitleBar.setOnItemClickListener(this);
    }


    private void init_list(){
        list = ShixunApplication.getInstance().queryAll(HisFile.class);
        // With no records the user gets a warning, and list2 below becomes empty.
        if (list.size()==0){
            ToastUtil.warning("没有记录");
        }
        // Each row shows a fixed file icon, the record's file name and its msg text.
        list2 = list.stream().map(item -> new Chu_Recyle01(R.drawable.his_file,item.getFileName_(),item.getMsg())).collect(Collectors.toList());
    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        if (viewid == R.id.his_file_delete) {
            Log.d("测试", "测试在此sss");
            // Cancel does nothing, so the current selection stays.
            YYSDK.getInstance().showSure(this, "删除", "是否删除？",
                    "取消", "确定",true,true, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Chu_Loading.getInstance(His_File.this).show();
                            // The database and file deletions run off the main thread.
                            com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The rows are deleted first, but list still holds the last
                                    // query, so the loop below can still read the deleted records'
                                    // paths.
                                    ShixunApplication.getInstance().deleteItem02(idlist);
                                    // Only selected records with a non-null, non-empty path reach
                                    // delete_File; the null check comes before isEmpty.
                                    for (HisFile hisFile : list.stream().filter(item -> idlist.contains(item.getId()))
                                            .filter(item -> item.getFilePath_() != null &&!item.getFilePath_().isEmpty()).collect(Collectors.toList())
                                            ) {
                                        Handle_Data.delete_File(hisFile.getFilePath_());
                                    }
                                    Chu_Loading.getInstance(His_File.this).dismiss();
                                    // Cleared so that old ids do not carry into the next
                                    // selection.
                                    idlist.clear();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHisFileDelete.setVisibility(View.GONE);
                                            // 子线程做耗时操作 ，更新UI，需要在UI主线程中进行
                                            init_list();
                                            mAdapter.setData(list2, false, false);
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
    }

    @Override
    public void onBackClick(View view) {
        // The title bar's back button finishes at once and skips the selection check in
        // onBackPressed.
        finish();
    }

    @Override
    public void onBackPressed() {
        // 判断当前时间与上一次按下返回键的时间差
        long currentTimeMillis = System.currentTimeMillis();
        // Example: backPressedTime is 0 and back is pressed at 10000 ms, a gap over 2000, so the
        // time is stored and selection mode ends if it is on. A second press at 11000 ms is only
        // 1000 ms later, so the activity exits even in selection mode.
        if (currentTimeMillis - backPressedTime > EXIT_TIMEOUT) {
            // 在指定的时间内没有再次按下返回键，更新已按下返回键的时间
            backPressedTime = currentTimeMillis;
            // 处理其他control情况，只有在返回键时间外
            if (mHisFileDelete.getVisibility() == View.VISIBLE) {
                mHisFileDelete.setVisibility(View.GONE);
                // Resets the adapter with the current rows and no ticks, then drops the selected
                // ids.
                mAdapter.setData(list2, false, false);
                idlist.clear();
            } else {
                // 执行默认的退出行为
                super.onBackPressed();
            }
        }else {
            // 执行默认的退出行为
            super.onBackPressed();
        }

    }

    @Override
    public void onMenuClick(View view) {

    }

    @Override
    public void onTitleClick(View view) {

    }


}
