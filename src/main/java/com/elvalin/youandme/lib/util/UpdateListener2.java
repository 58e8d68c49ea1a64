/*
 * A listener whose update method receives the ObservableHost subject.
 */
package com.elvalin.youandme.lib.util;

public interface UpdateListener2 {
    void update(ObservableHost subj);

}
