/*
 * Screen that loads the activity_kaiping layout and asks the SplashAdManager singleton to show a
 * splash on this activity. It finishes when the close button is tapped, and the null check on that
 * button lets a layout without it still load.
 */
package com.elvalin.youandme.util.csj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.util.ads.SplashAdManager;

public class CSJKaiPingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kaiping);
        SplashAdManager.getInstance().showSplash(this);

        Button close_btn = (Button) findViewById(R.id.close_btn);
        if (close_btn != null) {
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
