/*
 * Keeps one XMPP push session for the app. It logs the stored account in, or registers it when a
 * pending flag asks for that, forwards incoming JSON messages as broadcasts, and sends outgoing
 * JSON to the friend's id. Work runs in SerialExecutorTask doInBackground bodies. Failures loop
 * back through retryLoginLater (refetch the server address, wait 8 or 16 seconds, log in again) or
 * scheduleRelogin (refetch, then register). getInstance makes it the XmppManager's listener, so
 * connection events drive its state. Login state is mirrored into the "KEY_IS_XMPP_LOGIN"
 * preference, and each successful login schedules the ping alarm.
 */
package com.elvalin.youandme.util.chat;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.receiver.IMPushReceiver;
import com.elvalin.youandme.receiver.XmppPingAlarmReceiver;

import java.io.IOException;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.json.JSONObject;

public class ImChatManager implements ChatConnectionListener {
    private static ImChatManager instance = null;
    /**
     * Static but reassigned by every constructor, to the calling thread's looper or to the main
     * looper when that thread has none.
     */
    private static Handler handler;
    /**
     * getInstance sets this client's listener to the singleton; the constructor does not.
     */
    private XmppManager pushClient;
    /**
     * Set by a successful onLoggedIn and cleared by logout. login does nothing while it is true.
     */
    private boolean loggedIn = false;
    public static String TAG = "IMChat";
    // 防止重复发起注册
    private volatile boolean registering = false;




    public ImChatManager() {
        pushClient = new XmppManager();
        LogUtil.info(TAG, "imReceiver注册完成");
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }


    /**
     * The sleep happens inside the task body, not on the calling thread. If the client became
     * authenticated during the wait, no new login is started.
     */
    private synchronized void retryLoginLater() {
        (new SerialExecutorTask() {
            @Override
            protected Integer doInBackground(Integer... integers) {

                try {
                    XmppServerFetcher.getInstance().scheduleFetch(XmppServerFetcher.FetchType.XmppServerFetchJust);
                    Thread.sleep(getRetryDelay());
                    if (isLogin()) return super.doInBackground(integers);
                    LogUtil.debug("xmpp_tryLogin_延迟后重新发起登录");
                    login();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return super.doInBackground(integers);
            }
        }).execute();
    }

    /**
     * Example: when two failures arrive in a row, the second call returns here, because
     * registering stays true until loginAccount's task starts.
     */
    private synchronized void scheduleRelogin() {

            if(registering)return;

            registering = true;
            (new SerialExecutorTask() {
                @Override
                protected Integer doInBackground(Integer... integers) {
                        XmppServerFetcher.getInstance().scheduleFetch(XmppServerFetcher.FetchType.XmppServerFetchJust);
                        loginAccount();
                    return super.doInBackground(integers);
                }
            }).execute();


    }

    /**
     * Example: with the app in the background or the keyguard locked the delay is 16000 ms; in the
     * foreground and unlocked it is 8000 ms.
     */
    private int getRetryDelay() {
        boolean isQuiet = !AppStateHelper.isAppInForeground(MyApplication.instance().getApplicationContext()) || AppStateHelper.isKeyguardLocked(MyApplication.instance().getApplicationContext());
        return isQuiet ? 16000 : 8000;
    }


    public static ImChatManager getInstance() {
        if (instance == null) {
            instance = new ImChatManager();
            instance.pushClient.listener = instance;
        }
        return instance;
    }

    /**
     * Returns false when the client has no connection object yet.
     */
    private boolean isConnected(){
        AbstractXMPPConnection connection = pushClient.connection;
        if(connection == null)return false;
        return connection.isConnected();

    }


    /**
     * Cleared by onRegistered after a successful registration.
     */
    private boolean isRegisterPending() {
       return LocationPrefs.getInstance().getBoolean("IS_TODO_XMPP_REG",false);
    }

    /**
     * Messages are dropped without notice when there is no connection. Otherwise the send runs on
     * the handler's looper.
     */
    private void sendPushMessage(final ChatMessage message) {
        if(!isConnected()) return;
        postToHandler(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug("xmpp_IMPUSH 正在发送中");
                // Sent as a "normal" message, with the subject carrying the format marker that
                // onMessageReceived checks.
                pushClient.sendMessage(message.body, "normal", message.subject, message.to);
            }
        });
    }

    @Override
    public void onDisconnected(Exception e) {
        LogUtil.debug( "xmpp_fetch_did_disConnection 断开连接 e:"+(e==null?"null(手动断开)":e.toString()));
        if(e != null) {
            e.printStackTrace();
        }
        LocationPrefs.getInstance().putBoolean("KEY_IS_XMPP_LOGIN",false);
        LogUtil.debug("写入xmpp=false 轮询");
        if(AppUtils.isEnabled()){
            Bundle bundle = new Bundle();
            bundle.putString("xmpp","false");
            EventBroadcaster.getInstance().sendWithExtras("event_test_im_online",bundle);
        }
        // A manual disconnect must not trigger logout, so handling stops after the preference and
        // broadcast.
        if (e == null) {
            return;
        }

        if (e.getMessage() == null) {
            return;
        }
        AppUtils.isEnabled();

        if (e.getMessage().contains("Software caused connection abort")) {

            LogUtil.info(TAG, "xmpp_fetch_网络断开导致，交给xmpp自动重连处理");


        } else {
            LogUtil.info(TAG, "xmpp_fetch_其它情况导致异常，注销后发起重连");
            this.logout();
        }

    }

    @Override
    public void onRegistered(Exception e) {
        if (e != null) {
            Log.d(TAG, "xmpp_注册失败" + e.toString());
        } else {
            Log.d(TAG,"xmpp_fetch_注册成功");
            LocationPrefs.getInstance().putBoolean("IS_TODO_XMPP_REG",false);
            if (pushClient != null) {
                    LogUtil.debug("xmpp_注册后，准备重新登录");
                    this.logout();
            }
        }

    }

    @Override
    public void onReconnectRequested() {
        this.login();
    }


    @Override
    public void onLoggedIn(Exception e) {
        if (e != null) {
            Log.d(TAG, "xmpp_fetch_登陆失败" + e.toString());
        } else {
            loggedIn = true;
            AppUtils.isEnabled();
            LocationPrefs.getInstance().putBoolean("KEY_IS_XMPP_LOGIN",true);
            LocationPrefs.getInstance().putLong("KEY_XMPP_LAST_ACTIVE",System.currentTimeMillis());
            LogUtil.debug("xmpp_写入xmpp=true 轮询");
            XmppPingAlarmReceiver.schedule(MyApplication.instance().getApplicationContext());
            if(AppUtils.isEnabled()){
                Bundle bundle = new Bundle();
                bundle.putString("xmpp","true");
                EventBroadcaster.getInstance().sendWithExtras("event_test_im_online",bundle);
            }

            Log.d(TAG,"xmpp_login_succ");
        }
    }

    @Override
    public void onMessageReceived(ChatMessage message) {
            if(AppUtils.isEnabled()){
                LogUtil.info(TAG,"xmpp_recv_message:" + XmppAccount.getMyUserId() +" 接收消息:"+message.body);
            }
            if (message.subject.equals("fmt:json")) {
                Intent intent = new Intent();

                intent.setAction("com.elvalin.youandme.impush.message_receiver");
                intent.putExtra("message", message.body);

                // From API 26, implicit broadcasts generally do not reach manifest-declared
                // receivers, so the intent names IMPushReceiver explicitly.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.setComponent(new ComponentName(MyApplication.instance().getApplicationContext().getPackageName(), IMPushReceiver.class.getName()));
                    Log.d(TAG, "发送消息:" + MyApplication.instance().getApplicationContext().getPackageName() + ":" + IMPushReceiver.class.getName());
                }
                MyApplication.instance().getApplicationContext().sendBroadcast(intent);

            }
    }


    /**
     * Reflects the client's authentication state, which is separate from the loggedIn field.
     */
    public boolean isLogin(){
        return this.pushClient.isAuthenticated();
    }
    /**
     * In the task: if loggedIn is set, it does nothing. An empty account waits and retries. A
     * pending registration goes to loginAccount; otherwise it logs in with the user id and
     * placeholder password. XMPPException goes to scheduleRelogin (the registration path);
     * interruption, Smack and IO errors go to retryLoginLater.
     */
    public void login() {
        if(AppUtils.isEnabled()) {
            LogUtil.info(TAG, "xmpp_fetch_尝试登陆ChatHelper...");
        }

        if (isSuspended(this)) return;

        (new SerialExecutorTask() {
            @Override
            protected Integer doInBackground(Integer... integers) {
                if (loggedIn) return super.doInBackground(integers);
                try {
                    if (XmppAccount.isAccountEmpty()) {
                    // 账号为空
                        LogUtil.info(TAG, "xmpp_fetch_Account_Empty");
                        retryLoginLater();
                        return super.doInBackground(integers);
                    }

                    LogUtil.debug(String.format("xmpp_fetch_Account_Reg=%s", isRegisterPending()));
                    if (isRegisterPending()) {
                        LogUtil.info(TAG, "xmpp_fetch_Account_开始注册:" + XmppAccount.getMyUserId());
                        loginAccount();
                    } else {
                        LogUtil.info(TAG, "xmpp_fetch_Account_开始登录:" + XmppAccount.getMyUserId());
                        pushClient.login(XmppAccount.getMyUserId(), XmppAccount.getPlaceholderPassword());
                    }

                } catch (InterruptedException e) {
                    LogUtil.debug("xmpp_login_异常_中断:"+e);
                    e.printStackTrace();
                    retryLoginLater();

                } catch (XMPPException e) {
                    LogUtil.debug("xmpp_fetch异常，或者用户未注册:"+e);
                    e.printStackTrace();
                    scheduleRelogin();
                } catch (SmackException e) {
                    LogUtil.debug("xmpp_login_异常_Smack:"+e);
                    e.printStackTrace();
                    retryLoginLater();
                } catch (IOException e) {
                    LogUtil.debug("xmpp_login_异常_IO:"+e);
                    e.printStackTrace();
                    retryLoginLater();
                }finally {
                    return super.doInBackground(integers);
                }
            }
        }).execute();
    }

    
    /**
     * Clears loggedIn first, so a later login call is not skipped by its check.
     */
    public void logout() {
        (new SerialExecutorTask() {
            @Override
            protected Integer doInBackground(Integer... integers) {
                loggedIn = false;
                //重新登陆窗口期的不去轮询
                LocationPrefs.getInstance().putBoolean("KEY_IS_XMPP_LOGIN",false);
                LogUtil.debug("写入xmpp=false 轮询（重登窗口期）");
                pushClient.logout();
                if (AppUtils.isEnabled()) {
                    LogUtil.info(TAG, "xmpp_fetch_用户点了Logout IMPUSH");
                }
                return super.doInBackground(integers);
            }
        }).execute();
    }

    /**
     * False when there is no client; otherwise the client's heartbeat check decides.
     */
    public boolean isPushReady(){
        if (pushClient == null) return false;
        return this.pushClient.checkHeartbeat();
    }
    /**
     * Posts to the static handler, whose looper comes from the most recent constructor call.
     */
    public void postToHandler(Runnable r) {
        handler.post(r);

    }

    /**
     * Registers the stored account instead of logging in; a successful registration reaches
     * onRegistered, which logs out. A conflict error ends without a retry, while other failures
     * call scheduleRelogin for another round.
     */
    public void loginAccount() {
        (new SerialExecutorTask() {
            @Override
            protected Integer doInBackground(Integer... integers) {
                // Cleared at the start of the task, so the scheduleRelogin calls below can pass
                // its guard.
                registering = false;
                try {
                    if (XmppAccount.isAccountEmpty()) {
                        scheduleRelogin();
                        return super.doInBackground(integers);
                    }
                    pushClient.register(XmppAccount.getMyUserId(),XmppAccount.getPlaceholderPassword());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    scheduleRelogin();
                }  catch (XMPPException e) {
                    e.printStackTrace();
                    XMPPError err = ((XMPPException.XMPPErrorException) e).getXMPPError();
                    if(err.getCondition() == XMPPError.Condition.conflict){
                        // 注册冲突的情况下，直接跳过
                        return super.doInBackground(integers);
                    }else {
                        scheduleRelogin();
                    }
                } catch (SmackException e) {
                    e.printStackTrace();
                    scheduleRelogin();
                } catch (IOException e) {
                    e.printStackTrace();
                    scheduleRelogin();
                }finally {
                    return super.doInBackground(integers);
                }
            }
        }).execute();
    }

    /**
     * Wraps the JSON in a message with subject "fmt:json" addressed to the friend's id, the same
     * format onMessageReceived forwards. Nothing is sent while there is no connection.
     */
    public void sendMessage (JSONObject msg) {
        if (isSuspended(this)) return;

        final ChatMessage message = new ChatMessage(
                "fmt:json",
                msg.toString(),
                null,
                XmppAccount.getFriendUserId());

        this.sendPushMessage(message);
        if(AppUtils.isEnabled()){
            LogUtil.info(TAG,"xmpp_to:"+XmppAccount.getFriendUserId()+" isLogin:"+isLogin()+" isConnected:"+isConnected()+" 消息:"+msg.toString()+" from:"+XmppAccount.getMyUserId());
        }
    }


    /**
     * 判断本次send是否被暂停，目前始终返回false.
     */
    public static boolean isSuspended(Object sdb) {
        return false;
    }

}
