/*
 * Fetches the current friend's VIP prop expiry from the server and saves it locally. getInstance
 * lazily creates one shared checker, and checkPropExpire builds a request for the current friend's
 * user id with product type 0. It sends that request to "UserEx/getFriendPropExpire". On a usable
 * reply it writes the VIP day count into the current friend record, stores that record, then
 * notifies the listener.
 */
package com.elvalin.youandme.util.friendprop;

import com.elvalin.youandme.first.base.entity.in.GetFriendPropExpireParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetFriendPropExpireInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

public class FriendPropExpireChecker {
    private static FriendPropExpireChecker instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FriendPropExpireChecker getInstance() {
        if (instance == null) {
            instance = new FriendPropExpireChecker();
        }
        return instance;
    }

    public void checkPropExpire(final ExpireListener listener) {
        // When the version is outdated, no request is sent and the listener is never called.
        if(AppUsageManager.isVersionOutdated() )
            return;

        ApiClient apiClient = new ApiClient(true, false, false);
        GetFriendPropExpireParams getFriendPropExpireParams = new GetFriendPropExpireParams();
        // A current friend must already be set, since getCurrentFriend() is dereferenced without a
        // check.
        getFriendPropExpireParams.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
        getFriendPropExpireParams.setPrdType(0);

        apiClient.request(getFriendPropExpireParams, GetFriendPropExpireInfo.class, null, false, "UserEx/getFriendPropExpire", new RequestListener() {
            @Override
            public void onFailed(Throwable throwable, String errormsg, ApiClient apiClient) {
                super.onFailed(throwable, errormsg, apiClient);
            }

            @Override
            public void onSucc(BaseInfo baseinfo, ApiClient apiClient) {
                super.onSucc(baseinfo, apiClient);
                // A null reply or a reason of -1 ends here without calling the listener, just as a
                // failed request does.
                if (baseinfo == null)
                    return;
                if (baseinfo.reason == -1)
                    return;

                GetFriendPropExpireInfo getFriendPropExpireInfo = (GetFriendPropExpireInfo) baseinfo;
                //设置vip过期时间
                DefaultConfig.getInstance().getCurrentFriend().setAppusageVipDays(getFriendPropExpireInfo.getPropVipDays());
                DefaultConfig.getInstance().getCurrentFriend().Store();
                // A null listener is allowed; the days are still saved.
                if(listener!=null)
                listener.OnSucced();
            }
        });
    }

    public interface ExpireListener {
        void OnSucced();
    }
}
