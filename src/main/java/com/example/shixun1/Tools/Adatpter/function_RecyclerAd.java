/*
 * Feeds Home's function grid. Each cell takes an icon, a title and a hint by position from three
 * parallel arrays, and a tap posts the matching MsgEnum2 constant on the default EventBus rather
 * than acting here. The cell count comes from MsgEnum2, so the three arrays must keep its length
 * and order.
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
 * Home's function grid: one cell per MsgEnum2 entry; a tap posts that entry, which Home handles.
 */
public class function_RecyclerAd extends RecyclerView.Adapter<function_RecyclerAd.ViewHolder> {
    /**
     * values() returns the constants in declaration order, so each cell's position equals its
     * constant's ordinal.
     */
    private static final MsgEnum.MsgEnum2[] ITEMS = MsgEnum.MsgEnum2.values();
    /**
     * Icon, title and hint of each entry, in MsgEnum2 order.
     */
    private static final int[] ICONS = {R.drawable.ic__photo, R.drawable.ic_file, R.drawable.img,
            R.drawable.ic_look, R.drawable.ic_input, R.drawable.ic_change};
    private static final String[] TITLES = {"图片翻译", "文件翻译", "拍照翻译", "全局翻译", "输入翻译", "祝福语"};
    private static final String[] HINTS = {"从相册选图识别翻译", "翻译txt、pdf、word文档", "拍照识别文字并翻译",
            "截取屏幕识别翻译", "输入文字直接翻译", "一键生成祝福语"};
    private final Context context;

    public function_RecyclerAd(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_recyle1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.img.setImageResource(ICONS[position]);
        holder.title.setText(TITLES[position]);
        holder.hint.setText(HINTS[position]);
        // The listener is rebuilt on every bind, so a recycled holder posts the entry for its
        // current position, not the one it was first made for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; the grid's contents are fixed arrays that
                // never move, so the index stays right.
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
        TextView hint;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.function_recyle_img1);
            title = itemView.findViewById(R.id.function_recyle_t1);
            hint = itemView.findViewById(R.id.function_recyle_t2);
        }
    }
}
