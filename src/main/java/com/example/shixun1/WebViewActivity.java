/*
 * Shows a web page whose URL and title come from the "url" and "title" intent extras. The page
 * loads in a WebView beneath a title bar, and a loading dialog stays up until a page finishes.
 */
package com.example.shixun1;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends AppCompatActivity {
   TitleBarView mIdTitleBar;
    WebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
       String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");

        // Fields must be bound here, before the title bar and WebView are used below.
        initView();

            mIdTitleBar.setTitle(title);
            mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
                @Override
                public void onBackClick(View v) {
                    // Back on the title bar closes this activity.
                    finish();
                }

                @Override
                public void onMenuClick(View v) {

                }

                @Override
                public void onTitleClick(View v) {

                }
            });


        // The dialog is shown before loading starts and is hidden in onPageFinished.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "加载中");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links load inside this WebView. Returning true tells the WebView that
                // the URL has been handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page, including followed links.
                LoadingDialog.hidden();
            }
        });
        // Loading starts last, so the client and its callbacks are already in place.
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);
    }
}
