/*
 * Reads the own and friend user ids from the "iy_me_group_values" cache group and derives
 * MD5-encoded forms of them. It also decides whether enough credentials and a server address exist
 * to log in.
 */
package com.elvalin.youandme.util.chat;

import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.Md5Util;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

public class XmppAccount  {

    /**
     * 对方的UserId,Xmpp送信时候需要，指定对方的userid
     *
     * @return userId
     */
    public static String getFriendUserId() {

        // The DefaultConfig values only appear in this debug log; the returned id comes from the
        // cache alone.
        if (AppUtils.isEnabled()) {
            LogUtil.debug("xmpp_account_getFriendName:" + DefaultConfig.getInstance().getCurrentFriend().getUserName() + " userid:" + DefaultConfig.getInstance().getCurrentFriend().getUserId() + " valueCache:" + LocationCache.getString("iy_me_group_values", "friendUserId", null, "caches"));
        }
        String userId = LocationCache.getString("iy_me_group_values", "friendUserId", null, "caches");

        return userId;
    }

    /**
     * 编码后的对方UserId
     *
     * @return 编码后的userId，对方UserId为空时返回null
     */
    public static String getEncodedFriendUserId() {
        // Returns null instead of encoding when no friend id is cached.
        String friendUserId = getFriendUserId();
        if (friendUserId == null) return null;
        return Md5Util.encode(friendUserId);
    }

    /**
     * 编码后的自己的UserId
     *
     * @return 编码后的userId，自己的UserId为空时返回null
     */
    public static String getEncodedMyUserId() {
        String myUserId = getMyUserId();
        if (myUserId == null) return null;
        return Md5Util.encode(myUserId);
    }

    /**
     * 自己的UserId,Xmpp联系人需要，指定自己的userid
     *
     * @return userId
     */
    public static String getMyUserId() {
        if (AppUtils.isEnabled()) {
            LogUtil.debug("xmpp_account_getUsername:" + DefaultConfig.getInstance().getMe().getUserName() + " userid:" + DefaultConfig.getInstance().getMe().getUserId() + " valueCache:" + LocationCache.getString("iy_me_group_values", "myUserId", null, "caches"));
        }
        String userId = LocationCache.getString("iy_me_group_values", "myUserId", null, "caches");
        return userId;
    }

    /**
     * 判断xmpp认证信息是否为空
     *
     * @return 账号、密码为空或没有服务器地址时返回true
     */
    public static boolean isAccountEmpty() {

        // getPlaceholderPassword returns a constant, so in practice the cached user id and the
        // server address decide. Example: a cached id with no server address still gives true.
        String accountKeyword = getMyUserId();
        String accountPassword = getPlaceholderPassword();
        if (accountKeyword == null || accountPassword == null ||  !XmppServerFetcher.getInstance().hasServerAddress())
            return true;

        return false;
    }

    /**
     * 取得占位符密码
     *
     * @return 占位符密码
     */
    public static String getPlaceholderPassword() {
        return "______";
    }


    /**
     * Removes both cached ids that getMyUserId and getFriendUserId read.
     */
    public static void clearAccountCache(){
        LocationCache.removeCache("iy_me_group_values", "myUserId");
        LocationCache.removeCache("iy_me_group_values", "friendUserId");
        LogUtil.debug("xmpp_清空xmpp账号");
    }
}
