/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): a search bar, hidden until showSearch.
 * XML attribute, without namespace: hint (text or @string). Without android:background it is white. */
package com.youyi.yyviewsdklibrary.View.searchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class YYTitleSearchView extends LinearLayout {
    private final EditText mEdit;
    private SearchViewListener mSearchListener;
    private OnQueryTextListener mQueryListener;

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();

        void onSearchViewShownAnimation();

        void onSearchViewClosedAnimation();
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);

        boolean onQueryTextCleared();
    }

    public YYTitleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        addButton("‹", v -> closeSearch());
        mEdit = new EditText(context);
        mEdit.setSingleLine(true);
        mEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        int hintId = attrs.getAttributeResourceValue(null, "hint", 0);
        mEdit.setHint(hintId != 0 ? context.getString(hintId) : attrs.getAttributeValue(null, "hint"));
        addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addButton("×", v -> {
            mEdit.setText("");
            if (mQueryListener != null) mQueryListener.onQueryTextCleared();
        });
        mEdit.setOnEditorActionListener((v, actionId, event) ->
                mQueryListener != null && mQueryListener.onQueryTextSubmit(mEdit.getText().toString()));
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mQueryListener != null) mQueryListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void addButton(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(24);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        addView(button, new LayoutParams((int) (48 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchListener = listener;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mQueryListener = listener;
    }

    public void showSearch() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        mEdit.requestFocus();
        keyboard().showSoftInput(mEdit, 0);
        if (mSearchListener != null) {
            mSearchListener.onSearchViewShown();
            mSearchListener.onSearchViewShownAnimation();
        }
    }

    /** Clears the query (reported as a text change), hides the bar and the keyboard. */
    public void closeSearch() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        mEdit.setText("");
        keyboard().hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        setVisibility(GONE);
        if (mSearchListener != null) {
            mSearchListener.onSearchViewClosed();
            mSearchListener.onSearchViewClosedAnimation();
        }
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
