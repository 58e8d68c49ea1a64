/*
 * Click handler for the title bar that calls expandTitle, which hides the title and shows the
 * button that restores it.
 */
package com.lannolia.sdk.rebuild.activity;

import android.view.View;

class RunADTitleClickListener implements View.OnClickListener {
    final RunADActivity activity;

    RunADTitleClickListener(RunADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.expandTitle(false);
    }
}
