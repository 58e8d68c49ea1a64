/*
 * Copies the current user and friend list from a DefaultConfig into the ServiceDefaultConfig copy
 * by way of an in-app broadcast. sendNotify makes sure the single receiver is registered, packs
 * the user and each friend as JSON strings, and broadcasts them to this package. onReceive parses
 * them back into UserConfig objects and stores those that have an id in ServiceDefaultConfig's
 * FriendsConfig.
 */
package com.elvalin.youandme.lib.util.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigReceiver extends BroadcastReceiver {
    public static final String key_friends = "friends";
    public static final String key_me = "me";

    /**
     * Created and registered on the first getInstance call; later calls reuse it.
     */
    private static ConfigReceiver instanceConfigReceiver;

    /**
     * The user goes under "me" as one JSON string, and the friends go under "friends" as an array
     * holding one JSON string per friend.
     */
    public static Bundle getBundle(DefaultConfig config) {
        String me = config.getMe().toJSONString();
        String[] fs = config.getFriends().toListJSONString();
        Bundle bundle = new Bundle();
        bundle.putStringArray(key_friends, fs);
        bundle.putString(key_me, me);
        return bundle;
    }

    public static ConfigReceiver getInstance() {
        if (instanceConfigReceiver == null) {
            instanceConfigReceiver = new ConfigReceiver();
            registerConfigBroadCast(instanceConfigReceiver);
        }
        return instanceConfigReceiver;
    }

    private static void registerConfigBroadCast(ConfigReceiver instanceConfigReceiver) {
        final IntentFilter mIntentFilter = new IntentFilter();

        mIntentFilter.addAction("com.elvalin.youandme.lib.util.config.ConfigReceiver");
        mIntentFilter.setPriority(Integer.MAX_VALUE);
        Context context = MyApplication.instance().getApplicationContext();
        // On Tiramisu (API 33) and later, the receiver is registered as not exported, so
        // broadcasts from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(instanceConfigReceiver, mIntentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(instanceConfigReceiver, mIntentFilter);
        }
    }

    public static void sendNotify(DefaultConfig config) {
        // Registers the receiver first if needed, so this broadcast has a listener in this
        // process.
        ConfigReceiver.getInstance();

        Bundle bundle = ConfigReceiver.getBundle(config);
        Context context = MyApplication.instance().getApplicationContext();
        Intent intent = new Intent("com.elvalin.youandme.lib.util.config.ConfigReceiver");
        // Restricts delivery to this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);

    }

    /**
     * Returns null when the text is not valid JSON, after printing the stack trace; callers skip
     * null results.
     */
    private UserConfig withJSONValue(String jSONObject) {
        UserConfig result = null;
        try {
            result = (UserConfig) JsonHelper.fillFromJson(UserConfig.class, new JSONObject(
                    jSONObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onReceive(Context context, Intent _intent) {
        Bundle bundle = _intent.getExtras();
        if (bundle.containsKey(key_me)) {
            String jSONObject = _intent.getStringExtra(key_me);
            UserConfig me = withJSONValue(jSONObject);
            if (me == null) {
                return;
            }
            // A user without an id is ignored, leaving the own user in ServiceDefaultConfig
            // unchanged.
            if (me.getUserId() != null) {
                DefaultConfig instance = ServiceDefaultConfig.getInstance();
                FriendsConfig friends = instance.getFriends();
                friends.setMe(me);
            }
        }
        if (bundle.containsKey(key_friends)) {
            // Friends are added or replaced by id and never removed here, so one dropped from the
            // sender's list stays. Any exception ends the loop, and friends added before it are
            // kept.
            try {
                DefaultConfig instance = ServiceDefaultConfig.getInstance();
                FriendsConfig friends = instance.getFriends();
                String[] fs = _intent.getStringArrayExtra(key_friends);
                for (String friendJson : fs) {
                    UserConfig friend = withJSONValue(friendJson);
                    if (friend == null) {
                        continue;
                    }
                    if (friend.getUserId() != null) {
                        friends.setFriendInfo(friend);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
