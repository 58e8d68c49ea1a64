/*
 * Shows the ad page given in the "adUrl" intent extra in a web view with a title bar that can be
 * hidden. onCreate builds the layout, then the web view, then loads the page or restores saved
 * state. Pages can report a payment result through the "GameObj" bridge. The back key steps back
 * through the web view's history before leaving the screen. Of the two title buttons, each hides
 * itself when clicked and makes the other one visible.
 */
package com.lannolia.sdk.rebuild.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.lannolia.sdk.R;
import com.lannolia.sdk.rebuild.webview.MrqWebViewClient;
import com.lannolia.sdk.rebuild.webview.WebViewBuilder;
import com.lannolia.sdk.ui.WebViewActivity;
import com.lannolia.sdk.view.CommonTitleAnimView;

public class RunADActivity extends WebViewActivity implements View.OnClickListener {

    private String adUrl;
    DownloadManager downloadManager;
    private FrameLayout rootLayout;
    private ImageButton titleButton = null;
    private CommonTitleAnimView titleAnimView = null;
    private View showTitleButton = null;
    private WebView webView;

    /**
     * Hides the title bar and shows titleButton so the title can be brought back; it is called
     * from showTitleButton and from a click on the title itself.
     */
    void expandTitle(boolean z) {
        this.titleAnimView.hideTitle();
        this.titleButton.setVisibility(View.VISIBLE);
        this.showTitleButton.setVisibility(View.GONE);
    }

    private void initLayout() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.mrq_game_run, null);
        setContentView(inflate);
        this.rootLayout = (FrameLayout) inflate;
        // Clicks on the root reach onClick but match neither branch there.
        inflate.setOnClickListener(this);
        this.titleButton = (ImageButton) inflate.findViewById(R.id.btn_show_title);
        this.titleButton.setVisibility(View.GONE);
        this.titleButton.setOnClickListener(this);
        this.titleAnimView = new CommonTitleAnimView(this);
        initTitleAnim();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 48 is Gravity.TOP, so the title spans
        // the width at its own height, pinned over the top of the content.
        this.rootLayout.addView(this.titleAnimView, new FrameLayout.LayoutParams(-1, -2, 48));
        this.showTitleButton = inflate.findViewById(R.id.hide_title);
        this.showTitleButton.setOnClickListener(this);
        this.downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void initTitleAnim() {
        this.titleAnimView.setup(getTitleText(), new RunADTitleClickListener(this));
    }

    /**
     * Shows the title bar and swaps the two buttons' visibility the opposite way from expandTitle.
     */
    private void collapseTitle() {
        this.titleAnimView.showTitle();
        this.titleButton.setVisibility(View.GONE);
        this.showTitleButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initWebView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.webview);
        this.webView = new WebViewBuilder(this).build();
        this.webView.setDownloadListener(new DownloadStartListener(this));
        this.webView.setWebViewClient(new MrqWebViewClient());
        if (this.webView != null) {
            frameLayout.addView(this.webView, layoutParams);
            // Exposed to the page's JavaScript under the name "GameObj"; see RunADJsBridge.
            this.webView.addJavascriptInterface(new RunADJsBridge(this), "GameObj");
        }
    }

    @Override
    protected void loadContent(Bundle bundle) {
        // Without saved state the ad URL loads fresh; otherwise the saved page history is
        // restored.
        if (bundle == null) {
            this.webView.loadUrl(getUrl());
        } else if (this.webView != null) {
            this.webView.restoreState(bundle);
        }
    }

    @Override
    protected void initData() {
        this.adUrl = getIntent().getStringExtra("adUrl");
        // A missing extra finishes the screen, since getUrl would otherwise return null.
        if (this.adUrl == null) {
            finish();
        }
    }

    @Override
    protected String getUrl() {
        return this.adUrl;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getOrientation() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v == this.titleButton) {
            collapseTitle();
        } else if (v == this.showTitleButton) {
            expandTitle(true);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Order matters: initWebView looks up R.id.webview in the layout set by initLayout, and
        // loadContent needs the web view it creates.
        initLayout();
        initWebView();
        loadContent(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK, so back moves through the page history while there is any; other
        // keys, and back with no history, get the default handling.
        if (keyCode != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
