// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework): the callback that a
// Platform of the ShareSDK stand-in reports its share and sign-in results to.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
