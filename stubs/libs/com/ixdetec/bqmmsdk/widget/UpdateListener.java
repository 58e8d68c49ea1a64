// Stand-in for the BQMM emoji SDK: told on each animation frame of an inline animated emoji.
package com.ixdetec.bqmmsdk.widget;

public interface UpdateListener {
    void update();
}
