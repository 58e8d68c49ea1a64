/*
 * Keeps one Smack TCP connection to the IM server and reports its life cycle to a
 * ChatConnectionListener. Construction links the instance to XmppServerFetcher, which sets the
 * static imHost used by connect, and registers two network triggers that lead to checkHeartbeat.
 * login replaces the connection through connect and then authenticates; the authenticated callback
 * attaches chat listeners, and a closed connection schedules a server-address fetch. A failed
 * heartbeat calls runInitialFetch, while a good ping reply, an incoming message or a successful
 * reconnect records the last active time in LocationPrefs.
 */
package com.elvalin.youandme.util.chat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.receiver.XMPPPushNetStateReceiver;
import com.elvalin.youandme.receiver.XmppPingAlarmReceiver;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.chat2.OutgoingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.stringprep.XmppStringprepException;

public class XmppManager implements ConnectionListener, IncomingChatMessageListener, OutgoingChatMessageListener {
    /**
     * The current connection. connect replaces it and logout sets it to null, so methods copy it
     * to a local before use.
     */
    AbstractXMPPConnection connection;
    /**
     * The callbacks below use this without a null check, so it has to be assigned before
     * connecting.
     */
    public ChatConnectionListener listener;
    /**
     * Static, so setImHost on any instance changes the host that every later connect resolves.
     * XmppServerFetcher overwrites it with the fetched address.
     */
    public static String imHost = "im.service.example";

    /**
     * Domain appended to recipient names in sendMessage and used as the ping's target and sender
     * domain.
     */
    public String domain = "service.example";
    /**
     * Resource bound at login and used in the ping's from address.
     */
    public String resource = "m";
    /**
     * Matches fmt exactly and case-sensitively: "chat" and "headline" map to those types, and
     * anything else, such as "Chat", gives normal. fmt must not be null, because equals is called
     * on it.
     */
    private Message.Type parseMessageType(String fmt) {
        if(fmt.equals("chat"))
            return Message.Type.chat;
        else if(fmt.equals("headline"))
            return Message.Type.headline;
        return Message.Type.normal;
    }

    /**
     * Registering with the fetcher first lets it push a cached server address into imHost before
     * the first connect. The two registrations give the heartbeat its triggers.
     */
    public XmppManager() {
        XmppServerFetcher.getInstance().setXmppManager(this);
        this.registerNetStateReceiver();//网络广播receiver
        this.registerNetworkCallback();//网络变化激活检测
    }


    /**
     * Acts only on broadcasts carrying this receiver's own action and a Bundle. A heartbeat runs
     * only when the boolean "state_xmpp_ping" is true; a missing key reads as false, so such a
     * broadcast is ignored.
     */
    public XMPPPushNetStateReceiver netStateReceiver = new XMPPPushNetStateReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (intent != null) {
                if (!"com.elvalin.youandme.receiver.XMPPPushNetStateReceiver".equals(intent.getAction())) {
                    return;
                }
                Bundle bundle = intent.getExtras();
                if(bundle == null){
                    return;
                }
                boolean XMPP_PING = bundle.getBoolean("state_xmpp_ping");
                /**
                 * XMPP发起心跳检测
                 */
                LogUtil.debug(String.format("接收广播 action:%s  准备心跳轮询检测：%s",intent.getAction(),XMPP_PING));

                if(XMPP_PING){
                    checkHeartbeat();
                }

            }
        }
    };

    /**
     * Registered on the application context with the highest priority, so it comes first among
     * ordered-broadcast receivers for this action.
     */
    private void registerNetStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elvalin.youandme.receiver.XMPPPushNetStateReceiver");
        filter.setPriority(Integer.MAX_VALUE);
        MyApplication.instance().getApplicationContext().registerReceiver(netStateReceiver, filter);
    }



    /**
     * 注册网络状态改变通知
     */
    private long lastHeartbeatTime = 0L;
    /**
     * Runs checkHeartbeat when a network becomes available, at most once per 10 seconds by way of
     * lastHeartbeatTime. With events at 0 s, 6 s and 12 s, the 6 s one is dropped and the 12 s one
     * runs. Any exception during setup is printed and swallowed.
     */
    private void registerNetworkCallback() {
        try {
            ConnectivityManager cm = (ConnectivityManager) MyApplication.instance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return;
            }
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    //网络可用回调
                    long now = System.currentTimeMillis();
                    if(now-lastHeartbeatTime < 10*1000){
                        return;
                    }
                    lastHeartbeatTime = now;

                    LogUtil.debug("xmpp_网络恢复，立即触发心跳自检……");
                    checkHeartbeat();
                }
            };
            // On API 26 and up the callback follows the system default network. Below that it
            // matches any network with internet capability, so onAvailable can fire once per such
            // network and the 10-second guard absorbs the repeats.
            if (Build.VERSION.SDK_INT >= 26) {
                //android 8.0 以上使用默认网络回调
                cm.registerDefaultNetworkCallback(networkCallback);
            } else {
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build();
                cm.registerNetworkCallback(request, networkCallback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current time in milliseconds under KEY_XMPP_LAST_ACTIVE. Failures are printed and
     * ignored.
     */
    private void saveLastActiveTime(){
        try {
            LocationPrefs.getInstance().putLong("KEY_XMPP_LAST_ACTIVE", System.currentTimeMillis());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removing both chat listeners before adding them keeps this object registered once per
     * connection, even when authentication repeats, as after a reconnect. onLoggedIn receives
     * null, meaning no error.
     */
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        ChatManager.getInstanceFor(connection).removeListener((IncomingChatMessageListener)this);
        ChatManager.getInstanceFor(connection).removeListener((OutgoingChatMessageListener)this);
        ChatManager.getInstanceFor(connection).addIncomingListener(this);
        ChatManager.getInstanceFor(connection).addOutgoingListener(this);
        listener.onLoggedIn(null);
        if (AppUtils.isEnabled()) {
            LogUtil.debug("xmpp_fetch_登录成功xmpp_当前在线:" + connection.getUser().toString());
        }

    }
    @Override
    public void connected(XMPPConnection connection) {
    }
    public ReconnectionManager reconnectionManager;
    /**
     * Both closing paths schedule a normal server-address fetch, which may find a changed address,
     * and then tell the listener. The error variant passes the cause along.
     */
    @Override
    public void connectionClosed() {
        XmppServerFetcher.getInstance().scheduleFetch(XmppServerFetcher.FetchType.XmppServerFetchNormal);
        listener.onDisconnected(null);
    }
    @Override
    public void connectionClosedOnError(Exception e) {
        //fetch ip
        XmppServerFetcher.getInstance().scheduleFetch(XmppServerFetcher.FetchType.XmppServerFetchNormal);
        listener.onDisconnected(e);
        e.printStackTrace();
    }

    /**
     * Builds a new connection to the address resolved from imHost and connects it without logging
     * in, then turns on automatic reconnection. Returns at once when user or passwd is null. A
     * host that does not resolve throws UnknownHostException, which is an IOException, before the
     * old connection is touched.
     */
    public void connect(String user, String passwd) throws IOException, InterruptedException, XMPPException, SmackException {
        if(user==null || passwd==null)
            return;

        String host = imHost;
        InetAddress imAddress = InetAddress.getByName(host);
        if (AppUtils.isEnabled()) {
            LogUtil.debug("xmpp_fetch_doing_connect:" + host);
        }


        HostnameVerifier verifier= new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return false;
            }
        };
        DomainBareJid domainJid = JidCreate.domainBareFrom("service.example");
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                .setHost("service.example").setUsernameAndPassword(user, passwd)
                .setResource(resource)
                .setPort(16222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setXmppDomain(domainJid)
                .setHostnameVerifier(verifier)
                .setHostAddress(imAddress)
                .setDebuggerEnabled(false);

        XMPPTCPConnectionConfiguration config = builder.build();
        // The old connection loses this listener before it is closed, so its shutdown does not
        // schedule a fetch or report a disconnect after the replacement exists.
        if (connection != null) {
            connection.removeConnectionListener(this);
            connection.disconnect();
        }
        connection = new XMPPTCPConnection(config);
        connection.connect();
        LogUtil.debug("connect 正在连接中……");

        // Removing first avoids a duplicate listener. Because the listener is added after
        // connect() returns, the connected callback for this connection never reaches this object.
        connection.removeConnectionListener(this);
        connection.addConnectionListener(this);

        // Reconnection retries at a fixed 15-second interval until logout disables it.
        reconnectionManager = ReconnectionManager.getInstanceFor(connection);
        reconnectionManager.enableAutomaticReconnection();
        reconnectionManager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);

        reconnectionManager.setFixedDelay(15);
        if (connection.isConnected()) {
            Log.d("XMPP","Connected");
        }
    }

    /**
     * True only when a connection exists and is both authenticated and connected. The local copy
     * keeps a concurrent logout from nulling the field between the checks.
     */
    public boolean isAuthenticated() {
        final AbstractXMPPConnection connection = this.connection;
        if(connection==null)
            return false;
        return !(connection.isAuthenticated() && connection.isConnected()) ? false:true;
    }

    /**
     * Skips when already online; otherwise it replaces the connection through connect and
     * authenticates, and the authenticated callback then attaches the chat listeners. An exception
     * from the online check is printed and login continues. Returns without logging in if there is
     * still no connection after connect.
     */
    public void login(String user, String passwd) throws InterruptedException, XMPPException, SmackException, IOException {
        try{
            if(isAuthenticated()){
                LogUtil.debug("xmpp_login_跳过:isLogin判定在线(旧连接未脱钩,疑似半开误判)");
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        connect(user, passwd);
        if (connection == null)
            return;
        connection.login();
    }

    /**
     * Disables reconnection first so the disconnect below does not start a retry. Clears the field
     * at once so isAuthenticated, sendMessage and checkHeartbeat see no connection. The
     * unavailable presence and the disconnect run on a new thread, so the caller does not wait on
     * network I/O. The old connection still carries this listener, so its close reaches
     * connectionClosed; finally the listener is asked to reconnect.
     */
    public void logout() {
        if(reconnectionManager!=null){
            reconnectionManager.disableAutomaticReconnection();
        }

        final AbstractXMPPConnection conn = connection;
        connection = null;
        if(conn!=null) {
            final Presence presence = new Presence(Presence.Type.unavailable);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        conn.sendStanza(presence);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (conn.isConnected()) {
                            conn.disconnect(presence);
                            LogUtil.debug("xmpp_已断开连接，准备重新连接……");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

        LogUtil.debug("xmpp_fetch_logout");
        listener.onReconnectRequested();

    }

    /**
     * Recovery step after a failed heartbeat; it hands off to ImChatManager's logout.
     */
    public void runInitialFetch(){
        ImChatManager.getInstance().logout();
    }

    /**
     * Connects without logging in and creates the account over that connection. The
     * insecure-connection flag is needed because the connection runs with security disabled, and
     * Smack refuses account creation over an unencrypted link otherwise. supportsAccountCreation
     * only logs and does not gate createAccount.
     */
    public void register(String user, String passwd) throws InterruptedException, XMPPException, SmackException, IOException {
        this.connect(user, passwd);
        AccountManager am = AccountManager.getInstance(connection);
        am.sensitiveOperationOverInsecureConnection(true);
        if(am.supportsAccountCreation()) {
            LogUtil.debug("you can register");
        }
        am.createAccount(Localpart.from(user), passwd);
        LogUtil.debug("register successfully");
        listener.onRegistered(null);
    }

    public void sendMessage(String msg, String fmt, String subject, String recipient) {
        final AbstractXMPPConnection connection = this.connection;
        if(connection==null)
            return;
        if(msg==null || recipient==null)
            return;
        try{
            EntityBareJid jid = JidCreate.entityBareFrom(String.format("%s@%s",recipient,domain));
            Chat chat = ChatManager.getInstanceFor(connection).chatWith(jid);
            Message message = new Message();
            message.setBody(msg);
            message.setSubject(subject);
            message.setType(parseMessageType(fmt));
            chat.send(message);

        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch(InterruptedException e) {
            e.printStackTrace();
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns false without sending when there is no connection, no user id from XmppAccount or no
     * bound user. Returns true once Smack accepts the ping, which says nothing about the reply;
     * the reply or the 30000 ms timeout arrives later on a callback.
     */
    public boolean checkHeartbeat(){
        final AbstractXMPPConnection connection = this.connection;
        LogUtil.debug("开始心跳检测……");
        String connectionUser = "null";
        if(connection!=null){
            connectionUser = String.format("%s",connection.getUser());
        }

        LogUtil.debug(String.format("connect:%s , connectionUser:%s",
                connection,connectionUser));

        LogUtil.debug(String.format("Account.getUserName:%s",XmppAccount.getMyUserId()));

        if(connection == null){
            return false;
        }
        if(XmppAccount.getMyUserId() == null){
            return false;
        }
        if(connection.getUser() == null){
            return false;
        }
        LogUtil.debug(String.format("isAuthented:%s , isConnected:%s",connection.isAuthenticated(),connection.isConnected()));

        final String fromUsername = String.format("%s@%s/%s",XmppAccount.getMyUserId(), domain,resource);
        PingIq pingIq = new PingIq();
        pingIq.setTo(domain);
        pingIq.setFrom(fromUsername);
        pingIq.toXML().toString();
        LogUtil.debug(String.format("from:%s", fromUsername));
        try{
            connection.sendIqWithResponseCallback(
                pingIq,
                new PacketListener() {
                    @Override
                    public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException {
                        String recx=packet.toXML().toString();
                        LogUtil.debug(recx);
                        // The reply is judged by its serialized XML. A result type in either quote
                        // style counts as alive and stamps the active time; any other reply, such
                        // as an error IQ, triggers runInitialFetch.
                        if(recx.contains("type='result'") || recx.contains("type=\"result\"")){
                            LogUtil.debug("----------心跳检测:成功,type=result--------");
                            saveLastActiveTime();

                        }else
                        {
                            LogUtil.debug("----------心跳检测:检测失败,服务端异常----------");
                            runInitialFetch();

                        }

                        // The wake lock is released on each reply, timeout and send-failure path.
                        XmppPingAlarmReceiver.releaseWakeLock();
                    }
                },
                new ExceptionCallback() {
                    @Override
                    public void processException(Exception e) {
                        //超时
                        LogUtil.debug("----------心跳检测:失败，ping超时-----------");
                        XmppPingAlarmReceiver.releaseWakeLock();
                        runInitialFetch();
                    }
                },
                30000
            );
            return true;
        } catch (SmackException.NotConnectedException e) {
            LogUtil.debug("-------------心跳检测:失败，无网络-------------");
            XmppPingAlarmReceiver.releaseWakeLock();
            runInitialFetch();
        } catch (InterruptedException e) {
            LogUtil.debug("-------------心跳检测:失败,ping中断-------------");
            XmppPingAlarmReceiver.releaseWakeLock();
            runInitialFetch();
        }
        return false;
    }


    @Override
    public void newIncomingMessage(EntityBareJid jid, Message message, Chat chat) {

        saveLastActiveTime();

        String from = message.getFrom().asBareJid().toString();
        String to = message.getTo().asBareJid().toString();
        String subject = (message.getSubject()==null) ? "fmt:none" : message.getSubject();
        String body = message.getBody();
        com.elvalin.youandme.util.chat.ChatMessage msg = new com.elvalin.youandme.util.chat.ChatMessage(subject, body, from, to);
        listener.onMessageReceived(msg);
        LogUtil.debug(String.format("newIncomingMessage from:%s",jid));
    }

    @Override
    public void newOutgoingMessage(EntityBareJid jid, Message message, Chat chat) {
    }
    /**
     * Writes the static host, so the new address takes effect on the next connect rather than on
     * the current connection.
     */
    public void setImHost(String ip) {
        imHost = ip;
    }

    @Override
    public void reconnectingIn(int seconds) {
        LogUtil.info("youandme", "xmpp-reconnectingIn");
        AppUtils.isEnabled();
    }



    @Override
    public void reconnectionFailed(Exception e) {
        e.printStackTrace();
        long now = new Date().getTime()/1000;
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtil.info("youandme", "xmpp-reconnectionSuccessful");
        saveLastActiveTime();
    }


}
