/*
 * Delayed step of the date reset: when the Handler fires, it does nothing if the fragment has no
 * activity, and otherwise hands a UiDateUpdater to the activity's UI thread.
 */
package com.elvalin.youandme.fragment.lover;

import android.widget.DatePicker;

class DelayedDateRefresh implements Runnable {
    final DateChangedListener listener;
    final DatePicker picker;


    DelayedDateRefresh(DateChangedListener l, DatePicker p) {
        listener = l;
        picker = p;
    }

    @Override
    public void run() {
        if (listener.fragment.getActivity() == null)
            return;
        listener.fragment.getActivity().runOnUiThread(new UiDateUpdater(this));
    }
}
