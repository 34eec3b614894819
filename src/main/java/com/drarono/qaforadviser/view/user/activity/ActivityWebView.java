/*
 * Shows a web page inside the app. findViews sets up the WebView and a client that keeps
 * navigation inside it. fetchData then reads a title and a URL from the launching Intent and loads
 * the page. The base class calls these template methods, and webViewWV must be assigned in
 * findViews before fetchData uses it. The left title-bar image and the hardware back key both
 * close the activity instead of stepping back through page history.
 */
package com.drarono.qaforadviser.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

public class ActivityWebView extends FragmentActivityBase implements View.OnClickListener {

    /**
     * Intent extra key for the page address; fetchData loads nothing when it is missing or empty.
     */
    public static final String WEB_VIEW_URL = "web_view_url";
    /**
     * Intent extra key for the centred title text; when it is absent or empty, the layout's own
     * title stays.
     */
    public static final String WEB_VIEW_TITLE = "web_view_title";

    private WebView webViewWV;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void findViews() {
        ((ImageView) findViewById(R.id.iv_common_left_title)).setBackgroundResource(R.drawable.selector_login_title_left_back);
        ((ImageView) findViewById(R.id.iv_common_left_title)).setVisibility(View.VISIBLE);

        webViewWV = (WebView) findViewById(R.id.web_view_wv);
        WebSettings webSettings = webViewWV.getSettings();
        //基本属性设置
        webSettings.setBuiltInZoomControls(true);//设置缩放控制
        // Wide viewport together with overview mode scales pages to fit the screen width instead
        // of showing them at a zoomed-in width.
        webSettings.setUseWideViewPort(true);//webviwe自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        // Returning true after loadUrl tells the WebView that this code has handled the request,
        // so no other app is asked to open the link.
        webViewWV.setWebViewClient(new WebViewClient() {
            // 所有链接都在当前WebView内打开

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        ((ImageView) findViewById(R.id.iv_common_left_title)).setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra(WEB_VIEW_TITLE);
            if (!TextUtils.isEmpty(title)) {
                ((TextView) findViewById(R.id.tv_common_center_title)).setText(title);
            }

            String url = intent.getStringExtra(WEB_VIEW_URL);
            if (!TextUtils.isEmpty(url)) {
                webViewWV.loadUrl(url);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once, so pages visited inside the WebView are not
        // revisited with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
        }
    }
}
