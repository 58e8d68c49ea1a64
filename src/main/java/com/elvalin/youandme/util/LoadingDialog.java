/*
 * A blocking loading dialog that shows an animated image and cannot be dismissed by the user.
 */
package com.elvalin.youandme.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvalin.youandme.R;

public class LoadingDialog extends Dialog
{
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.public_loading, null);
        setContentView(view);
        // Touching outside does not close the dialog, and neither does the back key, so only code
        // can dismiss it.
        setCanceledOnTouchOutside(false);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        // The image's background in public_loading must be an AnimationDrawable, or this cast
        // throws when the dialog is created.
        AnimationDrawable anim = (AnimationDrawable) img.getBackground();
        anim.start();
    }

    @Override
    public void onBackPressed() {
        //disable back key
    }
}
