/*
 * Persists strings and BaseInfo objects, serialized as JSON by JsonHelper, in one of two private
 * SharedPreferences files: "youandme" when useMainPrefs is set, and "youandmeLog" otherwise, which
 * is the default. A non-null scope prefixes keys as scope_key, e.g. scope "u1" and key "profile"
 * give "u1_profile". Writes and removals open an editor in the shared editor field, change one key
 * and commit. They are synchronized so two threads do not swap that field mid-write.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCacheHelper {


	protected SharedPreferences.Editor editor;


	private void openEditor() {
			editor = getPrefs().edit();
	}

	private void commitEditor() {
		if(editor==null){
			return;
		}

		// commit() writes synchronously on the calling thread; its success result is ignored.
		editor.commit();
	}

	private String readString(String key){
		String v   = null;
		if(key!=null){
			v = getPrefs().getString(key, null);
		}
		return v;
	}

	private static final JsonCacheHelper instance = new JsonCacheHelper();

	public static synchronized JsonCacheHelper getInstance() {
		if(instance == null){
			throw new IllegalStateException("JsonCacheHelper has not been created");
		}

		return instance;
	}

	/**
	 * Resolved on every call, so a setUseMainPrefs change applies to all later reads and writes.
	 */
	private SharedPreferences getPrefs() {
		if(useMainPrefs){
			return MyApplication.instance().getApplicationContext()
					.getSharedPreferences("youandme", Context.MODE_PRIVATE);
		}else{
			return MyApplication.instance().getApplicationContext()
					.getSharedPreferences("youandmeLog", Context.MODE_PRIVATE);
		}
	}

	private boolean useMainPrefs;

	/**
	 * A null key is dropped without writing anything.
	 */
	private synchronized void putString(String key, String value) {

		if(key == null){
			return;
		}

		openEditor();
		editor.putString(key, value);
		commitEditor();
	}

	public String getString(String key){
		return getScopedString(null, key);
	}

	public String getScopedString(String scope, String key){
		String actualKey = (scope == null) ? key : String.format("%s_%s", scope, key);
		return readString(actualKey);
	}

	public BaseInfo getInfo(String key, Class clazz){
		return getScopedInfo(null, key, clazz);
	}

	public BaseInfo getScopedInfo(String scope, String key, Class clazz){
		return parseInfo(scope, key, clazz, null);
	}



	/**
	 * When nothing is stored, returns a fresh instance from clazz's no-arg constructor. A string
	 * that is not a JSON object returns null. Otherwise JsonHelper builds the bean, with
	 * packageName passed through.
	 */
	public BaseInfo parseInfo(String scope, String key, Class clazz, String packageName){

		String json = getScopedString(scope, key);
		if(TextUtils.isEmpty(json)){
			try {
				return (BaseInfo) clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		JSONObject jsonObject  = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jsonObject == null){
			return null;
		}

		return (BaseInfo) JsonHelper.jsonToBeanWithPackage(clazz, jsonObject, packageName);
	}

	public void putInfo(String key, BaseInfo info){
		putScopedInfo(null, key, info);
	}

	public void putValue(String key, String value) {
		putScopedString(null, key, value);
	}


	public void putScopedInfo(String scope, String key, BaseInfo info){
		String json = JsonHelper.toJson(info).toString();
		putScopedString(scope, key, json);
	}

	public void putScopedString(String scope, String key, String value){
		// A null value is ignored rather than stored, so clearing a key needs removeScopedKey.
		if(value==null){
			return;
		}
		String actualKey = (scope == null) ? key :String.format("%s_%s", scope, key);
		putString(actualKey, value);
	}

	public void removeKey(String key) {
		removeScopedKey(null, key);
	}

	synchronized public void removeScopedKey(String scope, String key){
		String actualKey = (scope == null) ? key : String.format("%s_%s", scope, key);
		openEditor();
		editor.remove(actualKey);
		commitEditor();
	}

	public void setUseMainPrefs(boolean useMainPrefs) {
		this.useMainPrefs = useMainPrefs;
	}

}
