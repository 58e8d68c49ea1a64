package com.elvalin.youandme.util.mimc;

import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.receiver.IMPushReceiver;
import com.elvalin.youandme.util.chat.ImChatManager;
import com.elvalin.youandme.util.chat.SerialExecutorTask;
import com.elvalin.youandme.util.chat.XmppAccount;
import com.elvalin.youandme.util.mimc.client.MimcClient;
import com.elvalin.youandme.util.mimc.message.OutboundMessage;
import com.elvalin.youandme.util.taskscheduler.TaskScheduler;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.logger.MIMCLog;

import java.util.List;

/**
 * Logs the account from XmppAccount into MIMC, passes received JSON packets to IMPushReceiver and
 * sends JSON commands to the friend account.
 */
public class MimcManager implements MimcClient.Listener {

    private static MimcManager instance;

    private String account = null;

    public MimcManager() {
        initLogger();
    }

    /**
     * Created lazily on the first call.
     */
    public static MimcManager getInstance() {
        if (instance == null)
            instance = new MimcManager();
        return instance;
    }

    /**
     * Set only after a received payload longer than 5 characters has been processed without an
     * exception; 0 until then.
     */
    private static long lastReceiveTime = 0;

    public static long getLastReceiveTime() {
        return lastReceiveTime;
    }

    /**
     * Does nothing while ImChatManager reports this manager suspended; otherwise sets both MIMC
     * log levels to Integer.MAX_VALUE and stops MIMC logging.
     */
    private void initLogger() {
        if (ImChatManager.isSuspended(this))
            return;

        MIMCLog.setLogSaveLevel(Integer.MAX_VALUE);
        MIMCLog.setLogPrintLevel(Integer.MAX_VALUE);
        MIMCLog.stopMIMCLog();
    }

    private void runDelayed(Runnable r, long delayInMilliseconds) {
        TaskScheduler.schedule(r, delayInMilliseconds);
    }

    /**
     * Clearing account first makes the login in finally read the id from XmppAccount again.
     * Failures in logout or destroy, including a null user, are printed and do not stop the
     * relogin.
     */
    public void relogin() {
        account = null;
        try {
            MimcClient.getInstance().getUser().logout();
            MimcClient.getInstance().getUser().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            login();
        }
    }

    public void login() {
        // The account is resolved before the suspended check, so it is kept even when login stops
        // here.
        if (account == null)
            account = XmppAccount.getEncodedMyUserId();
        if (ImChatManager.isSuspended(this))
            return;
        // Retries every 5000 ms until XmppAccount yields an id; each retry repeats the whole
        // login.
        if (account == null) {
            // Account not available yet, retry later
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    login();
                }
            };
            runDelayed(r, 5000);
            return;
        }
        // A user that is already online is left alone, so repeated calls do not create a second
        // user.
        if (MimcClient.getInstance().getUser() != null
                && MimcClient.getInstance().getUser().getOnlineStatus() == MIMCConstant.OnlineStatus.ONLINE)
            return;

        MIMCUser u = MimcClient.getInstance().newUser(account);


        if (u != null) {
            u.enableSSO(true);
            u.login();
            LogUtil.log("mimc", "mimc_account login userid:" + account);
        }
        // Without a user, no listener or handler is registered.
        if (u == null)
            return;
        LogUtil.log("mimc", "mimc_account islogin:" + u.getOnlineStatus());
        // The status listener only logs the change.
        u.registerOnlineStatusListener(new MIMCOnlineStatusListener() {
            @Override
            public void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String description) {
                boolean ret = false;
                if (status == MIMCConstant.OnlineStatus.ONLINE) {
                    ret = true;
                }
                LogUtil.log("mimc", "mimc_statusChange:" + status + " s:" + type + " s1:" + reason + " s2:" + description);
            }
        });
        u.registerMessageHandler(messageHandler);
        MimcClient.getInstance().setListener(this);
    }

    private MIMCMessageHandler messageHandler = new MIMCMessageHandler() {

        @Override
        public boolean handleMessage(List<MIMCMessage> packets) {
            // With no account the batch is returned as handled without processing any packet.
            if (account == null)
                return true;
            for (int i = 0; i < packets.size(); i++) {
                final MIMCMessage packet = packets.get(i);
                // Decoded with the platform default charset, the same one sendCommand uses for
                // getBytes.
                final String payload = new String(packet.getPayload());
                String toAccount = packet.getToAccount();
                // A packet for another account ends the loop, so later packets in the same batch
                // are skipped too.
                if (!toAccount.contentEquals(account)) {
                    LogUtil.log("mimc", "mimc handleMessage not to myself. toAcc:" + toAccount + " to:" + account);
                    return true;
                }
                if (AppUtils.isEnabled())
                    LogUtil.log("mimc", "mimc_handleMessage:" + payload);

                // Only packets tagged "fmt:json", the tag sendCommand uses, reach IMPushReceiver;
                // any other tag also ends the loop.
                if (!packet.getBizType().equals("fmt:json")) {
                    LogUtil.log("mimc", "mimc_handleMessage_getBizType is not json format");
                    return true;
                }

                // Processing runs in doInBackground of a SerialExecutorTask; exceptions there are
                // printed and never reach the MIMC handler.
                new SerialExecutorTask() {
                    @Override
                    protected Integer doInBackground(Integer... params) {

                        try {
                            IMPushReceiver.processMessage(payload);

                            // Short payloads are still processed but do not update
                            // lastReceiveTime.
                            if (payload.length() > 5) {
                                lastReceiveTime = System.currentTimeMillis();
                            }

                            if (AppUtils.isEnabled())
                                LogUtil.log("mimc", "mimc_recv payload:" + payload);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return super.doInBackground(params);
                    }
                }.execute();

            }
            return true;

        }

        @Override
        public boolean handleUnlimitedGroupMessage(List<MIMCGroupMessage> arg0) {
            // Group messages are not handled here; both group handlers return false.
            return false;
        }

        @Override
        public boolean handleGroupMessage(List<MIMCGroupMessage> packets) {
            return false;
        }

        @Override
        public void handleServerAck(MIMCServerAck serverAck) {
            LogUtil.log("mimc", "mimc handleServerAck:" + serverAck.toString());
        }

        @Override
        public void handleSendMessageTimeout(MIMCMessage packet) {
            LogUtil.log("mimc", "mimc handleSendMessageTimeout:" + packet.toString());
        }

        @Override
        public boolean onPullNotification() {
            return false;
        }

        @Override
        public void handleSendGroupMessageTimeout(MIMCGroupMessage mimcGroupMessage) {

        }

        @Override
        public void handleSendUnlimitedGroupMessageTimeout(
                MIMCGroupMessage mimcGroupMessage) {

        }


        @Override
        public void handleOnlineMessage(MIMCMessage msg) {
            LogUtil.log("mimc", "mimc_handleOnlineMessage:" + msg.toString());
        }

        @Override
        public void handleOnlineMessageAck(MIMCOnlineMessageAck msg) {
            LogUtil.log("mimc", "mimc_handleOnlineMessageAck:" + msg.toString());
        }

    };

    @Override
    public void onHandleSendGroupMessageTimeout(MIMCGroupMessage msg) {
    }

    @Override
    public void onHandleResult(String s, boolean flag) {
    }

    @Override
    public void onHandleOnlineMessageAck(MIMCOnlineMessageAck msg) {
        LogUtil.log("mimc", "mimc onHandleOnlineMessageAck:" + msg.toString());
    }

    @Override
    public void onHandleServerAck(MIMCServerAck msg) {
        LogUtil.log("mimc", "mimc onHandleServerAck:" + msg.toString());
    }

    @Override
    public void onHandleStatusChanged(MIMCConstant.OnlineStatus status) {
        LogUtil.log("mimc", "mimc onHandleStatusChanged:" + status.toString());
    }

    @Override
    public void onHandleSendMessageTimeout(MIMCMessage msg) {
        LogUtil.log("mimc", "mimc onHandleSendMessageTimeout:" + msg.toString());
    }

    @Override
    public void onPullNotification() {

    }

    @Override
    public void onHandleJoinUnlimitedGroup(long timestamp, int code, String desc) {

    }

    @Override
    public void onHandleQuitUnlimitedGroup(long timestamp, int code, String desc) {

    }

    @Override
    public void onLocalSendMessage(OutboundMessage message) {
        LogUtil.log("mimc", "mimc LocalSendMessage:" + new String(message.getMessage().getPayload()));
    }

    @Override
    public void onHandleOutboundMessage(OutboundMessage message) {

    }

    /**
     * Sends payload to the friend account tagged "fmt:json" so the receiving handleMessage accepts
     * it. Does nothing when there is no friend id, the manager is suspended or no user exists.
     */
    public void sendCommand(String payload) {

        String m = XmppAccount.getEncodedFriendUserId();
        if (m == null)
            return;

        if (ImChatManager.isSuspended(this))
            return;

        MimcClient client = MimcClient.getInstance();

        if (client.getUser() == null)
            return;
        LogUtil.log("mimc", "mimc sendCmd:" + payload);
        client.sendMessage(m, payload.getBytes(), "fmt:json");
    }


}
