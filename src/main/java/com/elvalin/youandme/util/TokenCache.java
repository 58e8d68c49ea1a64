/*
 * Holds one token with its expire flag, its type and the time it was set; set stamps the time that
 * isExpired measures against.
 */
package com.elvalin.youandme.util;

import java.util.Date;

public class TokenCache {
	
	public enum ValidState {
		none, normal, expire
	}
	
	private int expireFlag = 0;
	private String token = null;
	private int tokenType = 0;
	private long timestamp = 0;
	
	public boolean isExpired() {
		Date now = new Date();
		// Whole seconds since set: 3,600,999 ms gives 3600, not expired; 3,601,000 ms gives 3601,
		// expired. After reset the timestamp is 0, so it reads as expired.
		return (now.getTime() - timestamp)/1000 > 3600;
	}
	
	public void reset() {
		timestamp = 0;
	}
	
	public String getToken() {
		if (tokenType == 1) {
			// Type 1 returns a fixed literal instead of the stored token.
			return "永久";
		}
		return token;
	}
	
	public ValidState getState() {
		return stateOf(token, expireFlag);
	}
	
	public ValidState stateOf(String token, int expireFlag) {
		if (token == null) {
			return ValidState.none;
		} else {
			// Only a positive flag counts as normal; zero or negative means expire.
			if (expireFlag > 0) {
				return ValidState.normal;
			} else {
				return ValidState.expire;
			}
		}
	}
	
	public void set(String token, int expire, int tokenType) {
		expireFlag = expire;
		this.token = token;

		this.tokenType = tokenType;

		Date now = new Date();
		timestamp = now.getTime();
	}
}
