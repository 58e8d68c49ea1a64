package com.lannolia.sdk.rebuild.prize;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.net.PrizeApi;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.utils.ImageLoaderFactory;

/**
 * "关于示例应用": the sample app's demo account, as the server gives it.
 */
public class AboutActivity extends BaseThirdActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    ImageLoader imageLoader;
    ImageLoader.ImageListener imageListener;
    TextView accountView;
    TextView nicknameView;
    TextView passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_third_act_about);
        initToolbar();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.parseColor("#fe6d18"));
        accountView = (TextView) findViewById(R.id.usermessage_accounts_tv);
        nicknameView = (TextView) findViewById(R.id.usermessage_nickname_tv);
        passwordView = (TextView) findViewById(R.id.usermessage_password_tv);
        ImageView iconView = (ImageView) findViewById(R.id.usermessage_icon_iv);
        imageLoader = ImageLoaderFactory.getImageLoader(this);
        imageListener = ImageLoader.getImageListener(iconView, R.drawable.mrq_game_icon_default, R.drawable.mrq_game_icon_default);
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        PrizeApi.loadAbout(this, new AboutDataCallback(this));
    }
}
