/*
 * Asks the server for one usage prop and turns the reply into a callback result. loadUserProp
 * sends the prop id to "Setting/getUserProp". A reply with reason 1 is checked against the shared
 * "prop_appusage" TokenCache to get a ValidState, and PropCallback.onPropGranted then receives the
 * TokenCache kept under the prop id, that state and the reply. Null replies, any other reason and
 * transport failures all end in onPropError. TokenCache objects sit in a map keyed by string and
 * are created on first request, so within one manager the same key always yields the same object.
 */
package com.elvalin.youandme.util;

import com.elvalin.youandme.first.base.entity.in.GetAppusagePropParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetUserAppUsagePropInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;

import java.util.concurrent.ConcurrentHashMap;

public class AppUsagePropManager {
    private static AppUsagePropManager instance;

    /**
     * Lazily creates the shared manager on first call; the constructor is public, so any
     * separately built manager keeps its own map of caches.
     */
    public static AppUsagePropManager getInstance() {
        if (null == instance)
            instance = new AppUsagePropManager();
        return instance;
    }

    /**
     * One TokenCache per key, such as "prop_appusage" or a prop id; entries are never removed
     * here.
     */
    private ConcurrentHashMap<String, TokenCache> propCache;

    public AppUsagePropManager() {
        propCache = new ConcurrentHashMap<String, TokenCache>();
    }

    public void loadUserProp(final String propId, BaseFragment baseFragment,
            final PropCallback callback) {
        GetAppusagePropParams params = new GetAppusagePropParams();
        params.propid = propId;
        new ApiClient(true).request(params, GetUserAppUsagePropInfo.class,
                baseFragment, true, "Setting/getUserProp",
                new RequestListener() {

                    @Override
                    public void onSucc(BaseInfo result) {
                        super.onSucc(result);
                        if (null == result) {
                            callback.onPropError();
                            return;
                        }
                        // Only reason 1 counts as success; any other value, for example 0, is
                        // reported as an error without touching the caches.
                        if (result.reason != 1) {
                            callback.onPropError();
                            return;
                        }
                        GetUserAppUsagePropInfo start = (GetUserAppUsagePropInfo) result;
                        TokenCache propExpire = AppUsagePropManager
                                .getInstance().getOrCreateCache(
                                        "prop_appusage");
                        // The validity is always computed from the "prop_appusage" cache,
                        // whichever prop id was requested, using the reply's expire and days.
                        final TokenCache.ValidState valid = propExpire.stateOf(
                                start.expire, start.days);
                        // This getOrCreateCache call goes to the manager that started the request,
                        // not through getInstance, and hands back the cache stored under the
                        // requested prop id.
                        callback.onPropGranted(getOrCreateCache(propId), valid,
                                start);
                    }

                    @Override
                    public void onFailed(Throwable throwable, String error,
                            ApiClient client) {
                        super.onFailed(throwable, error, client);
                        callback.onPropError();
                    }

                });
    }

    /**
     * Returns the stored TokenCache for bizType, creating and storing an empty one the first time
     * the key is seen.
     */
    public TokenCache getOrCreateCache(String bizType) {
        if (!propCache.containsKey(bizType)) {
            propCache.put(bizType, new TokenCache());
        }
        return propCache.get(bizType);
    }

    public interface PropCallback {
        void onPropGranted(TokenCache propCache, TokenCache.ValidState state,
                GetUserAppUsagePropInfo info);

        void onPropError();
    }

}
