/*
 * Shows the saved HisPhoto records with thumbnails. Tapping a row hands the image path and its
 * data to Translate through application-wide string storage. A long press lets the user choose
 * records to delete. init_list pairs each HisPhoto with the BitmapEntity at the same index, copies
 * that entity's data01 into img_id, and decodes it into the row's bitmap. A confirmed delete
 * removes the image files of the matching BitmapEntity records, then the database rows via
 * deleteItem03, and reloads both lists on the UI thread.
 */
package com.example.shixun1.fra.History;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.mylibrary.Enity.Chu_Recyle01;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.example.shixun1.Utils.DefaultItemDecoration;
import com.pelletro.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.example.shixun1.Enity.BitmapEntity;
import com.example.shixun1.Enity.HisPhoto;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Utils.Handle_Data;
import com.example.shixun1.fra.Home_pac.Function_pac.Translate;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class His_Photo extends com.example.shixun1.Utils.BaseActivity implements TitleBarView.onItemClickListener{

    private TitleBarView mHisPhotoIdTitleBar;
    private Button mHisPhotoDelete;
    private RecyclerView mHisPhotoRecyle01;
    private List<Chu_Recyle01>list2;
    private List<HisPhoto> list;
    /**
     * Loaded in init_list, where it is paired with list by index. The delete step uses it to find
     * image files by hisdataid.
     */
    private List<BitmapEntity> bitmapEntityList;

    private Chu_Recyle_Adapter01 mAdapter;
    private long backPressedTime;
    private static final int EXIT_TIMEOUT = 2000;
    /**
     * Ids of the checked HisPhoto records, filled by checkclick and cleared after a delete or on
     * back.
     */
    private Set<Long> idlist ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_photo);
        initView();
    }
    private void initView() {
        mHisPhotoIdTitleBar = findViewById(R.id.his_photo_id_title_bar);
        mHisPhotoDelete = findViewById(R.id.his_photo_delete);
        mHisPhotoRecyle01 = findViewById(R.id.his_photo_recyle01);
        // Must run before the adapter is created, because the adapter is given list2.
        init_list();
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        mHisPhotoRecyle01.setLayoutManager(manager);
        DefaultItemDecoration decoration = new DefaultItemDecoration(getResources().getColor(R.color.transfer_line), 20, 20, 99);
        mHisPhotoRecyle01.addItemDecoration(decoration);
        mAdapter = new Chu_Recyle_Adapter01(this, list2, true, R.drawable.bianhua2);
        mHisPhotoRecyle01.setAdapter(mAdapter);
        idlist = new HashSet<Long>();
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int posi) {
                // Translate receives the image path and the record's data through the keys
                // "imgPath02" and "data2", not through intent extras.
                ShixunApplication.getInstance().setStringData("imgPath02",list.get(posi).getImg_id());
                ShixunApplication.getInstance().setStringData("data2",list.get(posi).getData01());
                Intent intent = new Intent(His_Photo.this, Translate.class);
                if (!(His_Photo.this instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
            }

            @Override
            public void checkclick(boolean b, int posi) {
                if (b) {
                    // A set, so checking the same row twice stores its id once.
                    idlist.add(list.get(posi).getId());
                } else {
                    idlist.remove(list.get(posi).getId());

                }
            }

            @Override
            public void longclick() {
                // A long press only shows the delete button; a delete or a back press hides it
                // again.
                mHisPhotoDelete.setVisibility(View.VISIBLE);
            }
        });

        mHisPhotoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YYSDK.getInstance().showSure(His_Photo.this, "删除", "是否删除？",
                        "取消", "确定",true,true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Chu_Loading.getInstance(His_Photo.this).show();
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Picks the BitmapEntity records whose hisdataid is selected and
                                // whose data01 path is non-empty, using bitmapEntityList from the
                                // last init_list. The files are deleted before the rows.
                                for (BitmapEntity entity:bitmapEntityList.stream().filter(item -> idlist.contains(item.getHisdataid())).filter(item -> item.getData01() != null &&!item.getData01().isEmpty()).collect(Collectors.toList())){
                                    Handle_Data.delete_File(entity.getData01());
                                }
                                // Removes the database rows for the selected ids.
                                ShixunApplication.getInstance().deleteItem03(idlist);
                                Chu_Loading.getInstance(His_Photo.this).dismiss();
                                // Cleared before the reload so that no old ids remain selected.
                                idlist.clear();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mHisPhotoDelete.setVisibility(View.GONE);
                                        // 子线程做耗时操作 ，更新UI，需要在UI主线程中进行
                                        init_list();
                                        mAdapter.setData(list2,false,false);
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

        mHisPhotoIdTitleBar.setOnItemClickListener(this);
    }
    public static Bitmap convertPathToBitmap( String path) {
        // BitmapFactory.decodeFile returns null when the path cannot be decoded, so that row gets
        // a null bitmap.
        return BitmapFactory.decodeFile(path);
    }
    private void init_list(){
        list = ShixunApplication.getInstance().queryAll(HisPhoto.class);
        // With no records a warning is shown, and list2 becomes empty.
        if (list.size()==0){
            ToastUtil.warning("没有记录");
        }
        bitmapEntityList=ShixunApplication.getInstance().queryAll(BitmapEntity.class);
        // Pairs by position: the i-th BitmapEntity's data01 becomes the i-th HisPhoto's img_id.
        // get(i) throws if bitmapEntityList has fewer entries than list. The + "" turns the value
        // into a string, and null becomes the text "null".
        for (int i=0;i< list.size();i++){
            list.get(i).setImg_id(bitmapEntityList.get(i).getData01()+"");
        }
        // Each row shows the decoded image, the record name and its time.
        list2 = list.stream().map(item -> new Chu_Recyle01(convertPathToBitmap(item.getImg_id()),item.getName(),item.getTime())).collect(Collectors.toList());
    }

    @Override
    public void onBackClick(View view) {
        // Finishes at once and skips the selection check in onBackPressed.
        finish();
    }

    @Override
    public void onMenuClick(View view) {

    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // 判断当前时间与上一次按下返回键的时间差
        long currentTimeMillis = System.currentTimeMillis();
        // The first press after a gap of more than 2000 ms ends selection mode if it is on. A
        // second press within 2000 ms always exits.
        if (currentTimeMillis - backPressedTime > EXIT_TIMEOUT) {
            // 在指定的时间内没有再次按下返回键，更新已按下返回键的时间
            backPressedTime = currentTimeMillis;
            // 处理其他control情况，只有在返回键时间外
            if (mHisPhotoDelete.getVisibility()==View.VISIBLE){
                mHisPhotoDelete.setVisibility(View.GONE);
                // Shows the current rows again with no ticks and drops the selected ids.
                mAdapter.setData(list2,false,false);
                idlist.clear();
            }else {
                // 执行默认的退出行为
                super.onBackPressed();
            }
        }else {
            // 执行默认的退出行为
            super.onBackPressed();
        }

    }
}
