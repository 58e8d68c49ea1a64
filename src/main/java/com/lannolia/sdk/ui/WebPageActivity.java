package com.lannolia.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.rebuild.webview.MrqWebViewClient;
import com.lannolia.sdk.rebuild.webview.WebViewBuilder;
import com.lannolia.sdk.view.CommonTitleAnimView;

/**
 * Shows a banner's page (extra "webpage", a Banner) full screen under a title strip that the
 * title button brings back and the strip itself hides.
 */
public class WebPageActivity extends WebViewActivity implements View.OnClickListener {
    private Banner banner;
    protected WebView webView;
    private CommonTitleAnimView titleView;
    private View showTitleButton;
    private View hideTitleButton;

    @Override
    protected void initData() {
        banner = getIntent().getParcelableExtra("webpage");
        if (banner == null) {
            finish();
        }
    }

    @Override
    protected String getUrl() {
        return banner == null ? null : banner.getTarget();
    }

    @Override
    protected String getTitleText() {
        return banner == null ? "" : banner.getTitle();
    }

    @Override
    protected int getOrientation() {
        return banner == null ? 0 : banner.getOrientation();
    }

    private void initLayout() {
        View root = LayoutInflater.from(this).inflate(R.layout.mrq_game_run, null);
        setContentView(root);
        showTitleButton = root.findViewById(R.id.btn_show_title);
        showTitleButton.setVisibility(View.GONE);
        showTitleButton.setOnClickListener(this);
        hideTitleButton = root.findViewById(R.id.hide_title);
        hideTitleButton.setOnClickListener(this);
        titleView = new CommonTitleAnimView(this);
        titleView.setup(getTitleText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((FrameLayout) root).addView(titleView, new FrameLayout.LayoutParams(-1, -2, 48));
    }

    @Override
    protected void initWebView() {
        webView = new WebViewBuilder(this).build();
        webView.setWebViewClient(new MrqWebViewClient());
        ((FrameLayout) findViewById(R.id.webview)).addView(webView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    protected void loadContent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else if (getUrl() != null) {
            webView.loadUrl(getUrl());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        initLayout();
        initWebView();
        loadContent(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == showTitleButton) {
            titleView.showTitle();
            showTitleButton.setVisibility(View.GONE);
            hideTitleButton.setVisibility(View.VISIBLE);
        } else if (v == hideTitleButton) {
            titleView.hideTitle();
            showTitleButton.setVisibility(View.VISIBLE);
            hideTitleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
