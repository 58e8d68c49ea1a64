/*
 * Wraps ShareSDK for third-party login and a Weibo follow, through one lazily created shared
 * instance. Each authorize method initializes the SDK via ShareHelper, attaches the caller's
 * listener to the WeChat, QQ or Sina Weibo platform and starts authorization, so results reach
 * that listener. followWeibo registers this object instead, so its onComplete logs the user name
 * from the platform's stored account data.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.elvalin.youandme.fragment.BaseFragment;

import java.util.HashMap;

public class ShareManager implements PlatformActionListener {

	public static ShareManager instance;
	
	public static boolean isWeChatInstalled(Context context){
	    // Installation is judged by the package name com.tencent.mm.
	    return AppUtils.isPackageInstalled(context,"com.tencent.mm");
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized ShareManager getInstance() {

		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}
	
	public void authorizeWechat(BaseFragment fragment, PlatformActionListener listener) {
		ShareHelper.initShareSdk();
		Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
		weChat.setPlatformActionListener(listener);
		weChat.authorize();
	}

	public void authorizeQQ(BaseFragment fragment, PlatformActionListener listener) {
		ShareHelper.initShareSdk();
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(listener);
		qq.authorize();
	}
	
	public void authorizeWeibo(BaseFragment fragment, PlatformActionListener listener) {
		ShareHelper.initShareSdk();
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		sina.setPlatformActionListener(listener);
		sina.authorize();
	}
	
	public void followWeibo() {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		// Results of the follow request come back to this object's callbacks rather than to a
		// caller's listener.
		sina.setPlatformActionListener(this);
		sina.followFriend("示例官方账号");
	}

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        platform.getDb().getToken();
        platform.getDb().getUserId();
        platform.getDb().get("nickname");
        String userName=platform.getDb().getUserName(); 
        platform.getDb().getUserIcon(); 
        // The user name read from the platform database is logged under the tag youandme.
        LogUtil.logWithTag("youandme",userName);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
