/*
 * Keeps the own user, the selected friend and a table of friends keyed by user id, and saves them
 * to the "youandme" preferences file. Store writes "my_user_id", "current_friend" and a
 * comma-joined "friendlist" of ids, leaving each user's own fields to UserConfig.Store. Restore
 * reads those ids back and rebuilds each user through UserConfig.Restore. Within this class,
 * entries reach the table only through setFriendInfo.
 */
package com.elvalin.youandme.lib.util.config;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class FriendsConfig extends BaseConfig implements
		BaseConfigInterface {

	public Hashtable<String, UserConfig> friendTable = new Hashtable<String, UserConfig>();

	/**
	 * Field initializers run after BaseConfig's, so this reads the raw "my_user_id" from the file
	 * during construction; the constructor then marks the result as the own user, which is not put
	 * in the table.
	 */
	protected UserConfig myUserConfig = getMyConfig();

	protected UserConfig currentFriend = new UserConfig();

	private UserConfig getMyConfig() {
		UserConfig result = new UserConfig();
		result.UserId = getEditorString("my_user_id");
		return result;
	}

	public FriendsConfig() {
		myUserConfig.IsMe = Boolean.TRUE;

	}

	/**
	 * Without "my_user_id" nothing is restored. A missing "current_friend" leaves the current
	 * friend as it is, and the friend list is still read.
	 */
	public void Restore(SharedPreferences sharedPreferences) {
		
		String my_user_id;
		UserConfig myUserConfigto =null;

		my_user_id = sharedPreferences.getString("my_user_id", null);
		if (my_user_id == null) {
			return;
		}
		myUserConfigto = new UserConfig();
		myUserConfigto.UserId = my_user_id;
		myUserConfigto.Restore(sharedPreferences);
		myUserConfig = myUserConfigto;
		String current_friend_id = sharedPreferences.getString("current_friend",
				null);
		if (current_friend_id != null) {
			UserConfig current_friendo = new UserConfig();
			current_friendo.UserId = current_friend_id;
			current_friendo.Restore(sharedPreferences);

			currentFriend = current_friendo;
		}

		String friendlistJsonString = sharedPreferences.getString("friendlist",
				null);
		if (friendlistJsonString == null) {
			return;
		}
		if (friendlistJsonString.length() == 0) {
			return;
		}
		// Ids are comma-separated, so "a,b" restores users a and b; a repeated id replaces the
		// earlier entry in the table.
		String[] friendid = friendlistJsonString.split(",");
		for (String id : friendid) {

			UserConfig uc = new UserConfig();

			uc.setUserId(id);
			uc.Restore(sharedPreferences);
			setFriendInfo(uc);
		}

	}

	public void Store() {
		SharedPreferences.Editor editor = DefaultConfig.getInstance()
				.getSharedPreferences().edit();
		Store(editor);
		editor.commit();
	}

	public void setCurrentFriend(UserConfig currentFriend) {
		this.currentFriend = currentFriend;
		setFriendInfo(currentFriend);
	}

	/**
	 * Entries are keyed by UserId, so adding a user whose id is already present replaces the old
	 * entry; a user marked as the own user also becomes myUserConfig.
	 */
	public void setFriendInfo(UserConfig userConfig) {
		if (userConfig == null || userConfig.UserId == null) {
			Log.e("youandme",
					"setFriendInfo call error，could not found the userid");
			return;
		}
		if (userConfig.IsMe) {
			this.myUserConfig = userConfig;
		}
		String userId = userConfig.UserId;
		friendTable.put(userId, userConfig);

	}

	/**
	 * The own user is checked first, so its id returns myUserConfig even if the table holds
	 * another entry under that id.
	 */
	public UserConfig getFriendInfo(String userId) {
		if (myUserConfig != null && userId.equals(myUserConfig.UserId))
			return myUserConfig;

		return friendTable.get(userId);
	}

	public Enumeration<String> getKeys() {
		return friendTable.keys();
	}

	public UserConfig getCurrentFriend() {
		if (currentFriend == null) {
			return new UserConfig();
		}
		if (friendTable.size() == 0) {
			return currentFriend;
		}
		// Puts the current friend back into the table when the entry under its id is missing or
		// not equal, so the table holds the object returned here: with "a" mapped to X and a
		// current friend Y with id "a", the table then maps "a" to Y.
		if (currentFriend.UserId != null
				&& !currentFriend.equals(friendTable.get(currentFriend.UserId))) {
			setCurrentFriend(currentFriend);

		}
		return currentFriend;
	}

	public UserConfig getMyInfo() {
		if (myUserConfig == null) {
			return new UserConfig();
		}
		return myUserConfig;
	}

	/**
	 * A user without an id is logged here and again by setFriendInfo, which drops it, so
	 * myUserConfig stays as it was.
	 */
	public void setMe(UserConfig me) {
		if (me.UserId == null) {
			Log.e("youandme",
					"setFriendInfo call error，could not found the userid");
		}
		me.IsMe = Boolean.TRUE;
		setFriendInfo(me);

	}

	public void Store(SharedPreferences.Editor editor) {
		// Nothing is written until the own user has an id.
		if(myUserConfig.UserId==null){
			return;
		}
		StringBuilder sb = new StringBuilder();
		editor.putString("my_user_id", myUserConfig.UserId);
		getMyInfo().Store(editor);
		// A null id here removes "current_friend". The next Restore then leaves the current
		// friend unset.
		editor.putString("current_friend", currentFriend.getUserId());
		// When the own user is in the table, as setMe puts it there, it is written again here and
		// its id appears in friendlist; Hashtable order is unspecified, so the order of ids can
		// vary.
		for (String key : friendTable.keySet()) {
			UserConfig userConfig = friendTable.get(key);
			userConfig.Store(editor);
			sb.append(key + ",");
		}
		// An empty table removes "friendlist", so no list stored earlier stays in the file. The
		// trailing comma is cut, so ids a and b are stored as "a,b".
		if(sb.length()==0){
			editor.remove("friendlist");
			return ;
		}
		String rets = sb.toString();
		editor.putString("friendlist", rets.substring(0, rets.length() - 1));

	}

	/**
	 * Empties the table only; the own user and the current friend are kept.
	 */
	public void clearAll() {
		friendTable.clear();

	}

	/**
	 * One JSON string per table entry, in the table's unspecified order; ConfigReceiver sends
	 * these as the friend list.
	 */
	public String[] toListJSONString() {
		ArrayList<String> arrayList = new ArrayList<String>();
		for (String key : friendTable.keySet()) {

			arrayList.add(friendTable.get(key).toJSONString());
		}
		return arrayList.toArray(new String[] {});
	}
}
