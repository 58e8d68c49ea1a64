/*
 * Holds string pairs in an in-memory HashMap, reached through a lazily created shared instance;
 * the public constructor also allows separate, unconnected stores.
 */
package com.elvalin.youandme.lib.util;

import java.util.HashMap;

public class KeyValueStore {

	private static KeyValueStore instance;

	private HashMap<String, String> values;

	public static KeyValueStore getInstance() {
		if (null == instance)
			instance = new KeyValueStore();

		return instance;
	}

	public KeyValueStore() {
		values = new HashMap<String, String>();
	}

	public String get(String key) {
		String value = values.get(key);
		// Missing keys and keys stored with a null value both read back as an empty string.
		if (null == value)
			return "";
		return value;
	}

	public void put(String key, String value) {
		values.put(key, value);
	}
}
