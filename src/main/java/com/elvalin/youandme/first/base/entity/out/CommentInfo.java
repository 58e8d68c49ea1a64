/*
 * Holds a server settings response as eleven String values: push and polling settings, the
 * friend's OS and version, and several try settings. Each is stored and returned as given, and
 * toString prints all eleven for logging.
 */
package com.elvalin.youandme.first.base.entity.out;

public class CommentInfo  extends  BaseInfo{

	public  String	jpush;
	public	 String	apple;
	public	 String	polling;
	public	 String	kvpushTimeOut;
	public  String	friendOs;
	public  String	friendVer;
	/**
	 * The try values are Strings even where they look numeric, such as the rate, count and minimum
	 * seconds. Callers that need numbers parse them and must handle null or non-numeric text
	 * there.
	 */
	public	 String	tryRate;
	public	 String	tryTimes;
	public	 String	tryMinSeconds;
	public	 String	tryForce;
	public  String	tryMsg;
	public String getApple() {
		return apple;
	}
	public String getFriendOs() {
		return friendOs;
	}
	public String getFriendVer() {
		return friendVer;
	}
	public String getJpush() {
		return jpush;
	}
	public String getKvpushTimeOut() {
		return kvpushTimeOut;
	}
	public String getPolling() {
		return polling;
	}
	public String getTryForce() {
		return tryForce;
	}
	public String getTryMinSeconds() {
		return tryMinSeconds;
	}
	public String getTryMsg() {
		return tryMsg;
	}
	public String getTryRate() {
		return tryRate;
	}
	public String getTryTimes() {
		return tryTimes;
	}
	public void setApple(String apple) {
		this.apple = apple;
	}
	public void setFriendOs(String friendOs) {
		this.friendOs = friendOs;
	}
	public void setFriendVer(String friendVer) {
		this.friendVer = friendVer;
	}
	public void setJpush(String jpush) {
		this.jpush = jpush;
	}
	public void setKvpushTimeOut(String kvpushTimeOut) {
		this.kvpushTimeOut = kvpushTimeOut;
	}
	public void setPolling(String polling) {
		this.polling = polling;
	}
	public void setTryForce(String tryForce) {
		this.tryForce = tryForce;
	}
	public void setTryMinSeconds(String tryMinSeconds) {
		this.tryMinSeconds = tryMinSeconds;
	}
	public void setTryMsg(String tryMsg) {
		this.tryMsg = tryMsg;
	}
	public void setTryRate(String tryRate) {
		this.tryRate = tryRate;
	}
	public void setTryTimes(String tryTimes) {
		this.tryTimes = tryTimes;
	}
	/**
	 * Lists only this class's eleven fields; inherited BaseInfo fields such as action and reason
	 * are not printed.
	 */
	@Override
	public String toString() {
		return "CommentInfo [jpush=" + jpush + ", apple=" + apple + ", polling=" + polling + ", kvpushTimeOut=" + kvpushTimeOut + ", friendOs=" + friendOs + ", friendVer=" + friendVer
				+ ", tryRate=" + tryRate + ", tryTimes=" + tryTimes + ", tryMinSeconds=" + tryMinSeconds + ", tryForce=" + tryForce + ", tryMsg=" + tryMsg + "]";
	}	
	
}
