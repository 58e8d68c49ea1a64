/*
 * Routes push traffic in both directions. handleApnPayload splits an incoming "apnPayload" field
 * into one {type, payload} message per item and forwards each through IMPushService, once the
 * local user id is known. handlePushPayload accepts "json_push" or "apnPayload" messages and
 * passes the inner JSON to dispatchPush. dispatchPush copies it into app data and processes it,
 * throttling offline notifications by action. The constructor registers the receiver that turns
 * processed actions into screens or local events, so the singleton must be created before pushes
 * arrive.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elvalin.youandme.bll.PushBLL;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragmentdeveloper.ForceLogOutActivity;
import com.elvalin.youandme.fragmentdeveloper.InviteDialogActivity;
import com.elvalin.youandme.fragmentdeveloper.InviteFailedActivity;
import com.elvalin.youandme.fragmentdeveloper.InviteSuccessActivity;
import com.elvalin.youandme.fragmentdeveloper.VideoCallActivity;
import com.elvalin.youandme.fragmentdeveloper.VoiceCallActivity;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.OperationApnInfo;
import com.elvalin.youandme.lib.service.IMPushService;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.receiver.ApnReceiver;
import com.elvalin.youandme.receiver.KVPushReceiver;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushDispatcher
{
	private static PushDispatcher instance;
	 
	public static synchronized PushDispatcher getInstance()
	{
		if (instance == null) {
		  instance = new PushDispatcher();
		}
		return instance;
	}
	
	public static void handleApnPayload(String payload)
	{
		// Creating the singleton here ensures its receiver is registered before any payload is
		// forwarded.
		getInstance();
		if(payload == null) {
			return;
		}
		
		try
		{
			JSONObject jobj = new JSONObject(payload);
			
			if(!jobj.has("apnPayload")) {
				return;
			}
			
			Object obj = jobj.opt("apnPayload");
			if(obj == null) {
				return;
			}
			
			String arrayClsName = JSONArray.class.getName();
			String objectClsNmae = JSONObject.class.getName();
			String currentClsName = obj.getClass().getName();
			
			// Array and object are told apart by class name. A value of any other type, such as a
			// string or number, matches neither branch and is ignored.
			if(currentClsName.equalsIgnoreCase(arrayClsName))
			{
				JSONArray arr = (JSONArray)obj;
				JSONObject newObj;
				String _type;
				String _obj;
				
				for(int i=0;i<arr.length();i++)
				{
					newObj = new JSONObject();
					_type = "apnPayload";
					// Each array element becomes its own message, with its JSON text as the
					// payload.
					_obj = arr.get(i).toString();
					
					newObj.put("type", _type);
					newObj.put("payload", _obj);
					PushDispatcher.getInstance().sendPushMessage(newObj);
				}
			}
			
			if(currentClsName.equalsIgnoreCase(objectClsNmae))
			{
				JSONObject newObj = new JSONObject();
				String _type = "apnPayload";
				String _obj = obj.toString();
				
				newObj.put("type", _type);
				newObj.put("payload", _obj);
				PushDispatcher.getInstance().sendPushMessage(newObj);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public PushDispatcher()
	{
		// The app-wide push receiver: opens the screens that the account and pairing pushes call for.
		ApnInfoBuild.registerBroadCast(new ApnReceiver()
		{
			@Override
			public void onReceive(Context context, Intent i) {
				BaseApnInfo apn = (BaseApnInfo) i.getExtras().get("apn");
				// The action is empty when there is no "apn" extra or no user is logged in, so no
				// branch below fires.
				String action = apn == null || !DefaultConfig.isLoginMe() ? "" : apn.getAction();
				// Four actions map to screens: invite_confirm, invite_succ, invite_reject and
				// force_login. Any other action yields null and falls to the event branches.
				Class<?> screen = "invite_confirm".equals(action) ? InviteDialogActivity.class : "invite_succ".equals(action) ? InviteSuccessActivity.class
						: "invite_reject".equals(action) ? InviteFailedActivity.class : "force_login".equals(action) ? ForceLogOutActivity.class : null;
				if (screen != null) {
					// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
					// that is not an activity, as a receiver's context can be.
					context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} else if ("unbind".equals(action)) {
					Bundle code = new Bundle();
					code.putString("code", "2");
					// Receivers of "unbind" get a "code" extra of "2".
					EventBroadcaster.getInstance().sendWithExtras("unbind", code);
				} else if ("apn_message_new".equals(action) && !IMChatFragment.class.getName().equals(BaseFragment.currentActivitedClassName)) {
					// A message that arrives while another screen shows lights the chat tab's badge.
					DefaultConfig.getInstance().getMe().setUnreadMessage(Boolean.TRUE);
					Bundle extra = new Bundle();
					extra.putBoolean("newMessage", true);
					EventBroadcaster.getInstance().sendWithExtras("have_any_new_message", extra);
				} else if ("apn_send_operation".equals(action)) {
					// The partner dials: op code 6 rings a voice call, 7 a video call.
					String op = ((OperationApnInfo) apn).code;
					// Any op code other than "6" or "7" starts no call.
					Class<?> call = "6".equals(op) ? VoiceCallActivity.class : "7".equals(op) ? VideoCallActivity.class : null;
					if (call != null)
						context.startActivity(new Intent(context, call).putExtra("isComingCall", true)
								.putExtra("username", DefaultConfig.getInstance().getCurrentFriend().getUserId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		});
	}
	
	public boolean initialize(Context context) {
		
		// This only logs and always reports success.
		Log.d("环信", "开始初始化环信");
		
		return true;
	}
	
	public void dispatchPush(JSONObject jobj, boolean isOfflineNotify)
	{
		if(isOfflineNotify)
		{
			String action = null;
			try {
				action = jobj.getString("action");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if(action != null) {
				// The "_offline" suffix keeps throttle keys for offline notifications apart from
				// other throttled actions.
				action = action + "_offline";
			}
			
			if(action == null) {
				// An offline notification with no "action" field is dropped.
				return;
			}
			
			final JSONObject obj = jobj;
			RequestThrottler throttler = RequestThrottler.getInstance();
			// Offline notifications with the same action go through RequestThrottler under that
			// one key.
			throttler.runOnce(action, 1, new RequestThrottler.ThrottledTask() {
				public void runOnceTask()
				{
					try
					{
						PushBLL.copyMyDataToAppData(obj);
						KVPushReceiver.processApnInfo(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			});
			
			return;
		}
		else
		{
			try
			{
				// Online pushes skip throttling and are copied and processed at once.
				PushBLL.copyMyDataToAppData(jobj);
				KVPushReceiver.processApnInfo(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return;
		}
	}
	
	public void handlePushPayload(JSONObject msg, boolean isOfflineNotify) {
		try {
			// getString throws if "type" is missing. The catch below then drops the message.
			if(!msg.getString("type").equalsIgnoreCase("json_push") &&
			   !msg.getString("type").equalsIgnoreCase("apnPayload")) {
				return;
			}
			
			String payload = msg.getString("payload");
			JSONObject content = new JSONObject(payload);
			dispatchPush(content,isOfflineNotify);
			LogUtil.log("youandme", "ttest_xiaomi_recv:" + payload);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void sendPushMessage(JSONObject jobj)
	{
		if(jobj == null) {
			return;
		}
		
		String myUserId = DefaultConfig.getInstance().getMe().getUserId();
		// Nothing is forwarded until the local user id is known.
		if(myUserId == null) {
			return;
		}
		
		IMPushService.sendJsonObject(jobj);
	}
	
	public void release()
	{
	}

}
