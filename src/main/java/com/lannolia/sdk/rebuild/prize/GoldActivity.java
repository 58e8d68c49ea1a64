package com.lannolia.sdk.rebuild.prize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.PrizeApi;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.activity.RunADActivity;
import com.lannolia.sdk.rebuild.entity.UserCache;

/**
 * The account's gold (米粒) balance, with links to the records and to the recharge page.
 */
public class GoldActivity extends BaseThirdActivity implements View.OnClickListener {
    private static final int RECHARGE = 1;

    TextView goldView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_third_act_gold);
        initToolbar();
        goldView = (TextView) findViewById(R.id.mrq_tv_gold);
        findViewById(R.id.mrq_bt_recharge).setOnClickListener(this);
        findViewById(R.id.mrq_iv_mygold).setOnClickListener(this);
        loadGolds();
    }

    private void loadGolds() {
        User profile = UserCache.getCurrentUser(this);
        if (profile == null) {
            finish();
            return;
        }
        PrizeApi.loadGolds(this, new GoldDataCallback(this, profile));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mrq_bt_recharge) {
            Intent intent = new Intent(this, RunADActivity.class);
            intent.putExtra("adUrl", PrizeApi.rechargeUrl(this));
            startActivityForResult(intent, RECHARGE);
        } else if (v.getId() == R.id.mrq_iv_mygold) {
            startActivity(new Intent(this, GoldDetailActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECHARGE && resultCode == Activity.RESULT_OK) {
            loadGolds();
        }
    }
}
