/*
 * Binds notes to rows that show highlighted text, time and kind, with a tick box for batch delete.
 * Tick state lives in the shared Handle_Data.idlist, not in the adapter, so ticks survive rebinds
 * and scrolling, and whatever does the delete reads the ids from there. A long press switches the
 * adapter into tick mode and redraws every row, and setData leaves that mode. Outside tick mode a
 * tap turns the note into JSON and opens Input_Translate with it under the "node" extra.
 */
package com.example.shixun1.Tools.Adatpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.Enity.Node;
import com.example.shixun1.R;
import com.example.shixun1.Utils.Handle_Data;
import com.example.shixun1.fra.Home_pac.Function_pac.Input_Translate;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The note list. A tap reopens the note in Input_Translate; a long press starts batch delete:
 * it posts "开始批量删除" and shows tick boxes, whose ids go into Handle_Data.idlist.
 */
public class note_RecyclerAd1 extends RecyclerView.Adapter<note_RecyclerAd1.ViewHolder> {
    private final Context context;
    /**
     * Not final, because setData swaps in a new list.
     */
    private List<Node> list;
    /**
     * Search text, shown in red inside each note's text.
     */
    private String query = "";
    /**
     * False at first, set true by a long press and reset by setData; neither step clears idlist.
     */
    private boolean tickMode;

    public note_RecyclerAd1(Context context, List<Node> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows a new list, with the search text highlighted, and leaves tick mode.
     */
    public void setData(List<Node> list, String query) {
        this.list = list;
        this.query = query;
        tickMode = false;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.note_recyle1, parent, false));
    }

    /**
     * Marks every non-overlapping match of query in red, resuming the search just after each
     * match, so "aa" in "aaa" marks only the first two characters. A null text shows as empty, and
     * a null or empty query returns the text unstyled.
     */
    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (query != null && !query.isEmpty()) {
            for (int i = text.indexOf(query); i >= 0; i = text.indexOf(query, i + query.length())) {
                spannable.setSpan(new ForegroundColorSpan(Color.RED), i, i + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Node node = list.get(position);
        holder.text.setText(highlight(node.getText()));
        holder.time.setText(node.getTime());
        holder.type.setText(node.getType());
        holder.check.setVisibility(tickMode ? View.VISIBLE : View.GONE);
        // Tick state is read again from idlist on every bind, since holders are recycled between
        // notes.
        holder.check.setChecked(Handle_Data.idlist.contains(node.getId()));
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.check.isChecked()) {
                    Handle_Data.idlist.add(node.getId());
                } else {
                    Handle_Data.idlist.remove(node.getId());
                }
            }
        });
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tickMode) {
                    holder.check.toggle();
                    // toggle alone does not fire the click listener, so callOnClick runs it to
                    // bring idlist in line with the new checked state.
                    holder.check.callOnClick();
                    return;
                }
                Intent intent = new Intent(context, Input_Translate.class);
                intent.putExtra("node", new Gson().toJson(node));
                context.startActivity(intent);
            }
        });
        holder.row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on any row enters tick mode for all rows, and notifyDataSetChanged
                // makes each one show its box.
                tickMode = true;
                EventBus.getDefault().post("开始批量删除");
                notifyDataSetChanged();
                // Returning true consumes the press, so the ordinary click does not fire as well.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View row;
        TextView text;
        TextView time;
        TextView type;
        CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.note_recyle1_l1);
            text = itemView.findViewById(R.id.t1);
            time = itemView.findViewById(R.id.t2);
            type = itemView.findViewById(R.id.textView10);
            check = itemView.findViewById(R.id.checkbox1);
        }
    }
}
