/*
 * Keeps the IM server address for XmppManager. One instance loads the cached address from
 * AppPrefs, then asks the "IM/getIMServer" API at start, every 30 minutes and whenever
 * XmppManager's connection closes. A fetched non-empty address is saved to AppPrefs and pushed
 * into XmppManager's static imHost, and a normal fetch that finds a different address calls
 * IMPushService.logout(). Nothing is requested until setXmppManager has supplied a manager, and
 * every request goes through RequestThrottler.
 */
package com.elvalin.youandme.util.chat;

import android.text.TextUtils;

import com.elvalin.youandme.first.base.entity.in.GetXmppServerParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetIMServerAddrInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.service.IMPushService;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.DeviceReporter;

import java.util.Timer;
import java.util.TimerTask;

public class XmppServerFetcher {
    private static XmppServerFetcher instance;
    /**
     * Timer thread that runs fetchTask; the constructor schedules it once.
     */
    Timer timer = new Timer();
    private ApiClient apiClient;
    private String serverAddress;
    XmppManager xmppManager;
    /**
     * Creates the single instance lazily under the class lock. The constructor runs inside this
     * lock, so the timer's first run, which also calls getInstance, waits until instance is
     * assigned.
     */
    public static synchronized XmppServerFetcher getInstance() {
        if(instance == null)
            instance = new XmppServerFetcher();
        return instance;
    }
    /**
     * Normal fetches may force a logout when the address changes; Just fetches only store the new
     * address.
     */
    public enum FetchType {
        XmppServerFetchJust,
        XmppServerFetchNormal,
    }

    TimerTask fetchTask = new TimerTask() {
        @Override
        public void run() {
            getInstance().scheduleFetch(FetchType.XmppServerFetchNormal);
        }
    };

    /**
     * Reads the cached address before starting the timer, so setXmppManager can apply it. The
     * first scheduled fetch runs immediately but returns at once while no manager is set.
     */
    public XmppServerFetcher() {
        this.runInitialFetch();
        serverAddress = AppPrefs.getInstance().getString("imServerAddress", null);
        if (AppUtils.isEnabled()) {
            LogUtil.debug("xmpp_fetch 读取本地xmppServer:" + this.serverAddress);
        }

        // 每30分钟刷新一次服务器地址
        timer.schedule(fetchTask, 0, 30 * 60 * 1000L);
    }

    /**
     * Runs checkManager on a one-thread background executor through SerialExecutorTask.
     */
    private void runInitialFetch() {
        new SerialExecutorTask(){
            @Override
            protected Integer doInBackground(Integer... params) {
                checkManager();
                return super.doInBackground(params);
            }
        }.execute();
    }

    private void requestServerAddress(final FetchType fetchType) {
        if (xmppManager == null) {
            return;
        }
        if(apiClient == null){
            apiClient = new ApiClient(true, false, false);
        }

        GetXmppServerParams param = new GetXmppServerParams();
        param.appid = DeviceReporter.getAppId();
        apiClient.request(param, GetIMServerAddrInfo.class,null,false, "IM/getIMServer" , new RequestListener() {
            @Override
            public void onFailed(Throwable error, String apiPath, ApiClient apiClient) {
                super.onFailed(error, apiPath, apiClient);
                if (AppUtils.isEnabled()) {
                    LogUtil.debug("xmpp_fetch_error:" + error.toString() + " content:"+ apiPath + " "  + fetchType.toString());
                }
            }

            @Override
            public void onSucc(BaseInfo baseInfo, ApiClient apiClient) {
                super.onSucc(baseInfo, apiClient);
                if(null == baseInfo ) return;
                if(baseInfo.reason == -1){
                    return;
                }

                GetIMServerAddrInfo serverAddrInfo = (GetIMServerAddrInfo)baseInfo;

                if(TextUtils.isEmpty(serverAddrInfo.imAddr)){
                    return;
                }
                String oldAddre = serverAddress;
                serverAddress = serverAddrInfo.imAddr;
                AppPrefs.getInstance().putString("imServerAddress", serverAddress);
                xmppManager.setImHost(serverAddress);
                if ((fetchType == FetchType.XmppServerFetchNormal) && (oldAddre!=null) && !oldAddre.contentEquals(serverAddrInfo.imAddr)) {
                    if (AppUtils.isEnabled()) {
                        LogUtil.debug("qur_xmpp_fetch_发现IP变更:"+oldAddre+"!="+serverAddress);
                    }
                    IMPushService.logout();
                }
                if (AppUtils.isEnabled()) {
                    LogUtil.debug("qur_xmpp_fetch_user:" + fetchType.toString() + " " + serverAddress);
                }

            }
        });

    }

    /**
     * Returns while no manager is set. Otherwise RequestThrottler, under the fixed key
     * once_fetch_xmpp_addr, decides whether this call issues a request, so timer ticks and
     * connection closes share one throttle.
     */
    public void scheduleFetch(final FetchType fetchType) {
        if (xmppManager == null) {
            return;
        }
        if (AppUtils.isEnabled()) {
            if (fetchType == FetchType.XmppServerFetchNormal) {
                LogUtil.debug("qur_xmpp_fetch_normal_全局更新服务器地址");
            }
        }
        RequestThrottler.getInstance().runOnce("once_fetch_xmpp_addr", 15, new RequestThrottler.ThrottledTask() {
            @Override
            public void runOnceTask() {
                requestServerAddress(fetchType);
            }
        });

    }

    /**
     * True once an address has been cached or fetched; an empty string counts as none.
     */
    public boolean hasServerAddress(){
        return !TextUtils.isEmpty(serverAddress);
    }

    public void checkManager() {
        if (xmppManager!=null){
            return;
        }
    }

    /**
     * Applies a cached address at once, so the first connect uses it without waiting for a fetch.
     */
    public void setXmppManager(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
        if (serverAddress != null)
            xmppManager.setImHost(serverAddress);
    }

}
