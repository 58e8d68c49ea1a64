package com.lannolia.sdk.rebuild.prize;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.PrizeApi;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.entity.UserCache;

/**
 * The account's points (积分), the rules popup and the ways to earn and spend them: competitions,
 * gift boxes and the points history.
 */
public class IntegralActivity extends BaseThirdActivity implements View.OnClickListener {

    PopupWindow popupWindow;
    TextView pointView;
    int checkinDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_third_act_integral);
        initToolbar();
        pointView = (TextView) findViewById(R.id.mrq_tv_intergral);
        findViewById(R.id.mrq_iv_integrealrole).setOnClickListener(this);
        findViewById(R.id.mrq_iv_game_competition).setOnClickListener(this);
        findViewById(R.id.mrq_iv_giftbox).setOnClickListener(this);
        findViewById(R.id.mrq_iv_sign).setOnClickListener(this);
        User profile = UserCache.getCurrentUser(this);
        if (profile == null) {
            finish();
            return;
        }
        PrizeApi.loadPoints(this, new IntegralDataCallback(this, profile));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mrq_iv_integrealrole) {
            View content = LayoutInflater.from(this).inflate(R.layout.mrq_third_popup_integralrole, null);
            content.findViewById(R.id.mrq_iv_cancel).setOnClickListener(new IntegralCloseListener(this));
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            v.post(new IntegralPopupRunnable(this, v));
        } else if (id == R.id.mrq_iv_game_competition) {
            startActivity(new Intent(this, CompetitionActivity.class));
        } else if (id == R.id.mrq_iv_giftbox) {
            startActivity(new Intent(this, GiftBoxActivity.class));
        } else if (id == R.id.mrq_iv_sign) {
            startActivity(new Intent(this, IntegralHistoryActivity.class));
        }
    }
}
