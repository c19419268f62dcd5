/*
 * Lists saved notes and lets the user search, filter by type, add and batch-delete them. Notes are
 * loaded from the application singleton into nodeList, and every change goes through
 * note_RecyclerAd1.setData. Search filters a copy of nodeList and leaves nodeList itself alone.
 * Spinner changes, inserts, deletes and resumes each reload nodeList from storage. Deletion works
 * on the selected ids held in the static Handle_Data.idlist. A string EventBus message reveals the
 * delete button, and the flags symbol and symbol2 skip the first onResume reload and the first
 * spinner callback.
 */
package com.example.shixun1.fra;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.example.shixun1.Utils.DefaultItemDecoration;
import com.example.shixun1.Enity.Node;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Tools.Adatpter.note_RecyclerAd1;
import com.example.shixun1.Utils.Handle_Data;
import com.example.shixun1.Utils.LayoutDialogUtil;
import com.example.shixun1.Utils.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.searchview.YYTitleSearchView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Note extends Fragment implements TitleBarView.onItemClickListener {

    private TitleBarView mFra1Fra2IdTitleBar;

    private RecyclerView mFra1Fra2Recyle1;
    private TitleBarView mNoteIdTitleBar;
    private YYTitleSearchView mNoteSearchView;

    /**
     * Holds the current unfiltered list. It starts empty, so the adapter still gets a non-null
     * list if the first query fails.
     */
    private List<Node> nodeList=new ArrayList<>();

    private note_RecyclerAd1 note_recyclerAd1;
    private YYTitleSearchView searchView;
    private Spinner spinner;
    /**
     * Stays false until the first onResume or the first spinner callback. While false, onResume
     * skips its reload.
     */
    private boolean symbol;
    /**
     * Marks that the spinner's initial selection callback has already been consumed.
     */
    private boolean symbol2;
    /**
     * The batch-delete button. It is hidden after a successful delete or a call to resetUi, and
     * shown by the batch-delete message.
     */
    public Button b1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.note, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard hidden on entry. The window pans, rather than resizes, when the
        // keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        init();
    }

    /**
     * Converts dp to pixels with the display density and truncates through the int cast. For
     * example, dp(8) at density 2.75 gives 22, and at density 1.5 gives 12.
     */
    public static int dp(int value) {
        return (int) (value  * ShixunApplication.getContext().getResources().getDisplayMetrics().density);
    }

    private void init() {
        mFra1Fra2IdTitleBar = getActivity().findViewById(R.id.note_id_title_bar);
        mFra1Fra2Recyle1 = getActivity().findViewById(R.id.note_recyle1);
        searchView = getActivity().findViewById(R.id.note_search_view);
        b1=getActivity().findViewById(R.id.note_b1);
        spinner=getActivity().findViewById(R.id.note_sp1);

        mFra1Fra2IdTitleBar.setOnItemClickListener(this);

        // If the query throws, nodeList keeps its initial empty list and the screen shows no
        // notes.
        try {
            nodeList = ShixunApplication.getInstance().queryAll();

        }catch (Exception e){
            Log.d("测试","测试在此还没有数据");
        }

        note_recyclerAd1 = new note_RecyclerAd1(getContext(), nodeList);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        DefaultItemDecoration decoration = new DefaultItemDecoration(getResources().getColor(R.color.transfer),dp(8),dp(8),99);
        mFra1Fra2Recyle1.addItemDecoration(decoration);
        mFra1Fra2Recyle1.setLayoutManager(layoutManager);
        mFra1Fra2Recyle1.setAdapter(note_recyclerAd1);

        searchView.setOnSearchViewListener(new YYTitleSearchView.SearchViewListener() {
            /**
             * 搜索结束
             */
            @Override
            public void onSearchViewClosed() {
                // Closing the search restores the full list, with an empty query passed to the
                // adapter.
                note_recyclerAd1.setData(nodeList, "");
            }

            @Override
            public void onSearchViewClosedAnimation() {

            }

            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewShownAnimation() {

            }
        });
        searchView.setOnQueryTextListener(new YYTitleSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            //当搜索内容改变时触发该方法
            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("测试","测试在此"+newText);
                Log.d("SimpleSearchView", "Text changed:" + newText);
                // A new filtered list is built on each keystroke, and nodeList is left unchanged.
                // An empty newText matches every note, because contains("") is true.
                List<Node> newNodeList = new ArrayList<>();

                for (Node m : nodeList) {
                    if (m.getText().contains(newText)||m.equals(newText))
                        newNodeList.add(m);
                }
                // The query text goes to the adapter along with the matches.
                note_recyclerAd1.setData(newNodeList, newText);

                return false;
            }



            @Override
            public boolean onQueryTextCleared() {
                Log.d("测试","测试在此ss");
                // Clearing the query shows the full list again.
                note_recyclerAd1.setData(nodeList,"");
                return false;
            }
        });
        b1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Log.d("测试","测试在此笔记删除"+Handle_Data.idlist);
                // The selection is the shared static idlist. If it is empty, the user gets a
                // warning and no confirmation dialog.
                if (Handle_Data.idlist.size()==0){
                    ToastUtil.warning("没有选择要删除的选项");
                }else{

                    YYSDK.getInstance().showSure(getContext(), "删除","是否删除？", "取消", "确定",true, true, new OnConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    // The loading indicator is shown and dismissed around a
                                    // synchronous delete on the same thread.
                                    Chu_Loading.getInstance(getActivity()).show();
                                    // The button is hidden, the list reloaded and the selection
                                    // cleared only when the delete reports success. Otherwise the
                                    // selection and the list stay as they were.
                                    if (ShixunApplication.getInstance().deleteItem(Handle_Data.idlist)){
                                        b1.setVisibility(View.GONE);
                                        nodeList = ShixunApplication.getInstance().queryAll();
                                        note_recyclerAd1.setData(nodeList, "");
                                        Handle_Data.idlist.clear();
                                    }
                                    Chu_Loading.getInstance(getActivity()).dismiss();

                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            });
                    }
                }
            });

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    String type=adapterView.getItemAtPosition(position).toString();

                    // the first callback comes from the initial selection and is skipped
                    if (!symbol2){
                        // Setting symbol here as well means a resume after the first selection
                        // callback will reload.
                        symbol=true;
                        symbol2=true;
                    }else{
                        // "全部" reloads every note. The other three labels query by type, using the
                        // label itself as the type. Any other label leaves the list unchanged.
                        if (type.equals("全部")){
                            nodeList = ShixunApplication.getInstance().queryAll();
                            note_recyclerAd1.setData(nodeList, "");
                        }else if (type.equals("直译")){
                            nodeList = ShixunApplication.getInstance().queryListBytypeMessage(type);
                            note_recyclerAd1.setData(nodeList, "");
                        }else if (type.equals("识别")){
                            nodeList = ShixunApplication.getInstance().queryListBytypeMessage(type);
                            note_recyclerAd1.setData(nodeList, "");
                        }else if (type.equals("随手记")){
                            nodeList = ShixunApplication.getInstance().queryListBytypeMessage(type);
                            note_recyclerAd1.setData(nodeList, "");
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        // The title bar's back action is used to add a note. Any open search is closed first, so
        // the list is not left filtered.
        searchView.closeSearch();
        custom_dialog();
        Log.d("测试","测试在此添加笔记");
    }

    @Override
    public void onMenuClick(View v) {
        // The menu action opens the search bar.
        searchView.showSearch();
        Log.d("测试","测试在此搜索笔记");

    }

    private void custom_dialog() {
        // One Node is created per dialog and filled only when the save button is pressed. The same
        // text is stored through both setText and setText_.
        Node node = new Node();
        Dialog dialog;
        dialog = LayoutDialogUtil.createDialog(getContext(), R.layout.dialog_home_d1);
        Button mDialogFra1B1;
        EditText mDialogFra1E1;
        //弹出框控件
        mDialogFra1E1 = dialog.findViewById(R.id.dialog_home_e1);
        mDialogFra1B1 = dialog.findViewById(R.id.dialog_home_b1);
        mDialogFra1B1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                node.setType("随手记");
                node.setText(mDialogFra1E1.getText().toString());
                node.setText_(mDialogFra1E1.getText().toString());
                node.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                ShixunApplication.getInstance().insertData(node);
                ToastUtil.success("保存成功!");
                // On "全部", the list is reloaded directly. Otherwise setSelection(0) fires
                // onItemSelected, which reloads according to the label at position 0.
                if (spinner.getSelectedItem().equals("全部")){
                    nodeList = ShixunApplication.getInstance().queryAll();
                    note_recyclerAd1.setData(nodeList, "");
                }else{
                    spinner.setSelection(0);

                }

                dialog.dismiss();
            }
        });

    }

    /**
     * MAIN_ORDERED queues the event on the UI thread even when it is posted from that thread. Only
     * the batch-delete string has an effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onGetMessage(String string) {

        switch (string){
            case "开始批量删除":
                b1.setVisibility(View.VISIBLE);
                break;
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows init's own load and is skipped. Later resumes reload so that
        // changes made elsewhere show up.
        if (!symbol){
            symbol=true;
        }else {

            nodeList = ShixunApplication.getInstance().queryAll();
            note_recyclerAd1.setData(nodeList, "");
        }
    }

    /**
     * Returns the screen to the same state as a successful delete: button hidden, list reloaded
     * and shared selection cleared.
     */
    public void resetUi(){
        b1.setVisibility(View.GONE);
        nodeList = ShixunApplication.getInstance().queryAll();
        note_recyclerAd1.setData(nodeList, "");
        Handle_Data.idlist.clear();
    }
}
