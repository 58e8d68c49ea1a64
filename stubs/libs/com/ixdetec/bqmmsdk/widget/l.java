// Stand-in for the BQMM emoji SDK's (ProGuard-renamed) resource-lost listener: told when an emoji's
// image file cannot be read.
package com.ixdetec.bqmmsdk.widget;

public interface l {
    void onEmojiResourceLost(String resource);
}
