/*
 * Last step of the reset: moves the stored DatePicker to the fragment's currentYear, currentMonth
 * and currentDay as they stand when it runs.
 */
package com.elvalin.youandme.fragment.lover;

class UiDateUpdater implements Runnable {

    final DelayedDateRefresh refresh;

    UiDateUpdater(DelayedDateRefresh r) {
        refresh = r;
    }

    @Override
    public void run() {
        refresh.picker.updateDate(refresh.listener.fragment.currentYear,
                refresh.listener.fragment.currentMonth, refresh.listener.fragment.currentDay);
    }
}
