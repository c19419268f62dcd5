/*
 * Lists texts with a title for each row. Row 0 uses one layout and every later row uses the
 * second, and each holder finds its title and text views by the ids passed in. A title comes from
 * the titles list when the list reaches that position, otherwise from the default pair.
 */
package com.example.shixun1.Tools.Adatpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.R;

import java.util.List;

/**
 * Shows a source text (index 0, layout function_recyle_ad1) and its translation (index 1, layout
 * function_recyle_ad2). titles may name the two rows; missing titles read "原文" and "译文".
 */
public class function_RecyclerAd2 extends RecyclerView.Adapter<function_RecyclerAd2.ViewHolder> {
    private static final String[] DEFAULT_TITLES = {"原文", "译文"};
    private final Context context;
    private final List<String> texts;
    private final List<String> titles;

    public function_RecyclerAd2(Context context, List<String> texts, List<String> titles) {
        this.context = context;
        this.texts = texts;
        this.titles = titles;
    }

    @Override
    public int getItemViewType(int position) {
        // There are only two view types: 0 for the first row and 1 for every other row.
        // onCreateViewHolder maps these to the two layouts.
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.function_recyle_ad1, parent, false);
            return new ViewHolder(view, R.id.function_recyle_ad_t1, R.id.function_recyle_ad_e1);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.function_recyle_ad2, parent, false);
        return new ViewHolder(view, R.id.function_recyle_ad2_t1, R.id.function_recyle_ad2_e1);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Clamped to 1 so that rows past the second still find a default title. For example,
        // position 3 with two titles gives row 1, which reads "译文".
        int row = Math.min(position, 1);
        // A titles list shorter than texts is allowed, and an empty one gives the default title on
        // every row.
        holder.title.setText(position < titles.size() ? titles.get(position) : DEFAULT_TITLES[row]);
        holder.text.setText(texts.get(position));
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView text;

        ViewHolder(View itemView, int titleId, int textId) {
            super(itemView);
            title = itemView.findViewById(titleId);
            text = itemView.findViewById(textId);
        }
    }
}
