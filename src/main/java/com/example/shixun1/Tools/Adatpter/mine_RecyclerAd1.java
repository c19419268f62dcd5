/*
 * Feeds the Mine page menu. Each row shows an icon and a title taken by position from two arrays,
 * and a tap posts the matching MsgEnum4 constant on the default EventBus, so the page's subscriber
 * decides what to open. The row count comes from MsgEnum4, so both arrays must keep its length and
 * order.
 */
package com.example.shixun1.Tools.Adatpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.Enity.MsgEnum;
import com.example.shixun1.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Mine's menu: one row per MsgEnum4 entry; a tap posts that entry, which Mine handles.
 */
public class mine_RecyclerAd1 extends RecyclerView.Adapter<mine_RecyclerAd1.ViewHolder> {
    /**
     * values() gives the constants in declaration order, so a row's position equals its constant's
     * ordinal.
     */
    private static final MsgEnum.MsgEnum4[] ITEMS = MsgEnum.MsgEnum4.values();
    /**
     * Icon and title of each entry, in MsgEnum4 order.
     */
    private static final int[] ICONS = {R.drawable.ic_feedback, R.drawable.ic_version, R.drawable.ic_pri_poli,
            R.drawable.ic_agreen, R.drawable.ic_set, R.drawable.me_me, R.drawable.ic_share};
    private static final String[] TITLES = {"意见反馈", "检查更新", "隐私政策", "服务协议", "设置", "个人信息收集清单", "第三方SDK共享清单"};
    private final Context context;

    public mine_RecyclerAd1(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_recyle_ad1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.img.setImageResource(ICONS[position]);
        holder.title.setText(TITLES[position]);
        // Set on every bind, so a recycled row posts the constant for its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The posted object is the enum constant itself, so subscribers receive it by its
                // MsgEnum4 type.
                EventBus.getDefault().post(ITEMS[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ITEMS.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.fra2_recyle_img1);
            title = itemView.findViewById(R.id.fra2_recyle_t1);
        }
    }
}
