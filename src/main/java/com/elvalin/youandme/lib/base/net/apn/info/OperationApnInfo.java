/*
 * Extends NormalApnInfo with public Integer fields playing, seektime and time and public string
 * fields msgid, pv2, code, ver, os and title. Each field can be reached directly or through its
 * getter and setter. The inherited writeToParcel writes only action and uid, so none of these
 * fields go into a parcel.
 */
package com.elvalin.youandme.lib.base.net.apn.info;

public class OperationApnInfo extends NormalApnInfo {
	public Integer playing;
	public Integer seektime;
	public Integer time;
	public String msgid;
	public String pv2;
	public String code;
	public String ver;
	public String os;
	public String title;

	public String getCode() {
		return code;
	}

	public String getMsgid() {
		return msgid;
	}

	public String getOs() {
		return os;
	}

	public Integer getPlaying() {
		return playing;
	}

	public String getPv2() {
		return pv2;
	}

	public Integer getSeektime() {
		return seektime;
	}

	public Integer getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getVer() {
		return ver;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setPlaying(Integer playing) {
		this.playing = playing;
	}

	public void setPv2(String pv2) {
		this.pv2 = pv2;
	}

	public void setSeektime(Integer seektime) {
		this.seektime = seektime;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

}
