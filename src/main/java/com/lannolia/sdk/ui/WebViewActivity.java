package com.lannolia.sdk.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * Base of the full-screen web screens. onCreate reads the intent (initData) and turns the screen
 * to getOrientation() (1 landscape, otherwise portrait); the subclass then builds its layout and
 * calls initWebView and loadContent itself.
 */
public abstract class WebViewActivity extends AppCompatActivity {

    protected abstract void initWebView();

    protected abstract void loadContent(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract String getUrl();

    protected abstract String getTitleText();

    protected abstract int getOrientation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initData();
        setRequestedOrientation(getOrientation() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
