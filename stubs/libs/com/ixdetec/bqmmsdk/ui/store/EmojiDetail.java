// Stand-in for the BQMM emoji SDK's emoji detail screen: shows the emoji passed as the
// "Emoji_Detail" extra (its image and code).
package com.ixdetec.bqmmsdk.ui.store;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;

public class EmojiDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(this);
        TextView code = new TextView(this);
        code.setGravity(Gravity.CENTER);
        layout.addView(image);
        layout.addView(code);
        setContentView(layout);
        Emoji emoji = (Emoji) getIntent().getSerializableExtra("Emoji_Detail");
        if (emoji == null) {
            finish();
            return;
        }
        image.setImageBitmap(BitmapFactory.decodeFile(emoji.getPathofImage()));
        code.setText("[" + emoji.getEmoCode() + "]");
        setTitle(emoji.getPackageId());
    }
}
