/*
 * Second stage of a long press: after LongPressRunnable's 400 ms wait, hands the pressed point to
 * focusOnTap.
 */
package com.elvalin.youandme.lib.util.location;

class LongPressCallbackRunnable implements Runnable {
    final LongPressRunnable outer;

    LongPressCallbackRunnable(LongPressRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.helper.focusOnTap(outer.location);
    }
}
