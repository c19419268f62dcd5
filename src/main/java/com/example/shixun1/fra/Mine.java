/*
 * Shows the "mine" screen. The layout is inflated first, and the views are wired once the host
 * activity exists: an exit button, and a one-column list filled by its adapter. Menu choices reach
 * the fragment as MsgEnum4 events on the default EventBus. Each event is routed to a share screen,
 * the settings activity, a version check, feedback, or a privacy or agreement web page. The
 * fragment registers in onActivityCreated and unregisters in onDestroyView, so events are only
 * handled while its view exists.
 */
package com.example.shixun1.fra;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.AD.ADSDK;
import com.example.shixun1.Enity.MsgEnum;
import com.example.shixun1.Handle.HandleFunction01;
import com.example.shixun1.R;
import com.example.shixun1.ShixunApplication;
import com.example.shixun1.Tools.Adatpter.mine_RecyclerAd1;
import com.example.shixun1.Utils.DefaultItemDecoration;
import com.example.shixun1.fra.Mine_pac.Set;
import com.youyi.yyviewsdklibrary.YYSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mine extends Fragment {

    private Button mFra2b1;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mFra2Recyle1;
    private ImageView mFra2Img1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. Its views are found later through the activity,
        // not through this returned view.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        // EventBus throws if the same subscriber registers twice, so the isRegistered check guards
        // against onActivityCreated running again for this instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


    }


    private void initView() {

        // Views are looked up in the activity's hierarchy, which works only after this fragment's
        // view is attached. That is why initView is called from onActivityCreated.
        mFra2b1 = getActivity().findViewById(R.id.mine_b1);
        mFra2Recyle1 = getActivity().findViewById(R.id.mine_recyle1);
        mine_RecyclerAd1 mineAd1 = new mine_RecyclerAd1(getContext());
        // A span count of 1 makes the grid lay out as a plain vertical list.
        mLayoutManager = new GridLayoutManager(getActivity(),1);
        mFra2Recyle1.setLayoutManager(mLayoutManager);
        // The item spacing uses the transfer colour, with both spacing arguments set to zero.
        DefaultItemDecoration decoration = new DefaultItemDecoration(getResources().getColor(R.color.transfer),0,0,99);
        mFra2Recyle1.addItemDecoration(decoration);
        mFra2Recyle1.setAdapter(mineAd1);
        mFra2b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShixunApplication.getInstance().exit();
            }
        });
        mFra2Img1 = getActivity().findViewById(R.id.mine_img1);

    }

    /**
     * MAIN thread mode delivers each event on the UI thread, whichever thread posted it, so the
     * startActivity and navigation calls below run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MsgEnum.MsgEnum4 msgEnum4) {

        switch (msgEnum4) {
            case Persons:
                YYSDK.getInstance().jumpShareList(getActivity());
                break;
            case Set:
                startActivity(new Intent(getActivity(), Set.class));
                break;
            case Version:
                //检查版本更新
                HandleFunction01.go_new(getContext());
                break;
            case Feedback:
                //意见反馈
                HandleFunction01.feedback(getActivity());
                break;
            case Pri_Poli:
                //隐私
                if (ADSDK.nowCheckVersion.startsWith("HW") || ADSDK.nowCheckVersion.startsWith("OOP") || ADSDK.nowCheckVersion.startsWith("OV")) {
                    HandleFunction01.Jump_web(getActivity(), "《隐私政策》", ADSDK.HOST + "/" + ADSDK.appFlag + "/private_mulin.html");
                } else {
                    HandleFunction01.Jump_web(getActivity(), "《隐私政策》", ADSDK.HOST + "/" + ADSDK.appFlag + "/private.html");
                }
                break;
            case Agreen:
                //协议
                if (ADSDK.nowCheckVersion.startsWith("HW") || ADSDK.nowCheckVersion.startsWith("OOP") || ADSDK.nowCheckVersion.startsWith("OV")) {

                    HandleFunction01.Jump_web(getActivity(),"《服务协议》", ADSDK.HOST+"/"+ADSDK.appFlag+"/server_mulin.html");
                } else {
                    HandleFunction01.Jump_web(getActivity(), "《服务协议》", ADSDK.HOST + "/" + ADSDK.appFlag + "/server.html");
                }
                break;

            case Sans:
                YYSDK.getInstance().jumpShareSDK(getActivity());
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * This does not override any Fragment method, so it runs only if the host activity calls it.
     * It finishes the whole activity.
     */
    public void onBackPressed() {

        getActivity().finish();
    }

}
