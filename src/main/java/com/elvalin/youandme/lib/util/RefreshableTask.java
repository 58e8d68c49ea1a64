/*
 * refresh notifies the ObservableHost's observers.
 */
package com.elvalin.youandme.lib.util;

public class RefreshableTask extends ObservableHost {
    public void refresh() {
        notifyObservers();
    }

}
